/*
 * For alarm lists of version 2 and above, builds cgi request strings, sends them through
 * AppState.dataServ.cgiCallAlarmTrend and parses the replies; below version 2 each method defers
 * to the AlarmListSaia base. Replies are split on semicolons and line breaks into settings, a
 * status number, or vectors of AlarmDefItem and AlarmHistRecord rows. Every request carries
 * alarmListNr, which is cleared before each open reply is parsed, so the cfg and status reads call
 * openAlarmList first when it is empty. Paging keeps state across calls: statusIncreased picks the
 * direction, definitionIds and historyIds keep the ids of the last load, and stored per-page start
 * ids seed later requests.
 */
import java.util.StringTokenizer;
import java.util.Vector;

/*!
	\class AlarmListSaia2
	\brief Class representing the Saia Alarm list server interface via cgi requests and interface parser part
*/
public class AlarmListSaia2 extends AlarmListSaia {


	//!group filter value used in the cgi requests (operator in groupCmp)
	public String groupFilter;

	//!priority filter value used in the cgi requests (operator in prioCmp)
	public String prioFilter;

	//!event log size as read in config
	public int eventSize;

	//!event log level as read in config
	public int eventLevel;

	//!total size of the last lbk request as computed from its Pos= line
	public int lastLbkSortedPosSize;

	//!first value of the last Pos= line
	public int posCurrent;

	//!second value of the last Pos= line
	public int posMax;

	//!PPO used to read the current status of the alarm list 
	public 	    AlarmListNrInfo statusPpo;


    /*!
		\brief default constructor without parameters
    */	
	public AlarmListSaia2() {
		
		// Empty filters mean no filter: every request builder writes "0" in place of an empty
		// group or priority value, so "" and "0" produce the same request text.
		groupFilter = "";
		prioFilter = "";

		// The -1 values mark the event settings as not yet read; parseAlarmListCfg overwrites them
		// only when the matching config field is present and parses as an integer.
		eventSize = -1;

		eventLevel= -1;

		// Kept at 0 until a Pos= line has been parsed, so both page-count methods return 0 for any
		// displayable count until the first lbk reply arrives.
		lastLbkSortedPosSize = 0;

		// Both Pos values are reset to 0 each time a Pos= line is seen, so a line without a slash
		// leaves them at 0 rather than at the previous reply's numbers.
		posCurrent = 0;

		posMax = 0;

		// The status holder starts with an empty name; readAlarmListStatus uses that empty name as
		// its signal to build the name, look up a cached entry and select it once.
		statusPpo = new AlarmListNrInfo();
		// The type is set here so the holder is treated as the same kind of entry as the other
		// named values that AppState.selectPpo works with.
		statusPpo.type = ConfigConstants.TYPE_PPO;

	}


     /*!
		\brief gets maximum available display page numbers for history and using number of displayable alarms as parameter
		\param number of displayable msgs
		\return maximum number of pages
	*/	
	@Override
	public int getHisMaxPageNr(int displayableMsgs){
		// Stays 0 when there is no size yet, when the count is zero or negative, or when an
		// exception is caught, so callers always get at least page index 0.
		int result = 0;

		try {

			// Lists below version 2 keep the base class page count, which does not read
			// lastLbkSortedPosSize at all.
			if (version < 2){
				return super.getHisMaxPageNr(displayableMsgs);
			}

			// Pages are counted from index 0, so the highest index is the page count minus one.
			// Example: lastLbkSortedPosSize 83 and 20 lines per page give ceil(83 / 20.0) = 5
			// pages, so the result is 4.
			if ( (this.lastLbkSortedPosSize > 0) && (displayableMsgs > 0) )
				result = (int) Math.ceil(((double)this.lastLbkSortedPosSize)/displayableMsgs) - 1;	// -1 cuz the 1st page is 0 index
		}
		catch (Exception e){
			// Any runtime error is only logged; the method then returns whatever result held,
			// which is 0 unless the division had already finished.
			System.out.println("! Exception in AlarmListSaia2.getHisMaxPageNrForNbrOfDisplayableLines()" + e.toString());
		}
		return result;
	}

     /*!
		\brief gets maximum available display page numbers for definiton and using number of displayable alarms as parameter
		\param number of displayable msgs
		\return maximum number of pages
	*/	
	@Override
	public int getDefMaxPageNr(int displayableMsgs){
		// Same formula as the history count; both read the single lastLbkSortedPosSize field, so
		// the value reflects whichever list, definitions or history, was parsed last.
		int result = 0;

		try {

			if (version < 2){
				return super.getDefMaxPageNr(displayableMsgs);
			}

			// Example: lastLbkSortedPosSize 40 with 10 displayable lines gives exactly 4 pages, so
			// the highest page index is 3; a size of 41 would give 5 pages and index 4.
			if ( (this.lastLbkSortedPosSize > 0) && (displayableMsgs > 0) )
				result = (int) Math.ceil(((double)this.lastLbkSortedPosSize)/displayableMsgs) - 1;	// -1 cuz the 1st page is 0 index
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.getDefMaxPageNrForNbrOfDisplayableLines()" + e.toString());
		}
		return result;
	}


	
	/*!
		\brief computes and sends the ack / delete / enable / disable cgi requests 	
		\param command (ACKALRSDEFLIST;ACKALRSHISTYPES;ACKALRSHISLIST...), value (list of alarm types or items, appended to the TYPES and ITEMS requests) 
	*/
	@Override
	public void makeAckDelAction(String command, String value){
	// ACKALRS / DELALRS with DEF|HIS and LIST|TYPES, ACKALRS / DELALRS HISITEMS
	// ENABLEALRS / DISABLEALRS with DEF and LIST|TYPES

		String request = "";

		// Errors while building or sending the request are caught below and only logged, so the
		// caller gets no sign that an action failed.
		try {

			if (version < 2){
				super.makeAckDelAction( command, value);
				return ;
			}

			// Without a list number no request can address the list, so nothing is sent and only
			// an error line is printed.
			if (alarmListNr.length() > 0){

				// The LIST commands ignore value and instead add the current group and priority
				// filters as "group,prio". Example: alarmListNr "3", empty groupFilter and
				// prioFilter "5" give cgi-bin/alarm2.exe?3&ack&def&list&0,5. Unlike the lbk page
				// requests, no > or < operator is put before the filters here.
				if (command.equals("ACKALRSDEFLIST")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ack&def&list&";	

					// groupFilter and prioFilter are appended exactly as stored, so any text the
					// caller put in them goes straight into the request.
					if (groupFilter.length() >0 ){
						request += groupFilter;
					}
					else{
						request += "0";
					}

					// The comma separates the group field from the priority field and is written
					// even when both are "0".
					request +=  ",";

					if (prioFilter.length()>0)
						request += prioFilter;					
					else 
						request += "0";					
				}				
				else if (command.equals("DELALRSDEFLIST")) {

					// Same layout as the acknowledge request, only the action word changes to del
					// for the definition list.
					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&del&def&list&";

					if (groupFilter.length() >0 ){
						request += groupFilter;
					}
					else{
						request +=  "0";					
					}

					request +=  ",";

					if (prioFilter.length()>0)
						request += prioFilter;					
					else
						request +=  "0";					
				}
				else if (command.equals("ENABLEALRSDEFLIST")) {

					// Enable and disable exist only for the definition list; the history side has
					// no ena or dis command in this chain.
					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ena&def&list&";

					if (groupFilter.length() >0 ){
						request += groupFilter;
					}
					else{
						request +=  "0";					
					}

					request +=  ",";

					if (prioFilter.length()>0)
						request += prioFilter;					
					else
						request +=  "0";					
				}
				else if (command.equals("DISABLEALRSDEFLIST")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&dis&def&list&";

					if (groupFilter.length() >0 ){
						request += groupFilter;
					}
					else{
						request +=  "0";					
					}

					request +=  ",";

					if (prioFilter.length()>0)
						request += prioFilter;					
					else
						request +=  "0";					
				}
				else if (command.equals("ACKALRSHISLIST")) {

					// History list actions use the his segment but the same "group,prio" tail as
					// the definition list actions.
					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ack&his&list&";

					if (groupFilter.length() >0 ){
						request += groupFilter;
					}
					else{
						request +=  "0";					
					}
					request +=  ",";

					if (prioFilter.length()>0)
						request += prioFilter;					
					else
						request +=  "0";					
				}
				else if (command.equals("DELALRSHISLIST")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&del&his&list&";

					if (groupFilter.length() >0 ){
						request += groupFilter;
					}
					else{
						request +=  "0";					
					}
					request +=  ",";

					if (prioFilter.length()>0)
						request += prioFilter;					
					else
						request +=  "0";					
				}
				else if (command.equals("ACKALRSDEFTYPES")) {

					// The TYPES and ITEMS commands send value unchanged after the last ampersand;
					// its format is whatever the caller built, since nothing here checks or splits
					// it.
					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ack&def&type&";

					request += value;	
				}
				else if (command.equals("DELALRSDEFTYPES")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&del&def&type&";

					request += value;	
				}
				else if (command.equals("ENABLEALRSDEFTYPES")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ena&def&type&";

					request += value;	
				}
				else if (command.equals("DISABLEALRSDEFTYPES")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&dis&def&type&";

					request += value;	
				}
				else if (command.equals("ACKALRSHISTYPES")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ack&his&type&";

					request += value;	
				}
				else if (command.equals("DELALRSHISTYPES")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&del&his&type&";

					request += value;	
				}
				else if (command.equals("ACKALRSHISITEMS")) {

					// Item-level actions exist only for history, where each row has its own item
					// id separate from its alarm type id.
					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&ack&his&item&";

					request += value;		
				}		
				else if (command.equals("DELALRSHISITEMS")) {

					request = "cgi-bin/alarm2.exe?" + alarmListNr + "&del&his&item&";

					request += value;	
				}		
				else {
					System.out.println("ERROR in AlarmListSaia2.makeAckDelAction() unknow command " + command);
					return ;
				}

				// The request goes out only when both the applet instance and the data service
				// exist; otherwise the action is silently skipped, and the reply of
				// cgiCallAlarmTrend is not read.
				if ( (request.length() > 0) && (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
					AppState.dataServ.cgiCallAlarmTrend( request);			
				}				
			}
			else {
				System.out.println("ERROR in AlarmListSaia2.makeAckDelAction() the alarmListNr is empty");
			}						
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.makeAckDelAction()" + e.toString());
		}
		return ;
	}



	/*!
		\brief Completes GET Alarm list open request 
		\return result of parsing the open response, -1 on error 
	*/	
	@Override
	public int openAlarmList(){
		// Stays -1 when the name holder has no name, no value or an undefined value, or when an
		// exception is caught.
		int result = -1;

		try {

			if (version < 2){
				return super.openAlarmList();
			}

			// Three checks guard the open: the name holder must have a name, a non-empty value,
			// and a value other than AppState.undefinedValue, which marks a value not yet read.
			if (namePpo.name.length() > 0){
				if (namePpo.getValue().length() > 0){
					if (!namePpo.getValue().equals(AppState.undefinedValue)){

						// The open request carries only the list name taken from the name holder's
						// current value, with no list number, since that number is what the reply
						// provides.
						String request = "cgi-bin/alarm2.exe?open&";

						request += namePpo.getValue()+ "";

						String replyStr = "";

						// Without the applet or data service replyStr stays empty, and that empty
						// text is still handed to parseOpenResponse, which clears alarmListNr
						// first.
						if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
							replyStr = AppState.dataServ.cgiCallAlarmTrend( request);			
						}

						// Uses this.parseOpenResponse, so the override below runs and clears the
						// old list number before the base parser reads the reply.
						result = this.parseOpenResponse(replyStr);					

					}
					else{
						System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListOpen() the alarmListNamePPO returned value isnt up to date");
					}
				}
				else{
					System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListOpen() the alarmListNamePPO returned value is empty");
				}
			}
			else{
				System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListOpen() the alarmListNamePPO has no name");
			}
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.readNUpdateAlarmListOpen()" + e.toString());
		}
		return result;
	}



	/*!
		\brief Clears the alarm list nr and lets the base class parse the GET Alarm Open Cgi response
		\return the base class parse result
	*/	
	@Override
	public int parseOpenResponse(String openResponse)
	{
		int result = -1;
		// Cleared before parsing so that a list number from an earlier open does not survive;
		// whether it is filled again depends only on the base class parse of this reply.
		alarmListNr = "";
	
		try {
			// Both branches hand the reply to the base class parser; the only difference is that
			// the version 2 branch returns at once instead of passing through result.
			if (version >= 2){
				return super.parseOpenResponse(openResponse);
			}

			result = super.parseOpenResponse(openResponse);
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListOpenStr()" + e.toString());
		}

		return result;
	}




	/*!
		\brief Completes GET Alarm list Configuration request 
		\return result of parsing the configuration, -1 on error 
	*/	
	@Override
	public int readAlarmListCfg(){
		int result = -1;
	
		try {

			if (version < 2){
				return super.readAlarmListCfg();
			}

			String requestStr = "";
			String replyStr = "";

			// A missing list number triggers one open request first; if that still leaves
			// alarmListNr empty the method logs and returns -1.
			if (alarmListNr.length() <= 0){
				System.out.println("AlarmListSaia2.readNUpdateAlarmListCfg() the alarmListNr not ok first tries open cgi request");
				openAlarmList();
			}

			// The cfg request is just the list number followed by "&cfg"; the list number alone
			// selects which list's settings come back.
			if (alarmListNr.length() > 0){
				requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&cfg";

				if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
					replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
				}

				// A reply the server marks as an error leads to one reopen and one more cfg
				// request; the second reply is parsed whether or not it is also an error.
				if ( checkRequestResponse(replyStr.trim()) == -1) {
					System.out.println("! ERROR in AlarmListSaia2.readNUpdateAlarmListCfg() cgi request error string " + 
						 replyStr + " So tries open cgi request again" );
					// Reopening refreshes alarmListNr, since the old number may no longer be
					// accepted by the server; a new cfg request is built only if the open gave a
					// number.
					openAlarmList();

					if (alarmListNr.length() > 0){
						requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&cfg";

						replyStr = "";

						try {
							if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
								replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
							}
						}
						catch (Exception e){
							System.out.println("! Exception in AlarmListSaia2.readNUpdateAlarmListCfg()" + e.toString());
						}
					}
				}
	
				// Parsing also stores cfgAlarmListName, which the next block compares with the
				// name holder's value.
				result = this.parseAlarmListCfg( replyStr);

					// check nr list id has just been updated
				if ( (namePpo.name.length() > 0) ){
						// The comparison runs only when the name holder has a usable value, so an
						// undefined value never causes a reopen.
						if ( (namePpo.getValue().length() > 0) &&
							(!namePpo.getValue().equals(AppState.undefinedValue)) ){
							// A list name in the config that differs from the name holder's value
							// means the list number points at another list, so the list is opened
							// again and its cfg read and parsed once more.
							if (!namePpo.getValue().equals(cfgAlarmListName)){
								
								System.out.println("AlarmListSaia2.readNUpdateAlarmListCfg() the SAIAAlarmsListNamePPO.getSourceValue() not ok " +
									"with cfg one so tries open cgi request again");
								openAlarmList();

								if (alarmListNr.length() > 0){
									requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&cfg";

									replyStr = "";

									if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
										replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
									}
								
									// This second parse replaces the earlier result; if the reopen
									// gave no list number, the first parse result is kept.
									result = this.parseAlarmListCfg( replyStr);
								}
							}
						}
				}
			}
			else {
				System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListCfg() the alarmListNr is empty");
			}					
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.readNUpdateAlarmListCfg()" + e.toString());
		}

		return result;
	}



	/*!
		\brief Parse GET Alarm List Configuration Cgi request and sets the list config save alarm list name
		\param Alarm list configuration request response string
		\return 1 if succeeded
	*/	
	@Override
	public int parseAlarmListCfg(String listCfgResponse)
	{	
		int result = -1;
		String value = "";
	
		// Reset on every call, so it reports only the outcome of this parse; it is set true only
		// when the reply itself is an error reply.
		cfgParseFailed = false;

		try {
			if (version < 2){
				return super.parseAlarmListCfg(listCfgResponse);
			}

			// An error reply is detected before any field is read, so no stored setting is changed
			// by it.
			if ( checkRequestResponse(listCfgResponse.trim()) == -1) {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() cgi request error string " + 
					listCfgResponse + " so tries open cgi request again" );
				result = -1;
				cfgParseFailed = true;
				return result;
			}

			// Fields are read strictly by position: version, list name, with-history flag, auto
			// mode, delete mode, definition size, definition text base, history size, history
			// level, event size, event level and block size. StringTokenizer drops empty fields
			// between adjacent semicolons, so an empty field shifts every later field by one.
			StringTokenizer alarmLinei = new StringTokenizer( listCfgResponse, ";");
			
			// The version token is stored as text in cfgVersion and is not compared with the
			// version field that selects this class's behaviour.
			if (alarmLinei.hasMoreTokens()){	// #Version
				cfgVersion = alarmLinei.nextToken();
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read version string found no token in string to parse " + listCfgResponse);
			}
					
			if (alarmLinei.hasMoreTokens()){
				cfgAlarmListName = alarmLinei.nextToken();
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgAlarmListName found no token in string to parse " + listCfgResponse);
			}

			// Only the exact text "1" turns history on; any other token, including " 1" with a
			// space, turns it off, because the token is not trimmed before the comparison.
			value = ""; //#withhistory ("1" means with history)
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();

				if ( value.compareTo("1") == 0 ) {
					withHistory = true;
				}
				else {
					withHistory = false;				
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgWithhistory found no token in string to parse " + listCfgResponse);
			}

			value = ""; //#AutoMode
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				// Each integer field is trimmed and parsed on its own; a bad number is logged and
				// the old value of that setting is kept, while the following fields are still
				// read.
				if ( value.trim().length() > 0 ) {
					try{
						autoMode = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgAutoMode token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgAutoMode found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgAutoMode found no token in string to parse " + listCfgResponse);
			}

			value = ""; //#DeletMode
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						deleteMode = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDelMode token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDelMode found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDelMode found no token in string to parse " + listCfgResponse);
			}

			// defSize later caps the last index that readAlarmDefOnListVForIndexes will request
			// for the definition list.
			value = ""; //#Def_Size
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						defSize = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDefSize token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefSize found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefSize found no token in string to parse " + listCfgResponse);
			}

			value = ""; //#Def_Text_Base
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						defTextBase = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgDefTextBase token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefTextBase found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgDefTextBase found no token in string to parse " + listCfgResponse);
			}

			value = ""; //#history size
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						histSize = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgHistSize token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistSize found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistSize found no token in string to parse " + listCfgResponse);
			}

			// histLevel later caps the last index that readAlarmHisOnListVForIndexes will request
			// for the history list.
			value = ""; //history level
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						histLevel = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgHistLevel token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistLevel found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgHistLevel found no token in string to parse " + listCfgResponse);
			}

			value = ""; //evt size
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						eventSize = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgEvtSize token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgEvtSize found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgEvtSize found no token in string to parse " + listCfgResponse);
			}

			value = ""; //evt level
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						eventLevel = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgEvtLevel token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgEvtLevel found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgEvtLevel found no token in string to parse " + listCfgResponse);
			}

			// blockSize is the largest number of rows asked for in one lbk request; the page
			// readers ask for fewer only near the end of a page.
			value = ""; //blocksize
			if (alarmLinei.hasMoreTokens()){
				value = alarmLinei.nextToken();
				if ( value.trim().length() > 0 ) {
					try{
						blockSize = Integer.parseInt( value.trim() ) ;
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListCfgStr() while converting integer alarmListReadCfgBlockSize token in string to parse " + listCfgResponse +  e.toString() );
					}			
				}
				else {
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgBlockSize found no token in string to parse " + listCfgResponse);
				}
			}
			else {
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListCfgStr() should read alarmListReadCfgBlockSize found no token in string to parse " + listCfgResponse);
			}

			// Reached whenever no exception escapes, so a reply with missing trailing fields still
			// returns 1, with those settings left at their previous values.
			result = 1;
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListOpenStr()" + e.toString());
		}
		return result;
	}


	/*!
		\brief Completes Alarm list status request 
		\return result of parsing the current alarm status 
	*/	
	@Override
	public int readAlarmListStatus(){
		// statusStr starts as "-1", which is what gets parsed when no usable status value is
		// available, so alarmStatus becomes -1 in that case.
		int result = -1;
		String statusStr = "-1";
	
		try {

			// Below version 2 the status is read by the base class and the status holder created
			// in the constructor stays unused.
			if (version < 2){
				return super.readAlarmListStatus();
			}

			// set when the status PPO has just been named in this call
			boolean ppoJustNamed = false;
			// The holder is named only once; later calls skip this block and just read its current
			// value.
			if (statusPpo.name.length() <= 0){
				ppoJustNamed = true;

				// The holder name is built from the list number, so a missing number triggers an
				// open request first.
				if (alarmListNr.length() <= 0){
					System.out.println("AlarmListSaia2.readNUpdateAlarmListStatus() the alarmListNr not ok first tries open cgi request");
					openAlarmList();
				}

				if (alarmListNr.length() > 0){
					// Example: list number "4" gives the name "NT-Alarm2,4,sta".
					statusPpo.name = "NT-Alarm2," + alarmListNr+ ",sta";
					//try find if there in a cached already
					AlarmListNrInfo cachedStatusPpo = AlarmListNrInfo.find(statusPpo.name);
					// A cached entry is looked up first through AlarmListNrInfo.find and then in
					// AppState.ppoMap; only its resolvedName is copied, and the holder itself
					// stays the one created in the constructor.
					if (cachedStatusPpo == null) {
						if ( (AppState.ppoMap != null) && (AppState.ppoMap.containsKey( statusPpo.name) )){
							cachedStatusPpo = (AlarmListNrInfo) AppState.ppoMap.get( statusPpo.name);		
						}
					}
		
					if (cachedStatusPpo != null){
						statusPpo.resolvedName = cachedStatusPpo.resolvedName;
					}

					// Selecting the name is what should make a value available on later calls; on
					// this call the value is usually still undefined, which is why ppoJustNamed
					// suppresses that error message below.
					AppState.selectPpo( statusPpo.name); 

					// pendingReload is reset to 0 right after the new name is selected.
					AppState.pendingReload = 0;
				}
			}	

			// When the holder has no name, because no list number could be found, statusStr stays
			// "-1" and is still parsed below.
			if ( (statusPpo.name.length() > 0) ) {
				if ( (statusPpo.getValue().length() > 0) ) {
					if (!statusPpo.getValue().equals(AppState.undefinedValue)){
						statusStr = statusPpo.getValue();
					}
					else {
						// An undefined value right after naming is expected, so the error is
						// printed only on later calls when the value should have arrived.
						if (!ppoJustNamed){
							System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListStatus() the alarmListStaPPO returned value isnt up to date");
						}
					}
				}
				else{
					System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListStatus() the alarmListStaPPO returned value is empty");
				}
			}
			else{
				System.out.println("ERROR in AlarmListSaia2.readNUpdateAlarmListStatus() the alarmListStaPPO has no name");
			}

			// The parse result is returned even when the value was unavailable; parsing "-1"
			// succeeds, so such a call returns 1 with alarmStatus -1.
			result = this.parseAlarmListStatus( statusStr);

		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.readNUpdateAlarmListStatus()" + e.toString());
		}

		return result;
	}



	/*!
		\brief Parse GET Alarm List Status Cgi request and sets the alarmStatus
		\param Alarm list status request response string
		\return 1 if succeeded else -1
	*/	
	@Override
	public int parseAlarmListStatus(String listStatusResponse)
	{	
		int result = -1;

		try {

			if (version < 2){
				return super.parseAlarmListStatus(listStatusResponse);
			}

			// The whole reply is one integer after trimming; example " 2 " sets alarmStatus to 2
			// and returns 1.
			if (listStatusResponse.trim().length() > 0) {
				try {			
					// A value that does not parse leaves alarmStatus unchanged and returns -1.
					alarmStatus = Integer.parseInt(listStatusResponse.trim());					
				}
				catch (Exception e1){
					System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListStaStr() while converting integer status token in string to parse " + listStatusResponse 	);		
					return result;
				}			
			}
			else {
				// An empty or blank reply also returns -1 without touching alarmStatus.
				System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmListStaStr() the alarmListNr is empty " );				
				return result;
			}

			result = 1;
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmListStaStr()" + e.toString());		
		}
		return result;
	}




	/*!
		\brief Populates new definitionIds array vector from beginning of firstIdx to of lastIdx indexs of alarm list definition
		\param Index of the 1st definition record, Index of the last definition record (included) in the alarm list definition, current page number
		\return a vector of alarm definition records
	*/	
	@Override
	public Vector readAlarmDefOnListVForIndexes(int firstIdx, int lastIdx, int pageNr)
	{	
		// The vector is always returned, empty when any check fails or an exception is caught, so
		// callers never get null from the version 2 path.
		Vector result = new Vector();
		String defRequestStr = "";

		try {

			if (version < 2){
				return super.readAlarmDefOnListVForIndexes( firstIdx, lastIdx, pageNr);
			}

			if (alarmListNr.length() > 0){

				try {
					// defRequestStr collects the arguments, filters and every reply text; it is
					// compared at the end with positiveRequestStr to tell callers whether anything
					// changed since the last call.
					defRequestStr = Integer.toString(firstIdx);
					defRequestStr += Integer.toString(lastIdx);
					defRequestStr += Integer.toString(pageNr);

					String requestStr = "";

					defRequestStr += sortMode;
					defRequestStr += filterMode;
					defRequestStr += groupFilter;
					defRequestStr += prioFilter;
				
					// Negative indexes skip all loading; only the fingerprint and pending flag are
					// updated in that case.
					if ( (firstIdx >= 0) && (lastIdx >= 0) ) {
								
						String replyStr = "";

						// The last index is capped to the last definition row. Example: defSize 30
						// and lastIdx 39 give lastIdx 29, so a 10-row page starting at 20 is still
						// requested as 10 rows.
						if ( (lastIdx + 1) >= defSize) {
							lastIdx = defSize - 1;
						}

						// A negative page number has no stored start id, so the method returns
						// before building any request.
						if (pageNr < 0) {
							System.out.println("Error in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
								Integer.toString(firstIdx) + " , " + 
								Integer.toString(lastIdx) + " pageNr is negativ so returns ! ");
							return result;
						}

						requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&def&";
								
						// statusIncreased picks the direction: forward requests start at the id
						// stored for this page and ask for a positive count, backward requests ask
						// for a negative count.
						if (statusIncreased) {

							// The forward start id for this page was stored by an earlier call, as
							// the last id of the page before; an empty id means there is nothing
							// to continue from.
							String firstAlarmId = getFirstAlarmIdPositive(pageNr );
		
							if (firstAlarmId.length() <=0) {
								System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
									"in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
									Integer.toString(firstIdx) + " , " + 
									Integer.toString(lastIdx) + " ) ");
								return result;
							}

							requestStr += firstAlarmId;
							requestStr +=  ",";

							 // The count is the page size when smaller than the block size.
							 // Example: firstIdx 20, lastIdx 29 and blockSize 25 give 10; with
							 // blockSize 8 the request asks for 8.
							 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
								requestStr += Integer.toString(lastIdx - firstIdx + 1 );
							}
							else {
								requestStr += Integer.toString(blockSize);
							}
							requestStr +=  ",";

							// Sort and filter modes are sent as stored, or "0" when empty, and
							// fill the third and fourth fields after the start id and count.
							if (sortMode.length() >0 ) {		// filterOnListType
								requestStr += sortMode;
							}
							else {
								requestStr += "0";
							}
							requestStr +=  ",";

							if (filterMode.length() >0 ) {		// filterOnListValue
								requestStr += filterMode;
							}
							else {
								requestStr += "0";
							}
							requestStr +=  ",";

							// A non-zero group filter is prefixed with the comparison from
							// groupCmp. Example: groupFilter "3" with groupCmp GREATER becomes
							// ">3"; with any other compare value it stays "3"; a filter of "0"
							// never gets an operator.
							if (groupFilter.length() >0 ) {
								if (groupFilter.compareTo("0") != 0) {
									if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
										requestStr += ">";
									}
									if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
										requestStr += "<";
									}

								}													
								requestStr += groupFilter;
							}
							else {
								requestStr += "0"; 
							}								
		
							requestStr +=  ",";

							// The priority filter follows the same rule as the group filter, using
							// prioCmp to choose between ">", "<" or no prefix.
							if (prioFilter.length() >0 ) { 
								if (prioFilter.compareTo("0") != 0) {
									if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
										requestStr += ">";
									}
									if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
										requestStr += "<";
									}

								}													
								requestStr += prioFilter;
							}
							else {
								requestStr += "0"; 
							}								
				
						}
						else {

							// The backward start id for this page was stored by an earlier call,
							// as the first id of the page after.
							String firstAlarmId = getFirstAlarmIdNegative(pageNr );

							if (firstAlarmId.length() <=0) {
								System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
									"in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
									Integer.toString(firstIdx) + " , " + 
									Integer.toString(lastIdx) + " )");
								return result;
							}

							requestStr += firstAlarmId;
							// The minus sign makes the count negative, asking for rows before the
							// start id. Example: start id 57 and count 10 give "57,-10".
							requestStr +=  ",-";
			
							 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
								requestStr += Integer.toString(lastIdx - firstIdx + 1 );
							}
							else {
								requestStr += Integer.toString(blockSize);
							}	
			
							requestStr +=  ",";
												
							if (sortMode.length() >0 ) {		// filterOnListType
								requestStr += sortMode;
							}
							else {
								requestStr += "0";
								}
							requestStr +=  ",";
					
							if (filterMode.length() >0 ) {		// filterOnListValue
								requestStr += filterMode;
							}
							else {
								requestStr += "0"; 
							}
							requestStr +=  ",";

							if (groupFilter.length() >0 ) {
								if (groupFilter.compareTo("0") != 0) {
									if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
										requestStr += ">";
									}
									if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
										requestStr += "<";
									}

								}													
								requestStr += groupFilter;
							}
							else {
								requestStr += "0";
							}								
		
							requestStr +=  ",";

							if (prioFilter.length() >0 ) { 
								if (prioFilter.compareTo("0") != 0) {
									if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
										requestStr += ">";
									}
									if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
										requestStr += "<";
									}

								}													
								requestStr += prioFilter;
							}
							else {
								requestStr +=  "0";
							}

						}

						try{
							// Every reply text is added to the fingerprint, so the same request
							// returning new data still counts as a change.
							if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
								replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
								defRequestStr += replyStr;
							}

							// An error reply usually means the stored start id no longer exists,
							// for example because that alarm was deleted.
							if ( checkRequestResponse(replyStr.trim()) == -1) {
									
								// Page 0 has no earlier load to fall back on, so the error is only
								// logged and the empty reply is parsed as usual.
								if (pageNr == 0){
									System.out.println("ERROR returned cgi load blk error " + 
									"AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
											Integer.toString(firstIdx) + " , " + 
											Integer.toString(lastIdx) + " )" +
											"for cgi req callExe = " + requestStr );
								}
								else {
									// retries with the ids of the last load until a request succeeds
									for (int i =0; (i< definitionIds.size() ) && (checkRequestResponse(replyStr.trim()) == -1); i++) {

										// Each loop pass retries with the next id from the
										// previous load until a reply is no longer an error or the
										// ids run out.
										System.out.println("ERROR " + 
											" used startID for Saia Cgi request from last load seems not ok may have beed deleted so tries again with the actual last loaded displayed alarms indexes" +
											" in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
												Integer.toString(firstIdx) + " , " + 
												Integer.toString(lastIdx) + " ) " +
											"last cgi req callExe = " + requestStr );

										requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&def&";
								
										if (statusIncreased) {

											// Forward retries walk the previous load's ids from
											// its first entry onward.
											String firstAlarmId = ((Integer)definitionIds.elementAt( i)).toString();

											if (firstAlarmId.length() <=0) {
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns " + 
													"in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " )" + 
													"  ");
												return result;
											}

											requestStr += firstAlarmId;
											requestStr +=  ",";
											
											if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
												requestStr += Integer.toString(lastIdx - firstIdx + 1 );
											}
											else{
												requestStr += Integer.toString(blockSize);
											}																	

											requestStr +=  ",";

											if (sortMode.length() >0 ) { 
												requestStr += sortMode;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (filterMode.length() >0 ) {
												requestStr += filterMode;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";
				
											if (groupFilter.length() >0 ) {
												if (groupFilter.compareTo("0") != 0) {
													if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += groupFilter;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (prioFilter.length() >0 ) {
												if (prioFilter.compareTo("0") != 0) {
													if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += prioFilter;
											}
											else {
												requestStr +=  "0";
											}

										}
										else{

											// Backward retries walk the previous load's ids from
											// its last entry toward the first. Example: with 5
											// ids, pass 0 uses index 4 and pass 1 uses index 3.
											String firstAlarmId = ((Integer)definitionIds.elementAt( definitionIds.size()-1-i)).toString();

											if (firstAlarmId.length() <=0) {
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
													"in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " ) ");
												return result;
											}

											requestStr += firstAlarmId;
											requestStr +=  ",-";
											
											if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
												requestStr += Integer.toString(lastIdx - firstIdx + 1 );
											}
											else{
												requestStr += Integer.toString(blockSize);
											}								
												
											requestStr +=  ",";

											if (sortMode.length() >0 ) { 
												requestStr += sortMode;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (filterMode.length() >0 ) {
												requestStr += filterMode;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (groupFilter.length() >0 ) {
												if (groupFilter.compareTo("0") != 0) {
													if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += groupFilter;
											}
											else {
												requestStr += "0" ;									
											}
											requestStr +=  ",";

											if (prioFilter.length() >0 ) {
												if (prioFilter.compareTo("0") != 0) {
													if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += prioFilter;
											}
											else {
												requestStr +=  "0";
											}

										}

										// The loop condition rechecks replyStr, so a successful
										// reply ends the retries.
										if ((AppState.appletInstance != null) && (AppState.dataServ != null)) {
											replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
											defRequestStr += replyStr;
											// The id that worked replaces this page's stored start
											// id, so the next request for the same page uses it
											// directly.
											if ( checkRequestResponse(replyStr.trim()) == 1) {

												if (statusIncreased) {
													setFirstAlarmIdPositive( pageNr, ((Integer)definitionIds.elementAt( i)).toString());
												}
												else {
													setFirstAlarmIdNegative( pageNr, ((Integer)definitionIds.elementAt( definitionIds.size()-1-i)).toString());
												}
										
											}
										}

									}						

								}

							}

							// Cleared here because parseAlarmDefList adds the ids of each parsed
							// row, and the block loop below reads the new ids to find where to
							// continue.
							definitionIds = new Vector(); // reset the returned ids array before parsing the new data
						
							// sortMode is passed as the parser's filter argument; the return value
							// is the number of rows added, or -1 when the reply signals the end or
							// an error.
							int nrLines = parseAlarmDefList( replyStr, result, firstIdx, lastIdx, sortMode);

							// loads further blocks until the requested number of lines is reached
							while ( (nrLines > 0) && (result.size() <(lastIdx - firstIdx + 1)) ){

								try {
									// Further blocks are requested while the last parse added rows
									// and the page is not yet full; any -1 from the parser or from
									// a failed step ends the loop.
									requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&def&";

									// Without any parsed ids there is nothing to continue from, so
									// the loop is ended.
									if ( definitionIds.size() > 0){
										if (statusIncreased) {
											// Forward continuation starts at the last id loaded so
											// far.
											String firstAlarmId = ((Integer)definitionIds.elementAt( definitionIds.size() -1)).toString();
							
											if (firstAlarmId.length() >0){
												requestStr += firstAlarmId;
												requestStr +=  ",";					
										 
												// Only the rows still missing are asked for.
												// Example: a 10-row page with 6 rows loaded asks for
												// 4 when blockSize is larger than 4.
												if ( ( (lastIdx - firstIdx + 1) - result.size()) < blockSize)  { // request smaller blocksize for end of list
													requestStr += Integer.toString( (lastIdx - firstIdx + 1) - result.size());
												}
												else{
													requestStr += Integer.toString(blockSize);
												}								
											}
											else {
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
													"in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " )");
												// Setting nrLines to -1 here does not skip the rest
												// of this pass; the request is still finished and
												// sent, and the parse result assigned below decides
												// whether the loop goes on.
												nrLines = -1;
											}

											requestStr +=  ",";

											if (sortMode.length() >0 ) { 				
												requestStr += sortMode;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (filterMode.length() >0 ) {
												requestStr += filterMode;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (groupFilter.length() >0 ) {
												if (groupFilter.compareTo("0") != 0) {
													if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += groupFilter;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (prioFilter.length() >0 ) {
												if (prioFilter.compareTo("0") != 0) {
													if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += prioFilter;
											}
											else {
												requestStr +=  "0";
											}
										}	
										else {
											// Backward continuation starts at the first id loaded
											// so far, since backward rows are put at the front.
											String firstAlarmId = ((Integer)definitionIds.elementAt( 0)).toString();
							
											if (firstAlarmId.length() <=0){
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
													"in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " ) ");
												return result;
											}

											requestStr += firstAlarmId;
											requestStr +=  ",-";
					
											 if ( ( (lastIdx - firstIdx + 1) - result.size()) < blockSize)  { // request smaller blocksize for end of list
												requestStr += Integer.toString( (lastIdx - firstIdx + 1) - result.size());
											}
											else{
												requestStr += Integer.toString(blockSize);
												// When a full block is requested backward, this pass
												// is marked as the last one; the parse below then
												// sets nrLines again and so decides whether the loop
												// continues.
												nrLines = -1;
											}								
											requestStr +=  ",";

											if (sortMode.length() >0 ) {
												requestStr += sortMode;
											}
											else {	
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (filterMode.length() >0 ) {
												requestStr += filterMode;
											}
											else	{
												requestStr += "0";
											}								

											requestStr +=  ",";

											if (groupFilter.length() >0 ) {
												if (groupFilter.compareTo("0") != 0) {
													if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += groupFilter;
											}
											else {
												requestStr += "0";
											}								

											requestStr +=  ",";
										
											if (prioFilter.length() >0 ) {
												if (prioFilter.compareTo("0") != 0) {
													if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
														requestStr += ">";
													}
													if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
														requestStr += "<";
													}

												}													
												requestStr += prioFilter;
											}
											else {
												requestStr +=  "0";
											}
										}

										if ((AppState.appletInstance != null) && (AppState.dataServ != null)) {
											replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);

											defRequestStr += replyStr;

											// Each block is parsed into the same result vector, so
											// rows accumulate until the page is full.
											nrLines = parseAlarmDefList( replyStr, result, firstIdx, lastIdx, sortMode);
										}
									}
									else {
										// An empty id list ends the loop, since no start id exists
										// for a further request.
										nrLines = -1;
									}
								}
								catch (Exception e){
									System.out.println("Exception in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
										Integer.toString(firstIdx) + " , " + 
										Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
											Integer.toString(histLevel) + e.toString());
									nrLines = -1;
								}
							} 

						//now update first ids used to fill up plane for next requests
							if (definitionIds.size() > 0) {
								// The last loaded id becomes the forward start id of the next
								// page, and the first loaded id the backward start id of the
								// previous page. Example: on page 2 with ids 40..49, page 3
								// forward starts at 49 and page 1 backward starts at 40.
								setFirstAlarmIdPositive( pageNr + 1, ((Integer)definitionIds.elementAt(  definitionIds.size() - 1)).toString());
								setFirstAlarmIdNegative( pageNr - 1, ((Integer)definitionIds.elementAt( 0)).toString());
							}

						}
						catch (Exception e){
							System.out.println("Exception in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
								Integer.toString(firstIdx) + " , " + 
								Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
									Integer.toString(histLevel) + e.toString());
						}				

					}	
					else{
						System.out.println("Error in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
							Integer.toString(firstIdx) + " , " + 
							Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
								Integer.toString(histLevel) );
					}
				}
				catch (Exception e){
					System.out.println("Exception in AlarmListSaia2.readAlarmDefOnListVForIndexes( " + 
						Integer.toString(firstIdx) + " , " + 
						Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
							Integer.toString(histLevel) + e.toString());
				}
			}
			else {
				System.out.println("ERROR in AlarmListSaia2.readAlarmDefOnListVForIndexes() the alarmListNr is empty");
			}							
			
			// flags whether the request and its replies differ from the last call
			if (!positiveRequestStr.equals(defRequestStr)){
				// positiveRequestPending is true only when the fingerprint differs from the last
				// call's, which includes the first call and any change in the reply data.
				positiveRequestPending = true;
				positiveRequestStr = defRequestStr;		
			}	
			else {
				positiveRequestPending = false;
			}						
			
		}
		catch (Exception e){
			System.out.println("! Exception in AlarmListSaia2.readAlarmDefOnListVForIndexes()" + e.toString());
		}

		return result;
	}



	/*!
		\brief Parses GET Alarm Def Lbk Cgi request and insert the alarm records in the corresponding rows in the given vector, sets the definitionIds array when done
		\param alarm definition list request response string, vector to fill, firstIdx, lastIdx, currentFilterTxtForIndexes String
		\return added nr of lines if succeeded or -1 
	*/	
	@Override
	public int parseAlarmDefList(String alarmDefOnListStr, Vector result, int firstIdx, int lastIdx, String currentFilterTxtForIndexes)
	{	
		// Returns the number of rows added, or -1 for an error reply, a Pos= line ending in "/0",
		// a blank line, or an exception.
		int added = 0;
		String value = "";
		boolean endOfAlarmList = false;
	
		try {
			if (version < 2){
				return super.parseAlarmDefList( alarmDefOnListStr, result, firstIdx, lastIdx, currentFilterTxtForIndexes);
			}

			// Error replies add nothing and return -1, so the caller's block loop stops.
			if ( checkRequestResponse(alarmDefOnListStr.trim()) == -1) {
				return -1;
			}

			// Each non-empty line is one row, apart from a Pos= line, which ends the parse.
			StringTokenizer alarmLinei = new StringTokenizer( alarmDefOnListStr, "\n\r\f");

			// Parsing stops at the end marker, at an empty line, once added is negative, or when
			// the result grows past the page size.
			while ( (!endOfAlarmList) && alarmLinei.hasMoreTokens() &&
				    (added >= 0) && (result.size() <= (lastIdx  - firstIdx + 1))){
				String alarmDefLinei = alarmLinei.nextToken();

				if (alarmDefLinei.trim().length() >0){

					// The Pos= prefix is matched without regard to case after trimming.
					if (alarmDefLinei.trim().toLowerCase().startsWith( "Pos=".toLowerCase())){
						try {
						String inLine = alarmDefLinei;
							String value1 = "";
							String value2 = "";

						// The size is the rows held so far plus both positive Pos numbers.
						// Example: 10 rows held and "Pos=24/49" give 10 + 24 + 49 = 83, which the
						// page-count methods divide by the rows per page.
						this.lastLbkSortedPosSize = result.size();
						posCurrent = 0;
						posMax = 0;

						inLine = inLine.trim();
						inLine = inLine.toLowerCase();

						if (inLine.startsWith( "Pos=".toLowerCase())) {

							String inValue = inLine.substring("Pos=".length());

							//value = 24/49
							inValue = inValue.trim(); 
							int sepIdx = inValue.indexOf("/");

							// A slash at index 0 or no slash at all leaves both Pos numbers 0 and
							// the size equal to the row count; a value that does not parse is
							// caught and logged.
							if (sepIdx >0){
								value1 = inValue.substring(0, sepIdx);
								value2 = inValue.substring(sepIdx + 1);

								posCurrent = Integer.parseInt(value1.trim());
								posMax = Integer.parseInt(value2.trim());

								if (posCurrent > 0) {
									this.lastLbkSortedPosSize += posCurrent;
								}
								if (posMax > 0){
									this.lastLbkSortedPosSize += posMax;
								}
							}

						}
					}
					catch (Exception e){
						System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() during alarmListLastLbkSortedPosSize update" + e.toString());
					}

					}
					
					// A Pos line ending in "/0" both ends the parse and sets added to -1, so the
					// caller's block loop stops even when rows were added in this reply.
					if ( (alarmDefLinei.trim().toLowerCase().startsWith( "Pos=".toLowerCase()) &&
						 (alarmDefLinei.trim().toLowerCase().endsWith( "/0".toLowerCase())) ) ) {
						endOfAlarmList = true;
						added = -1;
					}

					// Any other Pos line ends the parse but keeps the count of rows added, so the
					// caller may ask for another block.
					if ( (endOfAlarmList) || (alarmDefLinei.trim().toLowerCase().startsWith( "Pos=".toLowerCase()))) {
						endOfAlarmList = true;
					}
					else{
						// Fields are read by position: alarm type id, counter, time on, time off,
						// acknowledge state, disable, group, priority, auto mode, delete mode and
						// history entry.
						StringTokenizer alarmLinei1 = new StringTokenizer( alarmDefLinei, ";");
				
						value = "";
						AlarmDefItem defItem = new AlarmDefItem();		// init values
					
						// When the owner has either of the two ilr flags active, both time cells
						// get the default colour.
						if ( (AppState.appletOwner != null) && ( (AppState.appletOwner.ilr2Active) || (AppState.appletOwner.ilr3Active)) ) {
							defItem.timeOn.color = Colors.defaultColor;
							defItem.timeOff.color = Colors.defaultColor;

						}

						// Each field that is missing, blank or not a number is logged and left at
						// the value AlarmDefItem starts with, and the row is still added.
						if (alarmLinei1.hasMoreTokens()){	// alarmTypeID
							value = alarmLinei1.nextToken();

							if (value.trim().length() >0){
								try {
									defItem.alarmId = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer alarmTypeID token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmTypeID found no token in alarmListDefOnLinei " + alarmDefLinei);
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmTypeID found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //alarm counter
						if (alarmLinei1.hasMoreTokens()){

							value = alarmLinei1.nextToken();
							if (value.trim().length() >0){
								try {
									defItem.counter = Integer.parseInt(value.trim());					
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer alarmCounter token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmCounter found no token in alarmListDefOnLinei " + alarmDefLinei);			
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarmCounter found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //TimeON (hex)
						if (alarmLinei1.hasMoreTokens()){							
							value = alarmLinei1.nextToken();
							  				
							if (value.trim().length() >0){
								try {
									// Times are read as hexadecimal. Example: "1A" becomes 26.
									defItem.timeOn.value = Long.valueOf( value.trim(), 16).longValue();
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting long TimeON token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeON found no token in alarmListDefOnLinei " + alarmDefLinei);			
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeON found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //TimeOFF (hex)
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
						
							if (value.trim().length() >0){
								try {
									defItem.timeOff.value = Long.valueOf( value.trim(), 16).longValue();						
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting long TimeOFF token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeOFF found no token in alarmListDefOnLinei " + alarmDefLinei);			
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read TimeOFF found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //alarm Ack state
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
	 				
							if (value.trim().length() >0){
								// Only the two known tokens are accepted; any other non-blank
								// token is stored as not acknowledged and logged.
								if (value.trim().equals(IMasterAlarm.ackedToken)){ 
									defItem.ackState = IMasterAlarm.ackedState;
								}
								else {
									if (value.trim().equals(IMasterAlarm.notAckedToken))
									{	
										defItem.ackState = IMasterAlarm.notAckedState;					
									}
									else {
										defItem.ackState = IMasterAlarm.notAckedState;	// default value
										System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarm Ack token found does not represent a valid state ! " + value);	
									}
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarm Ack state found no token in alarmListDefOnLinei " + alarmDefLinei);							
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read alarm Ack state found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //disable state
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
	 						
							if (value.trim().length() >0){
								try {
									defItem.disable = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer disable token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}				
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStr() should read disable found no token in alarmListDefOnLinei " + alarmDefLinei);							
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read disable found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //Group
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
											
							if (value.trim().length() >0){
								try {
									defItem.group = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer group token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}										
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStr() should read group found no token in alarmListDefOnLinei " + alarmDefLinei);							
							}				
						
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read group found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //alarm prio
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
								
							if (value.trim().length() >0){
								try {
									defItem.priority = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer prio token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStr() should read prio found no token in alarmListDefOnLinei " + alarmDefLinei);										
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read prio found no token in alarmListDefOnLinei " + alarmDefLinei);
						}


						value = ""; //auto mode
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
								
							if (value.trim().length() >0){
								try {
									defItem.autoMode = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer autoMode token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStr() should read autoMode found no token in alarmListDefOnLinei " + alarmDefLinei);										
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read autoMode found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //del mode
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
								
							if (value.trim().length() >0){
								try {
									defItem.delMode = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer delMode token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStr() should read delMode found no token in alarmListDefOnLinei " + alarmDefLinei);										
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read delMode found no token in alarmListDefOnLinei " + alarmDefLinei);
						}

						value = ""; //History entry
						if (alarmLinei1.hasMoreTokens()){
							value = alarmLinei1.nextToken();
								
							if (value.trim().length() >0){
								try {
									defItem.historyEntry = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() while converting integer historyEntry token in alarmListDefOnLinei " + alarmDefLinei  + " " + e1.toString() );		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStr() should read historyEntry found no token in alarmListDefOnLinei " + alarmDefLinei);										
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes() should read historyEntry found no token in alarmListDefOnLinei " + alarmDefLinei);
						}
														
						// The row text is looked up by alarm type id after all fields are read, so
						// a bad id gives the text for the default id.
						defItem.text = getAlarmDefText( defItem.alarmId);

						// The row is attached to this list object before it is stored.
						defItem.attach( this);

						// Forward rows are appended; backward rows are inserted at the count added
						// so far, keeping reply order ahead of the rows from earlier blocks.
						// Example: rows D,E held and a reply A,B,C gives A,B,C,D,E; definitionIds
						// moves in step.
						if (statusIncreased) {
							result.addElement(defItem);
							definitionIds.addElement( new Integer(defItem.alarmId));			
						}
						else {
							result.insertElementAt(defItem, added); // at added last one index
							definitionIds.insertElementAt( new Integer(defItem.alarmId), added);			
						}

						added++;
					}
				}			
				else {				// end of loop

					// A blank line sets added to -1, which ends the loop and makes the method
					// return -1 even after rows were added.
					added = -1 ;
				}
			}
		}
		catch (Exception e){
			// An exception discards the count and returns -1, though rows added before it stay in
			// the result vector.
			added=-1;
			System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmDefOnListVStrForIndexes()" + e.toString());
		}
		return added;
	}



	/*!
		\brief Populates new historyIds array vector from beginning of firstIdx to of lastIdx indexs of alarm list history
		\param Index of the 1st history record, Index of the last history record (included) in the alarm list, current page number (-1 for the off line first load)
		\return a vector of alarm history records
	*/	
	@Override
	public Vector readAlarmHisOnListVForIndexes(int firstIdx, int lastIdx, int pageNr)
	{	
		// As with the definition list, an empty vector comes back whenever a check fails or an
		// exception is caught.
		Vector result = new Vector();
		String hisRequestStr = "";

		try {

			if (version < 2){
				return super.readAlarmHisOnListVForIndexes( firstIdx, lastIdx, pageNr);
			}

			if (alarmListNr.length() > 0){

				// hisRequestStr is the history fingerprint, compared with negativeRequestStr at
				// the end.
				hisRequestStr = Integer.toString(firstIdx);
				hisRequestStr += Integer.toString(lastIdx);
				hisRequestStr += Integer.toString(pageNr);

				String requestStr = "";

				hisRequestStr += sortMode;
				hisRequestStr += filterMode;
				hisRequestStr += groupFilter;
				hisRequestStr += prioFilter;

				if ( (firstIdx >= 0) && (lastIdx >= 0) ) {
								
					String replyStr = "";

					// The history page is capped by histLevel. Example: histLevel 50 and lastIdx
					// 59 give lastIdx 49.
					if ( (lastIdx + 1) >= histLevel) {
						lastIdx = histLevel - 1;
					}

					// Page number -1 selects a single-block first load that ignores stored page
					// start ids.
					if (pageNr == -1){ // case of !onLine 1st load

						try{
							// With no alarms loaded yet the load starts at id "0".
							if (alarms.size() <= 0) {
								requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&his&";

								requestStr +=  "0";
								requestStr +=  ",";
										
								 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
									requestStr += Integer.toString(lastIdx - firstIdx + 1 );
								}
								else
									requestStr += Integer.toString(blockSize);
							}
							else {
								requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&his&";

								String firstAlarmId = "0";

								if (historyIds.size() > 0) {
									// Otherwise it continues after the last history id of the
									// previous load, or from "0" if no ids exist.
									firstAlarmId = ((Integer)historyIds.elementAt( historyIds.size() -1)).toString();
								}

								if (firstAlarmId.length() <=0){
									System.out.println("ERROR  in hisOff load part can't find the needed startID for Saia Cgi request from last load so returns " + 
										"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
										Integer.toString(firstIdx) + " , " + 
										Integer.toString(lastIdx) + " ) " + 
											"   ");
									return result;
								}

								requestStr += firstAlarmId;
								requestStr +=  ",";	
		
								 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
									requestStr += Integer.toString(lastIdx - firstIdx + 1 );
								}
								else {
									requestStr += Integer.toString(blockSize);
								}
							}

							// History requests carry an extra "0" field after the count, before
							// the sort mode.
							requestStr +=  ",";
							requestStr +=  "0";
							requestStr +=  ",";

							if (sortMode.length() >0 ) {		// filterOnListType
								requestStr += sortMode;
							}
							else {
								requestStr += "0";
								}
							requestStr +=  ",";
					
							if (filterMode.length() >0 ) {		// filterOnListValue
								requestStr += filterMode;
							}
							else {
								requestStr += "0"; 
							}
							requestStr +=  ",";

							if (groupFilter.length() >0 ) {
								if (groupFilter.compareTo("0") != 0) {
									if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
										requestStr += ">";
									}
									if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
										requestStr += "<";
									}

								}													
								requestStr += groupFilter;
							}
							else {
								requestStr += "0";
							}								
		
							requestStr +=  ",";

							if (prioFilter.length() >0 ) { 
								if (prioFilter.compareTo("0") != 0) {
									if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
										requestStr += ">";
									}
									if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
										requestStr += "<";
									}

								}													
								requestStr += prioFilter;
							}
							else {
								requestStr += "0"; 
							}								

							if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
								replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
							}

							// From here on history loads run forward, whatever direction was set
							// before.
							statusIncreased = true;
					
							// Only one block is parsed and the method returns at once, so
							// historyIds is not reset first, no page start ids are stored, and the
							// pending flag is not updated.
							parseAlarmHisList( replyStr, result, firstIdx, lastIdx);
							return result;
								
						}
						catch (Exception e){
							System.out.println("Exception in hisOff load part AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
								Integer.toString(firstIdx) + " , " + 
								Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
									Integer.toString(histLevel) + e.toString());
							return result;
						}				

					}
					else{ // normal load part

						// Normal loads follow the same start id and direction rules as the
						// definition reader, with the history request layout.
						requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&his&";

						if (statusIncreased) {

							String firstAlarmId = getFirstAlarmIdPositive(pageNr );
				
							if (firstAlarmId.length() <=0) {
								System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
									"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
									Integer.toString(firstIdx) + " , " + 
									Integer.toString(lastIdx) + " ) ");
								return result;
							}

							requestStr += firstAlarmId;
							requestStr +=  ",";
				
							 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
								requestStr += Integer.toString(lastIdx - firstIdx + 1);
							}
							else {
								requestStr += Integer.toString(blockSize);
							}
						}
						else{

							String firstAlarmId = getFirstAlarmIdNegative(pageNr );
				
							if (firstAlarmId.length() <=0){
									System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
									"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
									Integer.toString(firstIdx) + " , " + 
									Integer.toString(lastIdx) + " )");
								return result;
							}

							requestStr += firstAlarmId;
							// A minus sign before the count asks for rows before the start id.
							requestStr +=  ",-";
			
							 if ( (lastIdx - firstIdx + 1) < blockSize)  {	// request smaller blocksize for end of list
								requestStr += Integer.toString(lastIdx - firstIdx + 1);
							}
							else {
								requestStr += Integer.toString(blockSize);
							}
						}

						requestStr +=  ",";
						requestStr +=  "0";
						requestStr +=  ",";

						if (sortMode.length() >0 ) {		// filterOnListType
							requestStr += sortMode;
						}
						else {
							requestStr += "0";
						}
						requestStr +=  ",";
					
						if (filterMode.length() >0 ) {		// filterOnListValue
							requestStr += filterMode;
						}
						else {
							requestStr += "0";
						}
						requestStr +=  ",";

						if (groupFilter.length() >0 ) {
							if (groupFilter.compareTo("0") != 0) {
								if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
									requestStr += ">";
								}
								if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
									requestStr += "<";
								}

							}													
							requestStr += groupFilter;
						}
						else {
							requestStr +=  "0";
							}								

						requestStr +=  ",";

						if (prioFilter.length() >0 ) { 
							if (prioFilter.compareTo("0") != 0) {
								if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
									requestStr += ">";
								}
								if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
									requestStr += "<";
								}

							}													
							requestStr += prioFilter;
						}
						else {
							requestStr += "0"; 
						}						

						try {
							if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
								replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
								hisRequestStr += replyStr;
							}

							// An error reply on a page other than 0 triggers retries with the ids
							// of the previous history load.
							if ( checkRequestResponse(replyStr.trim()) == -1) {
												
								if (pageNr == 0){
									System.out.println("ERROR returned cgi load blk error " + 
									"AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
											Integer.toString(firstIdx) + " , " + 
											Integer.toString(lastIdx) + " )" +
											"for cgi req callExe = " + requestStr );

								}
								else {
									// retries with the ids of the last load until a request succeeds
									for (int i =0; (i< historyIds.size() ) && (checkRequestResponse(replyStr.trim()) == -1); i++) {

										// Each pass uses the next id from the previous load until
										// a reply succeeds or the ids run out.
										System.out.println("ERROR " + 
											" used startID for Saia Cgi request from last load seems not ok may have beed deleted so tries again with the actual last loaded displayed alarms indexes" +
											" in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
												Integer.toString(firstIdx) + " , " + 
												Integer.toString(lastIdx) + " ) " +
											"last cgi req callExe = " + requestStr );

										requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&his&";

										if (statusIncreased) {					

											// Forward retries take ids from the front of
											// historyIds; backward retries take them from the
											// back.
											String firstAlarmId = ((Integer)historyIds.elementAt( i)).toString();
								
											if (firstAlarmId.length() <=0) {
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns " + 
													"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " )" + 
														"  ");
												return result;
											}

											requestStr += firstAlarmId;
											requestStr +=  ",";
							
											 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
												requestStr += Integer.toString(lastIdx - firstIdx + 1);
											}
											else {
												requestStr += Integer.toString(blockSize);
											}
										}
										else {

											String firstAlarmId = ((Integer)historyIds.elementAt( historyIds.size()-1-i)).toString();
								
											if (firstAlarmId.length() <=0) {
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
													"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " ) ");
												return result;
											}

											requestStr += firstAlarmId;
											requestStr +=  ",-";
							
											 if ( (lastIdx - firstIdx + 1) < blockSize)  { // request smaller blocksize for end of list
												requestStr +=  Integer.toString(lastIdx - firstIdx + 1);
											}
											else{
												requestStr +=  Integer.toString(blockSize);
											}
										}

										requestStr +=  ",";
										requestStr +=  "0";
										requestStr +=  ",";

										if (sortMode.length() >0 ) { 				
											requestStr += sortMode;
										}
										else{
											requestStr += "0";
										}								

										requestStr +=  ",";

										if (filterMode.length() >0 ) {
											requestStr += filterMode;
										}
										else {
											requestStr += "0";
										}								

										requestStr +=  ",";

										if (groupFilter.length() >0 ) {
											if (groupFilter.compareTo("0") != 0) {
												if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
													requestStr += ">";
												}
												if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
													requestStr += "<";
												}

											}													
											requestStr += groupFilter;
										}
										else {
											requestStr += "0";
										}								

										requestStr +=  ",";

										if (prioFilter.length() >0 ) {
											if (prioFilter.compareTo("0") != 0) {
												if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
													requestStr += ">";
												}
												if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
													requestStr += "<";
												}

											}													
											requestStr += prioFilter;
										}
										else {
											requestStr +=  "0";
										}
				
										if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
											replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
											hisRequestStr += replyStr;
											// A successful retry stores the working id as this
											// page's start id.
											if ( checkRequestResponse(replyStr.trim()) == 1) {
												if (statusIncreased) {					
													setFirstAlarmIdPositive( pageNr, ((Integer)historyIds.elementAt( i)).toString());
												}
												else {
													setFirstAlarmIdNegative( pageNr, ((Integer)historyIds.elementAt( historyIds.size()-1-i)).toString());
												}
										
											}
										}

									}						

								}

							}

							// Cleared so that parseAlarmHisList refills it with the item ids of
							// the rows just parsed.
							historyIds = new Vector(); // reset the returned ids array before parsing the new data
					
							// The parser's return is the rows added, or -1 to stop the block loop.
							int nrLines = parseAlarmHisList( replyStr, result, firstIdx, lastIdx);

							// loads further blocks until the requested number of lines is reached
							while ( (nrLines > 0) && (result.size() < (lastIdx - firstIdx + 1)))
							{
								try {
									requestStr = "cgi-bin/alarm2.exe?" + alarmListNr + "&lbk&his&";

									// With no ids loaded there is no start id for another block,
									// so the loop ends.
									if (historyIds.size() > 0) {
										if (statusIncreased) {

											String firstAlarmId = ((Integer)historyIds.elementAt( historyIds.size() -1)).toString();
							
											if (firstAlarmId.length() >0){
												requestStr += firstAlarmId;
												requestStr +=  ",";
										
												 // Only the missing rows are requested. Example: 15
												 // wanted, 12 loaded gives 3.
												 if ( ( (lastIdx - firstIdx + 1) - result.size()) < blockSize)  { // request smaller blocksize for end of list
													requestStr += Integer.toString( (lastIdx - firstIdx + 1) - result.size());
												}
												else{
													requestStr += Integer.toString(blockSize);
												}								
											}
											else {
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
													"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " )");
												// The request is still finished and sent in this
												// pass; the parse result assigned below decides
												// whether the loop continues.
												nrLines = -1;
											}
										}
										else {
											// Backward continuation starts at the first item id
											// loaded so far.
											String firstAlarmId = ((Integer)historyIds.elementAt( 0)).toString();
						
											if (firstAlarmId.length() <=0){
												System.out.println("ERROR  can't find the needed startID for Saia Cgi request from last load so returns" + 
													"in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
													Integer.toString(firstIdx) + " , " + 
													Integer.toString(lastIdx) + " ) ");
												return result;
											}

											requestStr += firstAlarmId;
											requestStr +=  ",-";					
					
											 if ( ( (lastIdx - firstIdx + 1) - result.size()) < blockSize)  { // request smaller blocksize for end of list
												requestStr += Integer.toString( (lastIdx - firstIdx + 1) - result.size());
											}
											else {
												requestStr += Integer.toString(blockSize);
												// A full backward block marks this pass as the last
												// one, until the parse below sets nrLines again.
												nrLines = -1;
											}
										}				

										requestStr +=  ",";
										requestStr +=  "0";
										requestStr +=  ",";

										if (sortMode.length() >0 ) { 				
											requestStr += sortMode;
										}
										else {	
											requestStr += "0";
										}								

										requestStr +=  ",";

										if (filterMode.length() > 0 ) {
											requestStr += filterMode;
										}
										else	{
											requestStr += "0";
										}								

										requestStr +=  ",";

										if (groupFilter.length() >0 ) {
											if (groupFilter.compareTo("0") != 0) {
												if (groupCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
													requestStr += ">";
												}
												if (groupCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
													requestStr += "<";
												}

											}													
											requestStr += groupFilter;
										}
										else {
											requestStr +=  "0";
										}								

										requestStr +=  ",";

										if (prioFilter.length() >0 ) {
											if (prioFilter.compareTo("0") != 0) {
												if (prioCmp.compareTo(AlarmingMacroExt.GREATER) == 0) {
													requestStr += ">";
												}
												if (prioCmp.compareTo(AlarmingMacroExt.LESS) == 0) {
													requestStr += "<";
												}

											}													
											requestStr += prioFilter;
										}
										else {
											requestStr += "0"; 									
										}
						
										if ( (AppState.appletInstance != null) && (AppState.dataServ != null) ) {
											replyStr = AppState.dataServ.cgiCallAlarmTrend( requestStr);			
											hisRequestStr += replyStr;
											// Each block's rows are added to the same result
											// vector.
											nrLines = parseAlarmHisList( replyStr, result, firstIdx, lastIdx);
										}
									}
									else {
										// With no ids left the loop ends.
										nrLines = -1;
									}
								}
								catch (Exception e){
									System.out.println("Exception in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
										Integer.toString(firstIdx) + " , " + 
										Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
											Integer.toString(histLevel) + e.toString());
									nrLines = -1;
								}

							} 
					
						//now update first ids used to fill up plane for next requests
							if (historyIds.size() > 0) {
								// The last loaded id seeds the next page forward and the first
								// loaded id seeds the previous page backward.
								setFirstAlarmIdPositive( pageNr + 1, ((Integer)historyIds.elementAt(  historyIds.size() - 1)).toString());
								setFirstAlarmIdNegative( pageNr - 1, ((Integer)historyIds.elementAt( 0)).toString());
							}
						}
						catch (Exception e){
							System.out.println("Exception in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
								Integer.toString(firstIdx) + " , " + 
								Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
									Integer.toString(histLevel) + e.toString());
						}

					}

				}				
				else{
					System.out.println("Error in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
						Integer.toString(firstIdx) + " , " + 
						Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
							Integer.toString(histLevel) );
				}
			}
			else {
				System.out.println("ERROR in AlarmListSaia2.readAlarmHisOnListVForIndexes() the alarmListNr is empty");
			}							

			// flags whether the request and its replies differ from the last call
			if (!negativeRequestStr.equals(hisRequestStr)){
				// negativeRequestPending is true only when the history fingerprint changed since
				// the last call.
				negativeRequestPending = true;
				negativeRequestStr = hisRequestStr;		
			}	
			else{
				negativeRequestPending = false;
			}

		}
		catch (Exception e){
			System.out.println("Exception in AlarmListSaia2.readAlarmHisOnListVForIndexes( " + 
				Integer.toString(firstIdx) + " , " + 
				Integer.toString(lastIdx) + " ) indexes error for alarmListReadCfgHistLevel = " + 
					Integer.toString(histLevel) + e.toString());
		}

		return result;
	}





	/*!
		\brief Parses GET Alarm History Lbk Cgi request and insert the alarm records in the corresponding rows in the given vector, sets the historyIds array when done
		\param alarm history list request response string, vector to fill, firstIdx, lastIdx
		\return added nr of lines if succeeded or -1 
	*/	
	@Override
	public int parseAlarmHisList(String alarmHisOnListStr, Vector result, int firstIdx, int lastIdx)
	{	
		// Returns the rows added, or -1 for an error reply, a "/0" Pos line, a blank line, or an
		// exception.
		int added = 0;
		String value = "";
		boolean endOfAlarmList = false;
	
		try {
			if (version < 2){
				return super.parseAlarmHisList( alarmHisOnListStr, result, firstIdx, lastIdx);
			}

			// Error replies add nothing and return -1.
			if ( checkRequestResponse(alarmHisOnListStr.trim()) == -1) {
				return -1;
			}

			// Lines are split on line breaks; a Pos= line ends the parse.
			StringTokenizer alarmLinei = new StringTokenizer( alarmHisOnListStr, "\n\r\f" );

			// Parsing stops at the end marker, an empty line, a negative count, or when the result
			// passes the page size.
			while ( (!endOfAlarmList) && alarmLinei.hasMoreTokens() &&
				    (added >= 0) && 
					(result.size() <= (lastIdx  - firstIdx + 1) ) ) {
				
				String alarmHisLinei = alarmLinei.nextToken();

				if (alarmHisLinei.trim().length() >0){

					if (alarmHisLinei.trim().toLowerCase().startsWith( "Pos=".toLowerCase())){
						try {
							String inLine = alarmHisLinei;
							String value1 = "";
							String value2 = "";

							// Size is the rows held plus both positive Pos numbers. Example: 5
							// rows and "Pos=20/30" give 55.
							this.lastLbkSortedPosSize = result.size();
							posCurrent = 0;
							posMax = 0;

							inLine = inLine.trim();
							inLine = inLine.toLowerCase();

							if (inLine.startsWith( "Pos=".toLowerCase())) {

								String inValue = inLine.substring("Pos=".length());

								//value = 24/49
								inValue = inValue.trim();
								int sepIdx = inValue.indexOf("/");

								// Without a slash after at least one character both Pos numbers
								// stay 0.
								if (sepIdx >0) {
									value1 = inValue.substring(0, sepIdx);
									value2 = inValue.substring(sepIdx + 1);

									posCurrent = Integer.parseInt(value1.trim());
									posMax = Integer.parseInt(value2.trim());
								
									if (posCurrent > 0) {
										this.lastLbkSortedPosSize += posCurrent;
									}
									if (posMax > 0) {
										this.lastLbkSortedPosSize += posMax;
									}
								}

							}
						}
						catch (Exception e){
							System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() during alarmListLastLbkSortedPosSize update" + e.toString());
						}
					}

					// A "/0" ending sets added to -1 so the caller stops loading further blocks.
					if ( (alarmHisLinei.trim().toLowerCase().startsWith( "Pos=".toLowerCase()) &&
						 (alarmHisLinei.trim().toLowerCase().endsWith( "/0".toLowerCase())) ) ){
						endOfAlarmList = true;
						added = -1;
					}

					if ( (endOfAlarmList) || (alarmHisLinei.trim().toLowerCase().startsWith( "Pos=".toLowerCase()))) {
						endOfAlarmList = true;
					}
					else {
						
						StringTokenizer hisAlarmLinei = new StringTokenizer( alarmHisLinei, ";");
				
						value = "";
						AlarmHistRecord hisItem = new AlarmHistRecord();	// init values
					
						// The negated test is true only when an owner exists and either ilr flag
						// is active, the same rule the definition parser uses for colouring times.
						if (!( (AppState.appletOwner == null) || ( (!AppState.appletOwner.ilr2Active) && (!AppState.appletOwner.ilr3Active)) ) ) {
							hisItem.timeOn.color = Colors.defaultColor;
							hisItem.timeOff.color = Colors.defaultColor;

						}

						// Fields are read by position: item id, alarm type id, time on, time off,
						// acknowledge state, group and priority; blank or bad fields are logged
						// and left at their initial values.
						value = "";	//alarmItemID
						if (hisAlarmLinei.hasMoreTokens()){
							value = hisAlarmLinei.nextToken();
							
							if (value.trim().length() >0){
								
								try {
								hisItem.itemId = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() while converting integer alarmItemID token in alarmListHisOnLinei "
									+ alarmHisLinei + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmItemID found no token in alarmListHisOnLinei " + alarmHisLinei);
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmItemID found no token in alarmListHisOnLinei " + alarmHisLinei);
						}
						
						value = ""; //alarmTypeID
						if (hisAlarmLinei.hasMoreTokens()){
							
							value = hisAlarmLinei.nextToken();
							
							if (value.trim().length() >0){
								try {
									hisItem.alarmId = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() while converting integer alarmTypeID token in alarmListHisOnLinei "
									+ alarmHisLinei + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmTypeID found no token in alarmListHisOnLinei " + alarmHisLinei);		
							}								
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarmTypeID found no token in alarmListHisOnLinei " + alarmHisLinei);		
						}

						value = ""; //TimeON (hex)
						if (hisAlarmLinei.hasMoreTokens()){
							value = hisAlarmLinei.nextToken();
												
							if (value.trim().length() >0){
								try {
									// Times are hexadecimal. Example: "FF" becomes 255.
									hisItem.timeOn.value = Long.valueOf( value.trim(), 16).longValue();					
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() while converting long TimeON token in alarmListHisOnLinei " 
										+ alarmHisLinei + e1.toString() 	);		
								}									
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeON found no token in alarmListHisOnLinei " + alarmHisLinei);		
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeON found no token in alarmListHisOnLinei " + alarmHisLinei);		
						}

						value = ""; //TimeOFF (hex)
						if (hisAlarmLinei.hasMoreTokens()){
							value = hisAlarmLinei.nextToken();
											
							if (value.trim().length() >0){
								try {
									hisItem.timeOff.value = Long.valueOf( value.trim(), 16).longValue();						
								}
								catch(Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() while converting long TimeOFF token in alarmListHisOnLinei " 
										+ alarmHisLinei + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeOFF found no token in alarmListHisOnLineie " + alarmHisLinei);		
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read TimeOFF found no token in alarmListHisOnLinei " + alarmHisLinei);		
						}

						value = ""; //alarm Ack state
						if (hisAlarmLinei.hasMoreTokens()){
							value = hisAlarmLinei.nextToken();
								
							if (value.trim().length() >0){
								// Tokens other than the two known ones are stored as not
								// acknowledged and logged.
								if (value.trim().equals(IMasterAlarm.ackedToken)){ 
									hisItem.ackState = IMasterAlarm.ackedState;
								}
								else {
									if (value.trim().equals(IMasterAlarm.notAckedToken) ){
										hisItem.ackState = IMasterAlarm.notAckedState;
									}
									else {
										hisItem.ackState = IMasterAlarm.notAckedState;
										System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarm Ack token found does not represent a valid state ! " + value);
									}
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarm Ack state found no token in string to parse " + alarmHisLinei );									
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read alarm Ack state found no token in string to parse " + alarmHisLinei);
						}

						value = ""; //Group
						if (hisAlarmLinei.hasMoreTokens()){
							value = hisAlarmLinei.nextToken();
												
							if (value.trim().length() >0){
								try {
									hisItem.group = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() while converting integer group token in alarmListDefOnLinei " + alarmHisLinei  + " " + e1.toString() 	);		
								}										
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read group found no token in alarmListDefOnLinei " + alarmHisLinei);							
							}									
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read group found no token in alarmListDefOnLinei " + alarmHisLinei);
						}

						value = ""; //alarm prio
						if (hisAlarmLinei.hasMoreTokens()){
							value = hisAlarmLinei.nextToken();
								
							if (value.trim().length() >0){
								try {
									hisItem.priority = Integer.parseInt(value.trim());
								}
								catch (Exception e1){
									System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() while converting integer prio token in alarmListDefOnLinei " + alarmHisLinei  + " " + e1.toString() 	);		
								}
							}
							else {
								System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read prio found no token in alarmListDefOnLinei " + alarmHisLinei);										
							}
						}
						else {
							System.out.println("! ERROR in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes() should read prio found no token in alarmListDefOnLinei " + alarmHisLinei);
						}

						// Row text is looked up by alarm type id, not by item id.
						hisItem.text = getAlarmDefText( hisItem.alarmId);
						
						hisItem.attach( this); 
						
						// historyIds stores item ids, not alarm type ids, since the history
						// requests use item ids as start points.
						if (statusIncreased) {
							result.addElement( hisItem);
							historyIds.addElement( new Integer(hisItem.itemId));			
						}
						else {
							result.insertElementAt( hisItem, added);	// at start index
							historyIds.insertElementAt( new Integer(hisItem.itemId), added);			
						}

						added++;
					}				
					
				}
				else{
					// A blank line sets added to -1 and ends the parse.
					added = -1 ;
				}				
				
			}
		}
		catch (Exception e){
			// An exception returns -1, but rows already added stay in the result vector.
			added=-1;
			System.out.println("! Exception in AlarmListSaia2.parseNUpdateAlarmHisOnListVStrForIndexes()" + e.toString());
		}
		return added;
	}	

	
}
