/*
 * Drives SoundManager inside the booted emulator and checks its music, sound effects, volume and
 * vibration. The private fields soundPlayer and soundFile are read by reflection. SoundManager's
 * players and settings are static and shared by all tests, so each test first waits until the
 * previous effect's player is cleared, and tests that change shared settings put them back.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.Before;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

public class SoundManagerTest {
    private final SoundManager sound = new SoundManager();

    /**
     * Reads a static SoundManager field by name, private ones included; any reflection failure
     * fails the test as an AssertionError.
     */
    private static Object field(String name) {
        try {
            Field field = SoundManager.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException ex) {
            throw new AssertionError(ex);
        }
    }

    private static Player soundPlayer() {
        return (Player) field("soundPlayer");
    }

    /**
     * Reads the level from the player's VolumeControl; for a WAV player this is the level it kept,
     * clamped to 0..100.
     */
    private static int level(Player player) {
        return ((VolumeControl) player.getControl("VolumeControl")).getLevel();
    }

    @Before
    public void bootAndLetTheLastSoundEnd() throws InterruptedException {
        GameMidletTest.boot();
        // A player left by an earlier test could otherwise block this test's sounds or be mistaken
        // for them.
        GameMidletTest.await(() -> soundPlayer() == null);
    }

    @Test
    public void musicLoopsAtVolume75UntilStopped() throws InterruptedException {
        GameMidletTest.await(GameMidletTest::musicPlays);
        Player music = SoundManager.musicPlayer;
        assertEquals(75, SoundManager.musicVolume); // MicroEmulator's MIDI VolumeControl keeps no level
        // A one-element array, because the lambda may only capture effectively final locals; it
        // carries the previous media time from one poll to the next.
        long[] last = {0};
        GameMidletTest.await(() -> {
            long time = music.getMediaTime();
            // Media time going backwards means the track restarted from its beginning, which shows
            // that it loops instead of ending.
            boolean rewound = time < last[0];
            last[0] = time;
            return rewound;
        });
        assertEquals(Player.STARTED, music.getState());

        SoundManager.stopMusic();
        assertNull(SoundManager.musicPlayer);
        assertNotEquals(Player.STARTED, music.getState());

        // a second start while the first music thread lives starts nothing
        sound.startMusicThread(1, 999, 0);
        sound.startMusicThread(1, 999, 0);
        // Counts the live SoundThread objects in the whole JVM; after the two calls at most one
        // may exist.
        assertTrue(Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof SoundThread).count() <= 1);
        // The test ends with the music playing again, as the boot left it.
        GameMidletTest.await(GameMidletTest::musicPlays);
    }

    @Test
    public void playsEachSoundAtTheKeptVolume() throws InterruptedException {
        // The entry at index id - 1 is the file for effect id, so 1 plays good.wav and 4 plays
        // card.wav.
        String[] files = {"good.wav", "bad.wav", "win.wav", "card.wav"};
        for (int id = 1; id <= 4; id++) {
            sound.playSound(id, 5);
            Player player = soundPlayer();
            assertEquals(files[id - 1], field("soundFile"));
            assertEquals(Player.STARTED, player.getState());
            assertEquals(SoundManager.volume, level(player));
            sound.playSound(1, 4); // a lower priority does not interrupt it
            assertSame(player, soundPlayer());
            // The slot must be empty before the next id, or the next sound would be compared
            // against a leftover player.
            GameMidletTest.await(() -> soundPlayer() == null);
        }

        // an equal priority interrupts it: the old player is closed, the new sound plays and is forgotten at its end
        sound.playSound(3, 5);
        Player win = soundPlayer();
        // Same priority 5 as win.wav, so it replaces it.
        sound.playSound(2, 5);
        assertEquals(Player.CLOSED, win.getState());
        assertEquals(Player.STARTED, soundPlayer().getState());
        sound.playSound(2, 5);
        GameMidletTest.await(() -> soundPlayer() == null);

        // Id 5 has no entry among the four files, so no player is created.
        sound.playSound(5, 5);
        assertNull(soundPlayer());
    }

    @Test
    public void endOfMediaClosesAndForgetsThePlayer() throws InterruptedException {
        // First case: the natural end of card.wav closes the player and clears the field.
        sound.playSound(4, 5);
        Player player = soundPlayer();
        GameMidletTest.await(() -> soundPlayer() == null);
        assertEquals(Player.CLOSED, player.getState());

        sound.playSound(4, 5);
        // Second case: a "closed" event delivered directly also clears the field, without waiting
        // for playback to finish.
        sound.playerUpdate(soundPlayer(), "closed", null);
        assertNull(soundPlayer());
    }

    @Test
    public void setVolumeSetsTheLivePlayerAndTheKeptLevel() {
        sound.playSound(3, 5);
        // A single call reaches both the effect that is playing and the kept static level.
        SoundManager.setVolume(40);
        assertEquals(40, level(soundPlayer()));
        assertEquals(40, SoundManager.volume);
        // Puts back full volume, because the static level carries over to later tests.
        SoundManager.setVolume(100);
    }

    @Test
    public void vibratesOnlyWhileEnabled() {
        Device device = DeviceFactory.getDevice();
        Vector calls = new Vector();
        // Wraps the emulator device in a proxy that records each vibrate duration and passes every
        // call on to the real device.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] {Device.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        calls.addElement(args[0]);
                    }
                    return method.invoke(device, args);
                }));
        try {
            // While vibration is disabled, no vibrate call reaches the device.
            SoundManager.vibrate2(200);
            assertEquals(0, calls.size());
            SoundManager.vibrateEnabled = true;
            SoundManager.vibrate2(200);
            assertEquals(200, calls.elementAt(0));
        } finally {
            // Both the flag and the device are static, so they are put back even when an assertion
            // fails.
            SoundManager.vibrateEnabled = false;
            DeviceFactory.setDevice(device);
        }
    }
}
