/*
 * Default times of the trend curves.
 */
public class TimeDefaults
{
	// maxStoredTime of curves loaded over an index range (offline trends): 0 = no time limit
	public static long defaultValue = 0L;
}
