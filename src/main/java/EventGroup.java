import java.util.Vector;

/**
 * A group of events of an event list, newest first: "RamLogs" holds the events in the controller's RAM.
 */
public class EventGroup
{
	public String name = "";
	// 2 = all events of the group are loaded
	public int type = 0;
	// time (ms) of the oldest event of the group
	public long startTs = 0L;
	public Vector events = new Vector();
}
