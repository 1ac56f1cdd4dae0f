import java.util.Hashtable;
import java.util.Vector;

/*
 * A group of day-file trend series loaded together (IMaster.updateSpecialROFTParts2).
 */
public class CurveGroup
{
	public boolean stateEnabled = false;
	// load command container: STARTLOADINGDATAS / STOPLOADINGDATAS, reset to "0"
	public ConfigConstants stateCmd = new ConfigConstants();
	// newest time to load (ms); 0 or less = now
	public ConfigConstants xMaxCmd = new ConfigConstants();
	// 0 idle, 1 start, 2 loading, 3 stop
	public int loadState = 0;
	public int loadCounter = 0;
	// 1 load day files (2 when done), 3 or more: load the new samples of every series
	public int loadType = 1;
	public Vector seriesList = new Vector();
	// lower-case series name -> Hashtable of the lower-case day keys that exist
	public Hashtable seriesLookup = new Hashtable();
	public int seriesIndex = -1;

	// a new day load starts empty: every series is loaded again
	public void resetCounter()
	{
		for (int i = 0; i < seriesList.size(); i++)
		{
			TrendSeries series = (TrendSeries) seriesList.elementAt(i);
			series.points.removeAllElements();
			series.lastTimestamp = -1L;
		}
		seriesIndex = -1;
		loadCounter = 0;
	}
}
