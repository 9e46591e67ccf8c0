// Stand-in for the phone's WAV player in MicroEmulator: SampledAudioPlayer plays the clip;
// this adds what it lacks, the Player state that realize, prefetch, start, stop and close
// move, and a VolumeControl that keeps its level.
package javax.microedition.media;

import javax.microedition.media.control.VolumeControl;

final class WavPlayer extends SampledAudioPlayer implements VolumeControl {
    private int state = UNREALIZED;
    private int level = 100;
    private boolean muted;

    public int getState() {
        return state;
    }

    public void realize() {
        if (state == UNREALIZED) {
            state = REALIZED;
        }
    }

    public void prefetch() {
        realize();
        if (state == REALIZED) {
            state = PREFETCHED;
        }
    }

    /**
     * JSR 135 throws IllegalStateException on a closed player; this stub makes no such check.
     */
    public void start() throws MediaException {
        prefetch();
        super.start();
        state = STARTED;
    }

    public void stop() throws MediaException {
        super.stop();
        if (state == STARTED) {
            state = PREFETCHED;
        }
    }

    public void close() {
        super.close();
        state = CLOSED;
    }

    public Control getControl(String type) {
        return "VolumeControl".equals(type) ? this : null;
    }

    public int setLevel(int level) {
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
