/**
 * Represents one alarm history entry and renders it as a CSV row. getCsvHeaderLineStr yields the
 * matching header: its seven columns line up with the seven fields that toCsvLineStr writes in the
 * same order. Each column is followed by AppState.csvSeparator, and the row ends with
 * AppState.csvLineEnd. Both methods build the string by concatenation. If anything throws, they
 * log it and return whatever was built so far.
 */
public class AlarmHistCsvRecord extends AlarmEntry
{


	/**
	 * Both ids stay -1 until a caller sets them, and -1 is then written as is into the CSV row.
	 */
	public int itemId = -1;
	public int blockSeqNr = -1;


	public AlarmHistCsvRecord()
	{
		super();
		// Both timestamps start in the default color, which toCsvLineStr groups with secondary and
		// tertiary when choosing the formatDate flag.
		timeOn.color = Colors.defaultColor;
		timeOff.color = Colors.defaultColor;

	}

	public static String getCsvHeaderLineStr()
	{
		String blockStr = "";

		try
		{
			blockStr = blockStr + "Block Seq Nr";
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + "Item ID";
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + "Type ID";
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + "Alarm Descript";
			blockStr = blockStr + AppState.csvSeparator;


			blockStr = blockStr + "Time ON";
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + "Time OFF";
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + "Alarm State";
			blockStr = blockStr + AppState.csvLineEnd;

		}
		catch (Exception e)
		{
			System.out.println("! Exception in AlarmHistSaia.getCsvHeaderLineStr()" + e.toString());
		}
		return blockStr;
	}

	public String toCsvLineStr(AlarmingMacroExt amc)
	{
		String blockStr = "";
		try
		{
			blockStr = blockStr + Integer.toString(blockSeqNr);
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + Integer.toString(itemId);
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + Integer.toString(alarmId);
			blockStr = blockStr + AppState.csvSeparator;

			// The stored text is used when no macro is given; otherwise the macro's text for this
			// alarm id replaces it.
			String alarmDescrStr = this.text;
			if (amc != null)
			{
				alarmDescrStr = amc.getAlarmText(this.alarmId, this);
			}


			// drop the "\l" line-break marker from the description
			if (alarmDescrStr.indexOf("\\l") >= 0)
			{
				// Only the first \l marker is removed, so "A\lB" becomes "AB", while "A\lB\lC"
				// becomes "AB\lC".
				blockStr = blockStr + alarmDescrStr.substring(0, alarmDescrStr.indexOf("\\l"));
				blockStr = blockStr + alarmDescrStr.substring(alarmDescrStr.indexOf("\\l") + "\\l".length());
			}
			else
			{
				blockStr = blockStr + alarmDescrStr;
			}

			blockStr = blockStr + AppState.csvSeparator;

			// A zero or negative time counts as no timestamp and is written as AppState.noTimeStr.
			if (timeOn.getMillis() <= 0)
			{
				blockStr = blockStr + AppState.noTimeStr;
			}
			else
			{
				workDate.setTime(timeOn.getMillis());
				// Secondary, tertiary and default colors format with true, and every other color
				// with false; workDate is reset before each of the two timestamps.
				if ((timeOn.color == Colors.secondaryColor) || (timeOn.color == Colors.tertiaryColor) || (timeOn.color == Colors.defaultColor))
				{
					blockStr = blockStr + AppState.formatDate(workDate, true, AppState.dateTimeFormat, AppState.dateLocale);
				}
				else
				{
					blockStr = blockStr + AppState.formatDate(workDate, false, AppState.dateTimeFormat, AppState.dateLocale);
				}
			}
			blockStr = blockStr + AppState.csvSeparator;


			if (timeOff.getMillis() <= 0)
			{
				blockStr = blockStr + AppState.noTimeStr;
			}
			else
			{
				workDate.setTime(timeOff.getMillis());
				if ((timeOff.color == Colors.secondaryColor) || (timeOff.color == Colors.tertiaryColor) || (timeOff.color == Colors.defaultColor))
				{
					blockStr = blockStr + AppState.formatDate(workDate, true, AppState.dateTimeFormat, AppState.dateLocale);
				}
				else
				{
					blockStr = blockStr + AppState.formatDate(workDate, false, AppState.dateTimeFormat, AppState.dateLocale);
				}
			}
			blockStr = blockStr + AppState.csvSeparator;

			blockStr = blockStr + this.stateText;
			blockStr = blockStr +  AppState.csvLineEnd;

		}
		catch (Exception e)
		{
			System.out.println("! Exception in AlarmHistSaia.toCsvLineStr()" + e.toString());
		}
		return blockStr;
	}
}
