/*
 * Offline (PLC) data loader of a trend curve.
 */
public class MoftObject
{
	// 0 idle, 1 start requested, 2 loading, 3 done, 4 stop requested, 5 stopped
	public int loadingState = 0;
	// container holding the load state of the curve's group
	public ConfigConstants loadStateField = null;
	public CgiReaderBase reader = new CgiReaderBase();

	// loads the next block of data into destination; the base has nothing to load
	public int checkNLoadOfflineDatas(Object destination, Object config)
	{
		return 0;
	}
}
