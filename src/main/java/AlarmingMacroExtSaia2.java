/*
 * Adapts the base alarm list macro so its three lists (def online, his online and his offline) use
 * AlarmListSaia2 parameter objects, with extra group and priority filters, sort-mode colors,
 * action handling, sorting, CSV export and display text building. Each override first checks
 * AppState.eventsEnabled. For a list whose params version is below 2, an override either hands the
 * work to the superclass or stops, so the added behaviour needs version 2 (sort colors need
 * version 4). State is shared through the inherited params objects and slot fields, and through
 * the createdDate and colorCfg helpers, which are overwritten on every use. updateAlarmListNr
 * opens each list to obtain its alarmListNr; the methods that read, sort, save or display a list
 * log an error and do nothing while that number is empty. Display text is built by
 * parseReadAlarmsNUpdateMacroInfoV, which is called after sorting and asks getAlarmColor for each
 * row's color.
 */
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * Alarm list macro variant that overrides the base list handling
 * for the def online, his online and his offline alarm lists.
 */
public class AlarmingMacroExtSaia2 extends AlarmListMacro{
	/**
	 * Reused for every color lookup in getAlarmColor: its type and name are overwritten before
	 * each getValue call, so it only ever describes the last lookup made.
	 */
	public ConfigConstants colorCfg = new ConfigConstants();

	
	
	/**
	 * Replaces the inherited params of all three lists with AlarmListSaia2 objects; the rest of
	 * the class casts these fields to AlarmListSaia2, so they must keep that type. A failure here
	 * is only logged.
	 */
	public AlarmingMacroExtSaia2(){
		try{
			defOnParams = new AlarmListSaia2();
			hisOnParams = new AlarmListSaia2();
			hisOffParams = new AlarmListSaia2();	
		}	
		catch (Exception e) {
			System.out.println("! Exception in AlarmingMacroExtSaia2 constructor " + e.toString());
		}
	} // AlarmingMacroExtSaia2()

	
	
	// this section contains the macro overwritten methods.
	// key words: mOW
	// ----------------------------------------------------------------------------------------
	


	
	
	/* mOW */
	/**
	 * Reads the current status of the slots containing alarm list runtime parameters
	 * and stores them in the alarm list variables.
	 */
	@Override
	public void readAlarmListRuntimeParams() {
		// Holds the last slot value read; every filter block below reuses it.
		String text = "";
		// The base class reads its own runtime parameters first; this override only adds the group
		// and priority filter values on top of them.
		super.readAlarmListRuntimeParams();
				
		try {
			// With events disabled, only the base reading above has taken place.
			if(!AppState.eventsEnabled) return;
		
			/* Def records display params */		
			if(defOnActive){
				// A def list below version 2 ends the whole method here, so the his online and his
				// offline filters are not read in that call either.
				if(defOnParams.version < 2) return;
				
				try{
					if(defOnInfoQ != null){
						text = defOnInfoQ.getValue();									
						// The changed flag is raised only when the slot text differs from the
						// stored filter, and it is never cleared here. For example, stored
						// groupFilter "1" and slot text "2" set changed and store "2"; equal text
						// leaves the flag as it was.
						if(!text.equals(((AlarmListSaia2)defOnParams).groupFilter))defOnParams.changed = true;
						((AlarmListSaia2)defOnParams).groupFilter = text; 
					}
				}
				catch(Exception e1){
					// Each filter is read in its own try block, so a failure on the group slot
					// still lets the priority slot be read.
					System.out.println("! exception in AlarmingMacroExtSaia2.readNUpdateAlarmListRuntimeParams() while getting DEFONGroupModeInfo value " + e1.toString());
				}
		
				try{
					if(defOnInfoR != null){
						text = defOnInfoR.getValue();									
						// Same compare-then-store rule as the group filter, applied to the
						// priority filter taken from defOnInfoR.
						if(!text.equals(((AlarmListSaia2)defOnParams).prioFilter))defOnParams.changed = true;
						((AlarmListSaia2)defOnParams).prioFilter = text; 
					}
				}
				catch(Exception e1){
					System.out.println("! exception in AlarmingMacroExtSaia2.readNUpdateAlarmListRuntimeParams() while getting DEFONPrioModeInfo value " + e1.toString());
				}
			}// if(defOnActive){
			
			
			/* His On records display params */
			if(hisOnActive){
				// As for the def list, a version below 2 returns here and also skips the his
				// offline section.
				if(hisOnParams.version < 2) return;
				 
				try{
					if(hisOnSlotC != null){
						text = hisOnSlotC.getValue();									
						// his online filters come from slot C (group) and slot D (priority), with
						// the same compare-then-store rule.
						if(!text.equals(((AlarmListSaia2)hisOnParams).groupFilter))hisOnParams.changed = true;
						((AlarmListSaia2)hisOnParams).groupFilter = text; 
					}
				}
				catch(Exception e1){
					System.out.println("! exception in AlarmingMacroExtSaia2.readNUpdateAlarmListRuntimeParams() while getting HISONGroupModeInfo value " + e1.toString());
				}
			
				try{
					if(hisOnSlotD != null){
						text = hisOnSlotD.getValue();									
						if(!text.equals(((AlarmListSaia2)hisOnParams).prioFilter))hisOnParams.changed = true;
						((AlarmListSaia2)hisOnParams).prioFilter = text; 
					}
				}
				catch(Exception e1){
					System.out.println("! exception in AlarmingMacroExtSaia2.readNUpdateAlarmListRuntimeParams() while getting HISONPrioModeInfo value " + e1.toString());
				}
			}// if(hisOnActive){
			
			/* His Off records display params */		
			if(hisOffActive){
				// This is the last section, so this return only skips the his offline filters.
				if(hisOffParams.version < 2) return;
				
				try{
					if(hisOffSlotJ != null){
						text = hisOffSlotJ.getValue();									
						// his offline filters come from slot J (group) and slot K (priority).
						if(!text.equals(((AlarmListSaia2)hisOffParams).groupFilter))hisOffParams.changed = true;
						((AlarmListSaia2)hisOffParams).groupFilter = text; 
					}
				}
				catch(Exception e1){
					System.out.println("! exception in AlarmingMacroExtSaia2.readNUpdateAlarmListRuntimeParams() while getting HISOFFGroupModeInfo value " + e1.toString());
				}
			
				try{
					if(hisOffSlotK != null){
						text = hisOffSlotK.getValue();									
						if(!text.equals(((AlarmListSaia2)hisOffParams).prioFilter))hisOffParams.changed = true;
						((AlarmListSaia2)hisOffParams).prioFilter = text; 
					}
				}
				catch(Exception e1){
					System.out.println("! exception in AlarmingMacroExtSaia2.readNUpdateAlarmListRuntimeParams() while getting HISOFFPrioModeInfo value " + e1.toString());
				}
			}// if(hisOffActive){
			
			
			
		}
		catch (Exception e) {
			// Catches failures outside the per-slot try blocks, for example a null params object.
			System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() " + e.toString());
		}
	}// readAlarmListRuntimeParams()

	
	
	
	
	
	

	/* mOW */
	/**
	 * The method returns the alarm color according with the sort mode set for list displays.
	 * If the list sort mode is set on id then the color configured for the alarm's id is returned,
	 * if the sort mode is set on prio then the color configured for the alarm's prio is returned.
	 * 
	 * @param alarm represents the currently processed alarm base list element.
	 * @return the corresponding alarm color for the list sort mode
	 *         or the given alarm defined color if there is no list selected.
	 */
	@Override
	public String getAlarmColor(AlarmEntry alarm){
		// Fallback result when events are disabled, when the alarm is null, or when an exception
		// is thrown before the alarm's own color is read.
		String groupColorStr = IMasterAlarm.DEFAULT_COLOR;
		
		try{
    		if(!AppState.eventsEnabled)return groupColorStr;
    		
    		if (alarm == null) return groupColorStr; 
    		
    		// From here on, the result is the alarm's own color unless a sort-mode lookup below
    		// replaces it.
    		groupColorStr = alarm.colorStr;
    		
    		// Keeps the alarm's own color when no active list has both a base slot and a non-empty
    		// list number.
    		if((!defOnActive || defOnBase == null || defOnParams.alarmListNr.length() <= 0) &&
    		   (!hisOnActive || hisOnBase == null || hisOnParams.alarmListNr.length() <= 0) &&
    		   (!hisOffActive || hisOffBase == null || hisOffParams.alarmListNr.length() <= 0)	   
			  )return groupColorStr;
		
			// Sort-mode colors need at least one active list at version 4 or above. Once that
			// holds, the blocks below run for every active list, whatever its own version.
			if((!defOnActive || defOnParams.version < 4) &&
			   (!hisOnActive || hisOnParams.version < 4) &&
			   (!hisOffActive || hisOffParams.version < 4))return groupColorStr;
			
			/* It returns the alarm color given by the selected sort mode (if any). */
		    if(defOnActive && alarm instanceof AlarmDefItem){
				AlarmDefItem alarmDef = (AlarmDefItem)alarm;
				
				if(alarmDef != null){
					
					// Sort modes are matched ignoring case; any other mode leaves the alarm's own
					// color.
					if(defOnParams.sortMode.compareToIgnoreCase(AlarmingMacroExt.sortModeId) == 0){ // id sort
						colorCfg.type = ConfigConstants.TYPE_CONTAINER;
						colorCfg.name = AppState.defOnIdPrefix + Integer.toString(alarmDef.group) + AppState.defOnIdSuffix + keySuffix; 
						groupColorStr = colorCfg.getValue();
					}
					else if(defOnParams.sortMode.compareToIgnoreCase(AlarmingMacroExt.sortModePrio) == 0){ // prio sort
						colorCfg.type = ConfigConstants.TYPE_CONTAINER;
						colorCfg.name = AppState.defOnPrioPrefix + Integer.toString(alarmDef.priority) + AppState.defOnPrioSuffix + keySuffix; 
						groupColorStr = colorCfg.getValue();
					}	
					
				}
			}
				
			// A history record is checked against both his lists. When both are active and both
			// sort modes match, the his offline lookup runs last and its color wins.
			if(hisOnActive && alarm instanceof AlarmHistRecord){
				AlarmHistRecord alarmHist = (AlarmHistRecord)alarm;
					 
			    if(alarmHist != null){
					 
					if(hisOnParams.sortMode.compareToIgnoreCase(AlarmingMacroExt.sortModeId) == 0){ // id sort
						colorCfg.type = ConfigConstants.TYPE_CONTAINER;
						colorCfg.name = AppState.hisOnIdPrefix + Integer.toString(alarmHist.group) + AppState.hisOnIdSuffix + keySuffix; 
						groupColorStr = colorCfg.getValue();
					}
					else if(hisOnParams.sortMode.compareToIgnoreCase(AlarmingMacroExt.sortModePrio) == 0){ // prio sort
						colorCfg.type = ConfigConstants.TYPE_CONTAINER;
						colorCfg.name = AppState.hisOnPrioPrefix + Integer.toString(alarmHist.priority) + AppState.hisOnPrioSuffix + keySuffix;
						groupColorStr = colorCfg.getValue();
					}
				}
			}
				
			// Same lookup as above, using the his offline prefixes and suffixes.
			if(hisOffActive && alarm instanceof AlarmHistRecord){
				AlarmHistRecord alarmHist = (AlarmHistRecord)alarm;
					 
			    if(alarmHist != null){
					 
					if(hisOffParams.sortMode.compareToIgnoreCase(AlarmingMacroExt.sortModeId) == 0){ // id sort
						colorCfg.type = ConfigConstants.TYPE_CONTAINER;
						colorCfg.name = AppState.hisOffIdPrefix + Integer.toString(alarmHist.group) + AppState.hisOffIdSuffix + keySuffix;
						groupColorStr = colorCfg.getValue();
					}
					else if(hisOffParams.sortMode.compareToIgnoreCase(AlarmingMacroExt.sortModePrio) == 0){ // prio sort
						colorCfg.type = ConfigConstants.TYPE_CONTAINER;
						colorCfg.name = AppState.hisOffPrioPrefix + Integer.toString(alarmHist.priority) + AppState.hisOffPrioSuffix + keySuffix;
						groupColorStr = colorCfg.getValue();
					}
				}
			}
				
		}
		catch(Exception e){ 
			// On an exception, the last value set is returned: the default, the alarm's own color,
			// or a color already looked up.
			System.out.println("! Exception in AlarmingMacroExtSaia2 GetAlrColorStrForUserSelectedColorModeForAlr " + e.toString()); 
		} 
		
		return groupColorStr;
	}// getAlarmColor(AlarmEntry alarm)

	
	
	
	
	
	


	/* mOW */
	/**
	 * This method implements the code necessary to propagate the alarm list number values in the alarm list macro.
	 * It checks if the list number is available, if not it opens the alarm list.
	 */
	@Override
	public void updateAlarmListNr(){
		// The base class handles its own list numbers first; this override adds name resolution
		// and list opening for the AlarmListSaia2 params.
		super.updateAlarmListNr();
		try{
	  		if(!AppState.eventsEnabled)return;
	  		
			if(defOnActive){
				// A version below 2 ends the method and skips the his lists as well.
				if(defOnParams.version < 2) return;
				
				if(defOnBase != null){
					// An empty alarmDefTextPrefix marks a list that is not yet set up. Both the
					// prefix and the ppo name are taken from the base slot, so this block runs
					// once per list; if the base slot value is itself empty, it repeats on every
					// call.
					if(defOnParams.alarmDefTextPrefix.length() <= 0){
						defOnParams.alarmDefTextPrefix = defOnBase.getValue();
						((AlarmListSaia2)defOnParams).namePpo.name = defOnBase.getValue();
						String key = ((AlarmListSaia2)defOnParams).namePpo.name;
						
						// The resolved name is looked up with AlarmListNrInfo.find first and then
						// in AppState.ppoMap. When neither knows the key, resolvedName keeps its
						// earlier value.
						AlarmListNrInfo nrInfo = AlarmListNrInfo.find(key);
						if(nrInfo == null){ 
							if(AppState.ppoMap != null && AppState.ppoMap.containsKey(key))
								nrInfo = (AlarmListNrInfo)AppState.ppoMap.get(key);
						}
						if(nrInfo != null)	((AlarmListSaia2)defOnParams).namePpo.resolvedName = nrInfo.resolvedName;
						// The ppo is selected and the pending reload counter is cleared before the
						// list is opened.
						AppState.selectPpo(key);
						AppState.pendingReload = 0;						
						((AlarmListSaia2)defOnParams).openAlarmList();
					}
					
					// Retries opening while the prefix is set but no list number has arrived; this
					// can also run straight after the first open in the same call.
					if(defOnParams.alarmDefTextPrefix.length() > 0 && defOnParams.alarmListNr.length() <= 0){
						((AlarmListSaia2)defOnParams).openAlarmList();
					}
				}
				else System.out.println("ERROR in AlarmingMacroExtSaia2.updateAlarmListNr() DEFONAlarmsListNrInfo is null!");
			}//if(defOnActive){
			
			
			if(hisOnActive){
				if(hisOnParams.version < 2) return;
				
				// The his online list goes through the same setup steps as the def list.
				if(hisOnBase != null){
					if(hisOnParams.alarmDefTextPrefix.length() <= 0){
						hisOnParams.alarmDefTextPrefix = hisOnBase.getValue();
						((AlarmListSaia2)hisOnParams).namePpo.name = hisOnBase.getValue();
						String key = ((AlarmListSaia2)hisOnParams).namePpo.name;
						
						AlarmListNrInfo nrInfo = AlarmListNrInfo.find(key);
						if(nrInfo == null){ 
							if(AppState.ppoMap != null && AppState.ppoMap.containsKey(key))
								nrInfo = (AlarmListNrInfo)AppState.ppoMap.get(key);
						}
						if(nrInfo != null)	((AlarmListSaia2)hisOnParams).namePpo.resolvedName = nrInfo.resolvedName;
						AppState.selectPpo(key);
						AppState.pendingReload = 0;						
						((AlarmListSaia2)hisOnParams).openAlarmList();
					}
					
					if(hisOnParams.alarmDefTextPrefix.length() > 0 && hisOnParams.alarmListNr.length() <= 0){
						((AlarmListSaia2)hisOnParams).openAlarmList();
					}
				}
				else System.out.println("ERROR in AlarmingMacroExtSaia2.updateAlarmListNr() HISONAlarmsListNrInfo is null!");
			}//if(hisOnActive){
			
			
			if(hisOffActive){
				if(hisOffParams.version < 2) return;
				
				// The his offline list adds a saved state, keyed by the base slot name, on top of
				// the shared setup.
				if(hisOffBase != null){
					if(hisOffParams.alarmDefTextPrefix.length() <= 0){
						hisOffParams.alarmDefTextPrefix = hisOffBase.getValue();
						((AlarmListSaia2)hisOffParams).namePpo.name = hisOffBase.getValue();
						String key = ((AlarmListSaia2)hisOffParams).namePpo.name;
						
						AlarmListNrInfo nrInfo = AlarmListNrInfo.find(key);
						if(nrInfo == null){ 
							if(AppState.ppoMap != null && AppState.ppoMap.containsKey(key))
								nrInfo = (AlarmListNrInfo)AppState.ppoMap.get(key);
						}
						if(nrInfo != null)	((AlarmListSaia2)hisOffParams).namePpo.resolvedName = nrInfo.resolvedName;
						AppState.selectPpo(key);
						AppState.pendingReload = 0;						
						((AlarmListSaia2)hisOffParams).openAlarmList();						
						
						// The first setup under this name stores the current status command slot,
						// params and slot V, with loadState 0. A later setup under the same name
						// restores those three from the stored state, replacing the params object
						// that was just opened with the stored one.
						if(!AppState.alarmListsByName.containsKey(hisOffBase.name)){
							AlarmListSavedState state = new AlarmListSavedState();
	
							state.statusCmd = hisOffSlotU;
							state.source = hisOffParams;
							state.slotV = hisOffSlotV;
							state.loadState = 0;
							
							if(AppState.alarmListsByName != null && AppState.alarmListsByName != null){
								AppState.alarmListsByName.put(hisOffBase.name, state);
							}
						}						
						else{// get old user selected state and update the current refs. 
							AlarmListSavedState state = (AlarmListSavedState)AppState.alarmListsByName.get(hisOffBase.name);

							hisOffSlotU = state.statusCmd;
							hisOffParams = (AlarmListSaia2)state.source;
							hisOffSlotV = state.slotV;																					
						
						}
					}
					
					// Uses hisOffParams after the possible restore above, so the retry opens the
					// stored params object when its number is still empty.
					if(hisOffParams.alarmDefTextPrefix.length() > 0 && hisOffParams.alarmListNr.length() <= 0){
						((AlarmListSaia2)hisOffParams).openAlarmList();
					}										
				}
				else System.out.println("ERROR in AlarmingMacroExtSaia2.updateAlarmListNr() HISOFFAlarmsListNrInfo is null!");
			}//if(hisOffActive){
			
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmingMacroExtSaia2.updateAlarmListNr() " + e.toString());
		}
	} // updateAlarmListNr() 


	
	

	
	

	/* mOW */
	/**
	 * The method reads the alarm list config data of each active list and updates
	 * the corresponding macro info slots (list size, max page nr, current page nr).
	 */
	@Override
	public void readAlarmListCfgAndUpdateMacroInfos(){
		String text = "";
		// -1 stands for no valid page. It stays when the page slot is empty or not a number, and
		// that later resets the slot to "0".
		int pageNo = -1;

    	try{
    		if(!AppState.eventsEnabled)return;
    		
    		if(defOnActive) {
	    		// A version below 2 hands the whole method to the base class and returns, so the
	    		// later lists are then handled only by that call.
	    		if(defOnParams.version < 2){
    				super.readAlarmListCfgAndUpdateMacroInfos();
    				return;
	    		}
	    		
    		
	    		if(defOnBase != null) {
	    			// Page infos are only updated once the list has a number; otherwise an error
	    			// is logged.
	    			if(defOnParams.alarmListNr.length() > 0){
	    				// parse list config and update pages nr display  
	    				defOnParams.readAlarmListCfg();
	    				
	    				// Slot Y receives the sorted list size and slot Z the maximum page number;
	    				// slot Z is skipped while displayableLines is 0 or below.
	    				defOnInfoY.setValue(Integer.toString(((AlarmListSaia2)defOnParams).lastLbkSortedPosSize));
	    			    if(displayableLines > 0)defOnInfoZ.setValue(Integer.toString(defOnParams.getDefMaxPageNr(displayableLines)));
	    					
	    				text = defOnInfoW.getValue();
	    				if(text.length() > 0){
					
	    					try{
	    						pageNo = Integer.parseInt(text.trim());
	    					}						
	    					catch(Exception e){System.out.println("! Exception in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() while converting def list integer page nr " + e.toString());
	    					}
	    				}
							
	    				// Pages outside 0..max are reset to "0". For example, with a maximum of 4,
	    				// slot text " 7 " is trimmed, parsed to 7 and reset, while "2" is kept.
	    				if(pageNo < 0 || pageNo > defOnParams.getDefMaxPageNr(displayableLines))defOnInfoW.setValue("0");
	    			}
	    			else System.out.println("ERROR in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNr is empty");
	    		}
	    		else System.out.println("ERROR in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNrInfo is null!");
    		}
    		
    		if(hisOnActive){
	    		if(hisOnParams.version < 2){
    				super.readAlarmListCfgAndUpdateMacroInfos();
    				return;
	    		}
	    		
	    		if(hisOnBase != null) {
	    			if(hisOnParams.alarmListNr.length() > 0){
    				
	    				hisOnParams.readAlarmListCfg();

	    				hisOnSlotG.setValue(Integer.toString(((AlarmListSaia2)hisOnParams).lastLbkSortedPosSize));
	    			    if(displayableLines > 0)hisOnSlotH.setValue(Integer.toString(hisOnParams.getHisMaxPageNr(displayableLines)));
    					
    					// Cleared again so that the def list's page value cannot carry over into
    					// the his online check.
    					text = "";
    					pageNo = -1;
    					text = hisOnSlotE.getValue();
    					if(text.length() > 0){
					
	    					try{
	    						pageNo = Integer.parseInt(text.trim());
	    					}						
	    					catch(Exception e){System.out.println("! Exception in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() while converting his list integer page nr " + e.toString());
	    					}
	    				}
							
	    				// Same range rule as for the def list, using the history maximum page
	    				// number.
	    				if(pageNo < 0 || pageNo > hisOnParams.getHisMaxPageNr(displayableLines))hisOnSlotE.setValue("0");
	    			}
	    			else System.out.println("ERROR in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNr is empty");
	    		}
	    		else System.out.println("ERROR in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNrInfo is null!");
    		}

    		
    		// An inactive his offline list ends the method after the other two lists have been
    		// handled.
    		if(!hisOffActive)return;
    		
	    	if(hisOffParams.version < 2){
    			super.readAlarmListCfgAndUpdateMacroInfos();
    			return;
	    	}

	    	if(hisOffBase != null) {
	    		if(hisOffParams.alarmListNr.length() > 0){
	    			// parse list config and update pages nr display
		
	    			hisOffParams.readAlarmListCfg();
	    				
	    			// Slot P shows the record count against the history level; for example, 12
	    			// records at level 100 give "12 / 100".
	    			String v = Integer.toString(hisOffParams.alarms.size());
	    			v += " / ";
	    			v = v + Integer.toString(hisOffParams.histLevel);
			
	    			hisOffSlotP.setValue(v);
				}
	    		else System.out.println("ERROR in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNr is empty");
	    	}
	    	else System.out.println("ERROR in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNrInfo is null!");
				    		
		}		
    	catch (Exception e) {
    		System.out.println("! Exception in AlarmingMacroExtSaia2.readAlarmListCfgAndUpdateMacroInfos() " + e.toString());
    	}
	} // readAlarmListCfgAndUpdateMacroInfos()
	



	
	

	/* mOW */
	/**
	 * Checks the def online action slot value and performs the requested
	 * ack/del/enable/disable action on the def online list, then resets the slot.
	 */
	@Override
	public void checkForAlarmListDelAckActions(Vector selectedRows, Vector tableData, boolean isMultiMode){
		// "0" is the idle slot value and the value the slot is reset to after a handled action.
		String action = "0"; // default
		String keyStr = "";	

		try{
    		if(!AppState.eventsEnabled)return;
			
			if(defOnActive) {
	    		if(defOnParams.version < 2){
	    			super.checkForAlarmListDelAckActions(selectedRows, tableData, isMultiMode);
    				return;
	    		}
	    		
	    		if(defOnInfoA != null){
	    			if(defOnParams.alarmListNr.length() > 0){
	    				action = defOnInfoA.getValue();
	    				// Eight action codes are handled: the LIST forms act on the whole list and
	    				// the TYPES forms on the rows selected in the table. Any other value
	    				// except "0" is logged and left in the slot.
	    				if(action.equals("ACKALRSDEFTYPES") || action.equals("ACKALRSDEFLIST") ||
	    						action.equals("DELALRSDEFTYPES") || action.equals("DELALRSDEFLIST") ||
	    						action.equals("ENABLEALRSDEFTYPES") || action.equals("ENABLEALRSDEFLIST") ||
	    						action.equals("DISABLEALRSDEFTYPES") || action.equals("DISABLEALRSDEFLIST")){
					
							try{
								// Column index 1 of each table row holds the value passed to
								// makeAckDelAction.
								int sourceIndex = 1;
								
								if(action.equals("ACKALRSDEFLIST") || action.equals("DELALRSDEFLIST") ||
										action.equals("ENABLEALRSDEFLIST") || action.equals("DISABLEALRSDEFLIST")){
								    
									defOnParams.makeAckDelAction(action, ""); // empty parameter: the action applies to the whole list
								}																	
			
								else{ 			// ack/del/enable/disable list type													
									Vector row;
									String cellValue;
									Integer rowIndex;
									int rowNr;			
										
									// selectedRows holds Integer indexes into tableData, whose
									// elements are row Vectors of Strings. Indexes past the end of
									// the table and rows with fewer than two columns are skipped.
									for(int i = 0; i < selectedRows.size(); i++){					
										rowIndex = (Integer)selectedRows.elementAt(i);
										if(rowIndex != null){
											rowNr = (int)rowIndex;				
											if(rowNr < tableData.size()){
												row = (Vector)tableData.elementAt(rowNr);						
												if(sourceIndex < row.size()){
													cellValue = (String)row.elementAt(sourceIndex);										
														// An empty cell skips the action for that row, but
														// the row still counts as processed.
														if(cellValue.length() > 0)	defOnParams.makeAckDelAction(action, cellValue);
														// Outside multi mode, the loop ends after the first
														// selected row that has the key column, by pushing i
														// to the end.
														if(isMultiMode == false) i = selectedRows.size();
												}
											}
										}
									}// for(int i = 0; i < selectedRows.size(); i++){					
			
									
								}// else
							
							}
							catch (Exception e) {
								System.out.println("! Exception in AlarmingMacroExtSaia2.checkForAlarmListDelAckActions() while cheking alarms def online actions " + e.toString());
							}
							finally{
								// Resetting in finally clears the action even when it failed, so
								// it is not repeated on the next call.
								defOnInfoA.setValue("0");
							}
	    				}// if(action.equals(...	    				
				
						else if(!action.equals("0")) System.out.println("!ERROR in AlarmingMacroExtSaia2.checkForAlarmListDelAckActions() while cheking alarms def online actions ( " + action + " )");
    				}
	    			else System.out.println("ERROR in AlarmingMacroExtSaia2.checkForAlarmListDelAckActions() DEFONAlarmsListNr is empty!");
	    		}		
			}
			
			
			// his online actions are left to the base class whatever the version. When the his
			// online list is inactive, the method returns here without calling the base class.
			if(!hisOnActive)return;
			
	    	if(hisOnParams.version >= 2){
	    		super.checkForAlarmListDelAckActions(selectedRows, tableData, isMultiMode);
    			return;
	    	}
	    	super.checkForAlarmListDelAckActions(selectedRows, tableData, isMultiMode);			
							    		
		}
		catch (Exception e) {
			System.out.println("! Exception in AlarmingMacroExtSaia2.checkForAlarmListDelAckActions() " + e.toString());
		}
		
	} // checkForAlarmListDelAckActions()




	
	
	

	/* mOW */
	/**
	 * This method sorts the his offline alarm records according with the given sort modifier.
	 * It implements the sort directly on the corresponding record list, then it calls method
	 * @see parseReadAlarmsNUpdateMacroInfoV(Vector)
	 * to update the item slot macro parameter.
	 * @param mode represents the sort order modifier.
	 *        0: no sort, a positive value sorts ascending and a negative value descending
	 *        by the column given by its absolute value (1 to 8).
	 */
	@Override
	public void sortHISOFFDisplayStr(String mode){

    	try{
    		// Requires events to be enabled and the his offline list to be active; a version below
    		// 2 uses the base sort.
    		if(!AppState.eventsEnabled || !hisOffActive)return;
			
			if(hisOffParams.version < 2){
				super.sortHISOFFDisplayStr(mode);
				return;
			}
			
    		if(hisOffBase != null){
    			if(hisOffParams.alarmListNr.length() > 0){
    				
	    			// The no-sort key skips reordering, but the display is still rebuilt below. A
	    			// mode that matches no branch runs the loops without any swap.
	    			if(!mode.equals(AlarmingMacroExt.NO_SORT_KEY)){ // sort asc/desc
	    				AlarmHistRecord alrA = null;
						AlarmHistRecord alrB = null;
						String t1 = "";
						String t2 = "";
	    				
	    				// Bubble sort done in place on the shared alarms vector. Each inner pass
	    				// walks from the end toward i and swaps neighbours j-1 and j when the
	    				// mode's comparison holds, so after pass i the element at i is final.
	    				// Swaps need a strict comparison, so equal keys keep their order; the cost
	    				// grows with the square of the record count.
	    				for(int i = 0; i < hisOffParams.alarms.size() - 1; i++){
	    					for(int j = hisOffParams.alarms.size() - 1; j > i; j--){
	    						alrA = (AlarmHistRecord)hisOffParams.alarms.elementAt(j);
	    						alrB = (AlarmHistRecord)hisOffParams.alarms.elementAt(j - 1);
	    					
	    						// For a positive mode, the swap happens when the earlier record's
	    						// key is smaller, so larger keys move to the front; for example,
	    						// item ids [1, 3] become [3, 1]. Negative modes swap on a greater
	    						// earlier key and put smaller keys first.
	    						if(mode.equals("1")){ 	// asc item id sort
	    						   if(alrB.itemId < alrA.itemId){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    						   }
	    						}
	    						
	    						else if(mode.equals("-1")){	// desc item id sort
		    						   if(alrB.itemId > alrA.itemId){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("2")){	// asc alarm id sort
		    						   if(alrB.alarmId < alrA.alarmId){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("-2")){	// desc alarm id sort
		    						   if(alrB.alarmId > alrA.alarmId){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("3")){	// asc prio sort
		    						   if(alrB.priority < alrA.priority){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("-3")){	// desc prio sort
		    						   if(alrB.priority > alrA.priority){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("4")){	// asc group sort
		    						   if(alrB.group < alrA.group){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("-4")){	// desc group sort
		    						   if(alrB.group > alrA.group){
		    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
		    							   hisOffParams.alarms.setElementAt(alrB, j);
		    						   }								
		    					}
	    						
	    						else if(mode.equals("5")){	// asc alarm text sort			    						
	    							// Alarm texts are fetched again for both records on every
	    							// comparison, so this mode calls getAlarmText roughly n
	    							// squared times.
	    							t1 = getAlarmText(alrA.alarmId, alrA);
	    							t2 = getAlarmText(alrB.alarmId, alrB);	
	    							if(t2.compareTo(t1) < 0){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("-5")){	// desc alarm text sort
	    							t1 = getAlarmText(alrA.alarmId, alrA);
	    							t2 = getAlarmText(alrB.alarmId, alrB);	
	    							if(t2.compareTo(t1) > 0){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("6")){	// asc inTime sort
	    							// Times are compared by their millisecond values, so an unset
	    							// time of 0 counts as the smallest value.
	    							if(alrB.timeOn.getMillis() < alrA.timeOn.getMillis()){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("-6")){	// desc InTime sort
	    							if(alrB.timeOn.getMillis() > alrA.timeOn.getMillis()){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("7")){	// asc outTime sort
	    							if(alrB.timeOff.getMillis() < alrA.timeOff.getMillis()){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("-7")){	// desc OutTime sort
	    							if(alrB.timeOff.getMillis() > alrA.timeOff.getMillis()){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("8")){	// asc text sort
	    							// State texts are compared with String.compareTo, which orders
	    							// by character code and is case sensitive.
	    							if(alrB.stateText.compareTo(alrA.stateText) < 0){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}
		    						
	    						else if(mode.equals("-8")){	// desc Text sort
	    							if(alrB.stateText.compareTo(alrA.stateText) > 0){
	    							   hisOffParams.alarms.setElementAt(alrA, j - 1);
	    							   hisOffParams.alarms.setElementAt(alrB, j);
	    							}							
	    						}

	    					}// for(j...)
	    				}// for(i...)
	    			}// if(!mode...
	    			
	    			// Passes the same vector object, so the identity check in
	    			// parseReadAlarmsNUpdateMacroInfoV selects the his offline format.
	    			parseReadAlarmsNUpdateMacroInfoV(hisOffParams.alarms);
			
	    		}// if(hisOffParams.alarmListNr.length() > 0) 
	    		else System.out.println("ERROR in AlarmingMacroExtSaia2.sortHISOFFDisplayStr(" + mode + ") HISOFFAlarmsListNr is empty");
    		}
    		else System.out.println("ERROR in AlarmingMacroExtSaia2.sortHISOFFDisplayStr(" + mode + ") HISOFFAlarmsListNrInfo is null!");
    	}
		catch (Exception e) {
			System.out.println("! Exception in AlarmingMacroExtSaia2.sortHISOFFDisplayStr(" + mode + ") " + e.toString());
		}
	} //  sortHISOFFDisplayStr()

	
	
	/* mOW */
	/**
	 * Lets the user choose a file and saves the his offline alarm list
	 * to it in the CSV format, header line first.
	 */
	@Override
	public boolean saveHISOFFAlarmsToFile(){
		// Never changes. The cancel, null stream and success paths return true directly, so false
		// is returned when events are off, the list is inactive, or an exception escaped the
		// write.
		boolean result = false;
    	String logFileStrCSV = "";
    	
    	
    	try{
    		if(AppState.eventsEnabled && hisOffActive){
    		
				if(hisOffParams.version < 2){
					// Returns before the wait cursor is set, so this path needs no cursor reset.
					return super.saveHISOFFAlarmsToFile();
				}    		
	    		
				// A wait cursor is shown while the dialog and the write run; each later exit
				// resets it to the default cursor.
				try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));}
				catch(Exception e){ System.out.println("Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor");}
				
				// The dialog is created once and reused on later calls.
				if(fileDialog == null)fileDialog = new FileDialog(AppState.appFrame,"Save file", FileDialog.SAVE);
				if(fileDialog != null){
					
		            fileDialog.setTitle("Save");
		            fileDialog.setModal(true);
		            
		            // The default name is "Alr_" plus the current time formatted with
		            // AppState.dateTimeFormat, followed by ".csv".
		            String defaultFileName = "Alr_";
		            createdDate.setTime(AppState.nowMs());
		            defaultFileName = defaultFileName + AppState.formatDate(createdDate,false,AppState.dateTimeFormat,5);
		            defaultFileName += ".csv";
		            
		            fileDialog.setFile(defaultFileName);
		            // The dialog is modal, so this call returns only after the user has chosen a
		            // file or cancelled.
		            fileDialog.setVisible(true);
		                            
		            String directory = fileDialog.getDirectory();
		            String name = fileDialog.getFile();
		            
		            // A cancelled dialog gives null here. That counts as success, and nothing is
		            // written.
		            if (name == null || directory == null){
		            	try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		    			catch(Exception e){ System.out.println("Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor");}
		    			
		    			return true;
		            }
		                                        
		            // Joins directory and name with exactly one separator between them.
		            if (directory.endsWith(File.separator)) name = directory + name;
		            else name = directory + File.separator + name;
		            
		            if(AppState.debugFlag)System.out.println("AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile The save file name is: " + name);
		        
		            FileOutputStream out = null;
		            try {

		                // An existing file with this name is overwritten.
		                out = new FileOutputStream(name);
		                
		                if (out == null) {
		                    System.out.println("Error in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile  the FileOutputStream is null");
		                   	try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		        			catch(Exception e){ System.out.println("! Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor");}
		        			
		                    if(fileDialog != null){
		                        fileDialog.setDirectory(null);
		                        fileDialog.setFile(null);
		                    }
		                    
		                    return true;
		                }

		                

		                // The buffer is written to the stream and emptied after each record, so
		                // the header goes out together with the first record.
		                StringBuffer str = new StringBuffer();
		                
		        		if (hisOffActive){
		        			if(hisOffBase != null){
		        				if(hisOffParams.alarmListNr.length() > 0){
		        					if(hisOffParams.alarms != null){
		        						        						
		        	                	// The header and records are only written when the list is
		        	                	// set up and has an alarms vector; otherwise the file is
		        	                	// left empty.
		        	                	str.append(AlarmHistRecord.getCsvHeaderLineStr());
		        							
		        							for(int i = 0; i < hisOffParams.alarms.size();i++){
		        								AlarmHistRecord p = (AlarmHistRecord)hisOffParams.alarms.elementAt(i);	
		        								if(p != null){
		        									
		        									str.append(p.toCsvLineStr(this));		
		            								
		            	                    		// getBytes encodes with the platform's default
		            	                    		// charset.
		            	                    		out.write(str.toString().getBytes());
		            	                    		str.delete(0, str.length());
		        								}
		        							}// for(int i
		        							
		        						
		        					}
		        				}
		        				else System.out.println("ERROR in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile() HISOFFAlarmsListNr is empty");
		        			}
		        			else System.out.println("ERROR in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile() HISOFFAlarmsListNrInfo is null!");
		        		}
		        		
		                // Writes whatever is still buffered: the header alone when the list has no
		                // non-null records, and nothing otherwise.
		                out.write(str.toString().getBytes());

		                out.flush();
		                out.close();
		                
		            	try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		    			catch(Exception e){ System.out.println("! Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor");}

		            		// The dialog's directory and file are cleared after a write; the next
		            		// call sets the default file name again before showing it.
		            		if(fileDialog != null){
		    	                fileDialog.setDirectory(null);
		    	                fileDialog.setFile(null);
		    	            }
		                
		            	return true;
		            } catch (Exception e) {
		                System.out.println("! Exception AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile failed, " + e.toString());
		               	// On a failed write, the stream is closed and the cursor reset, and the
		               	// method then returns false at its end.
		               	try{if(out != null)out.close();}
		    			catch(Exception e2){}
		               	try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		    			catch(Exception e2){ System.out.println("! Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor");}
		               	try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		    			catch(Exception e2){ System.out.println("! Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor " + e2.getMessage());}
		               	
		            }
				}
    		}
        }
        catch (Exception e){System.out.println("! exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile() " + e.toString());}
        
       	// Final cursor reset for the paths that reach the end without returning.
       	try{AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));}
		catch(Exception e){ System.out.println("! Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor "+e.getMessage());}
        
        return result;
    } // saveHISOFFAlarmsToFile()
	
	





	
	
	/* mOW */
	/**
	 * Builds the tab separated display text of the given alarms, one line per alarm,
	 * appended to the current label text of the active list, and writes it to the list's source slot.
	 * Date values are split on their first blank into two lines when more than one line is painted.
	 */
	@Override
	public void parseReadAlarmsNUpdateMacroInfoV(Vector v){
		// Collects the label text plus one line per alarm for the list being rendered.
		StringBuffer sbuff = new StringBuffer();
		String dateText = "";
		String alarmText = "";

		try{
    		if(!AppState.eventsEnabled)return;
			
    		/* Def records labels */
			if(defOnActive && v == defOnParams.alarms){
				
				// Only the list whose own alarms vector is passed in, compared by identity, is
				// rendered; a version below 2 leaves that list to the base class.
				if(defOnParams.version < 2){
	    			super.parseReadAlarmsNUpdateMacroInfoV(v);
    				return;
	    		}
	    		
	    		if(defOnBase != null) {
	    			if(defOnParams.alarmListNr.length() > 0){
	    				// The text starts from the current value of the label slot. A literal
	    				// backslash-n separator is appended unless the text already ends with one
	    				// or with the marker character.
	    				sbuff = new StringBuffer(defOnInfoD.getValue());
	    				if(!sbuff.toString().endsWith("\u00a2") && !sbuff.toString().endsWith("\\n")) sbuff.append("\\n"); 
				
						AlarmDefItem p;
						
						for(int i = 0; i < v.size(); i++){					
							String line = "";
							p = (AlarmDefItem)v.elementAt(i);
    				
							if(p != null){
								// Each row starts with its color from getAlarmColor, wrapped as
								// "#sbc;" + color + "#".
								line += "#sbc;";
								line += getAlarmColor(p);
								line += "#";
									
								// Columns are separated by the two characters backslash and t, and
								// rows by backslash and n, not by real control characters. Def
								// columns a to i are alarm id, priority, group, wrapped alarm
								// text, on time, off time, state text, history entry and the group
								// again.
								line += "\\t"; 	// a
			    				line +=  Integer.toString(p.alarmId);
			    	    				
				    			line += "\\t"; 	// b			
				    			line +=  Integer.toString(p.priority);
				    			
				    			line += "\\t"; 	// c			
				    			line +=  Integer.toString(p.group);
				    				    			
				    			line += "\\t"; 	// d
				    			alarmText = getAlarmText(p.alarmId, p);
			    				line += autoWrapText(alarmText, EventMacroBase.wrapModeFirst);
				    			
				    			line += "\\t"; 	// e
				    			// A time of 0 shows NO_VALUE_TEXT instead of a date.
				    			if(p.timeOn.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
				    			else{
				    				dateText = "";
				    				// createdDate is a shared field reused for every formatted
				    				// time; it is set just before each formatDate call.
				    				createdDate.setTime(p.timeOn.getMillis());
				    				dateText += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
									
									// When more than one line is painted, the date text is split
									// at its first blank into two lines joined by "\l"; for
									// example, "A B C" becomes "A\lB C". A text with no blank, or
									// with a blank only at index 0, is kept whole.
									if(paintXLines > 1){
										int in = dateText.indexOf(" ");
										if(in > 0){
											line += dateText.substring(0, in);
											line += "\\l"; // a line break 
											line += dateText.substring(in + 1);
										}
										else line += dateText; 
									}
									else line += dateText;																			
								}			
					
				    			line += "\\t"; 	// f
				    			if(p.timeOff.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
				    			else{
				    				dateText = "";
				    				createdDate.setTime(p.timeOff.getMillis());
				    				dateText += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
									
									if(paintXLines > 1){
										int in = dateText.indexOf(" ");
										if(in > 0){
											line += dateText.substring(0, in);
											line += "\\l"; // a line break 
											line += dateText.substring(in + 1);
										}
										else line += dateText; 
									}
									else line += dateText;															
								}
					
				    			line += "\\t"; 	// g
				    			// The state text is shown only when at least one of the two times
				    			// is set.
				    			if(p.timeOn.getMillis() == 0 && p.timeOff.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
				    			else line += p.stateText;
	    				
				    			line += "\\t"; 	// h
				    			line += Integer.toString(p.historyEntry);
				    							
				    			line += "\\t"; 	// i
				    			line += Integer.toString(p.group);				
							}
							
							// A null element still adds an empty row followed by the separator.
							sbuff.append(line);
							sbuff.append("\\n");
						}					
				
						// The whole text replaces the source slot value in a single call.
						defOnSource.setValue(sbuff.toString());
						
	    			}
	    			else System.out.println("ERROR in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNr is empty");
	    		}
	    		else System.out.println("ERROR in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNrInfo is null!");
						
			}// if(defOnActive){
			
			/* Hist alarms record labels */
			if(hisOnActive && v == hisOnParams.alarms){
				
				if(hisOnParams.version < 2){
	    			super.parseReadAlarmsNUpdateMacroInfoV(v);
    				return;
	    		}
	    		
				if(hisOnBase != null) {
	    			if(hisOnParams.alarmListNr.length() > 0){
				
    					// his online rows are appended to slot L's current text.
    					sbuff = new StringBuffer(hisOnSlotL.getValue());
				
	    				if(!sbuff.toString().endsWith("\u00a2") && !sbuff.toString().endsWith("\\n")) sbuff.append("\\n"); 				
    	
	    				AlarmHistRecord p;
				
						for(int i = 0; i < v.size(); i++){					
							String line = "";
							p = (AlarmHistRecord)v.elementAt(i);
				        				
							if(p != null){					
								line += "#sbc;";
								line += getAlarmColor(p);
								line += "#";
						        			
								// History columns a to h are item id, alarm id, priority, group,
								// wrapped alarm text, on time, off time and state text; there is
								// no history entry column.
								line += "\\t"; 	// a
								line +=  Integer.toString(p.itemId);        				
			    
								line += "\\t"; 	// b			
								line +=  Integer.toString(p.alarmId);        							
			                		
								line += "\\t"; 	// c
								line += Integer.toString(p.priority);
			                		    		    					
								line += "\\t"; 	// d
								line += Integer.toString(p.group);
						        		    			
								line += "\\t"; 	// e
								alarmText = getAlarmText(p.alarmId, p);
			    				line += autoWrapText(alarmText, EventMacroBase.wrapModeFirst);

								line += "\\t"; 	// f
								if(p.timeOn.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
								else{
				    				dateText = "";
				    				createdDate.setTime(p.timeOn.getMillis());
				    				dateText += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
									
									// Same date split rule as for the def list.
									if(paintXLines > 1){
										int in = dateText.indexOf(" ");
										if(in > 0){
											line += dateText.substring(0, in);
											line += "\\l"; // a line break 
											line += dateText.substring(in + 1);
										}
										else line += dateText; 
									}
									else line += dateText;				                							
								}
								
								line += "\\t"; 	// g
								if(p.timeOff.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
								else{
				    				dateText = "";
				    				createdDate.setTime(p.timeOff.getMillis());
				    				dateText += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
									
									if(paintXLines > 1){
										int in = dateText.indexOf(" ");
										if(in > 0){
											line += dateText.substring(0, in);
											line += "\\l"; // a line break 
											line += dateText.substring(in + 1);
										}
										else line += dateText; 
									}
									else line += dateText;															
								}
			
								line += "\\t"; 	// h
								if(p.timeOn.getMillis() == 0 && p.timeOff.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
								else line += p.stateText;
				    					    	    
							}
						
							sbuff.append(line);
							sbuff.append("\\n");
						}					
				
						// The his online text goes to the his online source slot.
						hisOnSource.setValue(sbuff.toString());
	    			}
	    			else System.out.println("ERROR in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNr is empty");
	    		}
	    		else System.out.println("ERROR in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNrInfo is null!");
					
			}// if(hisOnActive){
			
			
			/* His Off Alarms records labels */
			if(!hisOffActive || v != hisOffParams.alarms)return;
			
			// The check just above ends the method unless the vector is the his offline one, so a
			// vector that matches no list produces no output. A version below 2 falls back to the
			// base class.
			if(hisOffParams.version < 2){
    			super.parseReadAlarmsNUpdateMacroInfoV(v);
				return;
    		}
			
    		if(hisOffBase != null) {
    			if(hisOffParams.alarmListNr.length() > 0){
    							
    				// his offline rows are appended to slot R's current text and use the same
    				// column layout as the his online list.
    				sbuff = new StringBuffer(hisOffSlotR.getValue());
    				
    				if(!sbuff.toString().endsWith("\u00a2") && !sbuff.toString().endsWith("\\n")) sbuff.append("\\n");
				
    				AlarmHistRecord p;				
    				
					for(int i = 0; i < v.size(); i++){					
					String line = "";
						p = (AlarmHistRecord)v.elementAt(i);
			        				
						if(p != null){					
							line += "#sbc;";
							line += getAlarmColor(p);
							line += "#";

							line += "\\t"; 	// a 
							line +=  Integer.toString(p.itemId);

							line += "\\t"; 	// b			
							line +=  Integer.toString(p.alarmId);        				
		                		
		                	line += "\\t"; 	// c
		                	line += Integer.toString(p.priority);
		                		    		    					
		                	line += "\\t"; 	// d
		                	line += Integer.toString(p.group);
				        		    			
		                	line += "\\t"; 	// e
		                	alarmText = getAlarmText(p.alarmId, p);
		    				line += autoWrapText(alarmText, EventMacroBase.wrapModeFirst);
		                	
		                	line += "\\t"; 	// f
		                	if(p.timeOn.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
		                	else{
	    				dateText = "";
			                	createdDate.setTime(p.timeOn.getMillis());
			                	dateText += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
							
							if(paintXLines > 1){
								int in = dateText.indexOf(" ");
								if(in > 0){
									line += dateText.substring(0, in);
									line += "\\l"; // a line break 
									line += dateText.substring(in + 1);
								}
								else line += dateText; 
							}
							else line += dateText;				                							
		                	}
		                	
		                	line += "\\t"; 	// g
		                	if(p.timeOff.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
		                	else{
	    				dateText = "";
			                	createdDate.setTime(p.timeOff.getMillis());
			                	dateText += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
							
							if(paintXLines > 1){
								int in = dateText.indexOf(" ");
								if(in > 0){
									line += dateText.substring(0, in);
									line += "\\l"; // a line break 
									line += dateText.substring(in + 1);
								}
								else line += dateText; 
							}
							else line += dateText;															
		                	}

		                	line += "\\t"; 	// h
		                	if(p.timeOn.getMillis() == 0 && p.timeOff.getMillis() == 0) line += IMasterAlarm.NO_VALUE_TEXT;
		                	else line += p.stateText;
		    					    	    
						}
					
						sbuff.append(line);
						sbuff.append("\\n");
					}					

					// The his offline text goes to the his offline source slot.
					hisOffSource.setValue(sbuff.toString());
    			}
    			else System.out.println("ERROR in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNr is empty");
    		}
    		else System.out.println("ERROR in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNrInfo is null!");
			 
			
		}
		catch (Exception e) {
			// An exception before the final setValue drops the whole rebuild for that list, and
			// its source slot keeps its previous text.
			System.out.println("! exception in AlarmingMacroExtSaia2.parseReadAlarmsNUpdateMacroInfoV() " + e.toString());
		}
	} // parseReadAlarmsNUpdateMacroInfoV(Vector v)
	
	
	
	
	
	
	
} // class AlarmingMacroExtSaia2
