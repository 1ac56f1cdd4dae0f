/*
 * The samples of a curve, oldest first, limited to the last maxStoredTime seconds.
 */
public class PointsBuffer extends PointList
{
	// seconds kept behind the newest sample; 0 or less = no limit
	public long maxStoredTime = 0L;

	// inserts p in time order (a sample of the same time replaces the old one), then drops what is too old
	public synchronized void addPoint(TrendPoint p)
	{
		int i = size();
		while ((i > 0) && (((TrendPoint) elementAt(i - 1)).time.value > p.time.value))
			i--;
		if ((i > 0) && (((TrendPoint) elementAt(i - 1)).time.value == p.time.value))
			setElementAt(p, i - 1);
		else
			insertElementAt(p, i);
		if (maxStoredTime > 0)
		{
			long oldest = ((TrendPoint) lastElement()).time.value - maxStoredTime;
			while (((TrendPoint) elementAt(0)).time.value < oldest)
				removeElementAt(0);
		}
	}
}
