/** The standard alarm list of the alarm/trend host. */
public class AlarmListStandard {
	/** the alarm/trend host probe in dirty-view mode (trendingAlarming.dll), instead of cgi-bin/alarm.exe?list=0&action=config */
	public static final String BECKHOFFALRSLISTCFGCGIREQSTDGETSERVICESTR = "trendingAlarming.dll?cgi-bin/alarm.exe?list=0&action=config";
}
