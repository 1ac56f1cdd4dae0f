import java.util.Date;

/**
 * An alarm record read from a controller alarm list: the base of the definition and history records.
 */
public class AlarmEntry
{
	public int alarmId = -1;
	public Colors timeOn = new Colors();
	public Colors timeOff = new Colors();
	public int ackState = IMasterAlarm.notAckedState;

	/* raw alarm text, display state text and row colour "R,G,B" */
	public String text = "";
	public String stateText = "";
	public String colorStr = IMasterAlarm.DEFAULT_COLOR;

	/* scratch date of the CSV writers */
	public Date workDate = new Date();

	public AlarmEntry()
	{
	}

	/* sorts the record into one of the five states its list has texts and colours for */
	public void attach(AlarmListBase list)
	{
		try
		{
			String key;
			String color;
			boolean acked = ackState == IMasterAlarm.ackedState;
			if(timeOn.value == 0 && timeOff.value == 0){
				key = list.noStateTextKey;
				color = list.noStateColor;
			}
			else if(timeOn.value != 0 && (timeOff.value == 0 || timeOff.value < timeOn.value)){
				key = acked ? list.onAckedTextKey : list.onNackedTextKey;
				color = acked ? list.onAckedColor : list.onNackedColor;
			}
			else{
				key = acked ? list.offAckedTextKey : list.offNackedTextKey;
				color = acked ? list.offAckedColor : list.offNackedColor;
			}

			colorStr = IMasterAlarm.DEFAULT_COLOR;
			if(list.colorMode.compareTo(AlarmingMacroExt.COLOR_MODE_STATE) == 0 && color.length() > 0){
				colorStr = color;
			}

			stateText = key;
			if(AppState.appletInstance != null && AppState.appletInstance.getParameter(key) != null){
				stateText = AppState.appletInstance.getParameter(key);
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmEntry.attach() " + e);
		}
	}
}
