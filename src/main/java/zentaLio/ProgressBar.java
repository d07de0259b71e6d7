/*
 * Draws a horizontal progress bar just above a given bottom edge, using the Graphics object
 * captured at construction. The track is 80 pixels narrower than the given width and centred in
 * it.
 */
package zentaLio;

import javax.microedition.lcdui.Graphics;

public final class ProgressBar {

    private Graphics graphics = null;

    private int barWidth = 0;
    private int bottomY = 0;

    public ProgressBar(Graphics graphics, int width, int bottomY) {
        this.graphics = graphics;
        barWidth = width;
        this.bottomY = bottomY;
    }

    public static void fillRectColor(Graphics g, int x, int y, int w, int h, int color) {
        int colorbak = g.getColor();

        g.setColor(color);
        g.fillRect(x, y, w, h);

        g.setColor(colorbak);
    }

    public final int getBarWidth() {
        return barWidth - 80;
    }

    final void drawBar(int progress) {

        int w = barWidth - 80;

        // Full at 15 steps: with w = 96, progress 5 fills 32 pixels, and values past 15 are
        // capped.
        int fillWidth = progress * w / 15;
        if(fillWidth > w)
            fillWidth = w;

        graphics.setColor(0x404040);
        // The bar lies 38 pixels above bottomY. The dark frame is one pixel larger than the white
        // track on every side.
        graphics.fillRect((barWidth - w) / 2 - 1, bottomY - 38, w + 2, 11);
        graphics.setColor(0xFFFFFF);
        graphics.fillRect((barWidth - w) / 2, bottomY - 37, w, 9);
        graphics.setColor(0xC0C0C0);
        graphics.fillRect((barWidth - w) / 2, bottomY - 37, fillWidth, 9);
    }
}
