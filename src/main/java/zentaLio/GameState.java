/*
 * Holds the state of one game round and fills a probe record from the cursor. startGame() resets
 * the counters and draws a random ship count, ship length and time limit. setupProbe() copies the
 * cursor, direction and counters into the shared Probe and sets its near and far points along one
 * of eight directions.
 */
package zentaLio;

public final class GameState
{
	

	
	public GameState()
	{
		probe = new Probe();
		// step is drawn once here with bounds 4 and 6; startGame() never redraws it.
		step = ZentaLioCanvas.randomInRange(System.currentTimeMillis(), 4, 6);
	}
	
	public final void startGame(int screenWidth, int screenHeight)
	{
		hitCount = 0;
		missCount = 0;
		sunkCount = 0;
		direction = 0;
		lastShot = 0;
		width = screenWidth;
		playing = true;
		// The upper bound is screenHeight / 9, so a 180-pixel screen gives 20.
		shipCount = ZentaLioCanvas.randomInRange(System.currentTimeMillis(), 10, screenHeight / 9);
		// The first draw, compared with 3, picks between length bounds 2 to 5 and the wider 2 to
		// 10.
		if(ZentaLioCanvas.randomInRange(System.currentTimeMillis(), 1, 5) < 3)
			shipLength = ZentaLioCanvas.randomInRange(System.currentTimeMillis(), 2, 5);
		else
			shipLength = ZentaLioCanvas.randomInRange(System.currentTimeMillis(), 2, 10);
		shipLimit = shipLength * 10;
		timeLimit = ZentaLioCanvas.randomInRange(System.currentTimeMillis(), 20, 200);
		maxTime = 200;
	}
	

	
	public final void setupProbe(int length)
	{
		probe.baseY = cursorY;
		probe.baseX = cursorX;
		probe.type = 2;
		probe.direction = direction;
		probe.hits = hitCount;
		probe.misses = missCount;
		probe.length = length;
		probe.phase = 0;
		probe.target = -1;
		// Near is one cell from the cursor and far is step cells; 0 to 3 move along one axis, 4 to
		// 7 along both. Any other direction leaves both points unchanged.
		switch(probe.direction)
		{
		default:
			break;

		case 0: // '\0'
			probe.farX = cursorX - step;
			probe.farY = cursorY;
			probe.nearX = cursorX - 1;
			probe.nearY = cursorY;
			break;

		case 1: // '\001'
			probe.farX = cursorX + step;
			probe.farY = cursorY;
			probe.nearX = cursorX + 1;
			probe.nearY = cursorY;
			break;

		case 2: // '\002'
			probe.farX = cursorX;
			probe.farY = cursorY - step;
			probe.nearX = cursorX;
			probe.nearY = cursorY - 1;
			break;

		case 3: // '\003'
			probe.farX = cursorX;
			probe.farY = cursorY + step;
			probe.nearX = cursorX;
			probe.nearY = cursorY + 1;
			break;

		case 4: // '\004'
			probe.farX = cursorX - step;
			probe.farY = cursorY - step;
			probe.nearX = cursorX - 1;
			probe.nearY = cursorY - 1;
			break;

		case 5: // '\005'
			probe.farX = cursorX + step;
			probe.farY = cursorY - step;
			probe.nearX = cursorX + 1;
			probe.nearY = cursorY - 1;
			break;

		case 6: // '\006'
			probe.farX = cursorX - step;
			probe.farY = cursorY + step;
			probe.nearX = cursorX - 1;
			probe.nearY = cursorY + 1;
			break;

		case 7: // '\007'
			probe.farX = cursorX + step;
			probe.farY = cursorY + step;
			probe.nearX = cursorX + 1;
			probe.nearY = cursorY + 1;
			break;
		}
	}
	
	public int hitCount;
	public int missCount;
	public int sunkCount;
    public int attempts;
	public int direction;
	public boolean playing = true;
	public int width;
	public int cursorX;
	public int cursorY;
	public int lastX;
	public int lastY;
	public int lastShot;
	public int shipCount;
	public int shotStep;
	public int shipLength;
	public int shipLimit;
	public int timeLimit;
	public int maxTime;
	public int step;
	public int score;
	public Probe probe;
	public boolean gameOver;
}
