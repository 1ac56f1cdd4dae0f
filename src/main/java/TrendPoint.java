import java.awt.Color;
import java.awt.Graphics;

/*
 * One point of a curve: its value and its time stamp (time.color = kind, time.value = time).
 */
public class TrendPoint
{
	public double value;
	public Colors time = new Colors();

	public TrendPoint(int kind, double value, long time)
	{
		this.value = value;
		this.time.color = kind;
		this.time.value = time;
	}

	// x of the point on the graph (ms)
	public double asDouble()
	{
		return time.asDouble();
	}

	// a saved value written "S=<v>" holds the raw bits of a PLC float register
	public void applyScale()
	{
		value = Float.intBitsToFloat((int) (long) value);
	}

	// a sample without a valid value: not joined by lines
	public boolean isBad()
	{
		return Double.isNaN(value) || Double.isInfinite(value);
	}

	// a small cross at (x, y)
	public void drawMarker(Graphics g, int x, int y, Color c, int style, int special)
	{
		AppState.drawLine(g, x - 3, y - 3, x + 3, y + 3, c, style, special);
		AppState.drawLine(g, x - 3, y + 3, x + 3, y - 3, c, style, special);
	}
}
