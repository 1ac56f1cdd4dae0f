/*
 * Drives three alarm lists, each held as an AlarmListSaia object: an online definition list
 * (defOn), an online history list (hisOn) and an offline history list (hisOff). Each list is
 * switched on by its own active flag and shown through string slots inherited from
 * AlarmListMacroBase. updateAlarmListNr comes first: it copies each list's name from its base
 * slot, resolves it through AlarmListNrInfo or AppState.ppoMap and opens the list, and the other
 * methods use a list's data only once its alarmListNr is non-empty. The config, status, page-check
 * and read methods fill each params object and its alarms vector, resetting page slots that fall
 * outside the range the params report to "0". parseReadAlarmsNUpdateMacroInfoV turns an alarms
 * vector into the display string of the list that owns that exact vector. Only hisOff can be
 * sorted, saved to a CSV file and shared across macros through AppState.alarmListsByName.
 * Exceptions are caught and printed to standard output rather than thrown.
 */
import java.awt.Cursor;
import java.awt.FileDialog;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Vector;

/**
 * The constructor fills defOnParams, hisOnParams and hisOffParams with AlarmListSaia instances,
 * which the AlarmListSaia casts in updateAlarmListNr rely on; hisOffParams may later be replaced
 * by the instance saved in AppState.alarmListsByName.
 */
public class AlarmListMacro extends AlarmListMacroBase{

    /**
     * If one AlarmListSaia constructor throws, the assignments after it are skipped and the
     * failure is only printed, so later methods then work on whatever those fields held before.
     */
    public AlarmListMacro(){

      try{



        defOnParams=new AlarmListSaia();

        hisOnParams=new AlarmListSaia();

        hisOffParams=new AlarmListSaia();


      }catch (Exception e){
        System.out.println("! Exception in AlarmingMacroExtSaia constructor "+e.toString());
      }
    }

    /** this method updates the alarmlistnr info of all active alarms */
    @Override
    public void updateAlarmListNr(){
        // Can be called repeatedly: the set-up block for a list runs only while its
        // alarmDefTextPrefix is empty, so it is done once per params object. A list that opened
        // without getting an alarmListNr is retried by the second check on every call.
        try{
          if(AppState.eventsEnabled) {
            if (this.defOnActive == true) {
              if (this.defOnBase != null) {
                // An empty prefix marks a list not yet set up. If the base slot value is itself
                // empty, the prefix stays empty and the whole set-up repeats on the next call.
                if (defOnParams.alarmDefTextPrefix.length() <= 0) {
                  //only refreshes if nr is empty
                  defOnParams.alarmDefTextPrefix = defOnBase.getValue();
                  //special parsing for Saia
                  ((AlarmListSaia) defOnParams).namePpo.name = defOnBase.getValue();
                  // The name just copied from the base slot is the key for both the
                  // AlarmListNrInfo registry and AppState.ppoMap.
                  String listKey = ((AlarmListSaia) defOnParams).namePpo.name;

                  AlarmListNrInfo listInfo= AlarmListNrInfo.find(listKey);
                  // AppState.ppoMap is only consulted when the registry has no entry, and the cast
                  // expects the map value under this key to be an AlarmListNrInfo. When neither
                  // source has the key, namePpo.resolvedName keeps its old value.
                  if(listInfo == null && AppState.ppoMap != null && AppState.ppoMap.containsKey(listKey)){
                      listInfo = (AlarmListNrInfo) AppState.ppoMap.get(listKey);
                  }
                  if(listInfo != null){
                      ((AlarmListSaia) defOnParams).namePpo.resolvedName = listInfo.resolvedName;
                  }
                  // The key is selected in AppState and pendingReload set to 0 immediately before
                  // openAlarmList; the same order is kept for all three lists.
                  AppState.selectPpo(listKey);
                  AppState.pendingReload=0;
                  ((AlarmListSaia) defOnParams).openAlarmList();
                }
                // Runs right after the set-up block as well, so a list whose first open left
                // alarmListNr empty is opened a second time at once and again on each later call;
                // once alarmListNr is filled this does nothing.
                if (defOnParams.alarmDefTextPrefix.length() > 0) {
                  if (defOnParams.alarmListNr.length() <= 0)
                    ((AlarmListSaia) defOnParams).openAlarmList();
                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.updateAlarmListNr() DEFONAlarmsListNrInfo is null!");
              }
          }

          // Same set-up as for defOn, applied to hisOnBase and hisOnParams.
          if(this.hisOnActive==true){
              if(this.hisOnBase != null) {
                if (hisOnParams.alarmDefTextPrefix.length() <= 0) {
                  //only refreshes if nr is empty
                  hisOnParams.alarmDefTextPrefix = hisOnBase.getValue();
                  //special parsing for Saia
                  ((AlarmListSaia) hisOnParams).namePpo.name = hisOnBase.getValue();
                  String listKey = ((AlarmListSaia) hisOnParams).namePpo.name;
                  AlarmListNrInfo listInfo= AlarmListNrInfo.find(listKey);
                  if(listInfo == null && AppState.ppoMap != null && AppState.ppoMap.containsKey(listKey)){
                      listInfo = (AlarmListNrInfo) AppState.ppoMap.get(listKey);
                  }
                  if(listInfo != null){
                      ((AlarmListSaia) hisOnParams).namePpo.resolvedName = listInfo.resolvedName;
                  }
                  AppState.selectPpo(listKey);
                  AppState.pendingReload=0;
                  ((AlarmListSaia) hisOnParams).openAlarmList();
                }
                if (hisOnParams.alarmDefTextPrefix.length() > 0) {
                  if (hisOnParams.alarmListNr.length() <= 0)
                    ((AlarmListSaia) hisOnParams).openAlarmList();
                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.updateAlarmListNr() HISONAlarmsListNrInfo is null!");
              }
          }
          // Same set-up for hisOff, followed by sharing its state through
          // AppState.alarmListsByName under hisOffBase.name.
          if(this.hisOffActive==true){
              if(this.hisOffBase != null) {
                if (this.hisOffParams.alarmDefTextPrefix.length() <= 0) {
                  //only refreshes if nr is empty
                  this.hisOffParams.alarmDefTextPrefix = hisOffBase.getValue();
                  //special parsing for Saia
                  ((AlarmListSaia) hisOffParams).namePpo.name = hisOffBase.getValue();
                  String listKey = ((AlarmListSaia) hisOffParams).namePpo.name;
                  AlarmListNrInfo listInfo= AlarmListNrInfo.find(listKey);
                  if(listInfo == null && AppState.ppoMap != null && AppState.ppoMap.containsKey(listKey)){
                      listInfo = (AlarmListNrInfo) AppState.ppoMap.get(listKey);
                  }
                  if(listInfo != null){
                      ((AlarmListSaia) hisOffParams).namePpo.resolvedName = listInfo.resolvedName;
                  }
                  AppState.selectPpo(listKey);
                  AppState.pendingReload=0;
                  ((AlarmListSaia) hisOffParams).openAlarmList();

                  AlarmListSavedState savedState=null;
                  // The first set-up under a given name stores hisOffSlotU, hisOffParams and
                  // hisOffSlotV. Any later set-up with the same name adopts the stored values
                  // instead, so both use one AlarmListSaia object and the same two slots.
                  if(AppState.alarmListsByName.containsKey(hisOffBase.name) == false){
                      savedState= new AlarmListSavedState();
                      savedState.statusCmd= hisOffSlotU;
                      // The reference itself is stored, so reads and sorts done later through
                      // hisOffParams show up in the saved entry too.
                      savedState.source=hisOffParams;
                      savedState.slotV=hisOffSlotV;
                      savedState.loadState=0;
                      if(AppState.alarmListsByName != null && AppState.alarmListsByName != null){
                        AppState.alarmListsByName.put(hisOffBase.name, savedState);
                      }
                  } else{
                      //restore the saved state
                      savedState=(AlarmListSavedState) AppState.alarmListsByName.get(hisOffBase.name);
                      // Restoring overwrites the three fields with the saved ones. The
                      // AlarmListSaia just opened above is dropped in favour of the saved object.
                      hisOffSlotU= savedState.statusCmd;
                      hisOffParams=  (AlarmListSaia) savedState.source;
                      hisOffSlotV=savedState.slotV;
                  }
                }
                // Reads this.hisOffParams after any restore above, so the retry tests and opens
                // whichever object is now in use.
                if ( this.hisOffParams.alarmDefTextPrefix.length() > 0) {
                  if ( this.hisOffParams.alarmListNr.length() <= 0)
                    ((AlarmListSaia) hisOffParams).openAlarmList();
                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.updateAlarmListNr() HISOFFAlarmsListNrInfo is null!");
              }
          }
        }

          } catch (Exception e) {
      System.out.println("! Exception in AlarmingMacroExtSaia.updateAlarmListNr() " + e.toString());
  }
  }

    /** this method updates the alarm list cfg parameters of all active alarms */
    @Override
    public void readAlarmListCfgAndUpdateMacroInfos(){
      // pageNr starts at -1, so an empty or unparsable defOnInfoW falls outside the range check
      // and the slot is reset to "0".
      String tmpSrt="";
      int pageNr=-1;

        try{
          if(AppState.eventsEnabled) {
            if (this.defOnActive == true) {
              if (this.defOnBase != null) {
                if (defOnParams.alarmListNr.length() > 0) {
                  // The config is read first because defSize and the maximum page number written
                  // to the slots below come from it.
                  defOnParams.readAlarmListCfg();
                  defOnInfoY.setValue(Integer.toString(defOnParams.defSize));
                  // With zero or negative displayableLines the max-page slot is not updated. The
                  // range check below still calls getDefMaxPageNr with that value.
                  if(displayableLines >0)
                    defOnInfoZ.setValue(Integer.toString(defOnParams.getDefMaxPageNr(displayableLines)));

                  // correct the DEF PageNr if needed
                  tmpSrt = defOnInfoW.getValue();

                  try {
                    if (tmpSrt.length() > 0) {
                      // The text is trimmed, so " 3 " reads as 3. A non-number is printed and
                      // leaves pageNr at -1.
                      pageNr = Integer.parseInt(tmpSrt.trim());
                    }
                  } catch (Exception e) {
                    System.out.println("! Exception in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() while converting def list integer page nr " + e.toString());
                  }

                  // The upper bound is inclusive. Example: with a maximum of 5, "5" is kept, while
                  // "7" or "-1" rewrites defOnInfoW to "0". Only the slot changes here; nothing is
                  // read.
                  if (pageNr < 0 || pageNr > defOnParams.getDefMaxPageNr(displayableLines))
                    defOnInfoW.setValue("0");

                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNr is empty");
                }
                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() DEFONAlarmsListNrInfo is null!");
                }
            }
            if (this.hisOnActive == true) {
              if (this.hisOnBase != null) {
                if (hisOnParams.alarmListNr.length() > 0) {

                  hisOnParams.readAlarmListCfg();

                  // hisOnSlotG receives histLevel from the config just read, and hisOnSlotH the
                  // maximum page for displayableLines.
                  hisOnSlotG.setValue(Integer.toString(hisOnParams.histLevel));
                  if(displayableLines >0)
                    hisOnSlotH.setValue(Integer.toString(hisOnParams.getHisMaxPageNr(displayableLines)));
                  // correct the his PageNr if needed
                  tmpSrt = ""; pageNr=-1;
                  tmpSrt = hisOnSlotE.getValue();

                  try {
                    if (tmpSrt.length() > 0) {
                      pageNr = Integer.parseInt(tmpSrt.trim());
                    }
                  } catch (Exception e) {
                    System.out.println("! Exception in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() while converting his list integer page nr " + e.toString());
                  }

                  // Same inclusive bound as for defOn, using the history page count.
                  if (pageNr < 0 || pageNr > hisOnParams.getHisMaxPageNr(displayableLines))
                    hisOnSlotE.setValue("0");



                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISONAlarmsListNrInfo is null!");
                }
            }
            if (this.hisOffActive == true) {
              if (this.hisOffBase != null) {
                if (hisOffParams.alarmListNr.length() > 0) {
                  hisOffParams.readAlarmListCfg();
                  // only set the string
                  tmpSrt = "";
                  // Builds "<records held> / <histLevel>". For example, 12 records with histLevel
                  // 500 give "12 / 500". The offline list has no page slot, so no page check
                  // follows.
                  tmpSrt = Integer.toString(hisOffParams.alarms.size()); //wegschrijven huidige
                  tmpSrt+=" / "; //scheiding
                  tmpSrt += Integer.toString(hisOffParams.histLevel);//wegschrijven mogelijke

                  hisOffSlotP.setValue(tmpSrt);

                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() HISOFFAlarmsListNrInfo is null!");
                }
            }
          } } catch (Exception e) {
          System.out.println("! Exception in AlarmingMacroExtSaia.readAlarmListCfgAndUpdateMacroInfos() " + e.toString());
        }
    }

    /** this method sorts the offline alarms by the given sort mode and updates the display string */
    @Override
    public void sortHISOFFDisplayStr(String sortMode){
      // Whatever the mode, the list is rendered again at the end. NO_SORT_KEY and any text not
      // matched below leave the order as it is.
      try{
        if (AppState.eventsEnabled == true) {
          if (hisOffActive == true) {
            if(hisOffBase != null) {
              if (hisOffParams.alarmListNr.length() > 0) {

                // A null sortMode makes equals throw, which the outer catch prints, and no render
                // happens.
                if(!sortMode.equals(AlarmingMacroExt.NO_SORT_KEY)) { //update if not default write order selected

                  AlarmHistCsvRecord rec1, rec2;

                  // Bubble sort in place on hisOffParams.alarms. Each outer pass walks j down from
                  // the last index to i+1, swapping neighbours so the pass's winner reaches
                  // position i. Example with mode "1" and itemIds [3,1,2]: pass 0 swaps positions
                  // 2 and 1 because 1<2, giving [3,2,1], and keeps 3 before 2; pass 1 finds 2
                  // before 1 and stops, result [3,2,1].
                  for (int i = 0; i < (hisOffParams.alarms.size() - 1); i++) {
                    for (int j = (hisOffParams.alarms.size() - 1); j > i; j--) {

                      // rec1 is the element at j and rec2 the one before it. A swap moves rec1
                      // forward. Swaps happen only on strict inequality, so records with equal
                      // keys keep their relative order.
                      rec1=(AlarmHistCsvRecord) hisOffParams.alarms.elementAt(j);
                      rec2=(AlarmHistCsvRecord) hisOffParams.alarms.elementAt(j - 1);

                      // Positive modes put the larger key first: "1" orders by itemId from largest
                      // to smallest, and "-1" the reverse. The pairs "2", "4", "5" and "6" follow
                      // the same pattern for alarmId, timeOn, timeOff and stateText.
                      if (sortMode.equals("1")) {
                        if (rec2.itemId < rec1.itemId) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }

                      } else if (sortMode.equals("-1")) {
                        if (rec2.itemId > rec1.itemId) {

                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }
                      } else if (sortMode.equals("2")) {
                        if (rec2.alarmId < rec1.alarmId) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }

                      } else if (sortMode.equals("-2")) {
                        if (rec2.alarmId > rec1.alarmId) {

                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }

                      } else if (sortMode.equals("3")) {
                        // Text modes fetch both alarm texts on every comparison, that is two
                        // getAlarmText calls for each of the n(n-1)/2 comparisons on n records.
                        // They order with String.compareTo, which compares char values and is
                        // case-sensitive.
                        String txt1 = getAlarmText(rec2.alarmId, rec2);
                        String txt2 = getAlarmText(rec1.alarmId, rec1);
                        if (txt1.compareTo(txt2) < 0) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }

                      } else if (sortMode.equals("-3")) {
                        String txt1 = getAlarmText(rec2.alarmId, rec2);
                        String txt2 = getAlarmText(rec1.alarmId, rec1);
                        if (txt1.compareTo(txt2) > 0) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);

                        }

                      } else if (sortMode.equals("4")) {
                        // Time modes compare millisecond values. A time of 0, which the display
                        // shows as NO_VALUE_TEXT, counts as the oldest and goes last in mode "4".
                        if ( rec2.timeOn.getMillis()  <  rec1.timeOn.getMillis()) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }

                      } else if (sortMode.equals("-4")) {
                        if (rec2.timeOn.getMillis() > rec1.timeOn.getMillis()) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);

                        }

                      } else if (sortMode.equals("5")) {
                        if ( rec2.timeOff.getMillis() <  rec1.timeOff.getMillis()) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }

                      } else if (sortMode.equals("-5")) {
                        if ( rec2.timeOff.getMillis() >  rec1.timeOff.getMillis()) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);

                        }

                      } else if (sortMode.equals("6")) {
                        // State text is compared with String.compareTo. A null stateText in rec2
                        // throws, which leaves the vector partly sorted and skips the render
                        // below.
                        if (rec2.stateText.compareTo(rec1.stateText) < 0) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);

                        }

                      } else if (sortMode.equals("-6")) {
                        if (rec2.stateText.compareTo(rec1.stateText) > 0) {
                          hisOffParams.alarms.setElementAt(rec1, j - 1);
                          hisOffParams.alarms.setElementAt(rec2, j);
                        }
                      }
                    }
                  }
                }

                // Because the argument is hisOffParams.alarms itself,
                // parseReadAlarmsNUpdateMacroInfoV sends it to the hisOff display.
                parseReadAlarmsNUpdateMacroInfoV(hisOffParams.alarms);
          }else{
                System.out.println("ERROR in AlarmingMacroExtSaia.sortHISOFFDisplayStr(" + sortMode + ") HISOFFAlarmsListNr is empty");
              }
            }else{
              System.out.println("ERROR in AlarmingMacroExtSaia.sortHISOFFDisplayStr(" + sortMode + ") HISOFFAlarmsListNrInfo is null!");
            }
        }
        }
      } catch (Exception e) {
  System.out.println("! Exception in AlarmingMacroExtSaia.sortHISOFFDisplayStr(" + sortMode + ") " + e.toString());
  }
}

    @Override
    public void checkHISOFFDisplayStrToUpdate(){
      try{
        // Nothing in this class sets readAllowed to true. Clearing it after the call gives one
        // render each time it is set. It is cleared even when events are disabled and nothing is
        // drawn, because updateFileViewDisplayStrOfflineAlarms catches its own exceptions.
        if(hisOffParams.readAllowed == true){
          updateFileViewDisplayStrOfflineAlarms();
          hisOffParams.readAllowed=false;
        }
      } catch (Exception e) {
  System.out.println("! Exception in AlarmingMacroExtSaia.checkHISOFFDisplayStrToUpdate() " + e.toString());
  }
}

    /** this method updates all info related to the alarm list status of all active alarms */
    @Override
    public void readAlarmListStatusAndUpdateMacroInfo(){
        // Only asks each active, opened list to read its status. This method writes no slots
        // itself.
        try{
          if(AppState.eventsEnabled) {
            if (this.defOnActive == true) {
              if (this.defOnBase != null) {
                if (defOnParams.alarmListNr.length() > 0) {
                  defOnParams.readAlarmListStatus();
                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() DEFONAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() DEFONAlarmsListNrInfo is null!");
                }
            }
            if (this.hisOnActive == true) {
              if (this.hisOnBase != null) {
                if (hisOnParams.alarmListNr.length() > 0) {
                hisOnParams.readAlarmListStatus();
              } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISONAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISONAlarmsListNrInfo is null!");
                }
            }
            if (this.hisOffActive == true) {
              if (this.hisOffBase != null) {
                if (hisOffParams.alarmListNr.length() > 0) {
                  hisOffParams.readAlarmListStatus();
                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISOFFAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() HISOFFAlarmsListNrInfo is null!");
                }
            }
          } } catch (Exception e) {
          System.out.println("! Exception in AlarmingMacroExtSaia.readAlarmListStatusAndUpdateMacroInfo() " + e.toString());
        }
    }

    /** this method updates macro info with offline alarms */
    public void updateFileViewDisplayStrOfflineAlarms(){
      // Unlike the other per-list methods, this one does not test hisOffBase. It checks only the
      // active flag and a non-empty alarmListNr before rendering hisOffParams.alarms.
      try{
        if(AppState.eventsEnabled) {
          if (this.hisOffActive == true) {
              if (hisOffParams.alarmListNr.length() > 0) {
                parseReadAlarmsNUpdateMacroInfoV(hisOffParams.alarms);
              } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.updateFileViewDisplayStrOfflineAlarms() HISOFFAlarmsListNr is empty");
                }
            }
          } } catch (Exception e) {
          System.out.println("! Exception in AlarmingMacroExtSaia.updateFileViewDisplayStrOfflineAlarms() " + e.toString());
        }
    }
    /** this method checks and updates alarm list status and if requested related page nr of online alarm list
     * @return the result of the status check of the last checked active list
     * */
    @Override
    public boolean checkNUpdateStatusChangedAndUpdateMacroInfo(){
        // Each active list overwrites result in the order defOn, hisOn, hisOff, so the value
        // returned comes from the last active, opened list. It is false when none qualifies or
        // when an exception is caught before any assignment.
        boolean result=false;
        // pageNr starts at 0, so an empty defOnInfoW sends page 0.
        int pageNr=0;
        String tmpSrt="";
        try{
          if(AppState.eventsEnabled) {
            if (this.defOnActive == true) {
              if (this.defOnBase != null) {
                if (defOnParams.alarmListNr.length() > 0) {

                  tmpSrt = defOnInfoW.getValue();
                  try {
                    if (tmpSrt.length() > 0) {
                      pageNr = Integer.parseInt(tmpSrt.trim());
                      // correct the DEF PageNr if needed
                      if (pageNr < 0 || pageNr > defOnParams.getDefMaxPageNr(displayableLines)) {
                        defOnInfoW.setValue("0");
                        pageNr = 0;
                      }
                    }
                  } catch (Exception e) {
                    System.out.println("! Exception in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() while converting def list integer page nr " + e.toString());
                  }

                  // The page number checked above goes to the list object, and its boolean becomes
                  // the candidate result.
                  result = defOnParams.checkAndUpdateStatusOrPageNrChanged(pageNr);
                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() DEFONAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() DEFONAlarmsListNrInfo is null!");
                }
            }
            if (this.hisOnActive == true) {
              if (this.hisOnBase != null) {
                if (hisOnParams.alarmListNr.length() > 0) {
                  // Same page handling as defOn, using hisOnSlotE and the history page count.
                  tmpSrt = hisOnSlotE.getValue();
                  try {
                    if (tmpSrt.length() > 0) {
                      pageNr = Integer.parseInt(tmpSrt.trim());
                      // correct the his PageNr if needed
                      if (pageNr < 0 || pageNr > hisOnParams.getHisMaxPageNr(displayableLines)) {
                        hisOnSlotE.setValue("0");
                        pageNr = 0;
                      }
                    }
                  } catch (Exception e) {
                    System.out.println("! Exception in AlarmingMacroExtSaia.CheckNUpdateStatusOrPageNrChangedAndUpdateMacroInfo() while converting his list integer page nr " + e.toString());
                  }


                  result = hisOnParams.checkAndUpdateStatusOrPageNrChanged(pageNr);
                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISONAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISONAlarmsListNrInfo is null!");
                }
            }
            if (this.hisOffActive == true) {
              if (this.hisOffBase != null) {
                if (hisOffParams.alarmListNr.length() > 0) {
                  // The offline list has no page slot, so -1 is passed as the page number.
                  result = hisOffParams.checkAndUpdateStatusOrPageNrChanged(-1);
                } else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISOFFAlarmsListNr is empty");
                }} else{
                  System.out.println("ERROR in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() HISOFFAlarmsListNrInfo is null!");
                }
            }
          } } catch (Exception e) {
          System.out.println("! Exception in AlarmingMacroExtSaia.CheckNUpdateStatusChangedAndUpdateMacroInfo() " + e.toString());
        }
        return result;
    }

    /** checks if alarm list delete and acknowledge actions are needed and if so executes these */
    @Override
    public void checkForAlarmListDelAckActions(Vector selectedRows, Vector tableData, boolean isMultiMode){
      // selectedRows must hold Integer indexes into tableData, and tableData must hold row Vectors
      // of String cells. Other element types throw ClassCastException, which the inner catch
      // prints before the action slot is reset.
      String tmpSrt1="";
      String actionName="";

      try{
        if(AppState.eventsEnabled) {
          if (this.defOnActive == true) {
            // Gated on defOnInfoA rather than defOnBase. When defOnInfoA is null, nothing is done
            // and nothing is printed.
            if (this.defOnInfoA != null) {
              if (defOnParams.alarmListNr.length() > 0) {

                  actionName=defOnInfoA.getValue();

                // The action slot works as a one-shot command. A listed action is run and then
                // reset to "0" in the finally block, even if it fails part way. "0" means idle;
                // any other text is printed and left in the slot, so it is printed again on every
                // call.
                if (actionName.equals("ACKALRSDEFTYPES") || actionName.equals("ACKALRSDEFLIST") ||
                  actionName.equals("DELALRSDEFTYPES") || actionName.equals("DELALRSDEFLIST")) {
                  // here could be added other supporter than SAIA which will support commands per alarm def type
                  try {
                    Vector row = null;
                    int rowNr=-1;
                    Integer value= null;
                    int col=1; //zero based 1= alarm def

                    // List-wide actions ignore the selection and pass an empty argument.
                    if(actionName.equals("ACKALRSDEFLIST") || actionName.equals("DELALRSDEFLIST")){
                        defOnParams.makeAckDelAction(actionName, "");
                    }else{
                      // For type actions, the column 1 text of each selected row is passed on.
                      // Indexes at or beyond tableData's size are skipped, and empty cells are not
                      // sent.
                      for (int i = 0; i < selectedRows.size(); i++) {
                        value = (Integer) selectedRows.elementAt(i);

                        if (value != null) {
                          rowNr = value.intValue();
                          if(rowNr < tableData.size()) {
                            row = (Vector) tableData.elementAt(rowNr);
                            if(col < row.size()) {
                              tmpSrt1 = (String) row.elementAt(col);
                              if (tmpSrt1.length() > 0) {
                                defOnParams.makeAckDelAction(actionName, tmpSrt1);
                              }
                              // In single mode the loop stops after the first row that has a
                              // column 1, even if that cell was empty; skipped rows do not count.
                              // Example: selection [7, 2] over 5 rows skips 7 and stops after row
                              // 2.
                              if(!isMultiMode)
                                 i=selectedRows.size();
                            }
                          }
                        }
                      }
                    }
                  } catch (Exception e) {
                    System.out.println("! Exception in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms def online actions " + e.toString());
                  } finally {
                   defOnInfoA.setValue("0");
                  }

                } else if (!actionName.equals("0")) {
                  System.out.println("!ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms def online actions ( " + actionName+" )");
                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() DEFONAlarmsListNr is empty!");
              }}
          }
          // Same command handling for the online history list through hisOnSlotI, with list, type
          // and item action pairs.
          if (this.hisOnActive == true) {
            if (this.hisOnSlotI != null) {
              if (hisOnParams.alarmListNr.length() > 0) {

                actionName=hisOnSlotI.getValue();

                // here could be added other supporter than SAIA which will support commands per alarm hed type item
                if (actionName.equals("ACKALRSHISTYPES") || actionName.equals("DELALRSHISTYPES") ||
                    actionName.equals("DELALRSHISLIST") || actionName.equals("ACKALRSHISLIST") ||
                    actionName.equals("ACKALRSHISITEMS") || actionName.equals("DELALRSHISITEMS") ) {

                  try {
                    Vector row = null;
                    int rowNr=-1;
                    Integer value= null;
                    // Type actions read column 2 and item actions read column 1 of each selected
                    // row.
                    int itemCol=1; //zero based 1= item
                    int hedCol=2;//zero based 2= his hed

                    if(actionName.equals("ACKALRSHISLIST") || actionName.equals("DELALRSHISLIST")){
                        hisOnParams.makeAckDelAction(actionName, "");
                    }else{
                      for (int i = 0; i < selectedRows.size(); i++) {
                        value = (Integer) selectedRows.elementAt(i);

                        if (value != null) {
                          rowNr = value.intValue();
                          if(rowNr < tableData.size()) {
                            row = (Vector) tableData.elementAt(rowNr);

                            // The two pairs are tested one after the other, but an action name
                            // matches at most one of them, so each row causes at most one call.
                            if(actionName.equals("ACKALRSHISTYPES") || actionName.equals("DELALRSHISTYPES") ) {
                              //in case of his types deletion or ack the hed is used
                              if (hedCol < row.size()) {

                                tmpSrt1 = (String) row.elementAt(hedCol);
                                if (tmpSrt1.length() > 0) {
                                  hisOnParams.makeAckDelAction(actionName, tmpSrt1);
                                }
                                if(!isMultiMode)
                                  i=selectedRows.size();
                              }
                            }


                            if(actionName.equals("ACKALRSHISITEMS") || actionName.equals("DELALRSHISITEMS")){
                              //in case of his items deletion or ack the item is used
                              if(itemCol < row.size()) {
                                tmpSrt1 = (String) row.elementAt(itemCol);
                                if (tmpSrt1.length() > 0) {
                                  hisOnParams.makeAckDelAction(actionName, tmpSrt1);
                                }
                                if(!isMultiMode)
                                  i=selectedRows.size();
                              }
                            }
                          }
                        }
                      }
                    }
                  } catch (Exception e) {
                    System.out.println("! Exception in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms his online actions " + e.toString());
                  } finally {
                    hisOnSlotI.setValue("0");
                  }

                } else if (!actionName.equals("0")) {
                  System.out.println("!ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() while cheking alarms his online actions ( " + actionName+" )");

                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() HISONAlarmsListNr is empty!");
              }}
          }
        }
      } catch (Exception e) {
        System.out.println("! Exception in AlarmingMacroExtSaia.checkForAlarmListDelAckActions() " + e.toString());
      }
    }

    /** this method saves the offline alarms to a file if possible
     * @return false when saving failed with an exception */
    @Override
    public boolean saveHISOFFAlarmsToFile(){
      // Returns true after a completed write and also when the dialog is cancelled; it returns
      // false only when an exception is caught. The wait cursor set first is reset to the default
      // on each exit shown.
      boolean result=false;
      AlarmHistCsvRecord csvRec=null;
      String filePath = "";
      StringBuffer tmpSBuff = new StringBuffer();
      FileOutputStream fs=null;
      String tmp = "";

      try {

        try{
          AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }catch(Exception e){
          System.out.println("Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
      }

        // The FileDialog is created once and reused. Its directory and file are cleared after a
        // successful save, so the next call starts from the proposed name.
        if (fileDialog == null)
          fileDialog = new FileDialog(AppState.appFrame, "Save file", FileDialog.SAVE);
        fileDialog.setTitle("Save");

        tmp = "Alr_";
        createdDate.setTime(AppState.nowMs());
        // The proposed name is "Alr_", then the current time formatted by AppState.formatDate,
        // then ".csv"; the shared createdDate field holds that time.
        tmp += AppState.formatDate(createdDate, false, AppState.dateTimeFormat, 5);
        tmp += ".csv";
        fileDialog.setFile(tmp);
        // Because the dialog is modal, setVisible blocks until the user confirms or cancels, and
        // only then are the chosen directory and file read.
        fileDialog.setModal(true);
        fileDialog.setVisible(true);
        String tmpDir = fileDialog.getDirectory();
        String tmpFile = fileDialog.getFile();

        // A null file or directory means the dialog was cancelled. This returns true, the same as
        // a save, and leaves the dialog's directory and file as they were.
        if (tmpFile == null || tmpDir == null) {
          try{
            AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }catch(Exception e){
            System.out.println("Exception in AlarmingMacroExtSaia2.saveHISOFFAlarmsToFile when trying to set cursor");
        }
          return true;
        }

        // Adds the platform separator only when the directory lacks one. For example, "/data" and
        // "a.csv" give "/data/a.csv", and "/data/" gives the same.
        if(tmpDir.endsWith(File.separator)){
          filePath=tmpDir+tmpFile;
        }
        else{
          filePath=tmpDir+File.separator+tmpFile;
        }
        if(AppState.debugFlag == true)
          System.out.println("AlarmingMacroExtSaia.saveHISOFFAlarmsToFile The save file name is: " + filePath);

        //write the data to the file here
        fs = new FileOutputStream(filePath);
        if (fs == null) {
          System.out.println("Error in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile  the FileOutputStream is null");
          //close in normal cursor
          try{
            AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }catch(Exception e){
            System.out.println("! Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
      }
          if (fileDialog != null) {
            fileDialog.setDirectory(null);
            fileDialog.setFile(null);
          }
          return true;
        }


            //write the records to file
          //default save all
          if (this.hisOffActive == true) {
           // The file has already been created or truncated by the stream. An inactive list, a
           // null hisOffBase or an empty alarmListNr therefore leaves an empty file.
           if (this.hisOffBase != null) {
            if (hisOffParams.alarmListNr.length() > 0) {
             if (hisOffParams.alarms != null) {
              //first write the header
              tmpSBuff.append(AlarmHistCsvRecord.getCsvHeaderLineStr());
              // The header waits in the buffer until the first non-null record and is written
              // together with it. The buffer is emptied after each write, so no line is written
              // twice.
              for (int i = 0; i < hisOffParams.alarms.size(); i++) {
                csvRec=(AlarmHistCsvRecord) hisOffParams.alarms.elementAt(i);
                if (csvRec != null) {
                  tmpSBuff.append(csvRec.toCsvLineStr(this));
                  // getBytes uses the platform default charset.
                  fs.write(tmpSBuff.toString().getBytes());
                  tmpSBuff.delete(0, tmpSBuff.length());
                }
              }
        }
             } else{
                 System.out.println("ERROR in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile() HISOFFAlarmsListNr is empty");
               }
            }else{
                 System.out.println("ERROR in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile() HISOFFAlarmsListNrInfo is null!");
               }
          }

          // Writes whatever is still buffered. This is the header alone when the list held no
          // non-null records, otherwise an empty string.
          fs.write(tmpSBuff.toString().getBytes());


        //end of record write to file

        //flush the contents to disk
          fs.flush();
          //close the file
          fs.close();

          //restore mouse cursor
          try{
            AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          }catch(Exception e){
            System.out.println("! Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
      }

          //close GUI stuff
        if (fileDialog != null) {
          fileDialog.setDirectory(null);
          fileDialog.setFile(null);
        }


        result=true;
    } catch (Exception e) {
        // On failure the stream is closed if it was opened, the cursor is reset and false is
        // returned. The dialog's directory and file are not cleared on this path.
        System.out.println("! Exception AlarmingMacroExtSaia.saveHISOFFAlarmsToFile failed, " + e.toString());
      try{
        if (fs != null)
          fs.close();
      }catch(Exception e2){}
      try{
        AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }catch(Exception e1){
        System.out.println("! Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor");
	  }

        try{
          AppState.appFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    } catch (Exception ex) {
          System.out.println("! Exception in AlarmingMacroExtSaia.saveHISOFFAlarmsToFile when trying to set cursor "+ex.getMessage());
        }
    }
      return result;
    }

    /** Parses the read alarm records into the display string of the active alarm list they were read for. */
    public void parseReadAlarmsNUpdateMacroInfoV(Vector alarmsV){
      // The target list is chosen by reference equality between alarmsV and each params object's
      // alarms field, so callers must pass that exact vector. A different vector with the same
      // content renders nothing.
      StringBuffer tmpAlarmSBuff= new StringBuffer();
      String s="";
      AlarmHistCsvRecord csvRec = null;

      try{
        if(AppState.eventsEnabled) {

          if (this.defOnActive == true && alarmsV == defOnParams.alarms) {
            if (this.defOnBase != null) {
              if (defOnParams.alarmListNr.length() > 0) {
                // Output starts from the current text of defOnInfoD and is written to defOnSource.
                // Each render therefore puts that text before a fresh set of rows instead of
                // adding to the previous rows.
                tmpAlarmSBuff=new StringBuffer(defOnInfoD.getValue());
                if(!(tmpAlarmSBuff.toString().endsWith("\u00a2") == true || tmpAlarmSBuff.toString().endsWith("\\n") == true))
                  tmpAlarmSBuff.append("\\n");

                for (int i = 0; i < alarmsV.size(); i++) {
                  // Definition records must be AlarmDefItem objects; any other type throws
                  // ClassCastException, and the display is then left unwritten.
                  AlarmDefItem recObj = (AlarmDefItem) alarmsV.elementAt(i);
                  s = "";
                  if (recObj != null) {
                    //prefix the id to allow click reaction
                    s += "#sbc;";
                    s += getAlarmColor(recObj);
                    s += "#";
                    s += "\\t";
                    s += Integer.toString(recObj.alarmId); //absolute alarm nr
                    s += "\\t";
                    s += autoWrapText(getAlarmText(recObj.alarmId, recObj), EventMacroBase.wrapModeFirst); //alarm text

                    s += "\\t";
                    // A time of 0 ms prints NO_VALUE_TEXT instead of a date.
                    if (recObj.timeOn.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      // createdDate is a shared field; it is set again before each time is
                      // formatted.
                      createdDate.setTime(recObj.timeOn.getMillis());
                      s += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                    s += "\\t";
                    if (recObj.timeOff.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      createdDate.setTime(recObj.timeOff.getMillis());
                      s += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                    s += "\\t";
                    // The state text becomes NO_VALUE_TEXT only when both times are 0. Example:
                    // time on 0 and time off set still shows stateText.
                    if (recObj.timeOn.getMillis() == 0 && recObj.timeOff.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      s += recObj.stateText; //text status
                    }
                    s += "\\t";
                    s += Integer.toString(recObj.historyEntry); //alarm record id
                  }

                  // A null record still gets a row separator. This produces an empty row, so row
                  // positions keep matching vector indexes.
                  tmpAlarmSBuff.append(s);

                  tmpAlarmSBuff.append("\\n");
                }

                defOnSource.setValue(tmpAlarmSBuff.toString());
              } else {
                System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNr is empty");
              }
            } else {
              System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() DEFONAlarmsListNrInfo is null!");
            }
          }
          if (this.hisOnActive == true && alarmsV == hisOnParams.alarms) {
            if (this.hisOnBase != null) {
              if (hisOnParams.alarmListNr.length() > 0) {
                // The online history display starts from hisOnSlotL and goes to hisOnSource. Its
                // rows put itemId before alarmId and end at the state text, with no historyEntry
                // field.
                tmpAlarmSBuff=new StringBuffer(hisOnSlotL.getValue());
                if(!(tmpAlarmSBuff.toString().endsWith("\u00a2") == true || tmpAlarmSBuff.toString().endsWith("\\n") == true))
                  tmpAlarmSBuff.append("\\n");

                for (int i = 0; i < alarmsV.size(); i++) {
                  // History records must be AlarmHistCsvRecord objects; another type throws and
                  // the display is not written.
                  csvRec = (AlarmHistCsvRecord) alarmsV.elementAt(i);
                  s = "";
                  if (csvRec != null) {
                    //prefix the id to allow click reaction
                    s += "#sbc;";
                    s += getAlarmColor(csvRec);
                    s += "#";
                    s += "\\t";
                    s += Integer.toString(csvRec.itemId); //hierarchic alarm nr
                    s += "\\t";
                    s += Integer.toString(csvRec.alarmId); //absolute alarm nr
                    s += "\\t";
                    s += autoWrapText(getAlarmText(csvRec.alarmId, csvRec), EventMacroBase.wrapModeFirst); //alarm text
                    s += "\\t";
                    if (csvRec.timeOn.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      createdDate.setTime(csvRec.timeOn.getMillis());
                      s += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                    s += "\\t";
                    if (csvRec.timeOff.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      createdDate.setTime(csvRec.timeOff.getMillis());
                      s += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                    s += "\\t";
                    if (csvRec.timeOn.getMillis() == 0 && csvRec.timeOff.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      s += csvRec.stateText; //text status
                    }
                  }
                  tmpAlarmSBuff.append(s);

                  tmpAlarmSBuff.append("\\n");
                }
                hisOnSource.setValue(tmpAlarmSBuff.toString());
              } else {
                System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNr is empty");
              }
            } else {
              System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISONAlarmsListNrInfo is null!");
            }
          }
          if (this.hisOffActive == true && alarmsV == hisOffParams.alarms) {
            if (this.hisOffBase != null) {
              if (hisOffParams.alarmListNr.length() > 0) {
                // The offline display uses the same row layout as hisOn, built on hisOffSlotR and
                // written to hisOffSource.
                tmpAlarmSBuff=new StringBuffer(hisOffSlotR.getValue());
                if(!(tmpAlarmSBuff.toString().endsWith("\u00a2") == true || tmpAlarmSBuff.toString().endsWith("\\n") == true))
                  tmpAlarmSBuff.append("\\n");

                for (int i = 0; i < alarmsV.size(); i++) {
                  csvRec = (AlarmHistCsvRecord) alarmsV.elementAt(i);
                  s = "";
                  if (csvRec != null) {
                    //prefix the id to allow click reaction
                    s += "#sbc;";
                    s += getAlarmColor(csvRec);
                    s += "#";
                    s += "\\t";
                    s += Integer.toString(csvRec.itemId); //hierarchic alarm nr
                    s += "\\t";
                    s += Integer.toString(csvRec.alarmId); //absolute alarm nr
                    s += "\\t";
                    s += autoWrapText(getAlarmText(csvRec.alarmId, csvRec), EventMacroBase.wrapModeFirst); //alarm text
                    s += "\\t";
                    if (csvRec.timeOn.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      createdDate.setTime(csvRec.timeOn.getMillis());
                      s += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                    s += "\\t";
                    if (csvRec.timeOff.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      createdDate.setTime(csvRec.timeOff.getMillis());
                      s += AppState.formatDate(createdDate, true, AppState.dateTimeFormat, AppState.dateLocale);
                    }
                    s += "\\t";
                    if (csvRec.timeOn.getMillis() == 0 && csvRec.timeOff.getMillis() == 0)
                      s += IMasterAlarm.NO_VALUE_TEXT;
                    else {
                      //text status
                      s += csvRec.stateText;
                    }
                  }
                  tmpAlarmSBuff.append(s);

                  tmpAlarmSBuff.append("\\n");
                }
               hisOffSource.setValue(tmpAlarmSBuff.toString());
              } else {
                System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNr is empty");
              }
            } else {
              System.out.println("ERROR in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() HISOFFAlarmsListNrInfo is null!");
            }
          }
        }} catch (Exception e) {
      System.out.println("! exception in AlarmingMacroExtSaia.parseReadAlarmsNUpdateMacroInfoV() " + e.toString());
    }
  }

    /** this method reads the alarm list and updates fileview displaystr for the given number of displayable lines.
     * @param lines the number of displayable lines, used to calculate the max page nr
     * @return the pending request flag of the last read active list
     */
    @Override
    public boolean readAlarmListForLines(int lines){

      // lines takes the place of displayableLines for the page bounds and read indexes. result is
      // defOn's positiveRequestPending, overwritten by hisOn's negativeRequestPending when that
      // list is read. The offline list is not read here.
      boolean result=false;
      String tmpSrt="";
      int pageNr=-1;
      Vector alarms= new Vector();

      try{
        if(AppState.eventsEnabled == true ) {
          if (this.defOnActive == true) {
            if (this.defOnBase != null) {
              if (defOnParams.alarmListNr.length() > 0) {
                tmpSrt = "";
                pageNr = -1;
                // An empty slot leaves pageNr at -1, which fails the range check. The slot is then
                // reset to "0" and nothing is read until the next call.
                tmpSrt = defOnInfoW.getValue();

                try {
                  if (tmpSrt.length() > 0) {
                    pageNr = Integer.parseInt(tmpSrt.trim());
                  }
                } catch (Exception e) {
                  System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() while converting def list integer page nr " + e.toString());
                }

                // An out-of-range page means this call neither reads nor renders the list; the
                // next call starts from page 0.
                if (pageNr < 0 || pageNr > defOnParams.getDefMaxPageNr(lines)) {
                  //reset pagenr to zero
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONPageNr not in correct ranges  " + Integer.toString(pageNr) + " So sets to 0");
                  defOnInfoW.setValue("0");
                } else {
                  //update given index to min and max start nrs
                  defOnParams.updateDefReadIndexes(pageNr, lines);
                  // updateDefReadIndexes fills defReadStart and defReadEnd for this page and line
                  // count. A negative value in either skips the read and keeps the previous vector
                  // and display.
                  if (defOnParams.defReadStart >= 0 && defOnParams.defReadEnd >= 0) {
                    //read the alarm list and update the display str
                    alarms = defOnParams.readAlarmDefOnList(pageNr);
                    // The vector must be stored in defOnParams.alarms before rendering, because
                    // parseReadAlarmsNUpdateMacroInfoV matches lists by vector identity.
                    defOnParams.alarms = alarms;

                    // An empty page resets the slot to "0" but is still rendered, so the display
                    // shows the starting text with no rows.
                    if (alarms.size() == 0) {
                      if (AppState.debugFlag == true)
                        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() returns an empty vector so DEFONPageNr may not be correct " + Integer.toString(pageNr) + " So sets to 0");
                      //reset pageNr
                      defOnInfoW.setValue("0");
                    }

                    result= defOnParams.positiveRequestPending;

                    parseReadAlarmsNUpdateMacroInfoV(alarms);
                  }
                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONAlarmsListNr is empty");
              }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() DEFONAlarmsListNrInfo is null!");
              }
          }

          if (this.hisOnActive == true) {
            if (this.hisOnBase != null) {
              if (hisOnParams.alarmListNr.length() > 0) {
                tmpSrt = "";
                pageNr = -1;
                tmpSrt = hisOnSlotE.getValue();
                try {
                  if (tmpSrt.length() > 0) {
                    pageNr = Integer.parseInt(tmpSrt.trim());
                  }
                } catch (Exception e) {
                  System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() while converting his list integer page nr " + e.toString());
                }

                // Same inclusive bound as defOn, checked against the history page count for the
                // given lines.
                if (pageNr < 0 || pageNr > hisOnParams.getHisMaxPageNr(lines)) {
                  System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONPageNr not in correct ranges  " + Integer.toString(pageNr) + " so sets to 0");
                  //reset pageNr
                  hisOnSlotE.setValue("0");
                } else {
                  //update given index to min and max start nrs
                  hisOnParams.updateHisReadIndexes(pageNr, lines);
                  // Negative history read indexes skip the read, keeping the previous vector and
                  // display.
                  if (hisOnParams.hisReadStart >= 0 && hisOnParams.hisReadEnd >= 0) {
                    //read the alarm list and update the display str
                    alarms = hisOnParams.readAlarmHisOnList(pageNr);
                    // Stored before rendering for the same identity match as defOn.
                    hisOnParams.alarms = alarms;
                    if (alarms.size() == 0) {
                      if(AppState.debugFlag == true)
                        System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() returns an empty vector so HISONPageNrInfo may not be correct " + Integer.toString(pageNr) + " So sets to 0");
                      //reset pageNr
                      hisOnSlotE.setValue("0");
                    }
                    // Overwrites defOn's value, so when both lists are read only hisOn's flag is
                    // returned.
                    result = hisOnParams.negativeRequestPending;

                    parseReadAlarmsNUpdateMacroInfoV(alarms);
                  }
                }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONAlarmsListNr is empty");
              }
              } else{
                System.out.println("ERROR in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() HISONAlarmsListNrInfo is null!");
              }
          }

          }
      } catch (Exception e) {
        System.out.println("! exception in AlarmingMacroExtSaia.readAlarmListAndUpdateFileViewDisplayStrForNbrOfDisplayableLines() " + e.toString());
      }
      return result;
    }
  }
