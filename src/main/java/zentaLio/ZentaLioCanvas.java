/*
 * Runs a grid shooting game on a full-screen canvas. Ships lie along rows of 9-pixel cells. The
 * player aims a cursor and a direction, then fires a probe that moves one cell a tick until it
 * hits an unhit ship part, leaves the board or reaches its far cell. showNotify starts the first
 * round and a thread that calls tick about every 100 ms. tick moves the probe, counts the time
 * down and repaints. Round figures live in the shared GameState, while ship cells and hit bits
 * live here.
 */
package zentaLio;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class ZentaLioCanvas extends FullCanvas implements Runnable {

    // Cell steps for the directions 0 to 7 that GameState.setupProbe knows.
    private static final int[] DX = {-1, 1, 0, 0, -1, 1, -1, 1};
    private static final int[] DY = {0, 0, -1, 1, -1, -1, 1, 1};

    private MIDlet midlet;
    private Thread thread;
    private Font font;
    /**
     * Not reset between rounds; each tenth tick while playing takes a second off state.timeLimit.
     */
    private int ticks;

    GameState state;
    int cols, rows;
    // Each ship lies across from its left cell; shipHits holds a bit for each hit part.
    int[] shipX, shipY, shipHits;

    public ZentaLioCanvas(MIDlet midlet) {
        this.midlet = midlet;
        state = new GameState();
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    }

    /**
     * Includes both ends, and the same seed always gives the same value: for 4 to 6, nextInt(3)
     * yields 0 to 2. If max is below min, nextInt gets a non-positive bound and throws
     * IllegalArgumentException.
     */
    public static int randomInRange(long seed, int min, int max) {
        return min + new Random(seed).nextInt(max - min + 1);
    }

    /**
     * Runs on every show, but thread is set only once, so the round and the thread start on the
     * first show alone; a show after a pause keeps the round in play.
     */
    public final synchronized void showNotify() {
        if(thread == null) {
            startRound();
            thread = new Thread(this);
            thread.start();
        }
    }

    public final void run() {
        while(true) {
            // Like the splash, the game only advances while it is on the screen.
            if(isShown())
                tick();

            try {
                Thread.sleep(100);
            } catch(InterruptedException ex) {
            }
        }
    }

    final synchronized void tick() {
        if(state.playing) {
            // moveProbe can end the round by sinking the last ship, which is why the timer test
            // below checks playing again. Because ticks carries over, a round's first second can
            // last fewer than ten ticks.
            if(state.probe.type == 2)
                moveProbe();
            // Ten ticks of about 100 ms make a second.
            if(state.playing && ++ticks % 10 == 0 && --state.timeLimit <= 0)
                endRound();
        }
        repaint();
    }

    private void startRound() {
        state.startGame(getWidth(), getHeight());
        // The bottom 40 pixels hold the status line and the time bar.
        cols = getWidth() / 9;
        // For a 176 by 208 screen this gives 19 columns and 18 rows.
        rows = (getHeight() - 40) / 9;
        state.cursorX = cols / 2;
        state.cursorY = rows / 2;
        shipX = new int[state.shipCount];
        shipY = new int[state.shipCount];
        shipHits = new int[state.shipCount];
        long seed = System.currentTimeMillis();
        for(int i = 0; i < state.shipCount; i++) {
            // The left cell's range lets the whole ship fit: with 19 columns and length 3 it is 0
            // to 16, so the ship ends at column 18 at most.
            shipX[i] = randomInRange(seed++, 0, cols - state.shipLength);
            shipY[i] = randomInRange(seed++, 0, rows - 1);
        }
        state.probe.type = 0;
        state.gameOver = false;
        state.attempts++;
    }

    private void endRound() {
        state.playing = false;
        state.gameOver = true;
    }

    private void moveProbe() {
        Probe probe = state.probe;
        int x = probe.nearX + probe.phase * DX[probe.direction];
        int y = probe.nearY + probe.phase * DY[probe.direction];

        if(x < 0 || y < 0 || x >= cols || y >= rows) {
            // Steps back one cell to the last one on the board and ends as a miss, as when a probe
            // going down-left leaves (0, 7) for (-1, 8).
            endProbe(x - DX[probe.direction], y - DY[probe.direction], 1);
            return;
        }
        probe.phase++;

        for(int i = 0; i < state.shipCount; i++) {
            // Computed before the range test; Java masks the shift count, so a cell outside the
            // ship gives a value that the test never uses.
            int part = 1 << (x - shipX[i]);
            // A part that was hit before is skipped, so the probe flies on through it.
            if(y == shipY[i] && x >= shipX[i] && x < shipX[i] + state.shipLength && (shipHits[i] & part) == 0) {
                shipHits[i] |= part;
                probe.target = i;
                state.hitCount++;
                state.score += 10;
                // All bits set means sunk: for length 3 the full mask is 7.
                if(shipHits[i] != (1 << state.shipLength) - 1) {
                    endProbe(x, y, 2);
                    return;
                }
                state.sunkCount++;
                // Sinking a three-part ship with shipLimit 30 earns 3 × 10 + 30 = 60 in all.
                state.score += state.shipLimit;
                endProbe(x, y, 3);
                if(state.sunkCount == state.shipCount)
                    endRound();
                return;
            }
        }

        if(x == probe.farX && y == probe.farY)
            endProbe(x, y, 1);
    }

    private void endProbe(int x, int y, int shot) {
        state.probe.type = 0;
        state.lastX = x;
        state.lastY = y;
        state.lastShot = shot;
        if(shot == 1)
            state.missCount++;
    }

    protected final synchronized void keyPressed(int keyCode) {
        // The right soft key leaves the game.
        if(keyCode == -7) {
            midlet.notifyDestroyed();
        } else if(keyCode == KEY_NUM5 || getGameAction(keyCode) == FIRE) {
            // Fire starts a new round only once one is over; during a round it launches a probe
            // unless one is already in flight.
            if(state.gameOver)
                startRound();
            else if(state.probe.type != 2)
                state.setupProbe(state.step);
        } else if(!state.gameOver) {
            // The number keys around 5 point as on a compass. They come before the game actions,
            // since phones also map 2, 4, 6 and 8 to the arrows.
            int direction = "46281379".indexOf(keyCode);
            if(direction >= 0) {
                state.direction = direction;
                return;
            }
            // The arrows move the cursor one cell, as directions 0 to 3 step, and stop at the edge.
            int action = getGameAction(keyCode);
            int move = action == LEFT ? 0 : action == RIGHT ? 1 : action == UP ? 2 : action == DOWN ? 3 : -1;
            if(move >= 0) {
                state.cursorX = Math.min(Math.max(state.cursorX + DX[move], 0), cols - 1);
                state.cursorY = Math.min(Math.max(state.cursorY + DY[move], 0), rows - 1);
            }
        }
    }

    public final synchronized void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, getWidth(), getHeight());

        for(int i = 0; i < shipX.length; i++)
            for(int j = 0; j < state.shipLength; j++)
                if((shipHits[i] & 1 << j) != 0)
                    ProgressBar.fillRectColor(g, (shipX[i] + j) * 9, shipY[i] * 9, 9, 9, 0x404040);

        if(state.lastShot != 0)
            ProgressBar.fillRectColor(g, state.lastX * 9 + 2, state.lastY * 9 + 2, 5, 5, 0xFF0000);

        Probe probe = state.probe;
        if(probe.type == 2)
            ProgressBar.fillRectColor(g, (probe.baseX + probe.phase * DX[probe.direction]) * 9 + 2,
                    (probe.baseY + probe.phase * DY[probe.direction]) * 9 + 2, 5, 5, 0x0000FF);

        // The cursor's cell, with a mark on the side its direction points to.
        g.setColor(0);
        g.drawRect(state.cursorX * 9, state.cursorY * 9, 8, 8);
        // The 3 by 3 mark sits at offset 3 in the cell and shifts 3 pixels per step, so direction
        // 1 puts it at pixels 6 to 8.
        g.fillRect(state.cursorX * 9 + 3 + DX[state.direction] * 3, state.cursorY * 9 + 3 + DY[state.direction] * 3, 3, 3);

        g.setFont(font);
        g.drawString("H" + state.hitCount + " M" + state.missCount + " S" + state.sunkCount + "/" + state.shipCount
                + " " + state.score, getWidth() / 2, getHeight() - 24, Graphics.HCENTER | Graphics.TOP);
        // Remaining time scaled to 0 to 15: with maxTime 60 and 30 seconds left, drawBar gets 7.
        new ProgressBar(g, state.width, getHeight()).drawBar(state.timeLimit * 15 / state.maxTime);

        if(state.gameOver) {
            g.setColor(0);
            g.drawString("GAME OVER " + state.score, getWidth() / 2, rows * 9 / 2, Graphics.HCENTER | Graphics.BOTTOM);
        }
    }
}
