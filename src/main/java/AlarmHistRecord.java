/**
 * Builds one CSV row of alarm history per record, plus the matching header row, adding group and
 * priority columns to the inherited record fields. The header and each row list the same eight
 * columns in the same order, joined by AppState.csvSeparator and closed by AppState.csvLineEnd.
 * Row building reads the inherited fields, an optional AlarmingMacroExt for the description and
 * AppState formatting settings. It also reuses the inherited workDate object for both timestamps.
 */
public class AlarmHistRecord extends AlarmHistCsvRecord {
    /**
     * Both group and priority stay at -1 unless a caller assigns them, so unset values appear as
     * "-1" in the CSV.
     */
    public int group = -1;
    public int priority = -1;

    /**
     * Column names here must stay in step with the values appended in toCsvLineStr, or the
     * exported columns will not line up under their headings.
     */
    public static String getCsvHeaderLineStr(){
        String header = "";
        try{
            header += "Item ID";
            header += AppState.csvSeparator;
            header += "Type ID";
            header += AppState.csvSeparator;
            header += "Alarm Descript";
            header += AppState.csvSeparator;

            header += "Time ON";
            header += AppState.csvSeparator;
            header += "Time OFF";
            header += AppState.csvSeparator;
            header += "Alarm State";
            header += AppState.csvSeparator;

            header += "Alarm Group";
            header += AppState.csvSeparator;
            header += "Alarm Prio";
            header += AppState.csvLineEnd;
        } catch(Exception ex) {
            // On any exception the message is printed and the header built so far is returned,
            // possibly without its line end.
            System.out.println("! Exception in AlarmHistSaia2.getCsvHeaderLineStr()" + ex.toString());
        }
        return header;
    }

    @Override
    public String toCsvLineStr(AlarmingMacroExt alarmingMacroExt) {
        String line = "";

        String conditionDescriptionWithoutLangInfo = "";
        {
            try {
                line += Integer.toString(itemId);
                line += AppState.csvSeparator;
                line += Integer.toString(alarmId);
                line += AppState.csvSeparator;
                // The record's own text is the fallback, used when no macro extension is passed.
                conditionDescriptionWithoutLangInfo = text;
                if (alarmingMacroExt != null) {
                    conditionDescriptionWithoutLangInfo = alarmingMacroExt.getAlarmText(alarmId, this);
                }
                // Drop the "\l" language marker, it would confuse the CSV format.
                if (conditionDescriptionWithoutLangInfo.indexOf("\\l") >= 0) {
                    // Only the first "\l" marker is cut out and the two sides are joined, so
                    // "a\lb\lc" becomes "ab\lc".
                    line += conditionDescriptionWithoutLangInfo.substring(0, conditionDescriptionWithoutLangInfo.indexOf("\\l"));
                    line += conditionDescriptionWithoutLangInfo.substring(conditionDescriptionWithoutLangInfo.indexOf("\\l")+"\\l".length());
                } else {
                    line += conditionDescriptionWithoutLangInfo;
                }
                line += AppState.csvSeparator;
                // A time of zero or less counts as absent and is written as AppState.noTimeStr
                // instead of a date.
                if(timeOn.getMillis() <= 0) {
                    line += AppState.noTimeStr;
                } else {
                    // workDate is shared by both timestamps, so each setTime must come directly
                    // before its own format call.
                    workDate.setTime(timeOn.getMillis());
                    // The colour of the time value chooses the boolean passed to formatDate: true
                    // for the secondary, tertiary and default colours, false for any other.
                    if (timeOn.color == Colors.secondaryColor || timeOn.color == Colors.tertiaryColor || timeOn.color == Colors.defaultColor ) {
                        line += AppState.formatDate(workDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    } else {
                        line += AppState.formatDate(workDate, false, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                }
                line += AppState.csvSeparator;
                if(timeOff.getMillis() <= 0) {
                    line += AppState.noTimeStr;
                } else {
                    workDate.setTime(timeOff.getMillis());
                    if (timeOff.color == Colors.secondaryColor || timeOff.color == Colors.tertiaryColor || timeOff.color == Colors.defaultColor) {
                        line += AppState.formatDate(workDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    } else {
                        line += AppState.formatDate(workDate, false, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                }
                line += AppState.csvSeparator;
                line += stateText;
                line += AppState.csvSeparator;
                line += Integer.toString(group);
                line += AppState.csvSeparator;
                line += Integer.toString(priority);
                line += AppState.csvLineEnd;
            } catch(Exception ex) {
                // After a failure the partly built line is still returned, which may lack later
                // columns and the line end.
                System.out.println("! Exception in AlarmHistSaia2.toCsvLineStr()" + ex.toString());
            }
        }
        return line;
    }
}
