import java.awt.FontMetrics;
import java.util.Vector;

/**
 * The API of an alarm list macro (DEFON, HISON, HISOFF) as its host (IGraphicP) and the alarm records use it,
 * plus the values the macro containers and the alarm lists compare with.
 */
public interface AlarmingMacroExt
{
	// defaults of AlarmListBase.filterMode, sortMode and macroValueD; empty is sent as "0"
	public static final String firstMacroDefault = "";
	public static final String secondMacroDefault = "";
	public static final String thirdMacroDefault = "";

	// group / prio filter operators (AlarmListBase.groupCmp / prioCmp)
	public static final String CMP_DEFAULT = "=";
	public static final String GREATER = ">";
	public static final String LESS = "<";

	// values of the ColorMode container
	public static final String COLOR_MODE_STATE = "STATE";
	public static final String COLOR_MODE_TYPE = "TYPE";
	public static final String COLOR_MODE_DEFAULT = "DEFAULT";

	// HISOFF sort key that keeps the load order
	public static final String NO_SORT_KEY = "0";

	// list sort modes (AlarmListBase.sortMode) that select the per id / per prio colours
	public static final String sortModeId = "1";
	public static final String sortModePrio = "2";

	public void setDisplayableLines(int nbrOfDisplayableLines);

	public void setFontMetrics(FontMetrics fm);

	public void setPaintXLines(int nbrOfPaintXLines);

	public void setWidth(int newWidth);

	public void setRepaintInfoSource(ConfigConstants repaintInfoSource);

	public boolean doRepaintChecks(Vector displayIndexList, Vector alarmListLines, boolean isMultiMode);

	public void updateDefOnContainerNames();

	public void updateHisOnContainerNames();

	public void updateHisOffContainerNames();

	public String getAlarmText(int alarmId, AlarmEntry alarm);

	public void updateAlarmListNr();

	public void readAlarmListCfgAndUpdateMacroInfos();

	public void sortHISOFFDisplayStr(String sortMode);

	public void checkHISOFFDisplayStrToUpdate();

	public void readAlarmListStatusAndUpdateMacroInfo();

	public boolean checkNUpdateStatusChangedAndUpdateMacroInfo();

	public void checkForAlarmListDelAckActions(Vector selectedRows, Vector tableData, boolean isMultiMode);

	public boolean saveHISOFFAlarmsToFile();

	public boolean readAlarmListForLines(int lines);
}
