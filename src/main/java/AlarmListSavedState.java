import java.util.Vector;

/**
 * The offline (HISOFF) alarm history of a view, kept in AppState.alarmListsByName across view reloads
 * and loaded block by block from IMaster.updateOfflineAlarmsLists2().
 */
public class AlarmListSavedState
{
	public ConfigConstants statusCmd = null;
	public AlarmListBase source = null;
	public ConfigConstants slotV = null;

	/* 0 idle, 1 start requested, 2 loading, 3 finished, 4 stop requested, 5 stopped */
	public int loadState = 0;

	public AlarmListSavedState()
	{
	}

	/**
	 * One step of the offline load: the next block of history records is appended to target.
	 * @param target the records, null = list.alarms
	 * @param list the list to read, null = source
	 * @return > 0 while loading, else 0
	 */
	public int loadDatas(Vector target, AlarmListBase list)
	{
		try
		{
			if(list == null){
				list = source;
			}
			if(target == null){
				target = list.alarms;
			}

			if(loadState == 1){
				target.removeAllElements();
				loadState = 2;
				return 1;
			}
			if(loadState == 4){
				loadState = 5;
				return 0;
			}
			if(loadState != 2){
				return 0;
			}

			int n = target.size();
			if(list.alarmListNr.length() <= 0 || n >= list.histLevel){
				loadState = 3;
				return 0;
			}
			Vector block = list.readAlarmHisOnListVForIndexes(n, n + list.blockSize - 1, -1);
			for(int i = 0; i < block.size(); i++){
				target.addElement(block.elementAt(i));
			}
			list.readAllowed = true;
			if(block.size() == 0){
				loadState = 3;
				return 0;
			}
			return 1;
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmListSavedState.loadDatas() " + e);
			loadState = 3;
		}
		return 0;
	}
}
