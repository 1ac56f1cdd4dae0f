/**
 * A record of the alarm definition list (active alarms) of alarm.exe and alarm2.exe.
 */
public class AlarmDefItem extends AlarmEntry
{
	public int counter = -1;
	public int historyEntry = -1;

	/* alarm2.exe only */
	public int disable = -1;
	public int group = -1;
	public int priority = -1;
	public int autoMode = -1;
	public int delMode = -1;

	public AlarmDefItem()
	{
		super();
	}
}
