/*
 * Builds a trend load request as a CGI query from the reader's fields, sends it through the data
 * service, and parses the reply into the inherited results vector. Reply lines hold
 * "timestamp;value" with an optional action id, and each complete entry adds a key followed by its
 * value. lastLoadedTimestamp is updated during parsing and sent with the next request, so repeated
 * calls continue after the last sample. resetState restores the construction defaults without
 * touching trendParams.
 */
import java.util.StringTokenizer;

public class TrendDataReader extends CgiReaderBase {
	public int sampleCount = 0;
	public int loadState = 0 ;
	public String loadType = CgiReaderBase.DEFAULT_LOAD_TYPE;
	/**
	 * -1 is sent unchanged as nbrOfPoints=-1.
	 */
	public int pointLimit = -1;
	/**
	 * The timestamp values are longs and are sent in hex, e.g. 255 becomes "ff".
	 */
	public Colors startTimestamp = new Colors();
	public Colors endTimestamp = new Colors();
	/**
	 * Holds the timestamp of the last complete entry parsed.
	 */
	public String lastLoadedTimestamp = CgiReaderBase.NO_TIMESTAMP;
	public String currentResultLine = CgiReaderBase.NO_RESULT_LINE;
	MoftTrendParamsReader trendParams = null;

	public TrendDataReader(MoftTrendParamsReader trendParams){
		super();
		this.trendParams = trendParams;
		startTimestamp.color = Colors.KIND_TIMESTAMP;
		endTimestamp.color = Colors.KIND_TIMESTAMP;
		startTimestamp.value = CgiReaderBase.NO_TIME;
		endTimestamp.value = CgiReaderBase.NO_TIME;
		lastLoadedTimestamp = CgiReaderBase.NO_TIMESTAMP;
		currentResultLine = CgiReaderBase.NO_RESULT_LINE;
		
	}
	/**
	 * Resets the time range, point limit and last loaded timestamp, so the next load starts from
	 * scratch; trendParams is kept.
	 */
	public void resetState(){
		try{
			sampleCount = 0;
			loadState = 0 ;
			loadType = CgiReaderBase.DEFAULT_LOAD_TYPE;
			pointLimit = -1;
			startTimestamp.value = CgiReaderBase.NO_TIME;
			endTimestamp.value = CgiReaderBase.NO_TIME;
			lastLoadedTimestamp = CgiReaderBase.NO_TIMESTAMP;
			currentResultLine = CgiReaderBase.NO_RESULT_LINE;
		}catch (Exception e){
			System.out.println("! MOFTReaderTrendDatas.InitNoLoad() failed, " + e.toString());
		}
	}
	/**
	 * Returns 1 when the reply passes checkResponse and is parsed, -1 when checkResponse rejects
	 * it, and 0 on missing parameters or an exception.
	 */
	public int loadTrend() {	

		int returnCode = 0;
		String PPORequestName = "";

		try {
			if (trendParams == null ) {
				System.out.println("! Error in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() myMOFTReaderTrendParams is null ");
				return returnCode;
			}
			if (trendParams.trendName.length() <= 0) {
				System.out.println("! Error in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() myMOFTReaderTrendParams trdIdentifier string is empty ");
				return returnCode;
			}
			
			String cgirequest = "cgi-bin/trend.exe?trendNr=";
			String helpStr = trendParams.trendName;
			AlarmListNrInfo alarmListNrInfo2 = AlarmListNrInfo.find(helpStr);
			
			// the trend name may be mapped to a trend number
			if (alarmListNrInfo2 != null) {
				if (alarmListNrInfo2.resolvedName.length() > 0) {
					helpStr = alarmListNrInfo2.resolvedName;
				}
			}else if (AppState.ppoMap != null && AppState.ppoMap.containsKey(helpStr)){
			  AlarmListNrInfo alarmListNrInfo = (AlarmListNrInfo)AppState.ppoMap.get(helpStr);
			  	if (alarmListNrInfo != null && alarmListNrInfo.resolvedName.length() > 0) {
			  		helpStr = alarmListNrInfo.resolvedName;
				}
			}
			
			
			
			
			// E.g. name "7", start 255, end 4095 and limit -1 give
			// trendNr=7&action=loadTrend&loadType=...&startTimestamp=ff&endTimestamp=fff&nbrOfPoints=-1&lastLoadedTimestamp=....
			cgirequest += helpStr;
			cgirequest += "&action=loadTrend";
			cgirequest += "&loadType=";
			cgirequest += this.loadType;
			cgirequest += "&startTimestamp=";			
			cgirequest += Long.toHexString(this.startTimestamp.value); 
			cgirequest += "&endTimestamp=";
			cgirequest += Long.toHexString(this.endTimestamp.value); 
			cgirequest += "&nbrOfPoints=";
			cgirequest += Integer.toString(this.pointLimit );
			
			cgirequest += "&lastLoadedTimestamp=";
			cgirequest += this.lastLoadedTimestamp ;

			String cgiReturnedStr = "";
			
			// Without the applet instance or the data service no request is sent, and the empty
			// reply is what gets checked.
			if (AppState.appletInstance != null ){
				
				if (AppState.appletOwner != null && AppState.appletOwner.dirtyView) {
					// The dll prefix is added only when the owner's view is marked dirty.
					cgirequest = "trendingAlarming.dll?" + cgirequest;
				}
				if (AppState.dataServ != null){
					cgiReturnedStr = AppState.dataServ.cgiCallAlarmTrend(cgirequest);
				}

			}

			if ( checkResponse(cgiReturnedStr.trim()) == -1) {
				System.out.println("! ERROR in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() cgi request returned error string " + cgiReturnedStr);
				returnCode = -1;
			}else if (parseResultString(cgiReturnedStr) != -1){
				returnCode = 1;
			}

		} catch (Exception e) {
			System.out.println("! Exception in MOFTReaderTrendDatas.loadOFTBlockNParseResultStr() for PPORequestName : " + PPORequestName
					+ "  " + e.toString());
		}

		return returnCode;
	}
	public int parseResultString(String strToParse) {
		int returnCode = 0;
		if (AppState.debugFlag) System.out.println("MOFTReaderTrendDatas parseResultString strToParse = " + strToParse);
		// Results are cleared before the null and empty checks, so an empty reply leaves no
		// entries.
		results.removeAllElements();
		StringTokenizer linetoken = null;
		StringTokenizer st = null;
		
		String timeStampStr = ""; 
		String UmaActionIDStr = "";
		String valueStr = "";
		
		if (strToParse == null){
			return returnCode;				
		}
		if (strToParse.trim().length() <= 0){
			return returnCode;				
		}
		try {
			
			// every line holds "timestamp;value[;actionId]"
			linetoken = new StringTokenizer ( strToParse,"\r\n\f" );
			// Blank lines are skipped; each line is split on semicolons.
			while ( linetoken.hasMoreTokens() ) {
				
				currentResultLine = linetoken.nextToken();
				if (currentResultLine.trim().length() > 0){
					st = new StringTokenizer(currentResultLine, ";");
					// A line can hold several entries in a row, e.g. "a;1;x;b;2" gives the entry
					// a,1 with id x and then b,2; a lone trailing token is dropped.
					while ( st.hasMoreTokens() ) {
						timeStampStr = st.nextToken();
						if (st.hasMoreTokens()) {
							// Updated only when the timestamp has a value after it.
							lastLoadedTimestamp = timeStampStr;
							valueStr = st.nextToken();
							if (st.hasMoreTokens()) {
								UmaActionIDStr = st.nextToken();
								if (UmaActionIDStr.trim().length() > 0){
									// The switch to id mode stays in AppState for the following
									// lines and loads; a later line without an id then stores an
									// empty string as its key.
									AppState.trendParseMode = AppState.actionIdParseMode;
								}
							}
							if (AppState.trendParseMode == AppState.actionIdParseMode){
								results.addElement(UmaActionIDStr);
							}else{
								results.addElement(timeStampStr);
							}
							// Each entry adds two elements: the key, either the action id or the
							// timestamp, then the value.
							results.addElement(valueStr);
						}
						timeStampStr = ""; 
						UmaActionIDStr = "";
						valueStr = "";							
					}
				}
			}
		} catch (Exception e) {
			System.out.println("! Exception in MOFTReaderTrendDatas.parseResultString() for strToParse : " + strToParse
					+ "  " + e.toString());
		}
		return returnCode;
	}


}
