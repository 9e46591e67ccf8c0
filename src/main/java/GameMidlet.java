/*
 * Starts the game MIDlet: it stores itself and a black full-screen canvas in static fields, makes
 * that canvas the current display, then starts the background music, and stopping the MIDlet stops
 * the music.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameMidlet extends MIDlet {
    public static GameMidlet midlet;
    public static Canvas canvas;

    protected void startApp() {
        // Set first, so code that reads GameMidlet.midlet while the rest of startup runs finds
        // this instance.
        midlet = this;
        // The board is drawn by the game, which is not part of this code
        canvas = new Canvas() {
            protected void paint(Graphics g) {
                g.setColor(0x000000);
                g.fillRect(0, 0, getWidth(), getHeight());
            }
        };
        Display.getDisplay(this).setCurrent(canvas);
        new SoundManager().startMusicThread(1, 999, 0);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        SoundManager.stopMusic();
    }
}
