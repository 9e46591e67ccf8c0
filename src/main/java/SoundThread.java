// Plays the background music off the caller's thread; SoundManager.playMusic
// knows its one track and loop count, so the numbers it is started with are not kept.
final class SoundThread extends Thread {
    private final SoundManager sound;

    SoundThread(SoundManager sound, int track, int repeat, int extra) {
        this.sound = sound;
    }

    public void run() {
        // The thread ends when playMusic returns.
        sound.playMusic();
    }
}
