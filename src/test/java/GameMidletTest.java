import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Player;

import org.junit.Test;
import org.microemu.app.Headless;

public class GameMidletTest {
    /**
     * Static, so Headless.main runs once per JVM even across test classes.
     */
    private static boolean booted;

    /** Starts GameMidlet in MicroEmulator once per test JVM, as the host does. */
    static synchronized void boot() {
        if (!booted) {
            Headless.main(new String[] {"--usesystemclassloader", "GameMidlet"});
            booted = true;
        }
    }

    /** Waits, for ten seconds at most, until the host's threads have made the condition true. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test instead of looping forever; the deadline is checked before each 10 ms
            // sleep.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    static boolean musicPlays() {
        // Null first: musicPlayer is null before music starts and after stopMusic.
        return SoundManager.musicPlayer != null && SoundManager.musicPlayer.getState() == Player.STARTED;
    }

    @Test
    public void startShowsTheCanvasAndPlaysTheMusic() throws InterruptedException {
        boot();
        // The midlet is set on the emulator's thread, so this polls instead of reading once.
        await(() -> GameMidlet.midlet != null && Display.getDisplay(GameMidlet.midlet).getCurrent() == GameMidlet.canvas);
        await(GameMidletTest::musicPlays);
    }
}
