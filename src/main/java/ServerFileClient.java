/*
 * Talks to a web server through HTTP GET requests built as protocol + "//" + host (or
 * AppState.cgiHostName when that is non-empty) + a cgi-bin path, and returns each answer as a
 * string in which a leading "!" marks a failure. getServerInfo reads the server's feature list
 * once and stores active flags and versions on AppState.appletOwner. orderProperties compares the
 * current property set with the last one through prepareOrder, rebuilds AppState.orderedPpos when
 * the set changed, sends the names in size-limited chunks through orderValues, and then
 * loadSplitFiles reads one result file per accepted chunk back into AppState. findAlarmTrendHost
 * probes for an alarm/trend service, walking up parent folders, and caches the host that answered
 * for cgiCallAlarmTrend. Names and values pass through encode2 and decode, which apply Base64 only
 * while the static encodeEnabled is set.
 */
import java.applet.Applet;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Instances keep per-host state: the URL parts and the order bookkeeping that is carried between
 * orderProperties calls. encodeEnabled is static, so it switches encoding for every instance and
 * for the static encode2 and decode helpers.
 */
public class ServerFileClient{

  /** host name where to find server core */
  public String host = "";

  /** used http protocol */
  public String protocol = "http:";

  /**
   * Gates the extra console output in the request, parsing and property-reading methods.
   */
  public boolean debugEnabled = false;

  /**
   * Read by encode2 and decode. While false, both return their input unchanged.
   */
  public static boolean encodeEnabled = false;

  /**
   * readFileProp2 prints the file name, and with debugEnabled also the raw text and the parsed
   * result, only until its first successful parse; it then clears this flag.
   */
  boolean firstRead = true;

  /** is it 1st use */
  boolean initPending = true;

  /**
   * Order key built by prepareOrder for the last property set. A different key means the set
   * changed and a new order is needed.
   */
  protected String lastOrderKey = "";
  /**
   * Number of chunks the server accepted in the last orderValues call. loadSplitFiles reuses it on
   * every orderProperties call, including calls that send no new order.
   */
  protected int orderResult = 0;

  /** last order time */
  protected long lastOrderTime = System.currentTimeMillis();
 
  /**
   * Stays empty until findAlarmTrendHost finds a responding host or takes the host as given in
   * offscreen mode. cgiCallAlarmTrend starts a search whenever it is still empty.
   */
  public String STDAlarmTrendHost = "";

  /**
   * With a null argument, host stays "". Otherwise every '/' becomes a space before trimming, so
   * "//srv/" becomes "srv", while an inner slash such as "a/b" becomes "a b".
   */
  public ServerFileClient(String host){
    if(host == null){
      return;
    }
    if(host != null){
      host = host.replace('/',' ');
      this.host = host.trim();
    }
  }


  public ServerFileClient(Applet app){
    this( app.getDocumentBase().getHost());
    String prot = app.getDocumentBase().getProtocol();
    // URL.getProtocol returns the scheme without a colon, so one is appended to match the field's
    // format.
    if(!prot.endsWith(":")){
      prot = prot+ ":";
    }
    protocol = prot;
    int port = app.getDocumentBase().getPort();
    String portStr = "";
    // getPort returns -1 when the document base names no explicit port. In that case no ":port" is
    // added and the scheme's default port applies.
    if(port != -1){
      portStr = ":"+port;
    }
    host = host + portStr;
    String file = app.getDocumentBase().getFile();
    System.out.println("File  : "+file);
    int pos = file.lastIndexOf('/');
    String dir = "";
    // Keeps the directory of the page without its trailing slash. For "/page.html" the slash is at
    // index 0, so no directory is appended.
    if(pos > 0){
      dir = file.substring(0,pos);
    }
    host = host + dir;
    System.out.println("dir  : "+dir);
    System.out.println("Host  : "+host);
  }

  /**
   * Returns 0 when the connection reports a status below 400. It returns -1 for a null or empty
   * URL, a null connection, a status of 400 or more, or any exception. The URL string is used only
   * for the empty check and the messages.
   */
  public int checkConnection( String fullUrl, HttpURLConnection urlConn) {
    int ret = -1;
    int code = -1;
    try{
      if(fullUrl == null)
	return ret;
      if(fullUrl.length() <= 0)
	return ret;
      if( urlConn == null)
	return ret;

      code = urlConn.getResponseCode();

      // HTTP_BAD_REQUEST is 400, so every 4xx and 5xx status counts as a failure, while 2xx and
      // 3xx statuses pass.
      if (code >= HttpURLConnection.HTTP_BAD_REQUEST){
	ret = -1;
	String msg = "IMaster: Loading "+ fullUrl + " Problem : ";
	msg += "\nServer returned error code " + code;
	System.out.println(msg);
	if( AppState.appletOwner != null) {
	  // The overflow text goes to the application log only while the owner's pending count has
	  // reached its cache size. Otherwise the error is printed to the console only.
	  if( (AppState.appletOwner.pendingCount >= AppState.appletOwner.teqCacheSize)) {
	    String s1 = AppState.pendingOverflowText + 
	      " ( " + AppState.appletOwner.pendingCount + " ) ";
	    AppState.logMessage("  "+s1,1);
	    String s2 = "IMaster: Loading " + fullUrl + 
	      " Problem : ";
	    AppState.logMessage("  "+s2, 1 );
	    s2 += "\nServer returned error code " + code;
	    AppState.logMessage("  "+s2, 1);
	  }	// if pendingCount >= teqCacheSize
	}	// if AppState.appletOwner != null
      }else{
	ret = 0;
      }
    }catch( Exception ex) {
      System.out.println("!!! DataServ3." +
			 "checkUrlConnectionForServerFilePath Exception "+
			 ex.toString());
    }

    return ret;
  }

  protected  String fetchServerInfo() {
    // Mode 0 returns the raw answer with one char per byte. On a failed request cgiRequest returns
    // "!".
    String call = protocol+"//"+host+"/cgi-bin/GetSrvInfo.exe";
    if(AppState.cgiHostName.length() > 0){
      call = protocol+"//"+AppState.cgiHostName+"/cgi-bin/GetSrvInfo.exe";
    }
    return cgiRequest(call,0);
  }




  /**
   * Runs at most once per AppState.serverInfoRead. It returns "" when there is no owner or the
   * info was already read, and otherwise returns the raw answer. Every feature flag is reset to
   * its default before parsing, so a feature missing from the answer ends up inactive with version
   * 0. The CGI feature is the exception and defaults to active, version 1. Each line is matched
   * against the key prefixes in a fixed order, and the first match wins through continue.
   */
  public String getServerInfo(){
    String ret = "";
    try 
      {
      	if( AppState.appletOwner == null) {
	  return ret;
	}
	// A second call returns "" rather than the earlier answer, because the answer is not stored.
	if( AppState.serverInfoRead == true)
	  {
	    return ret;
	  }
      
      // Defaults apply before the request, so they stay in place if the request fails.
      AppState.appletOwner.lsSrvName = "";
      AppState.appletOwner.lsSrvActive = false;
      AppState.appletOwner.lsSrvVersion = 0;

      AppState.appletOwner.cgiActive = true;
      AppState.appletOwner.cgiVersion = 1;

      AppState.appletOwner.ilrActive = false;
      AppState.appletOwner.ilrVersion = 0;

      AppState.appletOwner.ilr2Active = false;
      AppState.appletOwner.ilr2Version = 0;

      AppState.appletOwner.ilr3Active = false;
      AppState.appletOwner.ilr3Version = 0;

      AppState.appletOwner.trdAlrActive = false;
      AppState.appletOwner.trdAlrVersion = 0;

      AppState.appletOwner.basicScriptActive = false;
      AppState.appletOwner.basicScriptVersion = 0;

      AppState.appletOwner.fileOpActive = false;
      AppState.appletOwner.fileOpVersion = 0;

      AppState.appletOwner.zelsActive = false;
      AppState.appletOwner.zelsVersion = 0;

      String line;
      ret = fetchServerInfo();
      // Set right after the request whatever its outcome, so a failed request is not retried by
      // later calls.
      AppState.serverInfoRead = true;
 
      if( ret.length() > 0) {
      // StringTokenizer drops empty tokens, so blank lines and CRLF pairs never produce empty
      // lines here.
      StringTokenizer tok = new StringTokenizer( ret,"\n\r\f");
    
      int pos;
      String val="";
      while(tok.hasMoreTokens()){
	line = tok.nextToken();
	// The server name is the rest of the line after the prefix, trimmed. A line that holds only
	// the prefix leaves the name as "".
	if( line.startsWith( IMaster.serverPrefix)) {
	  try
	    { 
	      if( line.length() > IMaster.serverPrefix.length())
		{
		  AppState.appletOwner.lsSrvName =  
		    line.substring( IMaster.serverPrefix.length());
		  AppState.appletOwner.lsSrvName = AppState.appletOwner.lsSrvName.trim();
		}
	    }
	  catch( Exception ex)
	    {
	      System.out.println(
				 "Exception in DataServ3" +
				 ".getLSSrvInfoNUpdateIMasterLSProp() while "+
				 "getting server name info "+
				 ex.toString());

	    }
	  continue; 
	}
      
	if( line.startsWith( IMaster.lsWebServerKey)) {
	  try {
	    // The key prefix only identifies the entry. A line that also starts with the enabled form
	    // turns the feature on, and any other line with the key turns it off.
	    if( line.startsWith( IMaster.lsWebServerEnabled)) {
	      AppState.appletOwner.lsSrvActive = true;
	    }
	    else {

	      AppState.appletOwner.lsSrvActive = false;
	    }
	    // Searching from the end of the key keeps a version prefix inside the key from matching.
	    // indexOf from that index returns -1 or a position at or beyond it, so the check below
	    // only tests whether the prefix was found.
	    pos = 
	      line.indexOf( IMaster.versionPrefix, 
			    IMaster.lsWebServerKey.length());

	    if( pos >= IMaster.lsWebServerKey.length() &&
		pos < line.length()) {
	    
	      val = 
		line.substring( 
			       pos + 
			       IMaster.versionPrefix.length());

	      val = val.trim();
	    
	      // The version is cut before a second dot so that it parses as a float. "3.1.7" becomes
	      // "3.1" and then 3.1f, while "4" parses as 4.0. Text that does not parse is logged and
	      // the default stays.
	      int firstDot = val.indexOf( ".");
	      // truncate after second "." if exist
	      if( firstDot >= 0 ) {

		pos = val.indexOf( ".", firstDot + 1); 

		if(  pos > firstDot) {
		  val = val.substring( 0, pos);
		}
	      }

	      try {
		AppState.appletOwner.lsSrvVersion = Float.parseFloat(val.trim());
	      }
	      catch( Exception ex) {
		System.out.println(
				   "Exception in DataServ3" +
				   ".getLSSrvInfoNUpdateIMasterLSProp() while "+
				   "converting LSWebserver version float"+
				   ex.toString());
	      
	      }
	    
	    }
	  
	   
	  }
	  catch( Exception ex) {
	    System.out.println(
			       "Exception in DataServ3" +
			       ".getLSSrvInfoNUpdateIMasterLSProp() while "+
			       "getting LSWebserver info "+
			       ex.toString());
	
	  }
	  continue;
	}
      
	// check for CGI entry
	if( line.startsWith( IMaster.cgiKey)) { 
	  try {
	    if( line.startsWith( IMaster.cgiEnabled)) {
	      AppState.appletOwner.cgiActive = true;
	    }
	    else {
	      AppState.appletOwner.cgiActive = false;
	    }
	    pos = 
	      line.indexOf( IMaster.versionPrefix, 
			    IMaster.cgiKey.length());
	    // As for the server entry, this test is true exactly when the version prefix occurs after
	    // the key.
	    if( pos >= IMaster.cgiKey.length() &&
		pos < line.length()) {
	    
	      val = 
		line.substring( 
			       pos + 
			       IMaster.versionPrefix.length());

	      val = val.trim();
	    
	      int firstDot = val.indexOf( ".");
	      // truncate after second "." if exist
	      if( firstDot >= 0 ) {

		pos = val.indexOf( ".", firstDot + 1); 

		if(  pos > firstDot) {
		  val = val.substring( 0, pos);
		}
	      }

	      try {
		AppState.appletOwner.cgiVersion = Float.parseFloat(val.trim());
	      }
	      catch( Exception ex) {
		System.out.println(
				   "Exception in DataServ3" +
				   ".getLSSrvInfoNUpdateIMasterLSProp() while "+
				   "converting LSWebserver CGI version float"+
				   ex.toString());
	      
	      }
	    
	    }
	    
	  }
	  catch( Exception ex) {
	    System.out.println(
			       "Exception in DataServ3" +
			       ".getLSSrvInfoNUpdateIMasterLSProp() while "+
			       "getting LSWebserver CGI info "+
			       ex.toString());
	
	  }
	  continue;
	}
      
	// check for ILR entry - not for dirtyView mode
	if( line.startsWith( IMaster.ilrKey)) { 
	  // In dirtyView mode the ILR line is consumed by the continue below but ignored, so ilrActive
	  // stays false and ilrVersion stays 0.
	  if( AppState.appletOwner.dirtyView == false) {
	    try {
	      if( line.startsWith( IMaster.ilrEnabled)) {
		AppState.appletOwner.ilrActive = true;
	      }
	      else {
		AppState.appletOwner.ilrActive = false;
	      }
	      pos = line.indexOf( IMaster.versionPrefix, 
				  IMaster.ilrKey.length());
	      if( pos >= IMaster.ilrKey.length() &&
		  pos < line.length()) {
	    
		val = 
		  line.substring( 
				 pos + IMaster.versionPrefix.length());
	      
		val = val.trim();
	    
		int firstDot = val.indexOf( ".");
		// truncate after second "." if exist
		if( firstDot >= 0 ) {

		  pos = val.indexOf( ".", firstDot + 1); 

		  if(  pos > firstDot) {
		    val = val.substring( 0, pos);
		  }
		}
	      
		try {
		    AppState.appletOwner.ilrVersion = Float.parseFloat(val.trim());
		}
		catch( Exception ex) {
		  System.out.println(
				     "Exception in DataServ3" +
				     ".getLSSrvInfoNUpdateIMasterLSProp()"+
				     " while converting LSWebserver ILR "+
				     "version float"+
				     ex.toString());
	      
		}	
	      }
	   
	  		
	    }
	    catch( Exception ex) {
	      System.out.println(
				 "Exception in DataServ3" +
				 ".getLSSrvInfoNUpdateIMasterLSProp()"+
				 " while getting LSWebserver ILR "+
				 "info "+
				 ex.toString());			
	    }
	  } // if( AppState.appletOwner.dirtyView == false)
	  continue;
	}	// if( line.startsWith( IMaster.ilrKey)) 

	// check for ILR2 entry - not for dirtyView mode
	if( line.startsWith( IMaster.ilr2Key)) { 
	  // Same dirtyView rule and the same parsing steps as the ILR entry, applied to the ILR2
	  // fields.
	  if( AppState.appletOwner.dirtyView == false) {
	    try {
	      if( line.startsWith( IMaster.ilr2Enabled)) {
		AppState.appletOwner.ilr2Active = true;
	      }
	      else {
		AppState.appletOwner.ilr2Active = false;
	      }
	      pos = line.indexOf( IMaster.versionPrefix, 
				  IMaster.ilr2Key.length());
	      if( pos >= IMaster.ilr2Key.length() &&
		  pos < line.length()) {
	    
		val = 
		  line.substring( 
				 pos + IMaster.versionPrefix.length());
	      
		val = val.trim();
	    
		int firstDot = val.indexOf( ".");
		// truncate after second "." if exist
		if( firstDot >= 0 ) {

		  pos = val.indexOf( ".", firstDot + 1); 

		  if(  pos > firstDot) {
		    val = val.substring( 0, pos);
		  }
		}
	      
		try {
		    AppState.appletOwner.ilr2Version = Float.parseFloat(val.trim());
		}
		catch( Exception ex) {
		  System.out.println(
				     "Exception in DataServ3" +
				     ".getLSSrvInfoNUpdateIMasterLSProp()"+
				     " while converting LSWebserver ILR2 "+
				     "version float"+
				     ex.toString());
	      
		}	
	      }
	   
	  		
	    }
	    catch( Exception ex) {
	      System.out.println(
				 "Exception in DataServ3" +
				 ".getLSSrvInfoNUpdateIMasterLSProp()"+
				 " while getting LSWebserver ILR2 "+
				 "info "+
				 ex.toString());			
	    }
	  } // if( AppState.appletOwner.dirtyView == false)
	  continue;
	}	// if( line.startsWith( IMaster.ilr2Key)) 

	// check for ILR3 entry - not for dirtyView mode
	if( line.startsWith( IMaster.ilr3Key)) { 
	  // Same dirtyView rule and parsing as the ILR entry, for the ILR3 fields. writeValueCgi later
	  // reads ilr3Active to choose its cgi program.
	  if( AppState.appletOwner.dirtyView == false) {
	    try {
	      if( line.startsWith( IMaster.ilr3Enabled)) {
		AppState.appletOwner.ilr3Active = true;
	      }
	      else {
		AppState.appletOwner.ilr3Active = false;
	      }
	      pos = line.indexOf( IMaster.versionPrefix, 
				  IMaster.ilr3Key.length());
	      if( pos >= IMaster.ilr3Key.length() &&
		  pos < line.length()) {
	    
		val = 
		  line.substring( 
				 pos + IMaster.versionPrefix.length());
	      
		val = val.trim();
	    
		int firstDot = val.indexOf( ".");
		// truncate after second "." if exist
		if( firstDot >= 0 ) {

		  pos = val.indexOf( ".", firstDot + 1); 

		  if(  pos > firstDot) {
		    val = val.substring( 0, pos);
		  }
		}
	      
		try {
		    AppState.appletOwner.ilr3Version = Float.parseFloat(val.trim());
		}
		catch( Exception ex) {
		  System.out.println(
				     "Exception in DataServ3" +
				     ".getLSSrvInfoNUpdateIMasterLSProp()"+
				     " while converting LSWebserver ILR3 "+
				     "version float"+
				     ex.toString());
	      
		}	
	      }
	   
	  		
	    }
	    catch( Exception ex) {
	      System.out.println(
				 "Exception in DataServ3" +
				 ".getLSSrvInfoNUpdateIMasterLSProp()"+
				 " while getting LSWebserver ILR3 "+
				 "info "+
				 ex.toString());			
	    }
	  } // if( AppState.appletOwner.dirtyView == false)
	  continue;
	}	// if( line.startsWith( IMaster.ilr3Key)) 

	
	// check for TRDALR entry 
	if( line.startsWith( IMaster.trdAlrKey)) { 
	  // Trend/alarm entry, parsed whatever the dirtyView state, with the same version truncation
	  // as the other entries.
	  try {
	    if( line.startsWith( IMaster.trdAlrEnabled)) {
	      AppState.appletOwner.trdAlrActive = true;
	    }
	    else {
	      AppState.appletOwner.trdAlrActive = false;
	    }
	    pos = line.indexOf( IMaster.versionPrefix, 
				IMaster.trdAlrKey.length());
	    if( pos >= IMaster.trdAlrKey.length() &&
		pos < line.length()) {
	    
	      val = 
		line.substring( 
			       pos + IMaster.versionPrefix.length());
	      
	      val = val.trim();
	    
	      int firstDot = val.indexOf( ".");
	      // truncate after second "." if exist
	      if( firstDot >= 0 ) {
		
		pos = val.indexOf( ".", firstDot + 1); 
		  
		if(  pos > firstDot) {
		  val = val.substring( 0, pos);
		}
	      }
	      
	      try {
		AppState.appletOwner.trdAlrVersion = Float.parseFloat(val.trim());
	      }
	      catch( Exception ex) {
		System.out.println(
				   "Exception in DataServ3" +
				   ".getLSSrvInfoNUpdateIMasterLSProp()"+
				   " while converting LSWebserver Trending-Alarming "+
				   "version float"+
				   ex.toString());
		
	      }	
	    }
	   
	  		
	  }
	  catch( Exception ex) {
	    System.out.println(
			       "Exception in DataServ3" +
			       ".getLSSrvInfoNUpdateIMasterLSProp()"+
			       " while getting LSWebserver Trending-Alarming "+
			       "info "+
			       ex.toString());			
	  }
	
	  continue;
	}	// if( line.startsWith( IMaster.trdAlrKey)) 
      
	// check for BasicScript entry 
	if( line.startsWith( IMaster.basicInterpreterKey)) { 
	  // BasicScript entry, parsed like the other entries into the basicScript fields.
	  try {
	    if( line.startsWith( IMaster.basicInterpreterEnabled)) {
	      AppState.appletOwner.basicScriptActive = true;
	    }
	    else {
	      AppState.appletOwner.basicScriptActive = false;
	    }
	    pos = line.indexOf( IMaster.versionPrefix, 
				IMaster.basicInterpreterKey.length());
	    if( pos >= IMaster.basicInterpreterKey.length() &&
		pos < line.length()) {
	    
	      val = 
		line.substring( 
			       pos + IMaster.versionPrefix.length());
	      val = val.trim();
	    
	      int firstDot = val.indexOf( ".");
	      // truncate after second "." if exist
	      if( firstDot >= 0 ) {

		pos = val.indexOf( ".", firstDot + 1); 

		if(  pos > firstDot) {
		  val = val.substring( 0, pos);
		}
	      }
	    
	      try {
		AppState.appletOwner.basicScriptVersion = 
		  Float.parseFloat(val.trim());
	      }
	      catch( Exception ex) {
		System.out.println(
				   "Exception in DataServ3" +
				   ".getLSSrvInfoNUpdateIMasterLSProp()"+
				   " while converting LSWebserver BasicScript "+
				   "version float"+
				   ex.toString());
	      
	      }	
	    }
	   
	  		
	  }
	  catch( Exception ex) {
	    System.out.println(
			       "Exception in DataServ3" +
			       ".getLSSrvInfoNUpdateIMasterLSProp()"+
			       " while getting LSWebserver BasicScript "+
			       "info "+
			       ex.toString());			
	  }
	  continue;
	}	// if( line.startsWith( IMaster.basicInterpreterKey)) 
      
	// check for FileOp entry 
	if( line.startsWith( IMaster.fileOpKey)) { 
	  // FileOp entry, parsed like the other entries into the fileOp fields.
	  try {
	    if( line.startsWith( IMaster.fileOpEnabled)) {
	      AppState.appletOwner.fileOpActive = true;
	    }
	    else {
	      AppState.appletOwner.fileOpActive = false;
	    }
	    pos = line.indexOf( IMaster.versionPrefix, 
				IMaster.fileOpKey.length());
	    if( pos >= IMaster.fileOpKey.length() &&
		pos < line.length()) {
	    
	      val = 
		line.substring( 
			       pos + IMaster.versionPrefix.length());
	      val = val.trim();
	    
	      int firstDot = val.indexOf( ".");
	      // truncate after second "." if exist
	      if( firstDot >= 0 ) {

		pos = val.indexOf( ".", firstDot + 1); 

		if(  pos > firstDot) {
		  val = val.substring( 0, pos);
		}
	      }
	    
	      try {
		AppState.appletOwner.fileOpVersion = 
		  Float.parseFloat(val.trim());
	      }
	      catch( Exception ex) {
		System.out.println(
				   "Exception in DataServ3" +
				   ".getLSSrvInfoNUpdateIMasterLSProp()"+
				   " while converting LSWebserver FileOp "+
				   "version float"+
				   ex.toString());
	      
	      }	
	    }
	   
	  		
	  }
	  catch( Exception ex) {
	    System.out.println(
			       "Exception in DataServ3" +
			       ".getLSSrvInfoNUpdateIMasterLSProp()"+
			       " while getting LSWebserver FileOp "+
			       "info "+
			       ex.toString());			
	  }
	  continue;
	}	// if( line.startsWith( IMaster.fileOpKey)) 
      
	// check for ZELS entry 
	if( line.startsWith( IMaster.zelsKey)) { 
	  // ZELS entry. It is the last key checked, so a line that matches no key falls through the
	  // loop body unchanged.
	  try {
	    if( line.startsWith( IMaster.zelsEnabled)) {
	      AppState.appletOwner.zelsActive = true;
	    }
	    else {
	      AppState.appletOwner.zelsActive = false;
	    }
	    pos = line.indexOf( IMaster.versionPrefix, 
				IMaster.zelsKey.length());
	    if( pos >= IMaster.zelsKey.length() &&
		pos < line.length()) {
	    
	      val = 
		line.substring( 
			       pos + IMaster.versionPrefix.length());
	      val = val.trim();
	    
	      int firstDot = val.indexOf( ".");
	      // truncate after second "." if exist
	      if( firstDot >= 0 ) {

		pos = val.indexOf( ".", firstDot + 1); 

		if(  pos > firstDot) {
		  val = val.substring( 0, pos);
		}
	      }
	    
	      try {
		AppState.appletOwner.zelsVersion = 
		  Float.parseFloat(val.trim());
	      }
	      catch( Exception ex) {
		System.out.println(
				   "Exception in DataServ3" +
				   ".getLSSrvInfoNUpdateIMasterLSProp()"+
				   " while converting LSWebserver Zels "+
				   "version float"+
				   ex.toString());
	      
	      }	
	    }
	   
	  		
	  }
	  catch( Exception ex) {
	    System.out.println(
			       "Exception in DataServ3" +
			       ".getLSSrvInfoNUpdateIMasterLSProp()"+
			       " while getting LSWebserver Zels "+
			       "info "+
			       ex.toString());			
	  }
	  continue;
	}	// if( line.startsWith( IMaster.zelsKey)) 
      

      } // while tok hasMoreTokens
      } // if( ret.length() > 0)
    
      
      // Printed whatever debugEnabled is set to. The per-field dump below needs debugEnabled.
      System.out.println("getLSSrvInfo = "+ret);
      if( debugEnabled) {
	System.out.println("after getLSSrvInfo LSSrvInfo_Name = "+
			   AppState.appletOwner.lsSrvName);

	System.out.println("after getLSSrvInfo LSSrvInfo_LSSrvActiv = "+
			   AppState.appletOwner.lsSrvActive);

	System.out.println("after getLSSrvInfo LSSrvInfo_LSSrvVersion = "+
			   AppState.appletOwner.lsSrvVersion);

	System.out.println("after getLSSrvInfo LSSrvInfo_CGIActiv = "+
			   AppState.appletOwner.cgiActive);

	System.out.println("after getLSSrvInfo LSSrvInfo_CGIVersion = "+
			   AppState.appletOwner.cgiVersion);
      
	System.out.println("after getLSSrvInfo LSSrvInfo_ILRActiv = "+
			   AppState.appletOwner.ilrActive);

	System.out.println("after getLSSrvInfo LSSrvInfo_ILRVersion = "+
			   AppState.appletOwner.ilrVersion);
	
	System.out.println("after getLSSrvInfo LSSrvInfo_ILR2Activ = "+
			   AppState.appletOwner.ilr2Active);

	System.out.println("after getLSSrvInfo LSSrvInfo_ILR2Version = "+
			   AppState.appletOwner.ilr2Version);

	System.out.println("after getLSSrvInfo LSSrvInfo_ILR3Activ = "+
			   AppState.appletOwner.ilr3Active);

	System.out.println("after getLSSrvInfo LSSrvInfo_ILR3Version = "+
			   AppState.appletOwner.ilr3Version);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_TRDALRActiv = "+
			   AppState.appletOwner.trdAlrActive);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_TRDALRVersion = "+
			   AppState.appletOwner.trdAlrVersion);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_BasicScriptActiv = "+
			   AppState.appletOwner.basicScriptActive);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_BasicScriptVersion = "+
			   AppState.appletOwner.basicScriptVersion);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_FileOpActiv = "+
			   AppState.appletOwner.fileOpActive);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_FileOpVersion = "+
			   AppState.appletOwner.fileOpVersion);
      
      	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_ZELSActiv = "+
			   AppState.appletOwner.zelsActive);

	System.out.println(
			   "after getLSSrvInfo LSSrvInfo_ZELSVersion = "+
			   AppState.appletOwner.zelsVersion);
      }
    
      

      }
    catch( Exception ex) {
      // Reached for exceptions outside the per-entry handlers. The method then returns whatever
      // ret held at that point.
      System.out.println(
      			 "Exception in DataServ3." +
			 "getLSSrvInfoNUpdateIMasterLSProp() "+
			 ex.toString());
      }
    
    return ret;
  }
  

  /**
   * Returns "!" without a request when there is no owner, when verbose is set, or in offscreen
   * mode; offscreen mode instead takes the host as given. Otherwise it probes the alarm config URL
   * on the host, then strips the last path segment and retries until a probe succeeds or no
   * removable slash is left. For "srv:8080/a/b" it tries "srv:8080/a/b", then "srv:8080/a", then
   * "srv:8080". It returns the last answer, and STDAlarmTrendHost keeps its old value if every
   * probe fails.
   */
  public String findAlarmTrendHost(){
    if( AppState.debugFlag ) {
      System.out.println("Dataserv3.getSTDAlarmTrendHost() before STDAlarmTrendHost = "+STDAlarmTrendHost);
    }
    String varHost = host;	
    boolean error = true;
    
    // A configured cgi host name replaces the applet-derived host as the starting point of the
    // search.
    if (AppState.cgiHostName.length() > 0) {
      varHost = AppState.cgiHostName; 
    }
    String ret="!";
    
    
    // in verbose mode the alarm/trend host is not searched
    if( (AppState.appletOwner != null) && (AppState.appletOwner.verbose == false )) {
      
      
      if (AppState.appletOwner != null) {
        // in offscreen mode the host is taken as it is, without checking it
        if (AppState.appletOwner.offscreenNeeded) {
          STDAlarmTrendHost = varHost;
          if( AppState.debugFlag ) {
            System.out.println("Dataserv3.getSTDAlarmTrendHost() after STDAlarmTrendHost = "+STDAlarmTrendHost);
          }
          return ret;
        }
      }
      
      
      String call = protocol+"//"+varHost+"/cgi-bin/alarm.exe?list=0&action=config";

      if( AppState.appletOwner != null ) {
        if( AppState.appletOwner.dirtyView) {
          // In dirtyView mode the probe targets a fixed service path from AlarmListStandard
          // instead of alarm.exe.
          call = protocol+"//"+varHost+"/"+ 
        		  AlarmListStandard.BECKHOFFALRSLISTCFGCGIREQSTDGETSERVICESTR;
        }
      }
      try {
        ret  = cgiRequestRaw(call,0);
        // cgiRequestRaw reports a failed request as "! Exception, ...". A server answer that
        // itself starts with "!" also counts as not found.
        error = ret.startsWith("!");
        if (error ==false){
          STDAlarmTrendHost = varHost; 
        }
        else {

          // try also in parent folders
          while( (error==true) && (varHost.lastIndexOf("/") > 0)) {

            // The loop stops when lastIndexOf("/") is 0 or less, so a bare host or a leading slash
            // is never stripped further.
            varHost = varHost.substring(0, varHost.lastIndexOf("/"));

            call = protocol+"//"+varHost+"/cgi-bin/alarm.exe?list=0&action=config";

            // Dirtyview
            if( AppState.appletOwner != null ) {
              if( AppState.appletOwner.dirtyView) {
                call = protocol+"//"+varHost+"/"+ 
                  AlarmListStandard.BECKHOFFALRSLISTCFGCGIREQSTDGETSERVICESTR;
              }
            }


            System.out.println(
                "DataServ3.getSTDAlarmTrendHost()"+  
                " failed so tries to find alarmTrendWebService in"+  
                " parent folders after parentfolder call ="+  call);

            try {
              // try again in parent folder
              ret  = cgiRequestRaw(call,0);
              error = ret.startsWith("!");
              
              if (error ==false){
                STDAlarmTrendHost = varHost; 
              }
            }
            catch(Exception inex) {
              error = true;
              System.out.println(
                                 "! Exception in DataServ3.getSTDAlarmTrendHost() "+
                                 inex.getMessage());
            }
            
          }  // while( (error==true) && (varHost.lastIndexOf("/") > 0))
        }
      } catch(Exception ex) {

        // try also in parent folders
        while( (error==true) && (varHost.lastIndexOf("/") > 0)) {

          // Same parent-folder walk as in the try block, used when the first probe threw instead
          // of returning a "!" answer.
          varHost = varHost.substring(0, varHost.lastIndexOf("/"));

          String call2 = protocol+"//"+varHost+"/cgi-bin/alarm.exe?list=0&action=config";

          // Dirtyview
          if( AppState.appletOwner != null ) {
            if( AppState.appletOwner.dirtyView) {
              call2 = protocol+"//"+varHost+"/"+ 
                AlarmListStandard.BECKHOFFALRSLISTCFGCGIREQSTDGETSERVICESTR;
            }
          }

          System.out.println("DataServ3.getSTDAlarmTrendHost() failed so tries to find alarmTrendWebService in parent folders after parentfolder call ="+call2);
          try {
            // try again in parent folder
            ret  = cgiRequestRaw(call2,0);
            error = ret.startsWith("!");
            if (error ==false){
              STDAlarmTrendHost = varHost; 
            }
          }
          catch(Exception inex) {
            error = true;
            System.out.println(
                               "! Exception in DataServ3.getSTDAlarmTrendHost() "+
                               inex.getMessage());
          }
        
        } //   while( (error==true) && (varHost.lastIndexOf("/") > 0))
      }
      if( AppState.debugFlag ) {
        System.out.println("Dataserv3.getSTDAlarmTrendHost() after STDAlarmTrendHost = "+STDAlarmTrendHost);
      }
    } else {
      if( AppState.debugFlag ) {
        System.out.println("Dataserv3.getSTDAlarmTrendHost() after STDAlarmTrendHost = "+STDAlarmTrendHost);
      }
    }
    
    return ret;
  }
  
  
 /**
   @param varName resolved name if possible
 */
  public String readValue2(String varName){
    // Looks up the name with AlarmListNrInfo.find and uses the resolved name when one is
    // registered; otherwise it logs and keeps the given name. The name is then encoded and read
    // through the readVal cgi. Bad input gives "! varName is null" or "! varName is empty", and a
    // failed request gives "!".
    String ret= "";	
    if(varName == null){
      ret = "! varName is null";
      return ret;
    }
    if(varName.length() == 0){
      ret = "! varName is empty";
      return ret;
    }
    

    AlarmListNrInfo  resolvedPPO = null;
    resolvedPPO = AlarmListNrInfo.find( varName);
    if( resolvedPPO == null ) {
      System.out.println("ERROR in DataServ3.readValue can't "+ 
			 "get its resolved name extended ppo so won't order it for varName = "+ 
			 varName);
    }
    else {
      varName = resolvedPPO.resolvedName;
    }
    // Encoding comes after resolution, so the server receives the encoded resolved name.
    varName = encode2(varName);
    if(debugEnabled){
      System.out.println("--->  readValue("+varName+")");
    }
    ret = readValueCgi(varName);
    return ret;
  }

/**
 @param varName (resolved name if possible)
 */
public int writeValue2(String varName,String value){
  // Returns -1 for a null or empty name or a null value. Otherwise it returns the integer from
  // writeValueCgi, which is -1 when the answer is not an integer.
  int ret = -1;
  if(varName == null){
    return ret;
  }
  if(varName.length() == 0){
    return ret;
  }
  if(value == null){
    return ret;
  }

  AlarmListNrInfo  resolvedPPO = null;
  resolvedPPO = AlarmListNrInfo.find( varName);
  if( resolvedPPO == null ) {
    System.out.println("ERROR in DataServ3.writeValue can't "+ 
		       "get its resolved name extended ppo so won't order it for varName = "+ 
		       varName);
  }
  else {
    varName = resolvedPPO.resolvedName;
  }


  varName = encode2(varName);
  // The value is encoded like the name, so with encoding on it reaches the server as Base64 text.
  value   = encode2(value);
  if(debugEnabled){
    System.out.println("--->  writeValue("+varName+", "+value+")");
  }
  ret = writeValueCgi(varName, value);
  return ret;
}



/**
 * Answers beginning with "!" signal failure. Here that covers a null or empty name and, through
 * cgiRequestRaw, a failed request ("! Exception, ...").
 */
public String readFile(String fileName){
  String ret="";
  if(fileName == null){
    ret = "! fileName is null";
    return ret;
  }
  if(fileName.length() == 0){
    ret = "! fileName is null";
    return ret;
  }
  if(debugEnabled){
    System.out.println("--->  DataServ3.readFilePPO("+fileName+")");
  }
  ret = readFileCgi(fileName);
  return ret;
}




/**
  @return count of the ordered parts
*/
protected int orderValues(String code,long date,Enumeration en,int maxSize,String dummy,int count){
  // Builds "code[_count]+dummy+date[+carried]+name+name..." from the enumeration and stops a chunk
  // once the name lengths pass maxSize. Example: code "S", date 1000, maxSize 2, names "a" and
  // "bb". The first request is "S+dummy+1000+a", and "bb" is carried. If that request is accepted,
  // the recursive call sends "S_1+dummy+1000+bb", and the method returns 2. The literal word
  // "dummy" is always sent. Only name lengths count toward size, not separators, and size restarts
  // at 0 in each call.
  int ret = count;
  try{
    // Ends the recursion once nothing is left and no name is carried. On the first call dummy is
    // null, so an empty enumeration sends nothing and returns count.
    if((!en.hasMoreElements()) && (dummy == null)){
      return count;
    }
    StringBuffer buf = new StringBuffer();
    buf.append(code);
    if(count > 0){
      buf.append("_"+count);
    }
    buf.append("+");
    buf.append("dummy");
    buf.append("+");
    buf.append(String.valueOf(date));
    // The carried name is not counted in size, so it is sent even if it alone exceeds maxSize.
    if((dummy != null) && (AppState.isValidName(dummy))){
      buf.append("+"+dummy);
    }
    int size=0;
    String next="";
    boolean splitted=false;
    while(en.hasMoreElements()){
      next = encode2((String)en.nextElement());
      // Names that AppState.isValidName rejects are skipped and take up no room in the chunk.
      if(!AppState.isValidName(next)){
        // skip empty resolved name
        continue;
      }
      size+=next.length();
      if(size > maxSize){
        splitted=true;
        break;
      }
      buf.append("+");
      buf.append(next);
    }
    String request = buf.toString();
    if(debugEnabled){
      System.out.println("--->  DataServ3.orderValues("+request+")");
    }
    String response = cgiOrderValues(request);
    // A chunk counts as accepted only for "1" or an answer starting with "Done". On anything else,
    // including "!", count stays unchanged and the remaining names are not sent.
    if((response.equals("1")) || (response.startsWith("Done"))){
      // ordering done
      ret = count+1;
      if(splitted == true){
        // The enumeration is shared, so the recursive call continues right after the carried name.
        ret = orderValues(code,date,en,maxSize,next,ret);
      }
    }
    else {  
      // ordering failed, nothing ordered
      ret = count;
    }
  }catch(Exception ex){
    System.out.println("Exception in DataServ3.orderValues( "+code+" , "+date+" , "+en+" , "+maxSize+" , "+dummy+" , "+count+" ) "+ex.toString());
  }
  return ret;
}

/**
 * Returns 0 for a null code or enumeration without any request. Otherwise it returns the number of
 * accepted chunks, starting from chunk 0.
 */
public int orderValues(String code,long ts,Enumeration en,int maxSize){
  int ret = 0;
  if((code == null) || (en == null)){
    return ret;
  }
  ret=orderValues(code,ts,en,maxSize,null,0);
  return ret;
}

/**
 * Returns the input unchanged while encoding is off. With AppState.charsetName set, the string's
 * bytes in that charset are Base64-encoded; otherwise the String overload of Base64Codec is used.
 * On an exception the original string is returned after logging.
 */
public static String encode2(String str) {
    String enStr = str;
    try {
      if( encodeEnabled == true) {
        if( AppState.charsetName.length() > 0) {
          enStr = Base64Codec.encode(str.getBytes(AppState.charsetName));
        }
        else {
          enStr = Base64Codec.encode(enStr);
        }
      }
    } catch( Exception e) {
      System.out.println("!!! DATASERV3 encode("+str+") failed, "+e.toString());
    }
    return enStr;
  } 

  /**
   * Unlike encode2, no charset is applied and no exception is caught here.
   */
  public static String decode(String str) {
    String deStr = str;
    if( encodeEnabled == true) {
      deStr = Base64Codec.decode( deStr);
    }
  
    return deStr;
  }
  
  
  /** Read properties from a file
    * @param name String file name
    * @return Properties loaded from this file
    */
 public Properties readFileProp2( String name) throws IOException {
   // Returns null when the answer is null or begins with "!", which includes any failed read. Each
   // line is split at its first '=', so "a=b=c" gives key "a" and value "b=c". Lines without '='
   // or starting with '=' are skipped. A later duplicate key overwrites the earlier one after
   // decoding.
   Properties prop = new Properties();
    BufferedReader bf;
    String line = null;
    Properties newprop = null;
    
    line = readFile( name);
    if( line == null || line.startsWith("!")) {
      return null; 
    }
   
    if( firstRead == true) {
      System.out.println("readFileProp("+name+"):"+"\r\n");
      if( debugEnabled) {
        System.out.println(line);
      }
    }

    newprop = new Properties();
    int pos;
    String key;
    String value;
    bf = new BufferedReader(new StringReader(line));
    while((line = bf.readLine()) != null) {
      pos = line.indexOf('=');
      
      // pos > 0 requires at least one character before '=', so an empty key is never stored.
      if( pos > 0) {
	
	key = line.substring( 0, pos);
	value = line.substring( pos + 1);
	
	// skip keys with the reserved prefix
	if( key.startsWith( AlarmListNrInfo.reservedKeyPrefix)) {
	  continue;
	}
	newprop.put( decode(key), decode(value));
      }
    }
    
    if( firstRead == true) {
      if( debugEnabled) {
        System.out.println("\r\nProp:\r\n"+newprop);
      }
      firstRead = false;
    }
    return newprop;
  }  

  /**
   * Mode 1 decodes the answer with AppState.charsetName when set. The name is appended unescaped
   * as the whole query string.
   */
  protected String readValueCgi( String varName){
    String ret="!";
    

    String call = protocol+"//"+host+"/cgi-bin/readVal.exe?"+ varName;
    if(AppState.cgiHostName.length() > 0){
      call = protocol+"//"+AppState.cgiHostName+"/cgi-bin/readVal.exe?" + varName;
    }
    ret = cgiRequest( call,1);
    
    return ret;
  }

  /**
   * Returns the answer parsed as an integer, or -1 when it is "!" or anything else that does not
   * parse.
   */
  protected int writeValueCgi(String varName, String value) {
    String ret="";

    // replace blanks by +
    value = value.replace( ' ','+');
    
    // Spaces were turned into '+' above, so value "12 34" on name "V" gives the query "V+12+34".
    String call = protocol+"//"+host+"/cgi-bin/writeVal.exe?"+ varName+ "+" + value ;
    // ilr3Active
    if( AppState.appletOwner.ilr3Active ) {
      // When the owner's ilr3Active flag is set, writeVal.cgi is called instead of writeVal.exe,
      // on either host choice.
      call = protocol+"//"+host+"/cgi-bin/writeVal.cgi?"+ varName+"+"+value ;
    }
    
    if(AppState.cgiHostName.length() > 0){
      call = protocol+"//"+AppState.cgiHostName+"/cgi-bin/writeVal.exe?"+ varName + "+" + value;
      // ilr3Active
      if( AppState.appletOwner.ilr3Active ) {
	call = protocol+"//"+AppState.cgiHostName+"/cgi-bin/writeVal.cgi?"+varName+"+"+value;
      }
    }
    ret = cgiRequest( call, 0);

    int ny = -1;
    try{
      ny = Integer.parseInt(ret.trim());
    }
    catch( Exception ex) {
      ny = -1;
    }

    return ny;
  }
  



  /** 
   * Reads a file through the ReadFile cgi
   */
  protected String readFileCgi(String fileName){
    // Mode 1 of cgiRequestRaw decodes with the configured charset. Because the raw variant is
    // used, a failure yields "! Exception, ..." and updates the comm state.
    String ret="!";
    
    String call = protocol+"//"+host+"/cgi-bin/ReadFile.exe?" + fileName;
    if(AppState.cgiHostName.length() > 0){
      call = protocol+"//"+AppState.cgiHostName+"/cgi-bin/ReadFile.exe?" + fileName;
    }
    ret = cgiRequestRaw( call,1);

    return ret;
  }


  /** 
   * Calls a cgi on the alarm/trend host, searching that host first if unknown
   */
  public String cgiCallAlarmTrend(String cgiCallStr){

    // Finds the alarm/trend host lazily on first use, then sends protocol//host/cgiCallStr through
    // cgiRequest. It returns a "!" message when no host could be found or the call threw.
    String ret="";
    String call="";
    String varHost = "";

    try{
      varHost = STDAlarmTrendHost;

      if( varHost.length() == 0) {
	findAlarmTrendHost();
	varHost = STDAlarmTrendHost;
      }
      
      if (varHost.length() > 0) { // if we know of a trending host

        call = protocol+"//"+varHost+"/"+ cgiCallStr;   

        if (AppState.cgiHostName.length() > 0) {
            // this condition is never true, so the trending host is kept
            if("trendingAlarming.dll?".indexOf("trendingAlarming.dll?") < 0) {
              call = protocol+"//"+AppState.cgiHostName+"/"+ cgiCallStr;   
            }
        }

        ret = cgiRequest( call, 0);
      }
      else {
        System.out.println("! Error DataServ3.cgiCallExeSTDAlarmTrendAction STDAlarmTrendHost is empty");
        ret="! DataServ3.cgiCallExeSTDAlarmTrendAction() STDAlarmTrendHost is empty";
      }
      
    }
    catch( Exception ex) {
      System.out.println("! cgiCallExeSTDAlarmTrendAction command failed ("+call+").");
      ret="! DataServ3.cgiCallExeSTDAlarmTrendAction() command failed "+call;
    } 
    if( AppState.debugFlag ) {
      System.out.println ("==>cgiCallExeSTDAlarmTrendAction("+call+") ret = \n"+ret);
    } 
    
    return ret;
  }


   
  /** 
   * Calls a cgi on the host
   */
  public String cgiCallExe(String cgiCallStr){
    // cgiCallStr is appended after "/" unescaped. A failed request comes back from cgiRequest as
    // "!".
    String ret="";
    String call="";
    try{
      call = protocol+"//"+host+"/"+ cgiCallStr;
      if(AppState.cgiHostName.length() > 0){
        call = protocol+"//"+AppState.cgiHostName+"/"+ cgiCallStr;   
      }
      ret = cgiRequest( call,0); 
    }
    catch( Exception ex) {
      System.out.println("! cgiCallExeAction command failed ("+call+").");
      ret="! DataServ3.cgiCallExeAction() command failed "+call;
    }    
   return ret;
  }

  /**
   * return value
   *  - "!" : cgi call failed
   *  - "1" orderValues OK
   */
  protected String cgiOrderValues(String str) {
    // Sets the comm state to error for a "!" or null answer or an exception, and to OK otherwise.
    // Both calls happen only when an owner exists. The pending-overflow log runs after the request
    // in every case.
    String ret = "";
    try {
      String call = protocol+"//"+this.host+"/cgi-bin/OrderValues.exe?" + str;
      if(AppState.cgiHostName.length() > 0){
        call = protocol+"//"+AppState.cgiHostName+"/cgi-bin/OrderValues.exe?" + str;

      }
      ret = cgiRequest( call,0); 

      if( ret != null) {
	if( ret.startsWith( "!")) {

          if( AppState.appletOwner != null) {
            AppState.setCommState(AppState.commErrorState,true,1);
          }
	}
	else {
          if( AppState.appletOwner != null) {
            AppState.setCommState(AppState.commOkState,true,0);
          }
	}
      }
      else { 

        if( AppState.appletOwner != null) {
          AppState.setCommState(AppState.commErrorState,true,1);
        }
      }
      
      
    }
    catch( Exception ex) {
      if( AppState.appletOwner != null) {
        AppState.setCommState(AppState.commErrorState,true,1);
      }
      System.out.println("Exception in DataServ3.cgiOrderValues( "+
			      str+" ) "+ ex.toString());
    }
    
    if( AppState.appletOwner != null) {
      if( (AppState.appletOwner.pendingCount >= AppState.appletOwner.teqCacheSize)) {
	String s1 = AppState.pendingOverflowText + " ( " + AppState.appletOwner.pendingCount + " ) ";
	AppState.logMessage(AppState.pendingOverflowTitle, 1);
	AppState.logMessage("  "+s1, 1);
      }
    }
    
    return ret;
  }


 /** 
   Calls a cgi url and returns its answer, "!" if the call failed
 */
protected synchronized String cgiRequest( String call, int mode){
   // Synchronized on the instance, so requests made through this method on one object run one at a
   // time. It returns "!" without connecting when there is no owner, and also on any failure. Each
   // byte is stored as one char from 0 to 255. Mode 1 with a charset rebuilds the bytes and
   // decodes them, so the UTF-8 bytes C3 A4 ("ä") come back as "ä" in mode 1 but as the two chars
   // "Ã¤" in mode 0.
   StringBuffer  buffer = new StringBuffer();
   String        ret = "!";
   BufferedInputStream bufferedStream = null;

   try{
     int readByte=0;
     if( debugEnabled) {
       System.out.println(">"+" "+call);
     }

     if(AppState.appletOwner == null) {
         return ret;
     }
     URL url = new URL(call);
     bufferedStream = new BufferedInputStream(url.openStream());


     // read() returns -1 at end of stream, which ends the loop. Reading byte by byte is buffered
     // by the BufferedInputStream.
     while((readByte = bufferedStream.read()) >= 0){ 
        buffer.append((char)readByte);
     }

     bufferedStream.close();
     bufferedStream = null;
     
     if(mode == 1){
       if( AppState.charsetName .length() > 0) {
	 byte[] barr = new byte[buffer.length()];
	 for( int i = 0; i < barr.length; i ++) {
	   // & 0xFF recovers the original byte from each stored char before decoding.
	   barr[i] = (byte)(buffer.charAt(i) & 0xFF);
	 }
         ret = new String( barr, AppState.charsetName);
       }
       else {
         ret = new String( buffer);
       }
     }
     else {
      ret = new String( buffer);
     }
     // keep server getSrvInfo out of visible debug
     if( call.indexOf( "/cgi-bin/GetSrvInfo.exe" ) >= 0) {
       // this is really too verbose
       if( RedundancyServer.debugLevel > 1) {
         System.out.println("> cgi("+call+" , "+mode+") "+"done:\n"+ret);
       }
     }
     else {
       if( debugEnabled ) {
         System.out.println("> cgi("+call+" , "+mode+") "+"done:\n"+ret);
       }
     }
     
   } catch(Exception ex) {
           System.out.println("! cgi command failed ("+call+").");
           if( bufferedStream != null) {
             try { bufferedStream.close(); } catch( Exception iex) { }
           }
   }
   return ret;
}

/**
 * Calls a cgi url and returns its answer, "! Exception, ..." if the call failed
 */
protected String cgiRequestRaw( String call, int mode){
   // Works like cgiRequest but does not require an owner and is not synchronized. A failure is
   // returned as "! Exception, " plus the exception text. It also sets the comm state to OK or
   // error itself, and logs the pending overflow together with the URL.
   int        readByte = 0;
   StringBuffer  buffer = new StringBuffer();
   String        ret="!";
   BufferedInputStream bufferedStream = null;

   try{
     if( debugEnabled) {
       System.out.println(">cgi_ "+call);
     }
     
     URL url = new URL(call);
     bufferedStream = new BufferedInputStream(url.openStream());


     while((readByte = bufferedStream.read()) >= 0){ 
        buffer.append((char)readByte);
     }

     bufferedStream.close();
     bufferedStream = null;
     
     if(mode == 1){
       if( AppState.charsetName .length() > 0) {
	 byte[] barr = new byte[buffer.length()];
	 for( int i = 0; i < barr.length; i ++) {
	   barr[i] = (byte)(buffer.charAt(i) & 0xFF);
	 }
         ret = new String( barr, AppState.charsetName);
       }
       else {
         ret = new String( buffer);
       }
       
     }
     else {
       ret = new String( buffer);
     }
     if( debugEnabled) {
       System.out.println("> cgi_("+call+") done:\n"+ret);
     }

     if( AppState.appletOwner != null) {
       AppState.setCommState(AppState.commOkState,true,0);
     }
     
   } catch(Exception ex) {

     System.out.println("! cgi_ command failed ("+call+").");
     if( bufferedStream != null) {
       try { bufferedStream.close(); } catch( Exception iex) { }
     }
     ret="! "+"Exception"+", "+ex.toString();
     System.out.println(ret);
     if( AppState.appletOwner != null) {
       AppState.setCommState(AppState.commErrorState,true,1);
     }
   }
   if( AppState.appletOwner != null) {
     if( (AppState.appletOwner.pendingCount >= AppState.appletOwner.teqCacheSize)) {
       String s1 = AppState.requestPendingText + " [ "+call+" ] ( " + AppState.appletOwner.pendingCount + " ) ";
       AppState.logMessage(AppState.pendingOverflowTitle, 1);
       AppState.logMessage("  "+s1, 1);
     }
   }
   return ret;
}

   /**
    * Returns the text of fileName, or "" for a null or empty name, an HTTP status of 400 or more,
    * or any failure. Loaded zip archives are searched first by lowercase name. Only when no
    * archive lists the file is it fetched from the server, and then its first four bytes choose a
    * charset from a byte order mark. Without a mark, the platform default charset is used.
    */
   public String readPlainTextFile2(String fileName){
     String ret="";	
     InputStream inStream = null;
     BufferedReader bufferReader = null;
     String        call = "";
     HttpURLConnection c = null;

     URL           ou;
     InputStreamReader in;

     int c2;
     byte[] buffer = new byte[4];

       try {

        ret = "";
         if(fileName == null){
           return ret;
         }
         if(fileName.length() <= 0){
           return ret;
         }
	 StringBuffer buf = new StringBuffer();
	 boolean foundLanguage = false;	
	 // Zeroing matters for files shorter than four bytes, whose missing bytes are then compared as
	 // zeros.
	 buffer[0]=0;
	 buffer[1]=0;
	 buffer[2]=0;
	 buffer[3]=0;
	 if (AppState.lastZipIndex >= 0 && AppState.zipFiles !=null){
	   for( int r=0; r <= AppState.lastZipIndex && ! foundLanguage; r++) {
	     AsvTable languageInterface =  (AsvTable) AppState.zipFiles.get(r);
	     // Once an archive lists the name, the server is not asked even if extraction returns
	     // null; the result is then "".
	     if (languageInterface != null && languageInterface.fileNames.contains(fileName.toLowerCase())) {
	       foundLanguage = true;
	       byte[] bura = languageInterface.extractFile(fileName);
	       if (bura != null) {
		 if (bura.length > 0){
		   buffer[0]=bura[0];			
		   if (bura.length > 1){
		     buffer[1]=bura[1];
		   }
		   if (bura.length > 2){
		     buffer[2]=bura[2];
		   }
		   if (bura.length > 3){
		     buffer[3]=bura[3];
		   }
		 }
		 String language = null;
		 if (buffer[0]== AppState.BOM_UTF8_B0 && buffer[1]== AppState.BOM_UTF8_B1 && buffer[2] == AppState.BOM_UTF8_B2) {
		   language = AppState.ENC_UTF8;
		 }
		 else if ((buffer[0]== AppState.BOM_UTF16BE_B0 && buffer[1]== AppState.BOM_UTF16BE_B1) ){
		   language = AppState.ENC_UTF16BE; 
		 }
		 else if( (buffer[0]== AppState.BOM_UTF16LE_B0 && buffer[1]== AppState.BOM_UTF16LE_B1) && (buffer[2]!= 0 || buffer[3]!= 0) ) {
		   language = AppState.ENC_UTF16LE;
		 }
		 else if ((buffer[0]== AppState.BOM_UTF32BE_B0 && buffer[1]== AppState.BOM_UTF32BE_B1 && buffer[2]== AppState.BOM_UTF32BE_B2 && buffer[3]== AppState.BOM_UTF32BE_B3)){
		   language = AppState.ENC_UTF32BE;
		 }
		 else if ((buffer[0]== AppState.BOM_UTF32LE_B0 && buffer[1]== AppState.BOM_UTF32LE_B1 && buffer[2]== AppState.BOM_UTF32LE_B2 && buffer[3]== AppState.BOM_UTF32LE_B3)){
		   language = AppState.ENC_UTF32LE;
		 }

		 if (language != null){
		   in = new InputStreamReader(new ByteArrayInputStream(bura), language);
		   // The decoder keeps the mark as one U+FEFF character, so skipping one character removes
		   // it whatever its byte length.
		   in.skip(1); // the byte order mark
		 }
		 else {
		   in = new InputStreamReader(new ByteArrayInputStream(bura));
		 }
		 bufferReader = new BufferedReader(in);
               }
             }  
           }
         }
	 


	 if (foundLanguage == false){		
	   // The server path is host, or AppState.cgiHostName, + "/" + fileName, fetched as a plain
	   // file rather than through a cgi.
	   call = protocol+"//"+host+"/"+ fileName;
	   if(AppState.cgiHostName.length() > 0){
	     call = protocol+"//"+AppState.cgiHostName+"/"+ fileName;
	   }
	   ou = new URL(call);	
	   if (ou != null){
	     c = (HttpURLConnection)ou.openConnection();
	   
	     if (c!= null){
	       try {
		 c.setUseCaches(false);
	       }
	       catch(Exception inex)
		{
		  System.out.println(
		       "DataServ3.readPlainTextFile( " +
		       fileName + " ) Exception during set url connection caching to false "+inex.getMessage());
		}
	     
	 
	       c.connect();
 	       int code = c.getResponseCode();	
	       // Clearing the connection on a status of 400 or more skips the reading block below, so
	       // the method returns "".
	       if( code >= HttpURLConnection.HTTP_BAD_REQUEST)  {
		 String msg = "IMaster: readPlainTextFile Loading "+ fileName;
		 msg += "Server returned error code [ " + code + " ] so stops loading that file !";
		 System.out.println(msg);

		 if( c != null) {
		   try {
		     c.disconnect();
		     c = null;
		   }
		   catch( Exception iex) {

		   } 
		 }
	       }
             }
	  
	     if (c != null){ 
	       if( AppState.debugFlag ) {
		 System.out.println("readPlainTextFile Loading "+ fileName );
	       }
               // A second request, separate from the status check, reads up to four bytes for mark
               // detection and is then closed.
               inStream = ou.openStream();
	       int readByte=0;
	       int count=0;
	       while((readByte = inStream.read()) >= 0  && count < buffer.length){
		 buffer[count] = (byte)readByte;
		 count++;
               }
	       inStream.close();
    
	       call = protocol+"//"+host+"/"+ fileName;
	       if(AppState.cgiHostName.length() > 0){
		 call = protocol+"//"+AppState.cgiHostName+"/"+ fileName;
	       }
	       // The URL is rebuilt and a third request fetches the full content, so the stream starts
	       // again at the mark.
	       ou = new URL(call);
	       // pick the charset from the byte order mark
	       String language = null;
	       if (buffer[0]== AppState.BOM_UTF8_B0 && buffer[1]== AppState.BOM_UTF8_B1 && buffer[2] == AppState.BOM_UTF8_B2) {
		 language = AppState.ENC_UTF8;
	       }
	       else if ((buffer[0]== AppState.BOM_UTF16BE_B0 && buffer[1]== AppState.BOM_UTF16BE_B1) ){
		 language = AppState.ENC_UTF16BE; 
               }
	       else if( (buffer[0]== AppState.BOM_UTF16LE_B0 && buffer[1]== AppState.BOM_UTF16LE_B1) && (buffer[2]!= 0 || buffer[3]!= 0) ) {
		 language = AppState.ENC_UTF16LE;
	       }
	       else if ((buffer[0]== AppState.BOM_UTF32BE_B0 && buffer[1]== AppState.BOM_UTF32BE_B1 && buffer[2]== AppState.BOM_UTF32BE_B2 && buffer[3]== AppState.BOM_UTF32BE_B3)){
		 language = AppState.ENC_UTF32BE;
	       }
	       else if ((buffer[0]== AppState.BOM_UTF32LE_B0 && buffer[1]== AppState.BOM_UTF32LE_B1 && buffer[2]== AppState.BOM_UTF32LE_B2 && buffer[3]== AppState.BOM_UTF32LE_B3)){
		 language = AppState.ENC_UTF32LE;
	       }	
	    

	       if (language != null){
		 InputStream ois = ou.openStream();
		 // skip the byte order mark
		 if (language.equals(AppState.ENC_UTF32LE) || language.equals(AppState.ENC_UTF32BE)){
		   // The byte skip matches the mark length: 4 bytes for UTF-32, 2 for UTF-16 and 3 for
		   // UTF-8.
		   ois.skip(4);
		 }
		 else if (language.equals(AppState.ENC_UTF16LE) || language.equals(AppState.ENC_UTF16BE)) {
		   ois.skip(2);
		 }
		 else if (language.equals(AppState.ENC_UTF8)) {
		   ois.skip(3);
		 }
		 InputStreamReader iso = new InputStreamReader(ois, language);	
		 bufferReader = new BufferedReader(iso);
	       }
	       else {	
		 // Without a mark, the text is read with the default charset into buf and wrapped again as
		 // a reader. This lets the common read loop below serve both branches.
		 InputStreamReader iso = new InputStreamReader(ou.openStream());
		 bufferReader = new BufferedReader(iso);
		 while ((c2 = bufferReader.read()) >= 0) {
		   buf.append((char)c2);
		 }
		 bufferReader.close();
		 InputStreamReader s2 = new InputStreamReader(new ByteArrayInputStream(buf.toString().getBytes()));
		 bufferReader = new BufferedReader(s2);	
	       }
	     }
	   }
         }

	 if (bufferReader != null){
	   //read file
	   buf.delete(0,buf.length());
	   while ((c2 = bufferReader.read()) >= 0) {
	     buf.append((char)c2);
	   }
	   ret = buf.toString();
	 }
       } 
       catch( Exception ex) {
	 System.out.println("readPlainTextFile("+fileName+") "+"failed " + " " +ex.getMessage());
       } finally {	
	 // Closes the reader and disconnects on every exit path, including after an exception.
	 if (bufferReader != null) {
	   try {
	     bufferReader.close();
	     bufferReader = null;
	   }
	   catch( Exception iex) {

	   }  
	 }
        
	 if (c != null) {
	   try {
	     c.disconnect();
	     c = null;
	   }
	   catch( Exception iex) {

	   } 
	 }
      }
   return ret;
}


  /**
   * call once before first order loop
   */
  public void init() {
  }
  
  /**
   * Orders the values of the properties at the server and reads the results.
   * 
   * @param key
   *            String (.teq / .itq) name of the order
   * @param menuFilePeriod int
   * @param ppoVec properties to order
   */
  public  synchronized void orderProperties(String key,int menuFilePeriod, Properties ppoVec){
    // Does nothing while ordering is disabled, and hands the work to RedundancyServer while that
    // is active. Otherwise a changed property set rebuilds the order list and is sent at once, and
    // an unchanged set is sent again only after the timeout in shouldReorder. Result files are
    // reloaded on every call, as long as the order list is not empty.
    if( ! AppState.orderingEnabled) {

      return;
    }
    
    if( RedundancyServer.isActive())
      {
	// Redundancy is turned on, so pass work to the redundancy server
	RedundancyServer.orderProperties(key,menuFilePeriod,ppoVec);
      }
    else
      {
	if(initPending){
	  init();
	  initPending = false;
	}
	key = stripExtension(key);  // teq applet's can keep .teq at end

	// The session id names the order, so result files are read as id, id_1, id_2, and so on,
	// matching the chunk names from orderValues.
	String baseName = AppState.sessionId;

	boolean isNew = prepareOrder(ppoVec,baseName,menuFilePeriod);
	if (isNew) {
	  regenerateOrderPPOList(ppoVec); // update the resolved names
	}
	if (!isNew) {
	  isNew = shouldReorder(menuFilePeriod);
	}
	if (isNew && !AppState.orderedPpos.isEmpty()) {
	  // orderResult replaces the previous chunk count only when an order is sent. A request that
	  // fails outright sets it to 0, so nothing is loaded afterwards.
	  orderResult = orderValues(baseName, menuFilePeriod,
				    AppState.orderedPpos.keys(),
				    AppState.orderListMax);
	  lastOrderTime = System.currentTimeMillis();
	}
	if (!AppState.orderedPpos.isEmpty()) // might have become empty in the meantime
	  {  
	    loadSplitFiles(baseName, orderResult);
	  } 
      }
  }
  
  /**
   * Decides if a new order is necessary
   * 
   * @param menuFilePeriod int
   */
  protected boolean shouldReorder(int menuFilePeriod) {
    // Returns true and resets lastOrderTime once more than 20000 ms have passed. A gap of 20001 ms
    // triggers a reorder, while 20000 ms does not.
    boolean ret= false;
    
    // Check the time and reorder even when nothing has changed
    long now = System.currentTimeMillis();
    if (now - lastOrderTime > 100*200) { // 20 secs
      lastOrderTime = now;
      ret = true;
    }
    return ret;
  }
  
  /**
   * The check ignores case and drops the last four characters, the length of both extensions, so
   * "Menu.TEQ" gives "Menu". The key must not be null.
   */
  public String stripExtension(String key) {
    if (key.toLowerCase().endsWith(".teq") ||
        key.toLowerCase().endsWith(".itq")) {
      key = key.substring(0, key.length() - ".teq".length());
    }
    return key;
  } // stripExtension
 /** Rebuilds the order list from the resolved names of the properties keys
     and of their limits
  */
  public void regenerateOrderPPOList(Properties vec)
  {
    // Marks every current entry of AppState.orderedPpos cache-dirty and clears it, or creates the
    // list if it is null. Each property that AlarmListNrInfo.find knows is then stored under its
    // resolved name, together with any property referenced in its min or max limit. An entry that
    // already sits under the same key is marked dirty before it is replaced. Unknown names are
    // logged and skipped.
    try{
      String n1 = "";


      // *********** ORDER *********************************************

      // clear previous order list
      if (AppState.orderedPpos != null) {
        Enumeration enumer = AppState.orderedPpos.keys();
        while( enumer.hasMoreElements()){
          AlarmListNrInfo prettyPPO = null;
          String key = (String) enumer.nextElement();
          if( key != null) {
            prettyPPO = (AlarmListNrInfo)AppState.orderedPpos.get(key);
            if(prettyPPO!=null){
              prettyPPO.setCacheDirty(true);
            }
            prettyPPO = null;
          }
        }
        AppState.orderedPpos.clear();
      } else {
        AppState.orderedPpos = new Properties();
      }
      

      // get resolved names and feed them into the order list
      Enumeration enumer = vec.keys();
      AlarmListNrInfo prettyPPO=null;
      while( enumer.hasMoreElements()){
        String varName = (String) enumer.nextElement();
	
        prettyPPO = AlarmListNrInfo.find( varName);
        if( prettyPPO == null) {
          System.out.println("ERROR in DataServ3.RegenerateOrderPPOListResolvedNames can't get its resolved name extended "+
			     "ppo for varName = "+ varName);
          continue;
        }
        
        // update now the resolved names, wrong or not
        prettyPPO.orderVarName = varName;
        // The resolved name becomes the order key, so two property names with the same resolved
        // name share one order entry.
        prettyPPO.orderKey = prettyPPO.resolvedName;
	

        // an entry already stored under this resolved name is marked for rebuild
        if( AppState.orderedPpos.containsKey(prettyPPO.orderKey)) {
          AlarmListNrInfo tmpPrettyPPO = (AlarmListNrInfo)AppState.orderedPpos.get(prettyPPO.orderKey);

          if(tmpPrettyPPO!=null){
            tmpPrettyPPO.setCacheDirty(true);
          }

          tmpPrettyPPO = null;
        }

        AppState.orderedPpos.put( prettyPPO.orderKey, prettyPPO);
        
       
	// resolve and order the ppo referenced by the min limit
	if( prettyPPO.minValue.length() > 0) {
	  if( prettyPPO.minValue.indexOf(AppState.limitRefStart) >= 0) {
	    // The reference is the text after limitRefStart up to the next limitRefEnd. The end is
	    // searched from index 1, so a reference has at least one character. Without an end marker,
	    // the rest of the limit text is used.
	    n1 = prettyPPO.minValue.substring(
				    prettyPPO.minValue.indexOf( AppState.limitRefStart) +
				    AppState.limitRefStart.length());
	    
	    if( n1.indexOf( AppState.limitRefEnd, 1)>= 0) {
	      n1 = n1.substring( 0, n1.indexOf( AppState.limitRefEnd, 1) );
	    }
	    
	    if( n1.length() > 0 ) { 
              AlarmListNrInfo limitPPO = AlarmListNrInfo.find( n1);
              if( limitPPO == null) {
                System.out.println("ERROR in DataServ3.RegenerateOrderPPOListResolvedNames can't "+ 
		"get it's min limite ppo's resolved name extended ppo for varName = "+ n1);
              }
              else {

                limitPPO.orderVarName = n1;
                limitPPO.orderKey = limitPPO.resolvedName;
                if( AppState.orderedPpos.containsKey(limitPPO.orderKey)) {
                  AlarmListNrInfo tmpPrettyPPO = (AlarmListNrInfo)AppState.orderedPpos.get(limitPPO.orderKey);

                  if(tmpPrettyPPO!=null){
                    tmpPrettyPPO.setCacheDirty(true);
                  }

                  tmpPrettyPPO = null;
                }

                AppState.orderedPpos.put( limitPPO.orderKey, limitPPO);
              }
            }
          }
        }
      
	// resolve and order the ppo referenced by the max limit
	if( prettyPPO.maxValue.length() > 0) {
	  if( prettyPPO.maxValue.indexOf(AppState.limitRefStart) >= 0) {
	    // Same extraction as for the min limit. An unknown max reference is logged, and the loop
	    // moves on to the next property.
	    n1 = prettyPPO.maxValue.substring(
			  prettyPPO.maxValue.indexOf( AppState.limitRefStart) +
			  AppState.limitRefStart.length());
	    
	    if( n1.indexOf( AppState.limitRefEnd, 1)>= 0) {
	      n1 = n1.substring( 0, n1.indexOf(AppState.limitRefEnd, 1) );
	    }
	    
	    if( n1.length() > 0 ) { 
              AlarmListNrInfo limitPPO = AlarmListNrInfo.find( n1);
              if( limitPPO == null) {
                System.out.println("ERROR in DataServ3.RegenerateOrderPPOListResolvedNames can't "+ 
		"get it's max limite ppo's resolved name extended ppo for varName = "+ n1);
              continue;
              }

              limitPPO.orderVarName = n1;
              limitPPO.orderKey = limitPPO.resolvedName;
              if( AppState.orderedPpos.containsKey(limitPPO.orderKey)) {
                AlarmListNrInfo tmpPrettyPPO = (AlarmListNrInfo)AppState.orderedPpos.get(limitPPO.orderKey);

                if(tmpPrettyPPO!=null){
                  tmpPrettyPPO.setCacheDirty(true);
                }
                tmpPrettyPPO = null;
              }

              AppState.orderedPpos.put( limitPPO.orderKey, limitPPO);
            }
          }
        }
        
        
        
      }
    }
    catch (Exception e){
      System.out.println( "Exception in DataServ3.RegenerateOrderPPOListResolvedNames "+e.toString());
    }
  } // regenerateOrderPPOList

  /**
   * Builds "base+period+name+name..." with resolved names where known, or the raw name otherwise,
   * and compares it with lastOrderKey. It returns true and stores the new key only when the key
   * differs. On an exception it returns false and the stored key is kept.
   */
  protected boolean prepareOrder(Properties vec, String baseName, int menuFilePeriod) {
    boolean ret = false;
    try {
      StringBuffer buf = new StringBuffer("");
      buf.append(baseName);
      buf.append('+');
      buf.append(Integer.toString(menuFilePeriod));
      Enumeration enumer = vec.keys();
      while( enumer.hasMoreElements()){
        String varName = (String) enumer.nextElement();
	
	  AlarmListNrInfo prettyPPO = AlarmListNrInfo.find( varName);
	  if( prettyPPO == null) {
	    System.out.println("ERROR in DataServ3.prepareOrder can't "+ 
	    "get its resolved name extended ppo so won't order it for varName = "+ varName);
	  }
	  else {
	    varName = prettyPPO.resolvedName;
	  }

        buf.append('+');
        buf.append(varName);
      }
      String val = buf.toString();
      ret = !val.equals(lastOrderKey); 
      if (ret) {
        lastOrderKey = val;
      }
    } catch( Exception e) {
      System.out.println("Exception in DataServ3.prepareOrder( "+ baseName+" ) "+e.toString());
    }
    return ret;
  }

  /**
     reads the split order result files from the server
  */
  public void loadSplitFiles(String baseName,int nb){
    // With nb 3 it reads baseName, baseName_1 and baseName_2, one file per chunk that orderValues
    // got accepted. An nb of 0 or less reads nothing.
    if( nb <= 0){
      return;
    }
    String baseFn=baseName;
    int readTry = 0;
    AppState.orderResultsLoading = true;
    while( nb-- > 0){
      loadSplitFile(baseFn);
      readTry++;
      baseFn = baseName+ "_"+readTry;
    }
  } // loadSplitFiles

  /**
     reads one order result file from the server and stores its values
  */
  protected void loadSplitFile(String baseFn){
    // When the file is missing, or the read answer starts with "!", AppState.ppoCache is replaced
    // by an empty Properties. Otherwise each decoded key/value pair is handed to
    // AppState.setValue.
    try{
      // get content of property file from server
      Properties vec = readFileProp2(baseFn);
      if( vec == null) {
	AppState.ppoCache = new Properties();
      }
      else {
	String key;
	Enumeration enumer = vec.keys();
	
	String value="";
	while( enumer.hasMoreElements()){
	  key = (String)enumer.nextElement();
	  value = (String)vec.get(key);
	  AppState.setValue(key,value);
	}
      }
    }catch(IOException ex){
      System.out.println("!!! DataServ3.ininet_splittedReadFile("+baseFn+") failed, "+ex.toString());
    }
  } // loadSplitFile


}
