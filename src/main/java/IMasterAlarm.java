import java.util.Properties;
import java.util.Vector;

/**
 * The alarm list API of a controller alarm list (implemented by AlarmListBase) and the alarm constants.
 */
public interface IMasterAlarm
{
	/* ack field of the lbk lines */
	public static final String ackedToken = "1";
	public static final String notAckedToken = "0";

	/* AlarmEntry.ackState */
	public static final int ackedState = 1;
	public static final int notAckedState = 0;

	/* colour "R,G,B" when no state colour applies */
	public static final String DEFAULT_COLOR = "255,255,255";

	/* cell text of a time that is not set */
	public static final String NO_VALUE_TEXT = "-";

	public int readAlarmListCfg();

	public int readAlarmListStatus();

	public int readAlarmDefText(int alarmId);

	public Vector readAlarmDefOnListVForIndexes(int lowerIndex, int upperIndex, int pageNumber);

	public Vector readAlarmHisOnListVForIndexes(int lowerIndex, int upperIndex, int pageNumber);

	public void makeAckDelAction(String command, String value);

	public Properties loadProperties(int maxAlarmsFilterCfgLevel, int pageSize);
}
