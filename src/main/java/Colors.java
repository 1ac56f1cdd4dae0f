/**
 * A time stamp (seconds since 1970 UTC as sent by the controller) with the tag telling its kind.
 */
public class Colors
{
	/* kinds; -1 = not set */
	public static final int defaultColor = 0;
	public static final int secondaryColor = 1;
	public static final int tertiaryColor = 2;
	public static final int KIND_TIMESTAMP = 3;
	public static final int CURVE = 4;
	public static final int KIND_LOADED = 5;
	public static final int GRID = 6;

	public int color = -1;
	public long value = 0L;

	public Colors()
	{
	}

	public long getMillis()
	{
		return value * 1000L;
	}

	/* position on a time axis in ms: PLC trend samples are in seconds, other kinds are kept as they are */
	public double asDouble()
	{
		if(color == CURVE){
			return value * 1000.0;
		}
		return value;
	}
}
