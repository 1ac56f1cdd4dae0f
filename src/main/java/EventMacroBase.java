/*
 * Binds one event-list macro instance to a family of named configuration containers and keeps them
 * in step with a shared EventListState on every repaint. Runtime settings are read from the
 * containers into the state. The state's group, filter, sort and paging steps then run, and
 * summary values are written back: first, last, top and bottom event, counts, date range, help
 * text and a more-events flag. Event, state and help texts can come from an ASV file. That file is
 * taken from a loaded zip table or fetched by URL, and its lines are parsed into
 * AppState.csvParams under keys prefixed by the language code. The container names depend on
 * containerSuffix, so setRepaintInfoSource and updateContainerNames must run before
 * doRepaintChecks gives meaningful results.
 */
import java.awt.FontMetrics;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Date;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Abstract base implementing EventMacroExt; subclasses can override the beforeRepaint and
 * afterRepaint hooks, which doRepaintChecks calls back to back after the runtime parameters have
 * been read and before the state pipeline runs.
 */
public abstract class EventMacroBase implements EventMacroExt {
    /**
     * Shared event-list model that every read, write and paging step works on; it must be assigned
     * before doRepaintChecks, which skips all work while it is null.
     */
    public EventListState state = null;
    /**
     * Part of repaintInfoSource.name that follows AppState.eventMacroPrefix; appended to every
     * container name so each macro instance addresses its own set of containers, and stays empty
     * until updateContainerNames sees a matching name.
     */
    private String containerSuffix = "";
    /**
     * Container whose name identifies this macro instance; only its name is used, as the source of
     * containerSuffix.
     */
    public ConfigConstants repaintInfoSource = null;
    /**
     * The ConfigConstants below start empty and receive their container type and suffixed name
     * only in updateContainerNames; afterwards getValue and setValue read and write the named
     * container.
     */
    public ConfigConstants eventListName = new ConfigConstants();
    public ConfigConstants eventListHelpTxtVis = new ConfigConstants();
    public ConfigConstants selectedEventHelpText = new ConfigConstants();
    public ConfigConstants userActionField = new ConfigConstants();
    public ConfigConstants selEvtUniqueId = new ConfigConstants();
    public ConfigConstants selEvtAlarmIdStr = new ConfigConstants();
    public ConfigConstants ramLogsUpDnEnable = new ConfigConstants();
    public ConfigConstants firstRamLogsDisplay = new ConfigConstants();
    public ConfigConstants eventListVersion = new ConfigConstants();
    public ConfigConstants eventsListHeaderSp = new ConfigConstants();
    public ConfigConstants moreEventsFlag = new ConfigConstants();
    public ConfigConstants txtFromCsv = new ConfigConstants();
    public ConfigConstants txtLong = new ConfigConstants();
    public ConfigConstants prioMode = new ConfigConstants();
    public ConfigConstants groupMode = new ConfigConstants();
    public ConfigConstants stateMode = new ConfigConstants();
    public ConfigConstants prioCmp = new ConfigConstants();
    public ConfigConstants groupCmp = new ConfigConstants();
    public ConfigConstants stateCmp = new ConfigConstants();
    public ConfigConstants alrIdCmp = new ConfigConstants();
    public ConfigConstants colorMode = new ConfigConstants();
    public ConfigConstants eventColorText = new ConfigConstants();
    /**
     * The first/last pairs hold id and date of the first and last buffered event, written by
     * updateBufFiltInfos.
     */
    public ConfigConstants firstEvtId = new ConfigConstants();
    public ConfigConstants firstEvtDate = new ConfigConstants();
    public ConfigConstants lastEvtId = new ConfigConstants();
    public ConfigConstants lastEvtDate = new ConfigConstants();
    /**
     * Despite the names, selEvtId/selEvtDate are filled from state.topEvent and
     * startEvtId/startEvtDate from state.bottomEvent in updateBufFiltInfos.
     */
    public ConfigConstants selEvtId = new ConfigConstants();
    public ConfigConstants selEvtDate = new ConfigConstants();
    public ConfigConstants startEvtId = new ConfigConstants();
    public ConfigConstants startEvtDate = new ConfigConstants();
    public ConfigConstants eventCount = new ConfigConstants();
    public ConfigConstants bufFiltCount = new ConfigConstants();
    public ConfigConstants displayMsg = new ConfigConstants();
    public ConfigConstants selEvtDisplayText = new ConfigConstants();
    public ConfigConstants languageCode = new ConfigConstants();
    public ConfigConstants goToEvtTs = new ConfigConstants();
    public ConfigConstants rangeDisplay = new ConfigConstants();
    public ConfigConstants alrIdFilterStr = new ConfigConstants();
    public ConfigConstants saveStartEvtTs = new ConfigConstants();
    public ConfigConstants saveEndEvtTs = new ConfigConstants();
    public ConfigConstants eventListFilter = new ConfigConstants();
    /**
     * Geometry values start at -1 meaning unset; autoWrapText only wraps when paintOnXLines is
     * above 1 and wrapWidth is positive.
     */
    public int displayableLines = -1;
    public int paintOnXLines = -1;
    public int wrapWidth = -1;
    public FontMetrics fontMetrics = null;
    /**
     * Wrap modes for autoWrapText: wrapModeFirst measures from the current column start to the
     * next column start, wrapModeOther from the last column start to 100 percent.
     */
    public static int wrapModeFirst = 1;
    public static int wrapModeOther = 2;
    /**
     * Reused for every timestamp formatted here; each method sets its time immediately before
     * calling AppState.formatDate.
     */
    Date scratchDate = new Date();
    /**
     * Key of the last ASV file read through to its end; compared case-insensitively with language
     * code + KEY_SEPARATOR + eventsAsvFileUrl + ASV_FILE_SUFFIX to decide whether the file must be
     * loaded again for the current language.
     */
    public String loadedFileKey = "";

    /**
     * Runs in doRepaintChecks after readEventListRuntimeParams, so an override sees the freshly
     * read settings in state but not yet the regrouped, filtered or sorted events.
     */
    public void beforeRepaint() {
        // Hook called during the repaint checks - by default does nothing
    }
    public void afterRepaint() {
        // Hook called during the repaint checks - by default does nothing
    }
    
    /**
     * Stores the number of lines a row may use; autoWrapText returns its input unchanged while
     * this is 1 or less.
     */
    public void setPaintOnXLines(int val) {
        try {
            paintOnXLines = val;
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.setMyFWPaintOnXLines()" + ex.toString());
        }

    }
    /**
     * Full row width in the units FontMetrics.stringWidth returns; autoWrapText takes a percentage
     * of it as the room for one column.
     */
    public void setWrapWidth(int val)  {
        try {
            wrapWidth = val;
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.setMyIntWith()" + ex.toString());
        }
    }
    /**
     * Metrics used by autoWrapText to measure candidate text; wrapping is skipped while this is
     * null.
     */
    public void setFontMetrics(FontMetrics met) {
        try {
            fontMetrics = met;
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.setMyFontMetrics()" + ex.toString());
        }
    }
    /**
     * Stores the number of lines the list can show.
     */
    public void setDisplayableLines(int val) {
        try {
            displayableLines = val;
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.setMyNbrOfDisplayableLines()" + ex.toString());
        }
    }
    /**
     * Records the container that names this macro; call updateContainerNames afterwards, since
     * nothing else derives the container names from it.
     */
    public void setRepaintInfoSource(ConfigConstants source) {
        try {
            repaintInfoSource = source;
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.setMyEventMacroRepaintInfoSource()" + ex.toString());
        }
    }
    /**
     * Rebuilds every container name as its AppState prefix plus containerSuffix. For example, if
     * the source name is eventMacroPrefix followed by "3", containerSuffix becomes "3" and
     * eventListName becomes eventListNamePrefix + "3". When the source is null, has an empty name
     * or lacks the prefix, nothing is changed and earlier names stay in force.
     */
    public void updateContainerNames() {
        try {
            if ((repaintInfoSource != null) && (repaintInfoSource.name.length() > 0) && (repaintInfoSource.name.startsWith(AppState.eventMacroPrefix))){
                // Everything after the macro prefix is the suffix; a name equal to the prefix
                // yields an empty suffix, so the containers get the bare prefixes.
                containerSuffix = repaintInfoSource.name.substring(AppState.eventMacroPrefix.length());
                eventListName.type = ConfigConstants.TYPE_CONTAINER;
                eventListName.name = AppState.eventListNamePrefix + containerSuffix;
                eventListHelpTxtVis.type = ConfigConstants.TYPE_CONTAINER;
                eventListHelpTxtVis.name = AppState.helpTxtVisPrefix + containerSuffix;
                selectedEventHelpText.type = ConfigConstants.TYPE_CONTAINER;
                selectedEventHelpText.name = AppState.selEvtHelpTextPrefix + containerSuffix;
                userActionField.type = ConfigConstants.TYPE_CONTAINER;
                userActionField.name = AppState.userActionPrefix + containerSuffix;
                selEvtUniqueId.type = ConfigConstants.TYPE_CONTAINER;
                selEvtUniqueId.name = AppState.selEvtUniqueIdPrefix + containerSuffix;
                selEvtAlarmIdStr.type = ConfigConstants.TYPE_CONTAINER;
                selEvtAlarmIdStr.name = AppState.selEvtAlarmIdStrPrefix + containerSuffix;

                firstEvtId.type = ConfigConstants.TYPE_CONTAINER;
                firstEvtId.name = AppState.firstEvtIdPrefix + containerSuffix;
                firstEvtDate.type = ConfigConstants.TYPE_CONTAINER;
                firstEvtDate.name = AppState.firstEvtDatePrefix + containerSuffix;
                lastEvtId.type = ConfigConstants.TYPE_CONTAINER;
                lastEvtId.name = AppState.lastEvtIdPrefix + containerSuffix;
                lastEvtDate.type = ConfigConstants.TYPE_CONTAINER;
                lastEvtDate.name = AppState.lastEvtDatePrefix + containerSuffix;
                selEvtId.type = ConfigConstants.TYPE_CONTAINER;
                selEvtId.name = AppState.selEvtIdPrefix + containerSuffix;
                selEvtDate.type = ConfigConstants.TYPE_CONTAINER;
                selEvtDate.name = AppState.selEvtDatePrefix + containerSuffix;
                startEvtId.type = ConfigConstants.TYPE_CONTAINER;
                startEvtId.name = AppState.startEvtIdPrefix + containerSuffix;
                startEvtDate.type = ConfigConstants.TYPE_CONTAINER;
                startEvtDate.name = AppState.startEvtDatePrefix  + containerSuffix;
                eventCount.type = ConfigConstants.TYPE_CONTAINER;
                eventCount.name = AppState.eventCountPrefix + containerSuffix;
                bufFiltCount.type = ConfigConstants.TYPE_CONTAINER;
                bufFiltCount.name = AppState.bufFiltCountPrefix + containerSuffix;
                displayMsg.type = ConfigConstants.TYPE_CONTAINER;
                displayMsg.name = AppState.displayMsgPrefix + containerSuffix;
                selEvtDisplayText.type = ConfigConstants.TYPE_CONTAINER;
                selEvtDisplayText.name = AppState.selEvtDisplayTextPrefix + containerSuffix;
                languageCode.type = ConfigConstants.TYPE_CONTAINER;
                languageCode.name = AppState.languageCodePrefix + containerSuffix;

                ramLogsUpDnEnable.type = ConfigConstants.TYPE_CONTAINER;
                ramLogsUpDnEnable.name = AppState.ramLogsUpDnEnablePrefix + containerSuffix;
                firstRamLogsDisplay.type = ConfigConstants.TYPE_CONTAINER;
                firstRamLogsDisplay.name = AppState.firstRamLogsDisplayPrefix + containerSuffix;
                eventListVersion.type = ConfigConstants.TYPE_CONTAINER;
                eventListVersion.name = AppState.eventListVersionPrefix + containerSuffix;
                eventsListHeaderSp.type = ConfigConstants.TYPE_CONTAINER;
                eventsListHeaderSp.name = AppState.headerSpPrefix + containerSuffix;
                moreEventsFlag.type = ConfigConstants.TYPE_CONTAINER;
                moreEventsFlag.name = AppState.moreEventsFlagPrefix + containerSuffix;
                goToEvtTs.type = ConfigConstants.TYPE_CONTAINER;
                goToEvtTs.name = AppState.goToEvtTsPrefix + containerSuffix;
                saveStartEvtTs.type = ConfigConstants.TYPE_CONTAINER;
                saveStartEvtTs.name = AppState.saveStartEvtTsPrefix + containerSuffix;
                saveEndEvtTs.type = ConfigConstants.TYPE_CONTAINER;
                saveEndEvtTs.name = AppState.saveEndEvtTsPrefix + containerSuffix;
                eventListFilter.type = ConfigConstants.TYPE_CONTAINER;
                eventListFilter.name = AppState.eventListFilterPrefix + containerSuffix;
                
                txtFromCsv.type = ConfigConstants.TYPE_CONTAINER;
                txtFromCsv.name = AppState.txtFromCsvPrefix + containerSuffix;
                txtLong.type = ConfigConstants.TYPE_CONTAINER;
                txtLong.name = AppState.txtLongPrefix + containerSuffix;
                prioMode.type = ConfigConstants.TYPE_CONTAINER;
                prioMode.name = AppState.prioModePrefix + containerSuffix;
                groupMode.type = ConfigConstants.TYPE_CONTAINER;
                groupMode.name = AppState.groupModePrefix + containerSuffix;
                stateMode.type = ConfigConstants.TYPE_CONTAINER;
                stateMode.name = AppState.stateModePrefix + containerSuffix;
                prioCmp.type = ConfigConstants.TYPE_CONTAINER;
                prioCmp.name = AppState.prioCmpPrefix + containerSuffix;
                groupCmp.type = ConfigConstants.TYPE_CONTAINER;
                groupCmp.name = AppState.groupCmpPrefix + containerSuffix;
                stateCmp.type = ConfigConstants.TYPE_CONTAINER;
                stateCmp.name = AppState.stateCmpPrefix + containerSuffix;
                alrIdCmp.type = ConfigConstants.TYPE_CONTAINER;
                alrIdCmp.name = AppState.alrIdCmpPrefix + containerSuffix;
                colorMode.type = ConfigConstants.TYPE_CONTAINER;
                colorMode.name = AppState.colorModePrefix + containerSuffix;
                rangeDisplay.type = ConfigConstants.TYPE_CONTAINER;
                rangeDisplay.name = AppState.rangeDisplayPrefix + containerSuffix;
                alrIdFilterStr.type = ConfigConstants.TYPE_CONTAINER;
                alrIdFilterStr.name = AppState.alrIdFilterStrPrefix + containerSuffix;
                // Only the type is set here; getEventColorStr rebuilds this container's name for
                // each event it colours.
                eventColorText.type = ConfigConstants.TYPE_CONTAINER;
            }

        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.updateMacroEventPredefinedcontainersNames() "+ex.toString());
        }
    }
    /**
     * Copies the user-editable settings from the containers into state. Each setting has its own
     * try so one unreadable value does not stop the rest. Flag, number, date and comparator
     * settings keep their previous state value when the container holds only blanks, while plain
     * string settings are copied as read, empty or not.
     */
    public void readEventListRuntimeParams() {
        String tmpStr = "";
        try {
            if (AppState.eventsEnabled){
                try {
                    if (eventListName != null)
                        state.listName = eventListName.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListName value " + ex.toString());}
                try {
                    if (eventListHelpTxtVis != null){
                        tmpStr = eventListHelpTxtVis.getValue();
                        // Only the exact value "1" enables the help text; any other non-blank
                        // value disables it, and blank leaves it as it was.
                        if (tmpStr.trim().length() > 0)
                            state.helpTextVisible = tmpStr.equals("1");
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListHelpTxtVis value " + ex.toString());}
                try {
                    if (eventListVersion != null){
                        tmpStr = eventListVersion.getValue();
                        // A non-numeric value makes parseInt throw; the catch logs it and
                        // state.version keeps its old value.
                        if (tmpStr.trim().length() > 0)
                            state.version = Integer.parseInt(tmpStr);
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListversion value " + ex.toString());}
                try {
                    if (eventsListHeaderSp != null)
                        state.headerSp = eventsListHeaderSp.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListHeaderSP value " + ex.toString());}
                try {
                    if (goToEvtTs != null){
                        tmpStr = goToEvtTs.getValue();
                        if (tmpStr.trim().length() > 0){
                            // The second argument selects local time unless the application runs
                            // in UTC.
                            Date dt = AppState.parseDate(tmpStr.trim(), !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            // Moves the target to the last millisecond of the parsed day, e.g. a
                            // date parsed to midnight becomes 23:59:59.999 of that day
                            // (24*60*60*1000 - 1 = 86399999 ms later), then caps it at the newest
                            // buffered event so the jump never points past the data.
                            state.goToEvtTs = dt.getTime() +  24 * 60 * 60 * 1000 -1;
                            if (state.goToEvtTs > state.newestEvtTs)
                                state.goToEvtTs = state.newestEvtTs;
                        }
                    }
                } catch (Exception ex) { 
                    System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListGoToEvtTS value so reinits to actual date " + ex.toString());
                    // On a parse failure the container is rewritten with the newest event time;
                    // state.goToEvtTs itself keeps its previous value until the next read.
                    initGoToEventTs();
                }
                try {
                    if (saveStartEvtTs != null){
                        tmpStr = saveStartEvtTs.getValue();
                        if (tmpStr.trim().length() > 0){
                            Date dt = AppState.parseDate(tmpStr.trim(), !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            // The save range start is taken as parsed, without the end-of-day
                            // extension used for the go-to date.
                            state.saveStartEvtTs = dt.getTime();
                        }
                    }
                } catch (Exception ex) { 
                    System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListSaveStartEvtTS value so reinits to actual date " + ex.toString());
                    // initSaveEventTs resets both range containers, so a bad start date also
                    // discards the end date.
                    initSaveEventTs();
                }
                try {
                    if (saveEndEvtTs != null){
                        tmpStr = saveEndEvtTs.getValue();
                        if (tmpStr.trim().length() > 0){
                            Date dt = AppState.parseDate(tmpStr.trim(), !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            state.saveEndEvtTs = dt.getTime();
                        }
                    }
                } catch (Exception ex) { 
                    System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListSaveEndEvtTS value so reinits to actual date " + ex.toString());
                    initSaveEventTs();
                }
                try {
                    if (txtFromCsv != null){
                        tmpStr = txtFromCsv.getValue();
                        if (tmpStr.trim().length() > 0)
                            state.txtFromCsv = tmpStr.equals("1");
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListTxtFromCsv value " + ex.toString());}
                try {
                   if (txtLong != null){
                        tmpStr = txtLong.getValue();
                        if (tmpStr.trim().length() > 0)
                            state.txtLong = tmpStr.equals("1");
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventsListTxtLong value " + ex.toString());}
                try {
                    if (prioMode != null)
                        state.prioMode = prioMode.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListPrioMode value " + ex.toString());}
                try {
                    if (groupMode != null)
                        state.groupMode = groupMode.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListGroupMode value " + ex.toString());}
                try {
                    if (stateMode != null)
                        state.stateMode = stateMode.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListStateMode value " + ex.toString());}
                try {
                    if (prioCmp != null){
                        tmpStr = prioCmp.getValue();
                        if (tmpStr.trim().length() > 0){
                            // Case-sensitive exact match against the two named comparators; any
                            // other non-blank text, including a misspelling, falls back to
                            // CMP_EQUAL.
                            if (tmpStr.compareTo(EventMacroExt.CMP_GREATER) == 0)
                                state.prioCmp = EventMacroExt.CMP_GREATER;
                            else if (tmpStr.compareTo(EventMacroExt.CMP_LOWER) == 0)
                                state.prioCmp = EventMacroExt.CMP_LOWER;
                            else
                                state.prioCmp = EventMacroExt.CMP_EQUAL;
                        }
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListPrioCmp value " + ex.toString());}
                try {
                    if (groupCmp != null){
                        tmpStr = groupCmp.getValue();
                        if (tmpStr.trim().length() > 0){
                            if (tmpStr.compareTo(EventMacroExt.CMP_GREATER) == 0)
                                state.groupCmp = EventMacroExt.CMP_GREATER;
                            else if (tmpStr.compareTo(EventMacroExt.CMP_LOWER) == 0)
                                state.groupCmp = EventMacroExt.CMP_LOWER;
                            else
                                state.groupCmp = EventMacroExt.CMP_EQUAL;
                        }
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListGroupCmp value " + ex.toString());}
                try {
                    if (stateCmp != null){
                        tmpStr = stateCmp.getValue();
                        if (tmpStr.trim().length() > 0){
                            if (tmpStr.compareTo(EventMacroExt.CMP_GREATER) == 0)
                                state.stateCmp = EventMacroExt.CMP_GREATER;
                            else if (tmpStr.compareTo(EventMacroExt.CMP_LOWER) == 0)
                                state.stateCmp = EventMacroExt.CMP_LOWER;
                            else
                                state.stateCmp = EventMacroExt.CMP_EQUAL;
                        }
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListStateCmp value " + ex.toString());}
                try {
                    if (alrIdCmp != null){
                        tmpStr = alrIdCmp.getValue();
                        if (tmpStr.trim().length() > 0){
                            if (tmpStr.compareTo(EventMacroExt.CMP_GREATER) == 0)
                                state.alrIdCmp = EventMacroExt.CMP_GREATER;
                            else if (tmpStr.compareTo(EventMacroExt.CMP_LOWER) == 0)
                                state.alrIdCmp = EventMacroExt.CMP_LOWER;
                            else
                                state.alrIdCmp = EventMacroExt.CMP_EQUAL;
                        }
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListAlrIDCmp value " + ex.toString());}
                try {
                    if (alrIdFilterStr != null){
                        // Copied even when empty, so clearing the container removes the alarm id
                        // filter.
                        state.alrIdFilterStr = alrIdFilterStr.getValue();
                    }
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting eventListAlrIDFilterStr value " + ex.toString());}
                try {
                    if (colorMode != null)
                        state.colorMode = colorMode.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListColorMode value " + ex.toString());}
                try {
                    if (selEvtUniqueId != null)
                        state.selEvtUniqueId = selEvtUniqueId.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListSelEvtUniqueID value " + ex.toString());}
                try {
                    if (selEvtAlarmIdStr != null)
                        state.selEvtAlarmIdStr = selEvtAlarmIdStr.getValue();
                } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() while getting EventsListSelEvtAlarmIDStr value " + ex.toString());}
            }
        } catch (Exception ex){System.out.println("! exception in EventMacroExtImplDefault.readNUpdateEventListRuntimeParams() " + ex.toString());}
    }
    /**
     * Updates the two RAM-log navigation containers and always returns -1. firstRamLogsDisplay
     * gets "0" once the top event is the first event of a leading group named "RamLogs", otherwise
     * "1", and "0" when state is null. ramLogsUpDnEnable gets "0" when the bottom event is the
     * last event of the last group and that group is "RamLogs" or has type 2. It also gets "0"
     * when there are no groups, and "1" in all other cases.
     */
    public int updateFirstRamLogsInfos() {
        final int methodResult = -1;
        EventGroup evG = null;
        String str = "0";
        EventSelection evSel = null;
        String tmpStr = "";
        try {
            
            // check if first RAMLogs displayed and update the container
            if ((state != null) && (state.eventGroups.size() > 0)){
                evG = (EventGroup)state.eventGroups.elementAt(0);
                if (evG != null){
                    // The name test is case-sensitive here, unlike the case-insensitive test in
                    // makePageAction.
                    if ((evG.name.compareTo("RamLogs") == 0) && (evG.events.size() > 0)){
                        evSel = (EventSelection)evG.events.elementAt(0);
                        // Sets the flag but never clears it; makePageAction and paging actions are
                        // what reset ramLogsStartShown to false.
                        if ((evSel != null) && (state.topEvent != null) && (state.topEvent.uniqueId == evSel.uniqueId))
                            state.ramLogsStartShown = true;
                    }
                }
            }
            if (firstRamLogsDisplay != null){
                if (state != null){
                    if (state.ramLogsStartShown)
                        str = "0";
                    else
                        str = "1";
                }
                firstRamLogsDisplay.setValue(str);
            }
            //check if RAMLogsUpDn enabled and update the container
            if (ramLogsUpDnEnable != null){
                str = "1";
                if ((state != null) && (state.bottomEvent != null)){
                    // With a bottom event but no groups at all, stepping is disabled.
                    if (state.eventGroups.size() <= 0)
                        str = "0";
                    else{
                        evG = (EventGroup)state.eventGroups.elementAt(state.eventGroups.size() - 1);
                        if ((evG != null) && (evG.events.size() > 0)){
                            if (evG.name.compareTo("RamLogs") != 0){
                                // Groups that are not "RamLogs" disable stepping only when their
                                // type equals 2; other types leave "1".
                                if (evG.type == 2){
                                    evSel = (EventSelection)evG.events.elementAt(evG.events.size() - 1);
                                    if ((evSel != null) && (evSel.uniqueId == state.bottomEvent.uniqueId))
                                        str = "0";
                                }
                            } else {
                                evSel = (EventSelection)evG.events.elementAt(evG.events.size() - 1);
                                if ((evSel != null) && (evSel.uniqueId == state.bottomEvent.uniqueId))
                                    str = "0";    
                            }
                        }
                    }
                }
                ramLogsUpDnEnable.setValue(str);
            }
            
        } catch (Exception ex){System.out.println("! Exception in EventMacroExtImplDefault.updateEventListDisplaysFirstRAMLogsNUpDnEnInfos()" + ex.toString());}
        return methodResult;
    }
    /**
     * Writes msg to the display-message container and always returns 0; callers use it both for
     * progress and for error text.
     */
    public int updateDisplayMsg(String msg) {
        int methodResult = 0;
        try {
            if (displayMsg != null)
                displayMsg.setValue(msg);
        } catch (Exception ex) {System.out.println("! Exception in EventMacroExtImplDefault.updateEventsListDiplayMsgInfo( " + msg + " ) " + ex.toString());}
        return methodResult;
    }
    /**
     * Resets the save date range only when the ASV key for the current language differs from
     * loadedFileKey, i.e. before the file for that language has been loaded, and only while texts
     * come from the file. For language "en" the key is "en" + KEY_SEPARATOR + eventsAsvFileUrl +
     * ASV_FILE_SUFFIX, the same key loadEvtsAsvIfNeeded passes to loadEvtsAsvFile.
     */
    public int initSaveEventTsIfNeeded() {
        final int methodResult = -1;
        String str = "";
        String str1 = "";
        try{
            if (AppState.eventsEnabled && (eventListName != null) && (state.listName.length() > 0) && state.txtFromCsv){
                if(languageCode != null)
                    str1 = languageCode.getValue();
                str1 = str1 + EventMacroExt.KEY_SEPARATOR + AppState.eventsAsvFileUrl + EventMacroExt.ASV_FILE_SUFFIX;
                if (loadedFileKey.compareToIgnoreCase(str1) != 0)
                    initSaveEventTs();
            }
        } catch (Exception ex) { System.out.println("! Exception in EventMacroExtImplDefault.initEventListSaveEventTSInfoIfNeeded()" + ex.toString());}
        return methodResult;
    }
    /**
     * Writes the default save range: the start container gets time 0 (the epoch) and the end
     * container the newest buffered event time, so by default the whole buffer up to the newest
     * event is covered; both require a non-null state. Always returns -1.
     */
    public int initSaveEventTs() {
        final int methodResult = -1;
        String str = "";
        try{
            if ((saveStartEvtTs != null) && (state != null)){
                scratchDate.setTime(0);
                str = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                saveStartEvtTs.setValue(str);
            }
            if ((saveEndEvtTs != null) && (state != null)){
                scratchDate.setTime(state.newestEvtTs);
                str = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                saveEndEvtTs.setValue(str);
            }
        } catch (Exception ex) { System.out.println("! Exception in EventMacroExtImplDefault.initEventListSaveEventTSInfo()" + ex.toString());}
        return methodResult;
    }
    /**
     * Same key test as initSaveEventTsIfNeeded, but it resets the go-to date container instead.
     */
    public int initGoToEventTsIfNeeded() {
        final int methodResult = -1;
        String str = "";
        String str1 = "";
        try{
            if (AppState.eventsEnabled && (eventListName != null) && (state.listName.length() > 0) && state.txtFromCsv){
                if(languageCode != null)
                    str1 = languageCode.getValue();
                str1 = str1 + EventMacroExt.KEY_SEPARATOR + AppState.eventsAsvFileUrl + EventMacroExt.ASV_FILE_SUFFIX;
                if (loadedFileKey.compareToIgnoreCase(str1) != 0)
                    initGoToEventTs();
            }
        } catch (Exception ex) { System.out.println("! Exception in EventMacroExtImplDefault.initEventListGoToEventTSInfoIfNeeded()" + ex.toString());}
        return methodResult;
    }
    /**
     * Writes the newest buffered event time, formatted with the date format, into the go-to
     * container; state must be non-null, otherwise the dereference throws and the catch only logs
     * it. Always returns -1.
     */
    public int initGoToEventTs() {
        final int methodResult = -1;
        String str = "";
        try{
            if (goToEvtTs != null){
                scratchDate.setTime(AppState.nowMs());
                scratchDate.setTime(state.newestEvtTs);
                str = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                goToEvtTs.setValue(str);
            }
        } catch (Exception ex) { System.out.println("! Exception in EventMacroExtImplDefault.initEventListGoToEventTSInfo()" + ex.toString());}
        return methodResult;
    }
    /**
     * Writes all summary containers from the current state and always returns -1. The first and
     * last event come from the first and last non-empty groups. The range shows both dates as
     * "first / last", and the top and bottom events are written with date and time. It also writes
     * the buffered-filter count, the total event count and the help text of the selected event.
     * Each block first clears its strings so a null state or missing events writes empty values,
     * not stale ones.
     */
    public int updateBufFiltInfos() {
        int methodResult = -1;
        EventGroup evG = null;
        String str = "";
        String str1 = "";
        int i = 0;
        int nbr = 0;
        int nbr2 = 0;
        EventSelection evSel = null;
        try{                
            // update first evt info
            str = "";
            str1 = "";
            boolean evGrpfound = false;
            if ((firstEvtId != null) && (firstEvtDate != null)){
                if ((state != null) && (state.eventGroups.size() > 0)){
                    // The evGrpfound flag stops the scan at the first group with events; null and
                    // empty groups are skipped.
                    for (i = 0; (i < state.eventGroups.size()) && (!evGrpfound); i++){
                        evG = (EventGroup)state.eventGroups.elementAt(i);
                        if ((evG != null) && (evG.events.size() > 0)){
                            evGrpfound = true;
                            evSel = (EventSelection)evG.events.elementAt(0);
                            if (evSel != null){
                                str = Long.toString(evSel.uniqueId);
                                // An event's absolute time is its group time base plus its own
                                // offset in milliseconds.
                                scratchDate.setTime(evSel.timeBase.getMillis() + evSel.timeOffset);
                                str1 = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            }
                        }
                    }
                }
                firstEvtId.setValue(str);
                firstEvtDate.setValue(str1);
            }
            
            // update last evt info
            str = "";
            str1 = "";
            evGrpfound = false;
            if ((lastEvtId != null) && (lastEvtDate != null)){
                if ((state != null) && (state.eventGroups.size() > 0)){
                    // Scans backwards so the last non-empty group supplies the last event.
                    for (i = state.eventGroups.size() - 1; (i  >= 0) && (!evGrpfound); i--){
                        evG = (EventGroup)state.eventGroups.elementAt(i);
                        if ((evG != null) && (evG.events.size() > 0)){
                            evGrpfound = true;
                            evSel = (EventSelection)evG.events.elementAt(evG.events.size() - 1);
                            if (evSel != null){
                                str = Long.toString(evSel.uniqueId);
                                scratchDate.setTime(evSel.timeBase.getMillis() + evSel.timeOffset);
                                str1 = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            }
                        }
                    }
                }
                lastEvtId.setValue(str);
                lastEvtDate.setValue(str1);
            }

            //update events range info
            str = "";
            str1 = "";
            evGrpfound = false;
            if (rangeDisplay != null){
                if ((state != null) && (state.eventGroups.size() > 0)){
                    evGrpfound = false;
                    for (i = 0; (i < state.eventGroups.size()) && (!evGrpfound); i++){
                        evG = (EventGroup)state.eventGroups.elementAt(i);
                        if ((evG != null) && (evG.events.size() > 0)){
                            evGrpfound = true;
                            evSel = (EventSelection)evG.events.elementAt(0);
                            if (evSel != null){
                                scratchDate.setTime(evSel.timeBase.getMillis() + evSel.timeOffset);
                                str = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            }
                        }
                    }
                    evGrpfound = false;
                    for (i = state.eventGroups.size() - 1; (i >= 0) && ( !evGrpfound); i--){
                        evG = (EventGroup)state.eventGroups.elementAt(i);
                        if ((evG != null) && (evG.events.size() > 0)){
                            evGrpfound = true;
                            evSel = (EventSelection)evG.events.elementAt(evG.events.size() - 1);
                            if (evSel != null){
                                scratchDate.setTime(evSel.timeBase.getMillis() + evSel.timeOffset);
                                str1 = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateFormat, AppState.dateLocale);
                            }
                        }
                    }
                }
                // E.g. "<first date> / <last date>"; with no events at all this writes " / ".
                rangeDisplay.setValue(str + " / " + str1);
            }
            
            //update selEvt info
            str = "";
            str1 = "";
            if ((selEvtId != null) && (selEvtDate != null)){
                if ((state != null) && (state.topEvent != null)){
                    // The selected-id containers show the top event of the visible page.
                    str = Long.toString(state.topEvent.uniqueId);
                    scratchDate.setTime(state.topEvent.timeBase.getMillis() + state.topEvent.timeOffset);
                    str1 = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateTimeFormat, AppState.dateLocale);
                }
                selEvtId.setValue(str);
                selEvtDate.setValue(str1);
            }
            
            //update startEvt info
            str = "";
            str1 = "";
            if ((startEvtId != null) && (startEvtDate != null)){
                if ((state != null) && (state.bottomEvent != null)){
                    // The start-id containers show the bottom event of the visible page.
                    str = Long.toString(state.bottomEvent.uniqueId);
                    scratchDate.setTime(state.bottomEvent.timeBase.getMillis() + state.bottomEvent.timeOffset);
                    str1 = AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateTimeFormat, AppState.dateLocale);
                }
                startEvtId.setValue(str);
                startEvtDate.setValue(str1);
            }
            
            //update bufFiltInfo
            str = "";
            str1 = "";
            nbr = 0;
            if (bufFiltCount != null){
                try{
                    if ((state != null)){
                        // Empty string when state is null, so the container is cleared rather than
                        // left stale.
                        str = Integer.toString(state.bufFiltCount);
                    }
                } catch (Exception ex) {System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufFiltInfos()" + ex.toString());}
                bufFiltCount.setValue(str);
            }
            
            //update event Count
            str = "";
            str1 = "";
            nbr = 0;
            if (eventCount != null){
                if (state != null){
                    if (state.eventGroups.size() > 0){
                        for (i = 0; i < state.eventGroups.size(); i++){
                            evG = (EventGroup)state.eventGroups.elementAt(i);
                            if (evG != null){
                                // Sums the events of every non-null group, e.g. groups of 40, 0
                                // and 12 events give "52"; with a null state or no groups "0" is
                                // written.
                                nbr +=  evG.events.size();
                            }
                        }
                    }
                }
                try{
                    str = Integer.toString(nbr);
                } catch (Exception ex) {System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufFiltInfos()" + ex.toString());}
                eventCount.setValue(str);
            }

            //update selected event help text
            str = "";
            str1 = "";
            nbr = 0;
            if (selectedEventHelpText != null)
            {
                if (state != null)
                {
                    // getEventHelpText may itself trigger loading of the ASV file when the
                    // language changed.
                    evSel = state.getSelectedEvent();
                    if (evSel != null)
                    {
                        str = getEventHelpText(evSel);
                    }
                }
                selectedEventHelpText.setValue(str);
            }
            
        } catch (Exception ex){System.out.println("! Exception in EventMacroExtImplDefault.updateEventListBufFiltInfos()" + ex.toString());}
        return methodResult;
    }
    /**
     * Polls the filter and user-action containers once per repaint. The filter text is copied into
     * state every call. A recognised action is carried out and the action container is reset to
     * "0" in a finally block, so each action runs once even if it throws. An unknown value other
     * than "0" is only logged and stays in the container, so it is logged again on each later
     * call.
     */
    public void checkUserActions(Vector allEvtLinesGroups, Vector allEvtLines, boolean envChanged) {
        String action = "0";
        String tmpStr = "";
        try {
            if(AppState.eventsEnabled && (state != null)){
                if((eventListFilter != null) && (state.listName.length() >= 0)){
                    tmpStr = eventListFilter.getValue();
                    state.eventListFilter = tmpStr;
                }
                if((userActionField != null) && (state.listName.length() >= 0)){
                    action = userActionField.getValue();
                    if (action.equals("STOPLOADEVTSNEXT")){
                        try {
                            // Stops further loading of event groups until a paging or go-to action
                            // enables it again.
                            state.loadNextEnabled = false;
                        } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() for stop load next action " + ex.toString());}
                        finally {userActionField.setValue("0");}
                    } else if (action.equals("GOTOEVTDATE") || action.equals("GOTORAMSTART") || action.equals("PGUP") || action.equals("PGDN")){
                        try {
                            // Paging and date jumps turn loading back on, so groups queued by
                            // makePageAction are fetched even after a stop request.
                            state.loadNextEnabled = true;
                            makePageAction(action);
                        } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() for go to date action " + ex.toString());}
                        finally {userActionField.setValue("0");}
                    } else if (action.equals("DELEVTSLIST")){
                        try {
                            // Deleting the list is handed to the state with an empty argument.
                            state.doListAction(action, "");
                        } catch (Exception ex) {System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() while cheking event actions " + ex.toString());}
                        finally {userActionField.setValue("0");}
                    } else if (!action.equals("0")) {
                        System.out.println("!ERROR in EventMacroExtImplDefault.checkForEventsListUserActions() while cheking event actions ( " + action +" )");
                    }
                }
            }
        } catch (Exception ex){System.out.println("! exception in EventMacroExtImplDefault.checkForEventsListUserActions() " + ex.toString());}
    }
    /**
     * Returns the colour text for one event according to state.colorMode, compared
     * case-insensitively with the state, priority and group modes. The container name is the
     * mode's prefix, the event's value, the mode's suffix and containerSuffix; for example, state
     * 3 reads stateColorPrefix + "3" + stateColorSuffix + containerSuffix. Any other mode, or a
     * failed precondition, returns DEFAULT_COLOR. The single eventColorText object is renamed on
     * every call, so after the call it names the container of the last event coloured.
     */
    public String getEventColorStr(EventSelection evSel){
        String methodResult = EventMacroExt.DEFAULT_COLOR;
        try {
            if (AppState.eventsEnabled && (evSel != null) && (eventListName != null) && (state.listName.length() > 0)){

                if (state.colorMode.compareToIgnoreCase(EventMacroExt.COLOR_MODE_STATE) == 0){
                    eventColorText.type = ConfigConstants.TYPE_CONTAINER;
                    eventColorText.name = AppState.stateColorPrefix + Integer.toString(evSel.state) + AppState.stateColorSuffix + containerSuffix;
                    methodResult = eventColorText.getValue();
                } else if ((state.colorMode.compareToIgnoreCase(EventMacroExt.COLOR_MODE_PRIO) == 0)){
                    eventColorText.type = ConfigConstants.TYPE_CONTAINER;
                    eventColorText.name = AppState.prioColorPrefix + Integer.toString(evSel.priority) + AppState.prioColorSuffix + containerSuffix;
                    methodResult = eventColorText.getValue();
                } else if ((state.colorMode.compareToIgnoreCase(EventMacroExt.COLOR_MODE_GROUP) == 0)){
                    eventColorText.type = ConfigConstants.TYPE_CONTAINER;
                    eventColorText.name = AppState.groupColorPrefix + Integer.toString(evSel.group) + AppState.groupColorSuffix + containerSuffix;
                    methodResult = eventColorText.getValue();
                }
            }
        } catch (Exception e) {
            System.out.println("! Exception in EventMacroExtImplDefault GetEventColorStrForUserSelectedColorModeForEvent " + e.toString());
        }
        return methodResult;
    }
    /**
     * Loads the ASV file for the current language when its key differs from loadedFileKey, then
     * resets the go-to and save date containers to defaults for the new data. Because
     * loadedFileKey changes only after a complete read, a failed load is retried on the next call.
     * Always returns 0.
     */
    public int loadEvtsAsvIfNeeded(){
        int methodResult = 0;
        String chosedLang = "";
        try {                
                if (AppState.eventsEnabled && (eventListName != null) && (state.listName.length() > 0) && (state.txtFromCsv)) {
                    if(languageCode != null)
                        chosedLang = languageCode.getValue();
                    chosedLang = chosedLang + EventMacroExt.KEY_SEPARATOR + AppState.eventsAsvFileUrl + EventMacroExt.ASV_FILE_SUFFIX;
                    if (loadedFileKey.compareToIgnoreCase(chosedLang) != 0){
                        loadEvtsAsvFile(chosedLang);
                        initGoToEventTs();
                        initSaveEventTs();
                    }
                }
        } catch (Exception e) {
            System.out.println("! Exception in EventMacroExtImplDefault LoadEvtsASVFileIfNeededForActualLanguageNEvtList " + e.toString());
        }
        return methodResult;
    }

    /**
     * Reads an ASV text file and feeds its table lines to parseEvtAsvLine. The file is looked up
     * in the loaded zip tables first; otherwise it is fetched by URL. A leading FF FE byte pair
     * selects UTF-16 decoding, and the platform default charset is used otherwise. Lines are then
     * routed by block markers. Nothing is done without an applet instance, and all errors are
     * shown through updateDisplayMsg and logged. Always returns 0.
     */
    public int loadEvtsAsvFile(String asvFileName){
        int methodResult = 0;
        Hashtable fileTbl = null;
        URL theURL =  null;
        BufferedReader textFromFileStream = null;
        String strLine = "";
        StringBuffer allFileCont = new StringBuffer();
        boolean loadFromZip = false;
        byte[] bcarray = new byte[2]; // byte-order mark, FF FE for UTF-16 files
        InputStream inStr = null;
        String msg = "";
        int i = 0;
        int blockNbr = 0;
        try {
            if (AppState.appletInstance == null)
                return methodResult;
            if ((AppState.eventsEnabled) && (asvFileName.length() > 0)  && (eventListName != null) && (state.listName.length() > 0)){
                fileTbl = AppState.csvParams;
                try {
                    
                    // All parsed texts land in AppState.csvParams; without it there is nowhere to
                    // store them.
                    if (fileTbl == null){
                        System.out.println("ERROR in EventMacroExtImplDefault LoadMyEvtsASVFileNUpdateHtmlTagsList   mapToUpdate null");
                        return methodResult;
                    }
                    if (asvFileName.length() > 0){
                        bcarray[0] = 0;
                        bcarray[1] = 0;
                        // Searches tables 0 through lastZipIndex inclusive and stops at the first
                        // table listing the file.
                        if ((AppState.lastZipIndex >= 0) && (AppState.zipFiles != null)){
                            loadFromZip = false;
                            for (i = 0;(i <= AppState.lastZipIndex) && (!loadFromZip);i++){
                                AsvTable asvTable = (AsvTable)AppState.zipFiles.get(i);
                                // The table's name list is checked with the lower-cased file name,
                                // while extraction uses the name as given.
                                if ((asvTable != null) && (asvTable.fileNames.contains( asvFileName.toLowerCase()))){
                                    loadFromZip = true;
                                    byte[] tmp = asvTable.extractFile(asvFileName);
                                    if (tmp != null){
                                        if (tmp.length > 0){
                                            bcarray[0] = tmp[0];
                                            if (tmp.length > 1)
                                                bcarray[1] = tmp[1];
                                            
                                        }
                                        // Java bytes are signed, so 0xFF reads as -1 and 0xFE as
                                        // -2; files shorter than two bytes keep zeros and take the
                                        // default-charset path.
                                        if ((bcarray[0] == -1) && (bcarray[1] == -2))
                                            textFromFileStream = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(tmp), "UTF16"));
                                        else
                                            textFromFileStream = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(tmp)));
                                    }
                                }
                            }
                        }
                        
                        if (!loadFromZip){
                            if ((AppState.dataServ != null) && (AppState.eclipseIpAddress != null) && (AppState.eclipseIpAddress.length() > 0)){
                                String mainUrl = AppState.dataServ.protocol + "//" + AppState.eclipseIpAddress + "/" + asvFileName;
                                theURL = new URL(mainUrl);
                            }
                            // Without a data server the name is resolved relative to the applet's
                            // document base.
                            if (theURL == null)
                                theURL = new URL(AppState.appletInstance.getDocumentBase(), asvFileName );
                            
                            if (AppState.debugFlag)
                                System.out.println("parse EventsHTMLTagsASVFile File: " + theURL);
                            msg = "\nLoading : " + asvFileName;
                            System.out.println(msg);
                            updateDisplayMsg(msg);
                            // Opens the URL once just to peek at the first two bytes; read may
                            // return fewer than two, which leaves zeros and selects the default
                            // charset.
                            inStr = theURL.openStream();
                            inStr.read(bcarray);
                            inStr.close();
                            
                            // read file from theURL
                            textFromFileStream = new BufferedReader(new InputStreamReader(theURL.openStream()));
                            // read whole file and keep it in a string buffer
                            
                            
                            if (textFromFileStream != null){
                                // A UTF-16 file is reopened with the UTF16 decoder and read line
                                // by line straight from the URL.
                                if ((bcarray[0] == -1) && (bcarray[1] == -2)){
                                    textFromFileStream.close();
                                    textFromFileStream = new BufferedReader(new InputStreamReader(theURL.openStream(), "UTF16"));
                                } else {
                                    // Other files are read whole into a buffer and wrapped again
                                    // over getBytes(), which encodes with the platform default
                                    // charset, the same charset the reader decoded with.
                                    int charInt;
                                    while((charInt = textFromFileStream.read()) >=0){
                                        allFileCont.append((char)charInt);
                                    }
                                    textFromFileStream.close();
                                    textFromFileStream = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(allFileCont.toString().getBytes())));
                                }
                                
                            }
                        }
                        if (textFromFileStream != null){
                            // Block state machine: the TAG_STRINGS_PREFIX marker switches to block
                            // 2, TABLE_END_PREFIX to 0, and TABLE_STATE_PREFIX followed by a
                            // number to that number. Only lines met while the block is 1 or 2 and
                            // not starting with "#!" are parsed. The test runs on the marker line
                            // itself, so a marker is parsed too unless it begins with "#!".
                            do { // read the ASV file line by line
                                strLine = textFromFileStream.readLine();
                                if (strLine != null){
                                    if (strLine.startsWith(EventMacroExt.TAG_STRINGS_PREFIX))
                                        blockNbr = 2;
                                    if (strLine.startsWith(EventMacroExt.TABLE_END_PREFIX))
                                        blockNbr = 0;
                                    if (strLine.startsWith(EventMacroExt.TABLE_STATE_PREFIX) )
                                        blockNbr = Integer.parseInt(strLine.substring(EventMacroExt.TABLE_STATE_PREFIX.length()));
                                    if ((blockNbr > 0) && (blockNbr <= 2) && (! strLine.startsWith("#!")))
                                        parseEvtAsvLine(strLine, blockNbr);
                                }
                            }while((strLine != null));

                            // Stored only after the last line, so a partial read leaves the old
                            // key and a later call loads the file again.
                            loadedFileKey = asvFileName;
                        }
                        
                    }
                } catch (Exception ex) {
                    msg = "\nException during loading : " + asvFileName + " Exception : " + ex.toString();
                    updateDisplayMsg(msg);
                    System.out.println(msg);
                }
                finally {
                    // Both readers are closed whatever happened; an IOException during closing is
                    // ignored.
                    try {
                        if (textFromFileStream != null)
                            textFromFileStream.close();
                        if (inStr != null)
                            inStr.close();
                    }
                    catch (IOException ex1) {
                    }
                }
            }
        }
        catch (Exception ex_2) {
            msg = "\nException during loading : " + asvFileName + " Exception : " + ex_2.toString();
            updateDisplayMsg(msg);
            System.out.println(msg);
        }
        return methodResult;
    }

    /**
     * Stores the texts of one ASV line in AppState.csvParams. The key prefix is the language code
     * when texts come from the file, otherwise empty. A block 1 line must start with
     * ASV_STATE_DEF_TOKEN, and its further fields are generic state texts keyed prefix + KEY_STATE
     * + n, counting from 1. A block 2 line is id;text;long text;help text;state 1;state 2;…. For
     * language "en", "12;Short;Long;Help;Open" stores "Short" under "en" + KEY_SEPARATOR + "12" +
     * TEXT_SUFFIX, and "Open" under the same stem + KEY_STATE_TEXT + "1". Always returns 0.
     */
    public int parseEvtAsvLine(String strLine, int blockNb){
        int methodResult = 0;
        Hashtable mapToUpdate = null;
        StringTokenizer token = null;
        int nbr = 1;
        String token1 = "";
        int i = 0;
        String evtIdStr = "";
        String keyStr = "";
        String prefix = "";

        try {
            if (AppState.appletInstance == null)
                return methodResult;
            // initial verifications
            if ((AppState.eventsEnabled) && (eventListName != null) && (state.listName.length() > 0)){
                if (state.txtFromCsv)
                    if(languageCode != null)
                        prefix = languageCode.getValue();
                
                mapToUpdate = AppState.csvParams;
                try{
                    if (mapToUpdate != null){
                        // StringTokenizer skips empty fields, so "12;;Long" shifts "Long" into the
                        // short-text slot; fields must not be left empty.
                        token = new StringTokenizer(strLine, ";");

                        // block 1 holds the generic state texts, block 2 the texts of each event
                        if ((blockNb == 1) && (token.hasMoreTokens())){
                            token1 = token.nextToken(); // get first token to understand the line type
                            if (token1.compareTo(EventMacroExt.ASV_STATE_DEF_TOKEN) == 0){ // line defines the state texts
                                i = 1;
                                while (token.hasMoreTokens()){
                                    // store each state text under its index
                                    token1 = token.nextToken().trim();
                                    evtIdStr = prefix + EventMacroExt.KEY_STATE + Integer.toString(i);
                                    // Blank state texts are not stored, but i still advances, so
                                    // later states keep their position numbers.
                                    if ((evtIdStr.length() > 0) && (token1.length() > 0)){
                                        mapToUpdate.put(evtIdStr, token1);
                                        if (AppState.debugFlag)
                                            System.out.println(evtIdStr + ":["+token1+"]");
                                    }
                                    i++;
                                }

                            }
                            else{
                                System.out.println("ERROR in EventMacroExtImplDefault ParseEvtASVLineStrNUpdateHtmlTagsList during asv block 2 read should read token : " + EventMacroExt.ASV_STATE_DEF_TOKEN + " reads : " + token1 + " so stops parsing that line ");
                            }
                        }
                        // Blocks 1 and 2 are checked independently, but a line carries only one
                        // block number, so at most one branch runs.
                        if (blockNb == 2){
                            if (token.hasMoreTokens())
                                evtIdStr = token.nextToken();

                            // Short, long and help texts are stored untrimmed, unlike the state
                            // texts that follow.
                            if (token.hasMoreTokens()){
                                token1 = token.nextToken();
                                keyStr = prefix + EventMacroExt.KEY_SEPARATOR + evtIdStr + EventMacroExt.TEXT_SUFFIX;
                                if (keyStr.length() > 0){
                                    mapToUpdate.put(keyStr, token1);
                                    if (AppState.debugFlag)
                                        System.out.println(keyStr + ": "+token1);
                                }
                            }
                            if (token.hasMoreTokens()){
                                token1 = token.nextToken();
                                keyStr = prefix + EventMacroExt.KEY_SEPARATOR + evtIdStr + EventMacroExt.LONG_TEXT_SUFFIX;
                                if (keyStr.length() > 0){
                                    mapToUpdate.put(keyStr, token1);
                                    if (AppState.debugFlag)
                                        System.out.println(keyStr + ": "+token1);
                                }
                            }
                            if (token.hasMoreTokens()){
                                token1 = token.nextToken();
                                keyStr = prefix + EventMacroExt.KEY_SEPARATOR + evtIdStr + EventMacroExt.HELP_TEXT_SUFFIX;
                                if (keyStr.length() > 0){
                                    mapToUpdate.put(keyStr, token1);
                                    if (AppState.debugFlag)
                                        System.out.println(keyStr + ": "+token1);
                                }
                            }
                            // Remaining fields are per-event state texts numbered from 1; as in
                            // block 1, a blank one is skipped without renumbering the rest.
                            i = 1;
                            while (token.hasMoreTokens()){
                                token1 = token.nextToken();
                                token1.trim();

                                // store each event state text under its index
                                token1 = token1.trim();
                                keyStr = prefix + EventMacroExt.KEY_SEPARATOR + evtIdStr + EventMacroExt.KEY_STATE_TEXT + Integer.toString(i);
                                if ((keyStr.length() > 0) && (token1.length() > 0)){
                                    mapToUpdate.put(keyStr, token1);
                                    if (AppState.debugFlag)
                                        System.out.println(keyStr + ": "+ token1);
                                }
                                i++;
                            }
                        }
                            
                        
                    }
                    else
                        System.out.println("ERROR in EventMacroExtImplDefault ParseEvtASVLineStrNUpdateHtmlTagsList   mapToUpdate null");
                }catch(Exception ex){
                    System.out.println("!!! EventMacroExtImplDefault.ParseEvtASVLineStrNUpdateHtmlTagsList() failed! " + ex.toString());
                }
            }
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault ParseEvtASVLineStrNUpdateHtmlTagsList " + ex.toString());
        }
        return methodResult;
    }
    /**
     * Splits origTxt once so its first part fits the room of one column and returns first part +
     * "\\l" + rest; the rest is not split further. The room comes from state.headerSp as a
     * percentage of wrapWidth. Text that fits, or that cannot be split, is returned unchanged.
     */
    public String autoWrapText(String origTxt, int wrapMode){
        String methodResult = origTxt;
        String tmp = "";
        String tmp1 = "";
        String toWrap = origTxt;
        String lastWord = "";
        int currentX = 0;
        int prevX = 0;
        int nextX = -1;
        int lastXPos = 0;
        int nextY = 100;
        int rightX = 0;
        int nextWidth= 0;
        int blankPos = 0;
        int idx0 = 0;
        int idx1 = 0;
        int idx2 = 0;
        int idx3 = 0;
        boolean splitTxt = false;
        
        try {
            // Wrapping only makes sense when a row may take more than one line.
            if ((AppState.appletInstance == null) || (paintOnXLines <= 1))
                return methodResult;
            if ((AppState.eventsEnabled) && (state != null) && (eventListName != null) && (state.listName.length() > 0)){
                // get next pos
                if ((fontMetrics != null) && (wrapWidth > 0) && (state.headerSp.length() > 0)){
                    // column start (percent) read from the comma separated header definition
                    tmp = state.headerSp;
                    idx1 = tmp.indexOf(",");
                    // Takes at most seven comma-terminated fields; prevX ends as the last numeric
                    // one. For "0,10,20,30,40,50,60,75,90", prevX becomes 60.
                    for (idx0 = 0; (idx1 >= 0) && (tmp.length() > 0) && (idx0 < 7); idx0++, idx1 = tmp.indexOf(",")){
                        tmp1 = tmp.substring(0, idx1);
                        tmp = tmp.substring(idx1 + 1);
                        try{
                            prevX = Integer.parseInt(tmp1);
                        } catch (Exception ex){}
                    }
                    // nearest following column start and start of the last column
                    tmp = state.headerSp;
                    idx1 = tmp.indexOf(",");
                    nextY = 100;
                    // Walks up to twenty fields, stopping when the remainder starts with a
                    // newline. nextY keeps the smallest field above prevX, starting from 100.
                    // lastXPos takes the remainder up to any backslash whenever it parses as a
                    // whole number, which is only the case for the final field. With the header
                    // above, nextY is 75 and lastXPos is 90.
                    for (idx0 = 0; (idx1 >= 0) && (tmp.length() > 0) && (idx0 < 20) && !tmp.startsWith("\n"); idx0++, idx1 = tmp.indexOf(",")){
                        tmp1 = tmp.substring(0, idx1);
                        tmp = tmp.substring(idx1 + 1);
                        try{
                            currentX = Integer.parseInt(tmp1);
                            if ((currentX > prevX) && (currentX < nextY))
                                nextY = currentX;
                            if (tmp.length() > 0){
                                tmp1 = tmp;
                                idx1 = tmp.indexOf("\\");
                                if (idx1 >= 0){
                                    tmp1 = tmp.substring(0, idx1) ;
                                }
                                try{
                                    currentX = Integer.parseInt(tmp1);
                                    if (currentX <= 100)
                                        lastXPos = currentX;
                                    else
                                        lastXPos = 100;
                                } catch (Exception ex){}
                            }
                        } catch (Exception ex){}
                        
                    }
                    // With the header above, the first mode gives 75 - 60 = 15 percent and the
                    // other mode 100 - 90 = 10 percent; when nextY is not above prevX or prevX is
                    // 100 or more, the first mode keeps width 0 and nothing is wrapped.
                    if (wrapMode == wrapModeFirst){
                        if ((nextY > prevX) && (prevX < 100))
                            nextWidth = nextY - prevX;
                    } else
                        nextWidth = 100 - lastXPos;
                    
                    splitTxt = false;
                    // Integer arithmetic: 15 percent of a wrapWidth of 800 gives rightX = 15 * 800
                    // / 100 = 120.
                    rightX = nextWidth * wrapWidth / 100;
                    if (rightX > 0){
                        if (fontMetrics.stringWidth(origTxt) > rightX){
                            toWrap= origTxt;
                            // Word split: cuts at the last blank repeatedly until the head fits or
                            // no blank above index 0 is left.
                            blankPos = toWrap.lastIndexOf(" ");
                            if (blankPos > 0)
                                toWrap = toWrap.substring(0, blankPos);
                            while((blankPos > 0) && (toWrap.length() > 0) && (fontMetrics.stringWidth(toWrap) > rightX)){
                                blankPos = toWrap.lastIndexOf(" ");
                                if (blankPos > 0)
                                    toWrap = toWrap.substring(0, blankPos);
                            }
                            if ((blankPos > 0) && (toWrap.length() > 0) && (fontMetrics.stringWidth(toWrap) <= rightX)){ // refine ending
                                splitTxt = true;
                                // Keeps the blank in the head so the tail taken below begins after
                                // it, e.g. "alpha beta gamma" with "alpha beta" fitting becomes
                                // "alpha beta \\lgamma".
                                toWrap += " ";
                            }
                                
                            // No fitting word boundary: falls back to dropping characters one by
                            // one until the head fits, splitting inside a word.
                            if (!splitTxt){
                                toWrap = origTxt;
                                while((toWrap.length() > 0) && (fontMetrics.stringWidth(toWrap) > rightX)){
                                    toWrap = toWrap.substring(0, toWrap.length() - 1);
                                }
                                if ((toWrap.length() > 0) && (fontMetrics.stringWidth(toWrap) <= rightX))
                                    splitTxt = true;
                            }
                            
                            if (splitTxt){
                                methodResult = toWrap;
                                methodResult += "\\l";
                                // The tail is taken by length, so it is exactly the characters not
                                // in the head.
                                methodResult += origTxt.substring(toWrap.length());
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {System.out.println("! Exception in EventMacroExtImplDefault AutoWrapText " + ex.toString());}
        return methodResult;
    }
    /**
     * Returns the short or long event text (per state.txtLong) looked up as an applet parameter
     * under language + KEY_SEPARATOR + eventId + suffix, the same key form parseEvtAsvLine stores.
     * Without file texts the plain event id is returned. When the parameter is missing the key
     * string itself is returned, not the id, so a missing entry shows as its key. The ASV file is
     * loaded first if the language changed.
     */
    public String getEventTextStr(EventSelection evSel){
        String methodResult = "";
        String chosedLang = "";
        try {
            if (AppState.eventsEnabled && (evSel != null)){
                methodResult = Integer.toString(evSel.eventId);
                if ((eventListName != null) && (state.listName.length() > 0) && (state.txtFromCsv)) {
                    if(languageCode != null)
                        chosedLang = languageCode.getValue();
                    loadEvtsAsvIfNeeded();
                    if (state.txtLong){
                        methodResult = chosedLang + EventMacroExt.KEY_SEPARATOR + Integer.toString(evSel.eventId) + EventMacroExt.LONG_TEXT_SUFFIX;
                        methodResult = AppState.appletInstance.getParameter(methodResult) != null ? AppState.appletInstance.getParameter(methodResult) : methodResult;
                    } else {
                        methodResult = chosedLang + EventMacroExt.KEY_SEPARATOR + Integer.toString(evSel.eventId) + EventMacroExt.TEXT_SUFFIX;
                        methodResult = AppState.appletInstance.getParameter(methodResult) != null ? AppState.appletInstance.getParameter(methodResult) : methodResult;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("! Exception in EventMacroExtImplDefault GetEventTextForUserSelectedTextModeForEvent " + e.toString());
        }
        return methodResult;
    }
    /**
     * Returns the state text for an event, trying the event-specific key first and then the
     * generic state key built without KEY_SEPARATOR, matching block 1 keys. A missing or empty
     * specific text falls through to the generic one. If that is also missing, the generic key
     * string is returned. Without file texts the state number is returned as a string.
     */
    public String getEventStateText(EventSelection evSel){
        String methodResult = "";
        String chosedLang = "";
        try {
            if (AppState.eventsEnabled && (evSel != null)){
                methodResult = Integer.toString(evSel.state);
                if ((eventListName != null) && (state.listName.length() > 0) && (state.txtFromCsv)) {
                    if(languageCode != null)
                        chosedLang = languageCode.getValue();
                    loadEvtsAsvIfNeeded();
                    methodResult = chosedLang + EventMacroExt.KEY_SEPARATOR + Long.toString(evSel.eventId) + EventMacroExt.KEY_STATE_TEXT + Integer.toString(evSel.state);
                    methodResult = AppState.appletInstance.getParameter(methodResult) != null ? AppState.appletInstance.getParameter(methodResult) : "";
                    if (methodResult.length() <= 0){
                        methodResult = chosedLang + EventMacroExt.KEY_STATE + Integer.toString(evSel.state);
                        methodResult = AppState.appletInstance.getParameter(methodResult) != null ? AppState.appletInstance.getParameter(methodResult) : methodResult;
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("! Exception in EventMacroExtImplDefault GetEventStateTextForEvent " + e.toString());
        }
        return methodResult;        
    }

    /**
     * Returns the help text under language + KEY_SEPARATOR + eventId + HELP_TEXT_SUFFIX, or that
     * key itself when no parameter exists; without file texts, the event id as a string.
     */
    public String getEventHelpText(EventSelection evSel){
        String methodResult = "";
        String chosedLang = "";
        try {
            if (AppState.eventsEnabled && (evSel != null)){
                methodResult = Integer.toString(evSel.eventId);
                if ((eventListName != null) && (state.listName.length() > 0) && (state.txtFromCsv)) {
                    if(languageCode != null)
                        chosedLang = languageCode.getValue();
                    loadEvtsAsvIfNeeded();
                    methodResult = chosedLang + EventMacroExt.KEY_SEPARATOR + Integer.toString(evSel.eventId) + EventMacroExt.HELP_TEXT_SUFFIX;
                    methodResult = AppState.appletInstance.getParameter(methodResult) != null ? AppState.appletInstance.getParameter(methodResult) : methodResult;
                }
            }
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault GetEventHelpTextForEvent " + ex.toString());
        }
        return methodResult;        
    }

    /**
     * Turns a paging action into settings that state.updateLoadRequests and state.updatePaging act
     * on later in the same repaint. PGDN and GOTORAMSTART set pageDirection 1, PGUP sets 2, and a
     * date jump outside the RAM logs sets 3. A date jump inside the RAM logs is handled like
     * GOTORAMSTART. Unknown strings are only logged.
     */
    public void makePageAction(String actionStr) {
        EventSelection evSel = null;
        EventGroup evGrp = null;
        boolean foundActualRAM = true;
        int nbr = 0;
        try {
            if(AppState.eventsEnabled && (state != null) && (state.listName.length() > 0)){
                if (actionStr.equals("GOTOEVTDATE") || actionStr.equals("GOTORAMSTART") || actionStr.equals("PGUP") || actionStr.equals("PGDN")){
                    if (actionStr.equals("PGDN")){
                        state.ramLogsStartShown = false;
                        state.pageDirection = 1;
                        // Paging down continues from the last shown event, paging up from the
                        // first.
                        state.loadStartEvent = state.bottomEvent;
                    }
                    if (actionStr.equals("PGUP")){
                        state.pageDirection = 2;
                        state.loadStartEvent = state.topEvent;
                    }
                    if (actionStr.equals("GOTORAMSTART")){
                        state.pageDirection = 1;
                        state.loadStartEvent = null;
                        state.ramLogsStartShown = true;
                    }
                    if (actionStr.equals("GOTOEVTDATE")){
                        // A target outside the buffered range reports the valid limit in the
                        // display message and resets the go-to container to the newest event time,
                        // leaving paging state untouched.
                        if (state.goToEvtTs > state.newestEvtTs){
                            String msg = "\nError: Date too new ... newest available date is : ";
                            scratchDate.setTime(state.newestEvtTs);
                            msg = msg + AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateTimeFormat, AppState.dateLocale);
                            System.out.println(msg);
                            updateDisplayMsg(msg);
                            initGoToEventTs();
                        } else if (state.goToEvtTs < state.oldestEvtTs){
                            String msg = "\nError: Date too old ... oldest available date is : ";
                            scratchDate.setTime(state.oldestEvtTs);
                            msg = msg + AppState.formatDate(scratchDate, !AppState.isUtc(), AppState.dateTimeFormat, AppState.dateLocale);
                            System.out.println(msg);
                            updateDisplayMsg(msg);
                            initGoToEventTs();
                        } else{
                            foundActualRAM = true;
                            // Queued groups from an earlier jump are dropped so only the group
                            // picked below is loaded.
                            state.groupsToLoad.clear();
                            if (state.eventGroups.size() > 0){
                                evGrp = (EventGroup)state.eventGroups.elementAt(0);
                                if ((evGrp != null) && (evGrp.name.compareToIgnoreCase("RamLogs") == 0) && (evGrp.events.size() > 0)){
                                    evSel = (EventSelection)evGrp.events.elementAt(0);
                                    // The target lies in the RAM logs when it is at or after their
                                    // first event's time; then the view restarts at the RAM-log
                                    // start and no group search is needed.
                                    if (state.goToEvtTs >= (evSel.timeBase.getMillis() + evSel.timeOffset)){
                                        state.ramLogsStartShown = true;
                                        state.pageDirection = 1;
                                        state.loadStartEvent = null;
                                        foundActualRAM = false;
                                    } else
                                        state.ramLogsStartShown = false;
                                }
                            }
                            // Also taken when the first group is not "RamLogs" or has no events,
                            // since foundActualRAM starts true.
                            if (foundActualRAM){
                                state.topEvent = null;
                                state.bottomEvent = null;
                                state.ramLogsStartShown = false;
                                state.pageDirection = 3;
                                state.loadStartEvent = null;
                                if (state.eventGroups.size() > 1){
                                    boolean evGrpfound = false;
                                    // Scans from index 1 and picks the first group with a positive
                                    // start time at or before the target. With a target of 5000
                                    // and group start times 8000 then 4000, the second of these is
                                    // chosen. Its name is queued unless its type is 2.
                                    for (int i = 1;(i < state.eventGroups.size()) && (!evGrpfound);i++){
                                        evGrp = (EventGroup)state.eventGroups.elementAt(i);
                                        if ((evGrp != null) && (evGrp.startTs > 0) && (evGrp.startTs <= state.goToEvtTs)){
                                            evGrpfound = true;
                                            if (evGrp.type != 2)
                                                state.groupsToLoad.addElement(evGrp.name);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                else
                    System.out.println("ERROR in EventMacroExtImplDefault.makePageAction( " + actionStr + " ) Unknown action string ");
            }
        } catch (Exception ex) {
            System.out.println("! Exception in EventMacroExtImplDefault.makePageAction( " + actionStr + " )" + ex.toString());
        }
    }

    /**
     * Runs once per repaint and returns false only when the applet owner forbids painting;
     * otherwise it returns true, even after an exception. The date containers are reset before the
     * parameters are read, so a newly loaded language file starts from default dates. The state
     * pipeline runs before the summary updates, so those see the current top and bottom events.
     * User actions come after the summaries, so paging they request is turned into load requests
     * in the same pass.
     */
    public boolean doRepaintChecks(Vector allEvtLinesGroups, Vector allEvtLines, boolean envChanged){
        boolean methodResult = true;
        try {
            // The paint permission is consulted only when both applet references exist.
            if ((AppState.appletInstance != null) && (AppState.appletOwner != null)){
                if (!AppState.appletOwner.paintAllowed)
                    return false;
            }
            if (AppState.eventsEnabled && (state != null)){
                initGoToEventTsIfNeeded();
                initSaveEventTsIfNeeded();
                readEventListRuntimeParams();
                if (state.listName.length() > 0){
                    beforeRepaint();
                    afterRepaint();

                    state.prepareRepaint();
                    state.updateEventGroups();
                    state.applyFilters();
                    state.applySorting();
                    state.updateDisplayedEvents();
                    updateFirstRamLogsInfos();
                    updateBufFiltInfos();
                    checkUserActions(allEvtLinesGroups, allEvtLines, envChanged);
                    state.updateLoadRequests();
                    state.updatePaging();
                    state.finishRepaint();
                    // While groups are queued and loading is enabled, the caller's group vector is
                    // emptied and the more-events flag is raised; otherwise the flag is cleared.
                    if ((state.groupsToLoad.size() > 0) && (state.loadNextEnabled)){
                        allEvtLinesGroups.removeAllElements();
                        if (moreEventsFlag != null)
                            moreEventsFlag.setValue("1");
                    } else {
                        if (moreEventsFlag != null)
                            moreEventsFlag.setValue("0");
                    }
                }
            }
        } catch (Exception ex){
            System.out.println("! Exception in EventMacroExtImplDefault.doRepaintChecksEventMacroExt() " + ex.toString());
        }
        return methodResult;
        
    }
}
