import java.util.Vector;

/*
 * The points of a trace (TrendPoint elements).
 */
public class PointList extends Vector
{
	// removes the point at index i; an index outside the list is ignored
	public void removePointAt(int i)
	{
		if ((i >= 0) && (i < size()))
			removeElementAt(i);
	}
}
