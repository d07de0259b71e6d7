/*
 * Fields of one shot that ZentaLioCanvas steps cell by cell while type is 2.
 */
package zentaLio;

public final class Probe
{
	public int baseX;
	public int baseY;
	public int type;
	public int direction;
	public int hits;
	public int misses;
	public int length;
	public int phase;
	public int target;
	public int farX;
	public int farY;
	public int nearX;
	public int nearY;
}
