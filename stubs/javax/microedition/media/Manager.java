// Stand-in for the phone's media system (JSR 135 Manager) in MicroEmulator: MIDI goes to
// MicroEmulator's own MidiAudioPlayer, WAV to WavPlayer, which plays it through
// MicroEmulator's SampledAudioPlayer. Test and start classpath only, ahead of the host.
package javax.microedition.media;

import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws MediaException {
        Player player;
        if ("audio/midi".equals(type)) {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(stream, type);
            player = midi;
        } else if ("audio/x-wav".equals(type)) {
            WavPlayer wav = new WavPlayer();
            if (!wav.open(stream, type)) {
                throw new MediaException("cannot play this stream as " + type);
            }
            player = wav;
        } else {
            // Only MIDI and WAV play here; real phones may support more.
            throw new MediaException("unsupported content type " + type);
        }
        MIDletBridge.addMediaPlayer(player);
        return player;
    }
}
