/*
 * Plays a staged intro on a full-screen canvas, then shows the screen given at construction. A
 * background thread starts on first show and calls update() then repaint() every 30 ms while the
 * canvas is visible. update() advances the stage and positions, and drawFrame() paints from the
 * same fields. Stages -4 to -1 reveal and hold still pictures, 0 and 1 slide a text image in, 2 to
 * 6 drop and bounce an image, 7 slides a text line in, and 8 waits and ends the loop.
 */
package util.nokia;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class SplashCanvas extends FullCanvas implements Runnable {

    private MIDlet midlet;
    private Display display;
    /**
     * Runs from -4 to 8; update() and drawFrame() both switch on it, so a new stage needs a case
     * in each.
     */
    private int stage;
    private int xCoord, yCoord;
    private int width, height;
    /**
     * img[0] is replaced at stages -2 and -1 and img[1] at -1, so what each holds depends on the
     * stage.
     */
    private Image[] img;
    private String url;
    private Displayable next_screen;
    private Font font;
    private Thread thread;

    /**
     * pos is the text image's left x in stage 1 and the drop image's vertical centre in stages 2
     * to 6.
     */
    private int pos, shadowWidth;
    /**
     * Volatile because startApp() clears it outside the animation thread.
     */
    public volatile boolean running = true;
    private boolean is_init = true;

    public int clipWidth;

    public SplashCanvas(MIDlet midlet, Displayable next_screen) {
        this.midlet = midlet;
        this.next_screen = next_screen;
        display = Display.getDisplay(this.midlet);

        stage = -0x4;

        url = "www.splash.example";
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

        img = new Image[2];
    }

    public final void showNotify() {
        // One thread runs the whole intro. It waits while the canvas is hidden, so showing it again
        // starts no other.
        if(thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void hideNotify() {
    }

    public final void run() {

        width = getWidth();
        height = getHeight();

        while(running) {
            if(isShown()) {
                update();
                repaint();
            }

            try {
                Thread.sleep(30);
            } catch(InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        // The loop ends when stage 8 clears running, or when the MIDlet resumes after a pause.
        display.setCurrent(next_screen);

        System.gc();
    }

    public final void paint(Graphics g) {
        drawFrame(g);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch(InterruptedException ex) {
        }
    }

    /**
     * Stages -2, -1 and 8 sleep inside this call, so no new frame is produced for 2 or 3 seconds.
     */
    private void update() {

        switch(stage) {
            case -0x4:
                clipWidth = 0;
                img[0] = loadImage("/slogan.png");
                img[1] = loadImage("/monternet.png");

                // (height + h1) / 2 is the bottom edge of img[1] when stage -2 draws it centred,
                // so the slogan sits just under it.
                yCoord = (height + img[1].getHeight()) / 2;
                xCoord = width >> 1;

                stage++;

                break;
            case -0x3:
                // Grows 3 pixels per frame; for a 100-pixel slogan clipWidth runs 0, 3, ..., 99,
                // 102, and the next call snaps it to 100.
                if (clipWidth < img[0].getWidth())
                    clipWidth += 3;
                else {
                    clipWidth = img[0].getWidth();
                    stage++;
                }
                break;
            case -0x2:
                sleep(2000);
                stage++;

                // Loaded after the pause, so stage -1 draws this picture centred.
                img[0] = loadImage("/bbox50.png");
                break;
            case -0x1:

                sleep(2000);
                stage++;

                img[0] = loadImage("/e.png");
                img[1] = loadImage("/text.png");
                break;

            case 0:
                pos = -img[1].getWidth();
                stage = 1;
                break;

            case 1:
                if(pos < (width - img[1].getWidth()) / 2) {
                    // Steps 8 pixels but never past the centred x: with width 176 and a 100-pixel
                    // image the target is 38, so 36 goes to 38, not 44.
                    pos = pos + 8 >= (width - img[1].getWidth()) / 2 ? (width - img[1].getWidth()) / 2 : pos + 8;
                } else {
                    stage = 2;
                    // The drop image starts just above the top edge. The shadow under it grows
                    // while the image falls.
                    pos = -img[0].getHeight();
                    shadowWidth = img[0].getWidth() - 20;
                    xCoord = width / 2;
                }
                break;

            // the image drops in and bounces twice, each time less high
            case 2:
                // With steps of 12 the image can stop up to 11 pixels below height / 3 + 5.
                if(pos < height / 3 + 5) {
                    pos += 12;
                    shadowWidth++;
                } else {
                    stage = 3;
                }
                break;
            case 3:
                if(pos > height / 8) {
                    pos -= 6;
                    // pos starts at minus the image height and moves only by 12 and 6, so its
                    // parity never changes: the shadow shrinks by one each frame when that height
                    // is odd and stays put when it is even.
                    shadowWidth -= pos % 2;
                } else {
                    stage = 4;
                }
                break;

            case 0x4:
                if(pos < height / 3 + 5) {
                    pos += 12;
                    shadowWidth++;
                } else {
                    stage = 5;
                }
                break;
            case 0x5:
                if(pos > height / 5) {
                    pos -= 6;
                    shadowWidth -= pos % 2;
                } else {
                    stage = 6;
                }
                break;

            case 0x6:
                if(pos < height / 3 + 5) {
                    pos += 12;
                    shadowWidth++;
                } else {
                    stage = 7;
                    xCoord = -font.stringWidth(url);
                }
                break;
            case 0x7:
                if(xCoord < (width - font.stringWidth(url)) / 2) {
                    xCoord += 8;
                } else {
                    // Snaps to the centred x, which steps of 8 may overshoot.
                    xCoord = (width - font.stringWidth(url)) / 2;
                    stage = 8;
                }
                break;
            case 0x8:
                try {
                    Thread.sleep(3000);
                }
                catch(InterruptedException ex) {
                }
                running = false;
                break;
        }
    }

    private void drawFrame(Graphics g) {
        // Paint can run before run() reads the size, so the first frame reads it here.
        if(is_init) {
            width = getWidth();
            height = getHeight();
            is_init = false;
        }

        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, width, height);

        switch(stage) {
            case -0x4:
                break;
            case -0x3:
                // The clip reveals the slogan from its left edge as clipWidth grows.
                g.setClip(xCoord - (img[0].getWidth() >> 1), yCoord, clipWidth, img[0].getHeight());
                g.drawImage(img[0], xCoord, yCoord, Graphics.HCENTER | Graphics.TOP);
                break;
            case -0x2:
                g.drawImage(img[1], xCoord, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(img[0], xCoord, yCoord, Graphics.HCENTER | Graphics.TOP);
                break;
            case -0x1:
                g.drawImage(img[0], width >> 1, height >> 1, Graphics.HCENTER | Graphics.VCENTER);
                break;
            case 0:
                break;
            case 1:
                g.drawImage(img[1], pos, height * 2 / 3 - 10, Graphics.LEFT | Graphics.TOP);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            // the cases fall through
            case 7:
            case 8:
                // Only stages 7 and 8 add the text line, 2 pixels below the text image.
                if(stage == 7 || stage == 8) {
                    g.setColor(0);
                    g.drawString(url, xCoord, height * 2 / 3 - 10 + img[1].getHeight() + 2, Graphics.LEFT | Graphics.TOP);
                }
                g.drawImage(img[0], width / 2, pos, Graphics.HCENTER | Graphics.VCENTER);
                g.setColor(176, 176, 176);
                // The shadow is an ellipse 5 pixels high, centred under the bouncing
                // image.
                g.fillArc((width - shadowWidth) / 2, height * 2 / 3 - 24, shadowWidth, 5, 0, 360);
                // The text image stays at the centred x that stage 1 ended on.
                g.drawImage(img[1], (width - img[1].getWidth()) / 2, height * 2 / 3 - 10, Graphics.LEFT | Graphics.TOP);
                break;
        }
    }

    /**
     * Returns null when the resource cannot be read.
     */
    private static Image loadImage(String path) {
        Image image = null;

        try {
            image = Image.createImage(path);
        } catch(IOException ex) {
        }

        return image;
    }
}
