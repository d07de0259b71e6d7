/*
 * Entry point that shows the splash screen on first start and the game screen on every later
 * start.
 */
package zentaLio;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import util.nokia.SplashCanvas;

public class mainCanvas extends MIDlet {

    private Display display = null;

    private ZentaLioCanvas gameCanvas = null;

    private boolean started = false;

    SplashCanvas splashCanvas;
    
    public mainCanvas() {
        display = Display.getDisplay(this);

        // Built before the splash, which needs it as the screen to switch to.
        gameCanvas = new ZentaLioCanvas(this);

        splashCanvas = new SplashCanvas(this, gameCanvas);
    }

    protected final void startApp() {
        if(!started) {
            started = true;

            display.setCurrent(splashCanvas);

        } else {
            // A splash cut short by the pause is ended, so its thread does not wait forever.
            splashCanvas.running = false;
            display.setCurrent(gameCanvas);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }



}
