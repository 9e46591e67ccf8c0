/*
 * Plays short WAV effects and a looping MIDI track through MMAPI players held in static fields,
 * and can vibrate the device. playSound maps an id to a resource and replaces a loaded sound only
 * when the new priority is not lower, prefetching before it starts. As the registered listener,
 * playerUpdate closes players that stop or finish and clears their fields on the closed event. At
 * end of media it restarts the music when loopCount is -1. The volume setters push levels into
 * each player's VolumeControl.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager implements PlayerListener {
    private static boolean soundEnabled = true;
    public static int volume = 100;
    /**
     * Priority of the sound last started; a new sound replaces a loaded player only if its
     * priority is at least this.
     */
    private static int soundPriority = -1;
    private static String soundFile;
    private static InputStream soundStream = null;
    /**
     * Id of the clip last loaded or started in soundPlayer.
     */
    private static int lastSoundId = -1;
    private static Player soundPlayer = null;
    private static Thread playThread = null;
    public static int musicVolume = 0;
    public static Player musicPlayer = null;
    /**
     * Loop count last given by playMusic, read by playerUpdate at end of media.
     */
    private static int loopCount;

    static boolean vibrateEnabled;

    static {
        byte[] dataA = { 2, 74, 58, -128, 64, 0, -13, 72, 34, -61, 76, 53, 2, -84, 34, -64, 0 };
        byte[] dataB = { 2, 74, 58, -128, 64, 1, 82, 72, 45, 2, 113, 73, 24, 32, -44, 18, 114, 0, 0 };
        byte[] dataC = { 2, 74, 58, -128, 64, 0, -46, -56, 49, 3, -112, 35, 18, -80, 0 };
    }

    SoundManager() {
        soundPlayer = null;
    }

    /**
     * A stopped player is closed here, and the closed event that follows clears its static field;
     * only the sound player's endOfMedia path clears the field at once.
     */
    public final void playerUpdate(Player player, String event, Object argument) {
        if (player == soundPlayer) {
            if (event.compareTo("endOfMedia") == 0) {
                soundPlayer.close();
                soundPlayer = null;
            } else if (event.compareTo("stopped") == 0) {
                soundPlayer.close();
            } else if (event.compareTo("closed") == 0) {
                soundPlayer = null;
            }
        }
        if (player == musicPlayer) {
            if (event.compareTo("endOfMedia") == 0) {
                // A loop count of -1 means the music is restarted by hand
                if (loopCount == -1) {
                    try {
                        musicPlayer.setMediaTime(0L);
                        setMusicVolume(musicVolume);
                        musicPlayer.start();
                    } catch (Exception ex) {
                    }
                } else {
                    musicPlayer.close();
                }
            } else if (event.compareTo("stopped") == 0) {
                musicPlayer.close();
            } else if (event.compareTo("closed") == 0) {
                musicPlayer = null;
            }
        }
    }

    public final void startMusicThread(int track, int repeat, int extra) {
        // Only one play thread runs at a time; a call while it is alive does nothing.
        if (playThread != null && playThread.isAlive()) return;
        playThread = null;
        (playThread = new SoundThread(this, 1, repeat, 0)).start();
        Thread.yield();
    }

    private static void closeSoundStream() {
        if (soundStream == null) return;
        try {
            soundStream.close();
        } catch (Throwable ex) {
        }
        soundStream = null;
        // Asks for collection so the closed stream's buffers can be reclaimed.
        System.gc();
    }

    final void playSound(int soundId, int priority) {
        if (!soundEnabled) return;

        // Ids 1 to 4 select a WAV resource; any other id gives an empty name.
        soundFile = (soundId == 1) ? "good.wav" : (soundId == 2) ? "bad.wav" : (soundId == 3) ? "win.wav" : (soundId == 4) ? "card.wav" : "";

        closeSoundStream();
        try {
            if (soundPlayer != null) {
                // A lower-priority request returns and leaves the loaded sound playing.
                if (priority < soundPriority) return;
                soundPlayer.stop();
                soundPlayer.close();
                closeSoundStream();
                soundStream = getClass().getResourceAsStream(soundFile);
                soundPlayer = Manager.createPlayer(soundStream, "audio/x-wav");
                soundPlayer.addPlayerListener(this);
                soundPlayer.realize();
                soundPlayer.prefetch();
                lastSoundId = soundId;
            }

            if (soundPlayer != null && lastSoundId != soundId && soundPlayer.getState() == Player.PREFETCHED) {
                soundPlayer.close();
            }

            if (soundPlayer == null) {
                soundStream = getClass().getResourceAsStream(soundFile);
                soundPlayer = Manager.createPlayer(soundStream, "audio/x-wav");
                // Removing first keeps this listener registered only once.
                soundPlayer.removePlayerListener(this);
                soundPlayer.addPlayerListener(this);
                soundPlayer.realize();
                soundPlayer.prefetch();
            }

            // Realize or prefetch can leave the player short of PREFETCHED without throwing; the
            // sound is then dropped.
            if (soundPlayer.getState() != Player.PREFETCHED) {
                soundPlayer = null;
                closeSoundStream();
                return;
            }

            Debug.log(new StringBuffer().append("soundPlayer_Player.getState()4: ").append(soundPlayer.getState()).toString());

            if (soundStream == null) {
                soundStream = getClass().getResourceAsStream(soundFile);
            }

            setVolume(volume);
            soundPlayer.start();
            // Priority and id are recorded only after a successful start, so a failed attempt
            // keeps the previous values.
            soundPriority = priority;
            lastSoundId = soundId;
        } catch (Throwable ex) {
            System.out.println("playSound Exception ...");
            System.out.println(ex.toString());
        }

        // The stream is closed on every path, whether playback started or an exception was caught.
        closeSoundStream();
    }

    public static void setVolume(int level) {
        if (soundPlayer != null) {
            ((VolumeControl) soundPlayer.getControl("VolumeControl")).setLevel(level);
        }
        // The level is stored through a byte cast, so values 0 to 100 are kept unchanged.
        volume = (byte) level;
    }

    public static void setMusicVolume(int level) {
        // Level 75 is applied to the player and stored in musicVolume whatever level is passed.
        if (musicPlayer != null) {
            ((VolumeControl) musicPlayer.getControl("VolumeControl")).setLevel(75);
        }
        musicVolume = 75;
    }

    /**
     * Vibrates for durationMs only when vibrateEnabled; any error from the display is swallowed.
     */
    static void vibrate2(int durationMs) {
        if (vibrateEnabled) {
            try {
                Display.getDisplay(GameMidlet.midlet).vibrate(durationMs);
            } catch (Throwable ex) {
            }
        }
    }

    static void stopMusic() {
        try {
            if (musicPlayer != null) {
                musicPlayer.stop();
                // Deallocating frees prefetched resources; nulling the field stops later events
                // for this player from matching in playerUpdate.
                musicPlayer.deallocate();
                musicPlayer = null;
            }
        } catch (Throwable ex) {
        }
    }

    final void playMusic() {
        // loopCount takes this same 999, so at end of media playerUpdate closes the player rather
        // than restarting it.
        int loops = 999;
        String midiFile = "/pexeso1.mid";

        stopMusic();
        try {
            InputStream midiStream = getClass().getResourceAsStream(midiFile);
            musicPlayer = Manager.createPlayer(midiStream, "audio/midi");
            musicPlayer.realize();
            musicPlayer.prefetch();

            setMusicVolume(musicVolume);
            loopCount = loops;
            musicPlayer.setLoopCount(loops);

            try {
                musicPlayer.start();
            } catch (Exception ex) {
                // A failed start only triggers a canvas repaint; the player stays prefetched.
                GameMidlet.canvas.repaint();
            }
        } catch (Throwable ex) {
        }
    }
}
