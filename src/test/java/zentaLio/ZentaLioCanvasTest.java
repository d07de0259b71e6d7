/*
 * Drives the game canvas directly with key presses and ticks on a fixed board, checking hits,
 * misses, sinking, the timer, cursor bounds and probe setup. Each test holds the canvas's lock.
 * The game's own thread keeps calling tick in the background and could otherwise move the probe or
 * the clock between steps.
 */
package zentaLio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;

public class ZentaLioCanvasTest {

    private ZentaLioCanvas game;
    private GameState state;

    // A new round through the keys, then a known board: two ships of three cells, at (2, 2) and (10, 8).
    @Before
    public void newRound() throws Exception {
        game = MainCanvasTest.game();
        state = game.state;
        synchronized(game) {
            // Setting gameOver first makes KEY_NUM5 start a fresh round rather than fire, and a
            // time limit of 1000 seconds keeps the clock out of the way.
            state.gameOver = true;
            game.keyPressed(Canvas.KEY_NUM5);
            state.timeLimit = 1000;
            state.shipCount = 2;
            state.shipLength = 3;
            state.shipLimit = 30;
            state.step = 5;
            game.shipX = new int[] {2, 10};
            game.shipY = new int[] {2, 8};
            game.shipHits = new int[2];
        }
    }

    // Launches a probe from (x, y) toward the number key's direction and ticks until it has ended.
    private void shoot(int x, int y, int key) {
        synchronized(game) {
            state.cursorX = x;
            state.cursorY = y;
            game.keyPressed(key);
            game.keyPressed(Canvas.KEY_NUM5);
            // Twenty ticks cover the five cells a step-5 probe can cross.
            for(int i = 0; i < 20 && state.probe.type == 2; i++)
                game.tick();
            assertEquals(0, state.probe.type);
        }
    }

    @Test
    public void probesHitAndMiss() {
        int score = state.score;
        // From (3, 5) upward the probe passes (3, 4) and (3, 3), then strikes the middle part of
        // the ship at (2, 2).
        shoot(3, 5, Canvas.KEY_NUM2);
        assertEquals(1, state.hitCount);
        assertEquals(2, state.lastShot);
        assertEquals(0, state.probe.target);
        assertEquals(3, state.lastX);
        assertEquals(2, state.lastY);
        assertEquals(score + 10, state.score);

        // The same cell is hit already: the probe flies on to its far cell.
        shoot(3, 7, Canvas.KEY_NUM2);
        // The probe ran from near (3, 6) to far (3, 2), where the part already hit was passed over
        // and the far-cell check made it a miss.
        assertEquals(1, state.missCount);
        assertEquals(1, state.lastShot);
        assertEquals(3, state.lastX);
        assertEquals(2, state.lastY);

        // Off the board's left edge, it ends in the last cell on the board.
        shoot(1, 6, Canvas.KEY_NUM7);
        // KEY_NUM7 is direction 6: near (0, 7), then (-1, 8) is off the board, so the probe steps
        // back to (0, 7).
        assertEquals(2, state.missCount);
        assertEquals(0, state.lastX);
        assertEquals(7, state.lastY);
        assertEquals(1, state.hitCount);
    }

    @Test
    public void sinkingShipsScoresAndTheLastEndsTheRound() {
        int score = state.score;
        // These shots hit the first ship's parts at (2, 2), (4, 2) and (3, 2): from the left, from
        // the right and diagonally.
        shoot(0, 2, Canvas.KEY_NUM6);
        shoot(5, 2, Canvas.KEY_NUM4);
        assertEquals(0, state.sunkCount);
        shoot(4, 3, Canvas.KEY_NUM1);
        assertEquals(3, state.lastShot);
        assertEquals(1, state.sunkCount);
        assertEquals(score + 60, state.score);
        assertTrue(state.playing);

        // The second ship's parts at (10, 8), (11, 8) and (12, 8) fall to a down-right diagonal, a
        // drop and a left shot. The near cell (13, 8) needs a board at least 14 columns wide.
        shoot(8, 6, Canvas.KEY_NUM9);
        shoot(11, 6, Canvas.KEY_NUM8);
        shoot(14, 8, Canvas.KEY_NUM4);
        assertEquals(2, state.sunkCount);
        assertTrue(state.gameOver);
        assertFalse(state.playing);
    }

    @Test
    public void timeRunsOutThenOnlyFireStartsANewRound() {
        synchronized(game) {
            int attempts = state.attempts, score = state.score;
            // Ten ticks always include one whose count is a multiple of ten, so the single second
            // left runs out.
            state.timeLimit = 1;
            for(int i = 0; i < 10; i++)
                game.tick();
            assertTrue(state.gameOver);
            assertFalse(state.playing);

            int x = state.cursorX;
            // With the round over, arrows and number keys are ignored; KEY_NUM9 would otherwise
            // set direction 7.
            game.keyPressed(game.getKeyCode(Canvas.LEFT));
            game.keyPressed(Canvas.KEY_NUM9);
            assertEquals(x, state.cursorX);
            assertEquals(0, state.direction);

            game.keyPressed(game.getKeyCode(Canvas.FIRE));
            assertFalse(state.gameOver);
            assertTrue(state.playing);
            // A new round counts an attempt but keeps the score.
            assertEquals(attempts + 1, state.attempts);
            assertEquals(score, state.score);
            assertEquals(game.cols / 2, state.cursorX);
            for(int i = 0; i < state.shipCount; i++)
                assertTrue(game.shipX[i] + state.shipLength <= game.cols && game.shipY[i] < game.rows);
        }
    }

    @Test
    public void cursorStopsAtTheBoardsEdge() {
        synchronized(game) {
            state.cursorX = 1;
            state.cursorY = 0;
            game.keyPressed(game.getKeyCode(Canvas.LEFT));
            game.keyPressed(game.getKeyCode(Canvas.LEFT));
            game.keyPressed(game.getKeyCode(Canvas.UP));
            assertEquals(0, state.cursorX);
            assertEquals(0, state.cursorY);
            state.cursorX = game.cols - 1;
            state.cursorY = game.rows - 1;
            game.keyPressed(game.getKeyCode(Canvas.RIGHT));
            game.keyPressed(game.getKeyCode(Canvas.DOWN));
            assertEquals(game.cols - 1, state.cursorX);
            assertEquals(game.rows - 1, state.cursorY);
        }
    }

    @Test
    public void randomInRangeReachesBothEnds() {
        boolean min = false, max = false;
        for(long seed = 0; seed < 200; seed++) {
            int n = ZentaLioCanvas.randomInRange(seed, 4, 6);
            assertTrue(n >= 4 && n <= 6);
            min |= n == 4;
            max |= n == 6;
        }
        assertTrue(min && max);
    }

    @Test
    public void setupProbePlacesNearAndFarCells() {
        synchronized(game) {
            Probe probe = state.probe;
            state.cursorX = 7;
            state.cursorY = 9;
            state.direction = 1;
            state.setupProbe(5);
            // The near cell is one step from the cursor and the far cell step cells away: (7, 9)
            // rightward with step 5 gives (8, 9) and (12, 9).
            assertArrayEquals(new int[] {8, 9, 12, 9}, new int[] {probe.nearX, probe.nearY, probe.farX, probe.farY});
            state.direction = 6;
            state.setupProbe(5);
            // Direction 6 steps left and down, giving (6, 10) and (2, 14).
            assertArrayEquals(new int[] {6, 10, 2, 14}, new int[] {probe.nearX, probe.nearY, probe.farX, probe.farY});
            // Clears the probe so the game's thread finds none in flight.
            probe.type = 0;
        }
    }
}
