/**
 * One event of an event list.
 */
public class EventSelection
{
	public long uniqueId = 0L;
	public int eventId = 0;
	public int state = 0;
	public int priority = 0;
	public int group = 0;
	// time of the event: timeBase.getMillis() + timeOffset
	public Colors timeBase = new Colors();
	public long timeOffset = 0L;
}
