/*
 * Value range of a trace: x from min to max, y from low to high.
 */
public class Area
{
	public double min;
	public double max;
	public double low;
	public double high;

	public Area(double min, double max, double low, double high)
	{
		this.min = min;
		this.max = max;
		this.low = low;
		this.high = high;
	}
}
