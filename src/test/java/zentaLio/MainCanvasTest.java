/*
 * Boots the game once per JVM in a headless MicroEmulator host. It checks that the first start
 * passes through the splash to a playing round. It also checks that pausing and resuming the
 * MIDlet brings back that same round instead of a new one.
 */
package zentaLio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import util.nokia.SplashCanvas;

public class MainCanvasTest {

    /**
     * started keeps the host from being launched twice; splashShown is set while game polls.
     */
    static boolean started, splashShown;

    // There is one MIDlet a JVM: the Headless host starts it once, and this waits out the splash.
    static synchronized ZentaLioCanvas game() throws InterruptedException {
        if(!started) {
            started = true;
            System.setProperty("java.awt.headless", "true");
            new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    "zentaLio.mainCanvas"})).start();
            // Polls up to 300 times at 100 ms, about 30 seconds, noting any splash seen on the
            // way.
            for(int i = 0; i < 300 && !(current() instanceof ZentaLioCanvas); i++) {
                splashShown |= current() instanceof SplashCanvas;
                Thread.sleep(100);
            }
        }
        return (ZentaLioCanvas) current();
    }

    static Displayable current() {
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Gives null until the current MIDlet is this game's.
        return midlet instanceof mainCanvas ? Display.getDisplay(midlet).getCurrent() : null;
    }

    @Test
    public void firstStartShowsTheSplashThenAGame() throws Exception {
        ZentaLioCanvas game = game();
        assertTrue(splashShown);
        assertTrue(game.state.playing);
        assertTrue(game.state.attempts > 0);
    }

    @Test
    public void startAfterAPauseShowsTheGame() throws Exception {
        int attempts = game().state.attempts;
        MIDlet midlet = MIDletBridge.getCurrentMIDlet();
        // Hiding the canvas behind a form first means resuming must bring it back; the unchanged
        // attempts shows that no new round was started.
        Display.getDisplay(midlet).setCurrent(new Form("paused"));
        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        Thread.sleep(200);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        Thread.sleep(300);
        assertTrue(current() instanceof ZentaLioCanvas);
        assertEquals(attempts, ((ZentaLioCanvas) current()).state.attempts);
    }
}
