/*
 * Fetches a trend's configuration and status over a CGI request and parses the semicolon-separated
 * reply into public fields. readConfig resets every parsed field to its default, builds the
 * request from the trend name, sends it through AppState.dataServ, checks the reply with
 * checkResponse and hands it to parseConfigString. The reply's fields are read in a fixed order:
 * version, logged PPO name, buffer type, number of log files, trigger type, trigger value, number
 * of logged points, then the oldest and newest time stamps in hexadecimal. loaded becomes true
 * only when both the check and the parse succeed.
 */
import java.util.StringTokenizer;

public class MoftTrendParamsReader  extends CgiReaderBase {

		        /**
		         * Package-private flag. It is cleared at the start of each readConfig and set only
		         * when a reply passes the check and parses without returning -1.
		         */
		        boolean	loaded = false ;
		       	public static int   TYPE_UNSET = -1;
		        public static int   TYPE_0 = 0 ;
		        public static int   TYPE_1 = 1 ;
		        public static int   TRIGGER_UNSET = -1;
		        public static int   TRIGGER_0 = 0 ;
		        public static int   TRIGGER_1 = 1 ;
		       	public static long TIMESTAMP_UNSET = -1L;
		        public String version  = "" ;
		        public String loggedPpoName = "" ;
		        public int      nbrOfLogFiles = 0;
		        public int      bufferType  = CgiReaderBase.DEFAULT_BUFFER_TYPE;
		        public int      triggerType=  CgiReaderBase.DEFAULT_TRIGGER_TYPE;
		        public String triggerValue = "" ;
		        public int      nbrOfLoggedPoints = -1;             //not set
		        /**
		         * Time stamps are held in Colors objects: the constructor tags them with
		         * KIND_TIMESTAMP, and the parsed number goes into their value field.
		         */
		        public Colors oldestTimestamp =new Colors();
		        public Colors newestTimestamp = new Colors();
    
		       
    /**
     * Point name used to build the request; an empty name makes readConfig log an error and return
     * false without sending anything.
     */
    public String trendName = "";


    public MoftTrendParamsReader (
    String trendName) {

        try
        {
          this.trendName = trendName ;

          oldestTimestamp.color = Colors.KIND_TIMESTAMP ;
          newestTimestamp.color = Colors.KIND_TIMESTAMP ;
          oldestTimestamp.value = CgiReaderBase.DEFAULT_TIMESTAMP ;
          newestTimestamp.value = CgiReaderBase.DEFAULT_TIMESTAMP ;
          
           loaded = false ;
        }
        catch (Exception exc) {
           System.out.println("! Exception in MOFTReaderTrendParams.constructor() "+exc.toString() ) ;
        }

    }

    /**
     * Every parsed field is reset before the request, so a failed or partial read leaves defaults
     * rather than values from an earlier read. Only the time stamps' value is reset; their color
     * tag is kept.
     */
    public  boolean readConfig()
    {
        boolean	result = false ;

        String localRequest = "";
        String response = "";

        loaded = false ;
        version  = "" ;
        bufferType  = CgiReaderBase.DEFAULT_BUFFER_TYPE;
        triggerType = CgiReaderBase.DEFAULT_TRIGGER_TYPE;
        triggerValue = "" ;
       	nbrOfLoggedPoints = -1;             //not set
        loggedPpoName = "" ;
        nbrOfLogFiles = 0 ;

       	oldestTimestamp.value = CgiReaderBase.DEFAULT_TIMESTAMP;
       	newestTimestamp.value = CgiReaderBase.DEFAULT_TIMESTAMP;



        if (this.trendName.length() > 0)
        {
            // Builds a request of the form cgi-bin/trend.exe?trendNr=<nr>&action=configNSta. The
            // trend number is the point's non-empty resolvedName when one is found, otherwise the
            // name itself.
            localRequest="cgi-bin/trend.exe?trendNr=";
            String localTrendNr = this.trendName ;

                // use the point's trend number if it has one
                AlarmListNrInfo myPoint = AlarmListNrInfo.find(localTrendNr) ;
                                
                // If AlarmListNrInfo knows the name but its resolvedName is empty, the name is
                // kept and ppoMap is not consulted, because the map lookup is only the else
                // branch.
                if ( myPoint != null){
                  if ( myPoint.resolvedName.length() > 0) 
                    localTrendNr = myPoint.resolvedName ;
                }
                else if (AppState.ppoMap != null && AppState.ppoMap.containsKey( localTrendNr)) 
                {
                    myPoint = (AlarmListNrInfo) AppState.ppoMap.get(localTrendNr) ;                 
                    if ( myPoint != null && myPoint.resolvedName.length() > 0) 
                      localTrendNr = myPoint.resolvedName;                   
                }
  
            localRequest += localTrendNr;
            localRequest += "&action=configNSta";

            try
            {	
                // Nothing is sent unless both the applet instance and the data server are set;
                // otherwise response stays empty and still goes through checkResponse. In the
                // dirty-view case the request is prefixed with trendingAlarming.dll?.
                if ( AppState.appletInstance != null)
                {                    
                  if (AppState.appletOwner != null && AppState.appletOwner.dirtyView) localRequest = "trendingAlarming.dll?" + localRequest ;
                  
                  
                  if ( AppState.dataServ != null) response = AppState.dataServ.cgiCallAlarmTrend(  localRequest )  ;

                }


                // A checkResponse result of -1 is treated as an error reply; any other result
                // passes the reply on to parsing. An exception anywhere here leaves result and
                // loaded false.
                if (checkResponse(response.trim()) == -1)  {
                  System.out.println( "! ERROR in MOFTReaderTrendParams.readNUpdateTrendCfgNSta() cgi request returned error string "+response  ) ;

                  loaded = false ;
                   result = false ;
                }
                else {

                   if ( parseConfigString(response) != -1) {
                      loaded = true ;
                     result = true ;
                   }
                }
            }
            catch (Exception exc) {
              System.out.println("! Exception in MOFTReaderTrendParams.readNUpdateTrendCfgNSta()"+exc.toString() ) ;

            }

        }
        else  {
          System.out.println( "! ERROR in MOFTReaderTrendParams.readNUpdateTrendCfgNSta() the trend's PPO is null! " ) ;
        }


        return result ;
    }


    /**
     * Reads the tokens in a fixed order. A missing or blank token, or a number that fails to
     * parse, is logged and leaves that field at its current value. Returns 1 once all tokens are
     * processed, and -1 only if an exception escapes, for example from a null response.
     */
    public int  parseConfigString(   String response  ) {

        int result = -1 ;
        String  dataValStr = "" ;
        StringTokenizer tocken ;


        try
        {
            if (checkResponse(response.trim()) == (-1) )
            {
                System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() cgi request error string "+response+" so tries open cgi request again"  ) ;


                result =  -1  ;
            }
            // StringTokenizer skips empty tokens, so an empty field shifts every later field
            // forward by one: "v;;2" gives version "v" and loggedPpoName "2".
            tocken = new StringTokenizer( response, ";") ;



                                  // version string of PM:version = ppoPM.STRpm;
            if (tocken.hasMoreTokens()) {
              // Version and, below, loggedPpoName and triggerValue are stored untrimmed, exactly
              // as the token appears.
              version = tocken.nextToken() ;
            }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read version string found no token in string to parse "+response  ) ;
            }

              // loggedPpoName string of PM:trd.LogedPPOName = ppoPM.STRtrd.LogedPPOName
            if (tocken.hasMoreTokens()) {
              loggedPpoName = tocken.nextToken() ;
            }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdLoggedPPOName found no token in string to parse "+response  ) ;
            }

            dataValStr = "" ;
            if (tocken.hasMoreTokens()) {
              dataValStr = tocken.nextToken() ;
              if ( dataValStr.trim().length() > 0 )
              {
                try
                {
                  // Integer fields are trimmed before parsing; " 3" gives 3, while a non-numeric
                  // token keeps the default set by readConfig.
                  bufferType = Integer.parseInt( dataValStr.trim() ) ;
                }
                catch (Exception exc) {
                  System.out.println( "! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdBufferType token in string to parse "+response+ exc.toString() ) ;
                }
              }
              else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdBufferType found no token in string to parse "+response  ) ;
              }
           }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdBufferType found no token in string to parse "+response  ) ;

            }

            dataValStr = "" ;
            if (tocken.hasMoreTokens()) {
              dataValStr = tocken.nextToken() ;
              if ( dataValStr.trim().length() > 0 )
              {
                try
                {
                  nbrOfLogFiles = Integer.parseInt( dataValStr.trim() ) ;
                }
                catch (Exception exc) {
                  System.out.println( "! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdNbrOfLogFiles token in string to parse "+response + exc.toString() ) ;
                }
              }
              else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLogFiles found no token in string to parse "+response  ) ;
              }
           }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLogFiles found no token in string to parse "+response  ) ;

            }

            dataValStr = "" ;
            if (tocken.hasMoreTokens()) {
              dataValStr = tocken.nextToken() ;
              if ( dataValStr.trim().length() > 0 )
              {
                try
                {
                  triggerType = Integer.parseInt( dataValStr.trim() ) ;
                }
                catch (Exception exc) {
                  System.out.println( "! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdTriggerType token in string to parse "+response +exc.toString()  ) ;
                }
              }
              else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdTriggerType found no token in string to parse "+response  ) ;
              }
           }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdTriggerType found no token in string to parse "+response  ) ;

            }

            if (tocken.hasMoreTokens()) {
              triggerValue = tocken.nextToken() ;
            }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdTriggerValue found no token in string to parse "+response  ) ;
            }

            dataValStr = "" ;
            if (tocken.hasMoreTokens()) {
              dataValStr = tocken.nextToken() ;
              if ( dataValStr.trim().length() > 0 )
              {
                try
                {
                  // Stays at -1 (not set) when this token is missing, blank or not a number.
                  nbrOfLoggedPoints = Integer.parseInt( dataValStr.trim() ) ;

                }
                catch (Exception exc) {
                  System.out.println( "! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting integer trdNbrOfLoggedPoints token in string to parse "+response+ exc.toString() ) ;
                }
              }
              else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLoggedPoints found no token in string to parse "+response  ) ;
              }
           }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNbrOfLoggedPoints found no token in string to parse "+response  ) ;

            }

            // The time stamps are parsed as base 16: "1A" gives 26. A token that is not valid
            // hexadecimal is logged and keeps DEFAULT_TIMESTAMP.
            dataValStr = "" ;
            if (tocken.hasMoreTokens()) {
              dataValStr = tocken.nextToken() ;
              if ( dataValStr.trim().length() > 0 )
              {
                try
                {
                  //convert String to long, from base 16
                  oldestTimestamp.value = Long.valueOf(dataValStr.trim(), 16  ).longValue();
                }
                catch (Exception exc) {
                  System.out.println( "! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting long trdOldestTimestamp token in string to parse "+response + exc.toString() ) ;
                }
              }
              else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdOldestTimestamp found no token in string to parse "+response  ) ;
              }
           }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdOldestTimestamp found no token in string to parse "+response  ) ;

            }

            dataValStr = "" ;
            if (tocken.hasMoreTokens()) {
              dataValStr = tocken.nextToken() ;
              if ( dataValStr.trim().length() > 0 )
              {
                try
                {

                  //convert String to long, from base 16
                  newestTimestamp.value = Long.valueOf(dataValStr.trim(), 16  ).longValue();
                }
                catch (Exception exc) {
                  System.out.println( "! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() while converting long trdNewestTimestamp token in string to parse "+response + exc.toString() ) ;
                }
              }
              else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNewestTimestamp found no token in string to parse "+response  ) ;
              }
           }
            else {
               System.out.println( "! ERROR in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr() should read trdNewestTimestamp found no token in string to parse "+response  ) ;

            }

            // Reached after all tokens are handled, whether or not each one parsed.
            result = 1 ;
        }
        catch (Exception exc) {
               System.out.println("! Exception in MOFTReaderTrendParams.parseNUpdateTrdCfgNStaStr()"+exc.toString() ) ;
        }

        return result ;
    }


  }
