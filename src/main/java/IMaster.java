/*
 * Runs a browser applet that reads HTML parameters (which CSV tag files can override), loads
 * picture files into a list of views and keeps them refreshed from a data server. init() resets
 * the shared static AppState fields and reads the parameters. start() launches a worker thread
 * whose run() calls loadInitFiles() until AppState.appReady is set, then loops once per poll
 * period: it publishes property orders, updates timer containers and steps trend and alarm
 * loading. paint() shows init progress until ready, then draws the current view through an
 * offscreen buffer. Clearing appThread in stop() is the signal the loops check to quit.
 */
import java.applet.Applet;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.List;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Class IMaster, the main-window of Spidercontrol
 * <p>
 */

public class IMaster extends Applet implements Runnable, FocusListener, MouseListener
{
/*
 * globale Variablen
 */

	TextField debugTextField = null;
	Choice debugChoice = null;
	
	/**
	 * Size of the teq cache; init replaces it only with a positive integer from the cache size
	 * parameter, so 0, negatives or text keep the current value.
	 */
	public int teqCacheSize = 3;
	public static int runSleepMs = 1; /* pause of the run loop between two reload passes */

	/**
	 * Name of the HTML parameter whose value init copies into xmlOpcWebserviceAddress; in this
	 * class that address is only printed when debug is on.
	 */
	public static String webserviceAddressParam = "XMLOPCWebserviceAdress";
	public String xmlOpcWebserviceAddress = "";
	
	public static String loadingModeParam = "LoadingMode";

	/**
	 * The four accepted values of the loading mode parameter. init compares the trimmed parameter
	 * with each one exactly, so case and spacing matter, and falls back to standardLoadMode for
	 * anything else. initLoadMultiTeqs and deleteNotNeededObjectsBeforeNewPicture choose their
	 * behaviour from these values.
	 */
	public static String standardLoadMode = "Standard Load";
	public static String loadWhenNeededKeepObjects = "Load When Needed & Keep Objects";
	public static String loadWhenNeededKeepTeqs = "Load When Needed & Keep Teqs";
	public static String loadWhenNeededKeepNothing = "Load When Needed & Keep Nothing";

	/**
	 * Worker thread running run(); start() creates it and stop() sets it to null. Almost every
	 * method compares it with null, and run() compares it with the current thread, so clearing it
	 * stops loading, painting and the refresh loop at their next check. It is volatile so the
	 * worker sees the null written by the applet's own thread.
	 */
	private volatile Thread appThread;    /* Laufthread für Animation */

	/**
	 * Back buffer of appWidth by appHeight pixels, created lazily wherever a picture is drawn;
	 * pictures paint into offscreenGraphics and paint() copies the image to the screen in one
	 * step.
	 */
	Graphics offscreenGraphics = null;
	Image offscreenImage = null;
	int appWidth;
	int appHeight;

	public static int runCounter = 0;

	/**
	 * The list index is the picture number. Indexes below firstFileIndex hold null instead of a
	 * triple, and a triple whose loader is null is loaded on demand by getPicture(int).
	 */
	Vector teqViews;   /* Vector[ PictureLoader,String,Properties] */
	/**
	 * Set by init from the Period parameter, 5000 when the parameter is missing or not an integer;
	 * the run loop itself waits on AppState.getPollPeriod().
	 */
	public int period=5000;     /* Aktualisierungsrate der Timer in Millisekunden */
	boolean debug=false;
	/**
	 * Inclusive range of picture indexes requested by the page. loadInitFiles raises lastFileIndex
	 * to pageLastFileIndex + 1 when a container teq is used, which is why the page's own value is
	 * kept separately.
	 */
	int firstFileIndex=0;
	int lastFileIndex=0;
	int pageLastFileIndex=0;   /* LastFileIndex of the page, without the container teq */
	boolean repaintOnRefresh=true;
	boolean stopRequested=false;
	boolean dataLoaded = false;
	/**
	 * When on, updateView() republishes the ordered properties; otherwise orders are sent only by
	 * the run loop and the mirror setup.
	 */
	boolean orderPerView = false;

	private Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	private Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Picture number drawn last, -1 before the first draw. paint() compares it with
	 * AppState.currentPicNr() to detect a view change, and falls back to it when the new view
	 * cannot be loaded.
	 */
	private int lastViewIndex = -1;

	/**
	 * Loader of the view being shown; its painters are disposed when another view takes over or
	 * when the page is left with target _self.
	 */
	private PictureLoader currentPicture = null;

	/* Geladene Files und ihre zugehoerige Indexe */
	public Hashtable teqNameToIndex = new Hashtable();
	/**
	 * Page format level from the HTML version parameter. Level 2 and above enables the per-index
	 * TEQnName parameters, MainTEQName and the container teq. Below 4 a missing .teq extension is
	 * appended. Below 7 every teq loads at init and unneeded objects are never deleted.
	 */
	public int htmlVersion = 0;
	
	/* InitContainerTeqFile (ITQ File) */
	public String initContainerTeqName = "INITCO.itq";
	public String initPpoFileName = "INITPPO.tcr";
  
	/**
	 * Name of the picture used as message box; comparisons ignore a .teq extension and case. An
	 * empty name disables the warning button and message box page switching.
	 */
	public String messageBox = "";
	public boolean loadStarted = false;
	public boolean resetRequested = false;
	public boolean loginDialogPending = false;
	public boolean reducedMode = false;
	public boolean keepAlive = false;
	public boolean offscreenNeeded = false;
	public boolean imagesPreloaded = false;
	public boolean dirtyView = false;
	public boolean mouseCaptured = false;
	public boolean macroMode = false;
	public boolean firstPaintDone = false;
	public boolean menuOpen = false;
	public boolean verbose = false;
	public boolean dataChanged = false;
	public boolean frameChanged = false;
	public boolean alarmsVisible = false;
	public boolean needsFullRepaint = true; // true for first time and needed for some actions
	/**
	 * Lines of the pending message. paint() sets AppState.pageState to 1 while the list is
	 * non-empty, and a click on the warning button joins the lines into the MessageBoxCO container
	 * and empties the list.
	 */
	public Vector messageBoxLines = new Vector();
	public static int defaultPeriodMs = 5000;
	public int pendingCount = 0;
	public long initStartTime = 0L;
	/**
	 * Start of the current run pass in ms; the end-of-pass wait subtracts the time elapsed since
	 * then from the poll period.
	 */
	private long runStartTime = 0L;
	
	/* Real browsing Mode supporting variables */
	public String htmlTagsFileName = "";
	public boolean initDialogShown = false;
	/**
	 * DEFAULT or MIRROR; in MIRROR mode the shown picture follows the value of mirrorPpo.
	 */
	public String browsingMode = "DEFAULT"; 
	
	/**
	 * Mirror PPO whose value names the teq to show; it stays null unless MIRROR mode is set and a
	 * non-empty MirrorPPOName parameter is found.
	 */
	public ConfigConstants mirrorPpo = null;
	public String staticHtmlTagsFileName = "";
	
	/**
	 * Start of the login wait; paint() logs a message once more than 30 poll periods have passed
	 * while loginDialogPending is set.
	 */
	long loginWaitStart;
	
	/**
	 * Position of the current press, -1 when no button is held; set by mouseDownProcess and reset
	 * in the finally block of mouseUpProcess.
	 */
	public int mouseDownX = -1;
	public int mouseDownY = -1;
	public Painter mainPainter = null;
	public MPainter mousePainter = null;
	/**
	 * Text shown only when debugJapan is set: paint() draws it at the top left and puts it into a
	 * test text field and a test choice.
	 */
	String debugLabel = "\u30a1\u30f0\u30c7";
	boolean debugJapan = false;

	String loadingMode = IMaster.standardLoadMode;

	/**
	 * Handshake between paint() and the property orders. On a view change paint() sets viewChanged
	 * and clears paintAllowed; sendProjectRequest sets paintAllowed after ordering; the next
	 * paint() then runs initPainters once and clears viewChanged.
	 */
	public boolean viewChanged = false;
	public boolean paintAllowed = true;	
	
	public static String noEditPlcType = "_NOEDIT_PLC_TYPE";
	public static String defaultPlcType = "S7-200";
	public static String defaultBrowsingMode = "DEFAULT";
	
	/**
	 * PPO object whose type and name loadInitFiles sets to the runtime type and noEditPlcType just
	 * before the app is marked ready.
	 */
	public ConfigConstants runtimePpo = new ConfigConstants();
	/**
	 * Set together with AppState.appReady at the end of loadInitFiles; publishProperties does
	 * nothing until it is true.
	 */
	public boolean initialized = false;
	
	/**
	 * Key prefixes of the form NAME= and their enabled form NAME=1, one pair per server feature.
	 */
	public static String serverPrefix = "Server:";
	public static String lsWebServerKey = "LSWEBSERVER=";
	public static String lsWebServerEnabled = "LSWEBSERVER=1";
	public static String cgiKey = "CGI=";
	public static String cgiEnabled = "CGI=1";
	public static String ilrKey = "ILR=";
	public static String ilrEnabled = "ILR=1";
	public static String trdAlrKey = "TRD_ALR=";
	public static String trdAlrEnabled = "TRD_ALR=1";
	public static String basicInterpreterKey = "SCWEBSERVICES_BASICINTERPRETER=";
	public static String basicInterpreterEnabled = "SCWEBSERVICES_BASICINTERPRETER=1";
	public static String fileOpKey = "SCWEBSERVICES_FILEOP=";
	public static String fileOpEnabled = "SCWEBSERVICES_FILEOP=1";
	public static String zelsKey = "ZELS=";
	public static String zelsEnabled = "ZELS=1";
	
	public static String listSeparator = ",";
	public static String versionPrefix = "V.";
	
	public static String ilr2Key = "ILR2=";
	public static String ilr2Enabled = "ILR2=1";
	
	public static String ilr3Key = "ILR3=";
	public static String ilr3Enabled = "ILR3=1";
	
	/**
	 * Server feature flags and versions. init resets them to these defaults and, after
	 * AppState.dataServ.getServerInfo(), writes each one to the init messages.
	 */
	public String lsSrvName = "";
	public boolean lsSrvActive = false;
	public float lsSrvVersion=0;
	
	public boolean cgiActive = true;
	public float cgiVersion=1;
	
	public boolean ilrActive = false;
	public float ilrVersion=0;
	
	public boolean ilr2Active = false;
	public float ilr2Version=0;
	
	public boolean ilr3Active = false;
	public float ilr3Version=0;
	
	public boolean trdAlrActive = false;
	public float trdAlrVersion=0;
	
	public boolean basicScriptActive = false;
	public float basicScriptVersion=0;

	public boolean fileOpActive = false;
	public float fileOpVersion=0;
	
	public boolean zelsActive = false;
	public float zelsVersion=0;
	
	/**
	 * Bounded list of progress lines that paint() draws while the app is not ready; init
	 * recomputes maxInitMessages as the applet height divided by 14.
	 */
	public Vector initMessages = new Vector();
	public int maxInitMessages = 20;
	
	/**
	 * Image names read from the preload list file by parseImagesPreloadList and then loaded one by
	 * one by loadInitFiles.
	 */
	public Vector preloadImageNames = new Vector();

	/**
	 * Level 0 shows nothing during init, 1 the list of init messages, 2 a fixed Loading text, and
	 * 3 the centred image initImageName. Other values draw nothing but still trigger repaints.
	 */
	public int initPhaseMessagesLevel = 1;
	public int initPaintCount=0; // only changed and used when initPhaseMessagesLevel is 2 or  3
	public String initImageName = "ImasterInit.gif"; // only used when initPhaseMessagesLevel is 3
	/**
	 * Set when a press lands on the visible warning button while a message is pending. The press
	 * and the matching release are then kept from the current picture; mouseUpProcess clears the
	 * flag.
	 */
	public boolean mouseDownConsumed = false;
	
/*
 * Die Methode init() fuehrt die Initialisierung eines Applets durch.
 */
	@Override
	public void init()
	{
		// Resets every instance field and the shared static AppState fields first. The static
		// fields outlive the applet object, so an applet initialized again in the same VM would
		// otherwise keep the previous page's state.
		super.init();
		try
		{
			System.out.println("IMaster init");
			
			// clear all ressources
			initialized = false;
			// While appReady is false, paint() draws only the init display and run() keeps calling
			// loadInitFiles().
			AppState.appReady = false;
			AppState.appFrame = null;
			setLayout(null);
			offscreenGraphics = null;
			offscreenImage = null;
			teqViews = new Vector();
			period=1000;
			debug=false;
			firstFileIndex=0;
			lastFileIndex=0;
			repaintOnRefresh=true;
			stopRequested=false;
			dataLoaded = false;
			orderPerView = false;
			lastViewIndex = -1;
			currentPicture = null;
			teqNameToIndex = new Hashtable();
			htmlVersion = 0;
			initContainerTeqName = "INITCO.itq";
			initPpoFileName = "INITPPO.tcr";
			messageBox = "";
			lsSrvName = "";
			lsSrvActive = false;
			lsSrvVersion=0;
			cgiActive = true;
			cgiVersion=1;
			ilrActive = false;
			ilrVersion=0;
			ilr2Active = false;
			ilr2Version=0;
			ilr3Active = false;
			ilr3Version=0;
			trdAlrActive = false;
			trdAlrVersion=0;
			basicScriptActive = false;
			basicScriptVersion=0;
			fileOpActive = false;
			fileOpVersion=0;
			zelsActive = false;
			zelsVersion=0;
			needsFullRepaint = true; // true for first time 
			
			messageBoxLines = new Vector();
			defaultPeriodMs = 5000;

			AppState.setCommState(AppState.initStatusId,true,0);
			runStartTime = 0;
			
			htmlTagsFileName = "";
			initDialogShown = false;
			browsingMode = "DEFAULT";
			
			mirrorPpo = null;
			staticHtmlTagsFileName = "";
			mouseDownX = -1;
			mouseDownY = -1;
			mainPainter = null;
			mousePainter = null;
			debugJapan = false;
			loadingMode = IMaster.standardLoadMode;
			viewChanged = false;
			// Painting of a newly selected view waits until the first property order has been
			// sent; see sendProjectRequest.
			paintAllowed = false;
			AppState.startupFlag=1;
			initStartTime = AppState.nowMs();
			AppState.pollIntervalMs = AppState.DEFAULT_POLL_INTERVAL_MS;
			AppState.serviceUrl = AppState.DEFAULT_SERVICE_URL;
			AppState.serviceName = AppState.DEFAULT_SERVICE_NAME;
			mouseDownConsumed = false;
		
			AppState.appletInstance = this;
			AppState.keyValueStore = new KeyValueStore();
			AppState.pendingProps       = new Properties();
			AppState.teqProps           = new Properties();
			AppState.teqCache           = new Hashtable();
			AppState.ppoCache           = new Hashtable();
			// appFrame was cleared above, so getAppletFrame() walks the parent chain again. The
			// wait cursor stays until loadInitFiles resets it in its finally block.
			AppState.appFrame           = getAppletFrame();
			AppState.appFrame.setCursor(waitCursor);
			AppState.pageState = 0;
			AppState.appletName   = null;
			AppState.projectName  = null;
			AppState.lastImage    = null;
			AppState.runLoop = true;
			AppState.noStart = false;
			AppState.exitRequested = false;
			AppState.debugFlag = false;
			AppState.dataServ = null;
			AppState.pendingView = null;
			AppState.pendingPicNr = -1;
			AppState.pendingViewNr = -1;
			AppState.appletOwner = this;
			AppState.drawTeqsAtInit = true;
			AppState.preloadedImages = new Properties();
			AppState.ppoMap = new Hashtable();
			AppState.csvParams = new Hashtable();
			AppState.defaultTextHeight = 48;
			AppState.defaultTextWidth = 104;
			AppState.pendingMessage = "";
			AppState.warningButton = new IButtonP();
			AppState.warningState = 0;
			AppState.pendingBroadcasts = new Vector();
			AppState.staticParams = new Hashtable();
			AppState.mirrorActive = false;
		 
			/* curves and alarm lists depending on worksheets */
			AppState.trendCurveGroups = new Properties();
			AppState.alarmListsByName = new Properties();
			AppState.lastInputTimeMs = 0L;
			AppState.lastBlinkTimeMs = 0L;
			AppState.trendCurveSets = new Properties();
			AppState.trendReaderCache = new Properties();
			AppState.lastMonUpdateTimeMs = 0L;
			AppState.alarmListMacros = new Properties();
			AppState.eventMacros = new Properties();
			AppState.curveGroups = new Properties();
			AppState.spareProps = new Properties();
			AppState.eclipseIpAddress = "";
			AppState.cgiHostName = "";
			AppState.activePpoCount = 0;
			AppState.sessionId="";
			
			// Session id: a decimal string made from a SecureRandom int passed through Math.abs.
			AppState.sessionId = Integer.toString(Math.abs(new SecureRandom().nextInt()));
			
			AppState.dropDownLists = new Hashtable();
			AppState.zipFiles = new Vector();
			AppState.lastZipIndex = -1;
			AppState.extraTable = new Hashtable();
			AppState.pendingDocument = null;
			AppState.pendingTarget = "";
			AppState.appletContext = null;
			AppState.documentBase = null;
			AppState.useDigest = false;
			initPaintCount = 0;
			AppState.digest = null;
			AppState.lookupMode = -1;
			try {
				// SHA-256 digest stored in AppState.digest; when the JVM lacks the algorithm the
				// field stays null and only a message is printed.
				AppState.digest = MessageDigest.getInstance("SHA-256");
			}catch(NoSuchAlgorithmException myEx){
				AppState.digest = null;
				System.out.println("! Exception in IMaster init can't get MessageDigest_SHA256 instance "+myEx.getMessage());
			}
			// Seeds the counter container with AppState.counterValue and the PPO min, max and unit
			// containers with empty strings.
			if(AppState.keyValueStore!=null){
				AppState.keyValueStore.set(AppState.counterKey,Integer.toString(AppState.counterValue));
				AppState.keyValueStore.set(AppState.ppoMinKey,"");
				AppState.keyValueStore.set(AppState.ppoMaxKey,"");
				AppState.keyValueStore.set(AppState.ppoUnitKey,"");
			}
			AppState.teqFileName = "";
			AppState.imagesPreloadFile = "";
			initMessages.clear();
			preloadImageNames.clear();
			initPhaseMessagesLevel = 1;
			initImageName = "ImasterInit.gif";
			
/*
 * Die Parameter sind:
 *    debug               = {on, off}            Debugging ein/aus
 *    repaintOnRefresh    = {on, off}            Screen-Repaint bei refresh
 *    Period              = period               millisec. zwischen 2 refreshes
 *    AppletName          = [Appletname]         Name des AppleTeils
 *    ProjectName         = [Projectname]        Projektname
 *    FirstFileIndex      = [No.]                erster zu ladender File-Index
 *    LastFileIndex       = [No.] (> FFI)        letzter zu ladender File-Index
 */

			String s = getParameter("debug");
			if (s != null) {
				if (s.equalsIgnoreCase("on")) debug=true;
				else debug=false;
			}
			AppState.debugFlag = debug;

			try
			{
				// Boolean parsing yields true only for "true" in any case; a missing parameter
				// gives false.
				debugJapan = (new Boolean(getParameter("debug_japan"))).booleanValue();
			}catch(Exception e){}
			
			AppState.eclipseIpAddress = "";
			s = getParameter("DebugEclipseIPAdressStr");
			if (s != null) {
				AppState.eclipseIpAddress = s;
			}
			
			AppState.cgiHostName = "";
			s = getParameter("DebugEclipsecgiHostStr");
			if (s != null) {
				AppState.cgiHostName = s;
			}
			
			/* Spider HTML Version, default is 0 */
			s = getParameter("SpiderHTMLVersion");
			if (s != null) {
				try
				{
					// Parsed as a trimmed integer; text that does not parse leaves the version at
					// 0.
					htmlVersion = Integer.parseInt(s.trim());
				}catch(Exception e){}
			}
			
			s = getParameter("repaintOnRefresh");
			// Only the word off, in any case, disables repainting after each refresh.
			if (s != null && s.equalsIgnoreCase("off")) {
				repaintOnRefresh=false;
			}

			AppState.imagesPreloadFile = "";
			s = getParameter(AppState.IMAGES_PRELOAD_PARAM);
			if (s != null) {
				try
				{
					AppState.imagesPreloadFile=s;
				}catch(Exception e){}
			}
			
			s = getParameter(AppState.ENCODE_PARAM);
			// Turns on encoding in ServerFileClient; loadInitFiles turns it off again when a login
			// dialog is pending or reduced mode is set.
			if (s != null && s.equalsIgnoreCase("on")) {
				ServerFileClient.encodeEnabled = true;
			}
			
			AppState.teqFileName = "";
			s = getParameter(AppState.TEQ_FILE_PARAM);
			if (s != null) {
				try
				{
					AppState.teqFileName=s;
				}catch(Exception e){}
			}
			
			AppState.serviceUrl = AppState.DEFAULT_SERVICE_URL;
			s = getParameter(AppState.SERVICE_URL_PARAM);
			if (s != null) {
				try
				{
					AppState.serviceUrl=s;
				}catch(Exception e){}
			}
			
			AppState.serviceName = AppState.DEFAULT_SERVICE_NAME;
			s = getParameter(AppState.SERVICE_NAME_PARAM);
			if (s != null) {
				try
				{
					AppState.serviceName=s;
				}catch(Exception e){}
			}
			
			// Scale factors are parsed as doubles; a missing or unparsable value keeps the
			// default. They later size the warning button font.
			AppState.scaleY = AppState.DEFAULT_SCALE_Y;
			s = getParameter(AppState.SCALE_Y_PARAM);
			if (s != null) {
				try
				{
					AppState.scaleY=Double.valueOf(s.trim());
				}catch(Exception e){}
			}
			
			// startupFlag is reset to 0 here. A missing operation mode parameter makes trim()
			// throw, and the empty catch then keeps 0.
			AppState.startupFlag=0;
			try
			{
				AppState.startupFlag=Integer.parseInt(getParameter(AppState.OPERATION_MODE_PARAM).trim());
			}catch(Exception e){}

			AppState.scaleX = AppState.DEFAULT_SCALE_X;
			s = getParameter(AppState.SCALE_X_PARAM);
			if (s != null) {
				try
				{
					AppState.scaleX=Double.valueOf(s.trim());
				}catch(Exception e){}
			}
			
			/* cache size for *.teq  */
			s = getParameter(AppState.CACHE_SIZE_PARAM);
			if (s != null) {
				try{
					int cacheSize = Integer.valueOf(s.trim());
					if(cacheSize>0){
						this.teqCacheSize = cacheSize;
					}
				}catch(Exception e){}
			}

			AppState.pollIntervalMs = AppState.DEFAULT_POLL_INTERVAL_MS;
			s = getParameter(AppState.POLL_INTERVAL_PARAM);
			if (s != null) {
				try
				{
					AppState.pollIntervalMs=Integer.valueOf(s.trim());
				}catch(Exception e){}
			}
			// For level 2 and up, MainTEQName is stored under both the main and the init teq keys,
			// with .teq appended below level 4, e.g. "Start" becomes "Start.teq". Any exception,
			// such as one from a missing parameter, skips both keys.
			if(this.htmlVersion >= 2){
				try
				{
					String mainTeqName = getParameter("MainTEQName");
					if(this.htmlVersion < 4 && !mainTeqName.toLowerCase().endsWith(".teq")){
						mainTeqName = mainTeqName+".teq";
					}
					if(mainTeqName != null && AppState.keyValueStore != null){
						AppState.keyValueStore.set(AppState.mainTeqKey,mainTeqName);
						AppState.keyValueStore.set(AppState.initTeqKey,mainTeqName);
					}
				}catch(Exception e){}
			}
			/* optional HTMLTagsFileName */
			s = getParameter("IMASTERHTMLTAGSFILENAME");
			if (s != null) {
				try
				{
					htmlTagsFileName=s;
				}catch(Exception e){}
			}

			/* optional StaticHTMLTagsFileName */
			s = getParameter("StaticHTMLTagsFileName");
			if (s != null) {
				try
				{
					staticHtmlTagsFileName=s;
				}catch(Exception e){}
			}
			
			s = getParameter("BrowsingMode");
			if (s != null) {
				try
				{
					browsingMode=s;
				}catch(Exception e){}
			}
			
			/* InitContainerTeqFile (ITQ File) */
			s = getParameter("InitCoTEQName");
			if (s != null) {
				try
				{ 
					initContainerTeqName=s;
				}catch(Exception e){}
			}

			s = getParameter("InitPPOASCIIName");
			if (s != null) {
				try
				{ 
					initPpoFileName=s;
				}catch(Exception e){}
			}
			
			s = getParameter(webserviceAddressParam);
			if (s != null) {
				try
				{ 
					xmlOpcWebserviceAddress=s;
				}catch(Exception e){}
			}
			
			if(debug){
				System.out.println("IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() XMLOPCWebserviceAdress = "+this.xmlOpcWebserviceAddress);	
			}

			s = getParameter(loadingModeParam);
			if (s != null) {
				try
				{ 
					// The value is compared after trimming and must equal one of the four modes
					// exactly; otherwise standard loading is used.
					if((s.trim().equals(IMaster.loadWhenNeededKeepNothing))||(s.trim().equals(IMaster.loadWhenNeededKeepObjects))||(s.trim().equals(IMaster.loadWhenNeededKeepTeqs))||(s.trim().equals(IMaster.standardLoadMode))){
						loadingMode = s;
					}else{
						loadingMode = IMaster.standardLoadMode;
					}
				}catch(Exception e){}
			}
			AppState.appletOwner = this;
			
			/* AppletName = [Name des AppleTeils] */
			AppState.exitRequested = false;
			AppState.appletName = null;
			s = getParameter("AppletName");
			if (s == null) {
				System.out.println("!!! IMaster.Init() - HTML Parameter 'AppletName'not found.");
				AppState.logMessage(AppState.errorPrefix+"AppletName ]",1);
				return;
			}
			try
			{
				AppState.appletName=s;
			}catch(Exception e){}
			
			/* ProjectName = [Projektname] */
			AppState.projectName = null;
			s = getParameter("ProjectName");
			if (s == null) {
				System.out.println("!!! IMaster.Init() - HTML Parameter 'ProjectName' not found.");
				AppState.logMessage(AppState.errorPrefix+"ProjectName ]",1);
				return;
			}
			try
			{
				AppState.projectName=s;
			}catch(Exception e){}
			
			/* Period = period in ms */
			period=5000;  /* default */
			s = getParameter("Period");
			if (s != null) {
				try {
					period=Integer.parseInt(s.trim());
				}
				catch (Exception e) {}
			}
	
			// Drawing pictures into the back buffer during init is enabled only by the word true,
			// in any case.
			AppState.drawTeqsAtInit = false;
			s = getParameter("drawTeqsAtInit");
			if (s != null) {
				AppState.drawTeqsAtInit = s.equalsIgnoreCase("true");
			}
			
			/* OrderPerView = [on/off] */
			orderPerView = false;
			s = getParameter("OrderPerView");
			if (s != null && s.equalsIgnoreCase("on")) {
				orderPerView=true;
			} 
			// Upper size of the order list, 1000 unless the parameter holds an integer.
			AppState.orderListMax = 1000;
			s = getParameter("cgiOrderListMaxSize");
			if (s != null) {
				try {
					AppState.orderListMax = Integer.parseInt(s.trim()); 
				}
				catch (Exception e) {}
			}
			
			s = getParameter("InitPhaseMessagesLevel");
			if (s != null) {
				try
				{
					this.initPhaseMessagesLevel = Integer.parseInt(s.trim());
				}catch(Exception e){}
			}
			if(this.debug)System.out.println("InitPhaseMessagesLevel: "+initPhaseMessagesLevel);
			
			s = getParameter("initPhaseMessagesLevelImageDisplayName");
			if (s != null) {
				try{
					this.initImageName = s.trim();
				}catch(Exception e){}
			}
			if(this.debug)System.out.println(" initPhaseMessagesLevelImageDisplayName: "+initImageName);

			Dimension size = this.getSize();
			appWidth = size.width;
			appHeight = size.height;
			/* one message line is 14 pixels high */
			this.maxInitMessages = appHeight/14;
			if(this.initPhaseMessagesLevel == 0){
				this.maxInitMessages = 0;
			}else if(this.initPhaseMessagesLevel == 3){
				this.maxInitMessages = 0;
			}else if(this.initPhaseMessagesLevel == 2){
				this.maxInitMessages = 0;
			}
			
			firstFileIndex=0;
			s = getParameter("FirstFileIndex");
			if (s != null) {
				try {
					firstFileIndex=Integer.parseInt(s.trim());
				}
				catch (Exception e) {}
			}
			
			/* LastFileIndex = No. (grösser als firstFileIndex) */
			lastFileIndex=0;
			s = getParameter("LastFileIndex");
			if (s != null) {
				try {
					lastFileIndex=Integer.parseInt(s.trim());
				}
				catch (Exception e) {}
			}
			// Copy of the page's last index, taken before loadInitFiles adds the container slot;
			// it lets repeated loadInitFiles calls recompute lastFileIndex without growing it.
			pageLastFileIndex=lastFileIndex;
			
			this.messageBox = "";
			s = getParameter("MessageBox");
			if (s != null) {
				try
				{
					this.messageBox = s;
				}catch(Exception e){}
			}
			
			System.out.println("\nSpiderControl(TM) IMaster Applet name : "+this.getClass().getName());
			System.out.println("Applet version : 5.15.0321");
			System.out.println("Example Automation Ltd, 1000 Sampletown");
			System.out.println();
			s = "Init Dataserv start";
			System.out.println(s);
			this.logInitMessage(s);
			if ((AppState.appletName==null) || (AppState.projectName==null))
			{
				System.out.println("IMaster init failed since needed HTML TAG AppletName or ProjectName is null !!");
				return;
			}
			
			// Session containers are read back here; the matching write happens in paint() and
			// run() just before another document is shown.
			SessionClipboard.updateSessionContainersFromClipboard();
			createDataServ();
			// Server info is requested only while lsSrvActive is still false, which the reset
			// above ensures on a normal init. The fields are then copied into the init messages
			// for the init display.
			if(AppState.dataServ!=null && AppState.appletOwner!=null && !AppState.appletOwner.lsSrvActive){
				AppState.dataServ.getServerInfo(); /* sets the LSSrvInfo fields of the applet owner */
			}
			if(AppState.appletOwner!=null){
				this.logInitMessage("After getLSSrvInfo : ");
				this.logInitMessage("LSSrvInfo_Name = "+AppState.appletOwner.lsSrvName);
				this.logInitMessage("LSSrvInfo_LSSrvActiv = "+AppState.appletOwner.lsSrvActive);
				this.logInitMessage("LSSrvInfo_CGIActiv = "+AppState.appletOwner.cgiActive);	
				this.logInitMessage("LSSrvInfo_CGIVersion = "+AppState.appletOwner.cgiVersion);
				this.logInitMessage("LSSrvInfo_ILRActiv = "+AppState.appletOwner.ilrActive);	
				this.logInitMessage("LSSrvInfo_ILRVersion = "+AppState.appletOwner.ilrVersion);
				this.logInitMessage("LSSrvInfo_ILR2Activ = "+AppState.appletOwner.ilr2Active);		
				this.logInitMessage("LSSrvInfo_ILR2Version = "+AppState.appletOwner.ilr2Version);
				this.logInitMessage("LSSrvInfo_ILR3Activ = "+AppState.appletOwner.ilr3Active);		
				this.logInitMessage("LSSrvInfo_ILR3Version = "+AppState.appletOwner.ilr3Version);
				this.logInitMessage("LSSrvInfo_TRDALRActiv = "+AppState.appletOwner.trdAlrActive);
				this.logInitMessage("LSSrvInfo_TRDALRVersion = "+AppState.appletOwner.trdAlrVersion);
				this.logInitMessage("LSSrvInfo_BasicScriptActiv = "+AppState.appletOwner.basicScriptActive);
				this.logInitMessage("LSSrvInfo_BasicScriptVersion = "+AppState.appletOwner.basicScriptVersion);
				this.logInitMessage("LSSrvInfo_FileOpActiv = "+AppState.appletOwner.fileOpActive);
				this.logInitMessage("LSSrvInfo_FileOpVersion = "+AppState.appletOwner.fileOpVersion);
				this.logInitMessage("LSSrvInfo_ZELSActiv = "+AppState.appletOwner.zelsActive);	
				this.logInitMessage("LSSrvInfo_ZELSVersion = "+AppState.appletOwner.zelsVersion);
			}
		}
		catch (Exception ex)
		{
			System.out.println("!!! IMaster.init() failed ! "+ex.toString());
		}
	}

	/**
	 * Runs on the worker thread from run(), and again on every pass until AppState.appReady is
	 * true. The order matters. Zip archives come first because the CSV, preload and PPO parsers
	 * search them. The tag CSV files come next so later getParameter calls see their overrides.
	 * Then come the preload images, the PPO file, the mirror setup and the pictures. Finally the
	 * main picture is selected and the containers are seeded. Most steps are skipped once stop()
	 * clears appThread.
	 */
	public void loadInitFiles() {
		Thread myThread = Thread.currentThread();
		try
		{
			// Encoded transfers are switched off while a login dialog is pending or in reduced
			// mode.
			if(this.loginDialogPending || this.reducedMode){
				ServerFileClient.encodeEnabled = false;
			}
			
			if(myThread != null && appThread != null){
				// The zip list is rebuilt so that position z matches the zip parameter with suffix
				// z, holding null for a missing or empty parameter. A last index of 2 with only
				// parameter 1 set gives [null, table, null]; a last index below 0 leaves the list
				// empty.
				AppState.zipFiles.removeAllElements();
				String index = getParameter(AppState.ZIP_INDEX_PARAM);
				if (index != null){
					try{
						AppState.lastZipIndex = Integer.parseInt(index.trim());
						if(AppState.lastZipIndex >= 0){
							this.logInitMessage("SpiderLastZipFileIndex = "+AppState.lastZipIndex);
							for(int z=0; z <= AppState.lastZipIndex && myThread != null && appThread != null; z++){
								String myZipIndexStr = AppState.ZIP_PARAM_PREFIX + Integer.toString(z);
								String asvFileName = getParameter(myZipIndexStr);
								if(asvFileName != null && asvFileName.length() > 0){
									this.logInitMessage("parse zip "+asvFileName);
									AsvTable asvTmp = new AsvTable(asvFileName);
									asvTmp.load();
									AppState.zipFiles.add(asvTmp);
								}else{
									AppState.zipFiles.add(null);
								}
							}
						}
					} catch (Exception ex) {
						System.out.println("Exception in IMasterLoadHMIFilesAtInit() will getting SpiderLastZipFileIndex HTMLTAG, "+ ex.getMessage());
					}
				}
			}
			
			// The init image is loaded first so that paint() at level 3 can show it while the rest
			// loads.
			if(this.initImageName.trim().length() > 0){
				AppState.loadImage(this.initImageName);
			}
		
			if(this.htmlTagsFileName.length() > 0 && myThread != null && appThread != null){
				String s = "parse csv "+this.htmlTagsFileName;
				System.out.println(s);
				this.logInitMessage(s);
				// parseCsvFile also resets and reapplies the AppState parameters and marks macros
				// for reload; see the end of that method.
				parseCsvFile(this.htmlTagsFileName, AppState.csvParams);
			}
			if(AppState.imagesPreloadFile.length() > 0 && myThread != null && appThread != null){
				String s = "parse images preload list file and  "+AppState.imagesPreloadFile;
				System.out.println(s);
				this.logInitMessage(s);
				parseImagesPreloadList();
				// Every non-empty name read from the list is loaded through AppState.loadImage, in
				// file order.
				if(preloadImageNames.size() > 0 && myThread != null && appThread != null){
					for(int i = 0; i < preloadImageNames.size() && myThread != null && appThread != null;i++){
						String imageName = (String)preloadImageNames.elementAt(i);
						if(imageName.length() > 0){
							s = "preload image "+imageName;
							System.out.println(s);
							this.logInitMessage(s);
							AppState.loadImage(imageName);
						}
					}
				}
			}
			if(this.staticHtmlTagsFileName.length() > 0 && myThread != null && appThread != null){
				String s = "parse static csv "+this.staticHtmlTagsFileName;
				System.out.println(s);
				this.logInitMessage(s);
				// Static tags go to a separate table; in getParameter the main CSV table overrides
				// it.
				parseCsvFile(this.staticHtmlTagsFileName, AppState.staticParams);
			}
			if(this.htmlVersion >= 2 && myThread != null && appThread != null && initPpoFileName.length() > 0 ){
				String s = "parse init ppo "+initPpoFileName;
				System.out.println(s);
				this.logInitMessage(s);
				parseInitPpoFile();
			}
			//  "MIRROR" mode support
			if(browsingMode.equals("MIRROR") && myThread != null && appThread != null){
				// get the optional MirrorPPOName
				String s = getParameter("MirrorPPOName");
				// MIRROR mode needs the MirrorPPOName parameter. An empty value falls back to
				// DEFAULT mode. A missing one leaves MIRROR mode with mirrorPpo null, which the
				// mirror checks in loadInitFiles, paint and publishProperties skip.
				if(s != null){
					if(s.length() > 0){
						mirrorPpo = new ConfigConstants();
						mirrorPpo.name = s;
						mirrorPpo.type = ConfigConstants.TYPE_PPO;
						mirrorPpo.category = "SOURCE";
						// If the PPO map has no entry for the name, one is created from mirrorPpo
						// with resolvedName equal to name. mirrorPpo's fields are then written
						// into copy() of the map entry, and that copy becomes mirrorPpo.
						if(AppState.ppoMap != null){
							if(!AppState.ppoMap.containsKey(mirrorPpo.name)){
								AlarmListNrInfo defNrBase = new AlarmListNrInfo();
								mirrorPpo.copyTo(defNrBase);
								defNrBase.resolvedName = defNrBase.name;
								AppState.ppoMap.put(defNrBase.name,defNrBase);
							}
							if(AppState.ppoMap.containsKey(mirrorPpo.name)){
								AlarmListNrInfo ppoTmpDef = (AlarmListNrInfo)((AlarmListNrInfo)AppState.ppoMap.get(mirrorPpo.name)).copy();
								mirrorPpo.copyTo(ppoTmpDef);
								mirrorPpo = ppoTmpDef;
							}
						}
						AppState.selectPpo(mirrorPpo.name);
					}else{
						browsingMode = "DEFAULT";
						System.out.println("ERROR in IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() will getting BrowsingMode HTMLTAG the browsing ppo name is empty so sets back to default browsing mode ");
					}
				}
			}
			
			if(myThread != null && appThread != null){
				// Sets the SOAP interface from the SOAPIF parameter; a missing parameter passes
				// null.
				SoapConfig.setSoapInterface(getParameter("SOAPIF"));
			}
			
			if(myThread != null && appThread != null){
				// the container teq is loaded as an additional last file
				if(this.htmlVersion >= 2 && initContainerTeqName.length() > 0){
					this.lastFileIndex = this.pageLastFileIndex + 1;
				}
				
				teqViews = new Vector();
				// Because of the container slot, at level 2 or more a page with both indexes 0 and
				// a container name takes this multi-picture path (0 < 1). The single-picture
				// branch below loads only the main teq and, for level 2 and up, the container as
				// picture 1.
				if(this.firstFileIndex < this.lastFileIndex && myThread != null && appThread != null){
					initLoadMultiTeqs();
				}else{
					// First Load the MAIN teq file
					String defaultMainTeqFileName = AppState.projectName + ".teq";
					String myTeqNameParamStr = "";
					String mainTeqFileName = defaultMainTeqFileName;
					if(this.htmlVersion >= 2){
						try
						{
							// The main teq name comes from TEQ0Name, or from the project name plus
							// .teq when that parameter is absent. A .teq extension is appended
							// below level 4 here, and for any level just after.
							myTeqNameParamStr = "TEQ"+Integer.toString(0)+"Name";
							mainTeqFileName = getParameter(myTeqNameParamStr);
							if(mainTeqFileName == null){
								mainTeqFileName = defaultMainTeqFileName;
							}
							if(this.htmlVersion < 4 && !mainTeqFileName.toLowerCase().endsWith(".teq")){
								mainTeqFileName = mainTeqFileName+".teq";
							}
							if(mainTeqFileName != null){
								this.teqNameToIndex.put(mainTeqFileName.toLowerCase(),Integer.toString(0));
							}
						}catch(Exception e){
							System.out.println("!!! IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() - HTML Parameter "+myTeqNameParamStr+" not found or not correct, "+e.getMessage());
						}
					}
					if (mainTeqFileName != null && !mainTeqFileName.toLowerCase().endsWith(".teq")) {
						mainTeqFileName = mainTeqFileName + ".teq";
					}
					if(AppState.debugFlag) System.out.println("> Loading teq file: "+ mainTeqFileName);
					String s = "Loading teq : "+mainTeqFileName;
					System.out.println(s);
					this.logInitMessage(s);
					if(myThread != null && appThread != null){
						// The back buffer is created here only when pictures are drawn at init;
						// the container branch below creates it in any case.
						if(AppState.drawTeqsAtInit && this.offscreenImage == null) {
							this.offscreenImage = createImage(this.appWidth , this.appHeight);
							if (this.offscreenImage != null) {
								this.offscreenGraphics = this.offscreenImage.getGraphics();
							}
						}
						PictureLoader pictLoader = null;
						try
						{
							// Announces picture number 0 to AppState before the loader is built.
							AppState.beginLoading(0);
							pictLoader = new PictureLoader(this,mainTeqFileName);
						}catch(Exception ex){
							System.out.println("Exception in IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit2() while Loading teq file: "+ mainTeqFileName+", "+ex.toString());
							AppState.logMessage(AppState.errorMsgId, 1);
							AppState.logMessage("  "+mainTeqFileName, 1);
						}
						// One draw at init: background fill, painter init, drawing into the back
						// buffer, then disposal of the painters. The view is initialized again
						// when it is first shown.
						if(pictLoader != null && this.offscreenGraphics != null && AppState.drawTeqsAtInit){
							this.offscreenGraphics.setColor(pictLoader.getPainters().getBackgroundColor());
							this.offscreenGraphics.fillRect(0,0,this.appWidth,this.appHeight);
							pictLoader.initPainters();
							pictLoader.setGraphics(offscreenGraphics);
							pictLoader.disposePainters();
						}
						// The view record keeps the loader (null if loading failed), the file name
						// and the current AppState.pendingProps. A fresh Properties is then put in
						// place so the next load starts empty.
						Vector storageViews = new Vector();
						storageViews.addElement(pictLoader);						
						storageViews.addElement(mainTeqFileName);
						storageViews.addElement(AppState.pendingProps);
						AppState.pendingProps = new Properties();
						teqViews.addElement(storageViews);
					}
					if(this.htmlVersion >= 2 && initContainerTeqName.length() > 0 && myThread != null && appThread != null){
						// load the container teq file
						String theTeqFileName = initContainerTeqName;
						if(theTeqFileName != null){
							// In this branch the container always becomes picture 1.
							this.teqNameToIndex.put(theTeqFileName.toLowerCase(),Integer.toString(1));
						}
						s = "Loading container itq : "+theTeqFileName;
						System.out.println(s);
						this.logInitMessage(s);
						if(myThread != null && appThread != null){
							if(AppState.debugFlag) System.out.println("> Loading container teq file: "+ theTeqFileName);
							if(this.offscreenImage == null) {
								this.offscreenImage = createImage(this.appWidth , this.appHeight);
								if (this.offscreenImage != null) {
									this.offscreenGraphics = this.offscreenImage.getGraphics();
								}
							}
							
							/* load itq*/
							PictureLoader pictLoader = null;
							try
							{
								pictLoader = new PictureLoader(this, theTeqFileName);
							}catch(Exception ex){
								System.out.println("Exception in IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() while Loading init container teq file: "+ theTeqFileName+", "+ex.toString());
								AppState.logMessage(AppState.errorMsgId, 1);
								AppState.logMessage("  "+theTeqFileName, 1);
							}
							if(pictLoader != null && this.offscreenGraphics != null){
								this.offscreenGraphics.setColor(pictLoader.getPainters().getBackgroundColor());
								this.offscreenGraphics.fillRect(0,0,this.appWidth,this.appHeight);
								// register the itq here, forcing the ready state meanwhile
								boolean appReadySaved = AppState.appReady;
								// The flag is restored right after, so appReady is true only
								// during these three calls and the rest of init still sees the
								// real state.
								AppState.appReady = true;
								pictLoader.initPainters();
								pictLoader.setGraphics(offscreenGraphics);
								pictLoader.disposePainters();
								AppState.appReady = appReadySaved;
							}
							Vector storageViews = new Vector();
							storageViews.addElement(pictLoader);						
							storageViews.addElement(theTeqFileName);
							storageViews.addElement(AppState.pendingProps);
							AppState.pendingProps = new Properties();
							teqViews.addElement(storageViews);
						}
					}
				}
			}
			
			// THEN GET THE Main picture Number and set it as current
			if(myThread != null && appThread != null){
				// The main picture number starts as firstFileIndex. It is then replaced by the
				// Main parameter, then for level 2 and up by the number of MainTEQName if that
				// file is loaded, and finally by the mirror PPO's teq in MIRROR mode; the last one
				// found wins.
				int main = this.firstFileIndex;
				try
				{
					main=Integer.parseInt(this.getParameter("Main").trim());
				}catch(Exception e){
					System.out.println("!!! IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() - HTML Parameter 'Main'  not found or not correct, "+e.getMessage());
				}
				
				if(this.htmlVersion >= 2){
					try
					{
						String s = getParameter("MainTEQName");
						if(this.htmlVersion < 4 && !s.toLowerCase().endsWith(".teq")){
							s = s+".teq";
						}
						if(s != null && AppState.pictureNrOf(s)>=0){
							main=AppState.pictureNrOf(s);
						}
					}catch(Exception e){
						System.out.println("!!! IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() - HTML Parameter 'Main'  not found or not correct, "+e.getMessage());
						AppState.logMessage(AppState.errorPrefix+"Main ] or not correct, "+e.getMessage(), 1);
					}
				}
				
				// Builds the warning button, which happens only when a message box picture is
				// named.
				initWarningButton();
				if(AppState.keyValueStore != null && !AppState.keyValueStore.contains("MessageBoxCO")){
					// MessageBoxCO starts empty; paint() and mouseDownProcess later write the
					// message text into it.
					AppState.keyValueStore.put("MessageBoxCO","");
				}
				
				runtimePpo.type = ConfigConstants.TYPE_RUNTIME;
				runtimePpo.name = noEditPlcType;
				// Both flags are set before the mirror branch because publishProperties returns at
				// once while initialized is false. From here on paint() draws views and run()
				// refreshes instead of reloading.
				AppState.appReady = true;
				initialized = true;
				try
				{
					if(browsingMode.equals("MIRROR") && mirrorPpo != null && mirrorPpo.name.length() > 0){
						this.publishProperties();
						// The mirror value wins only if it ends with .teq, in any case, and names
						// a loaded picture.
						String theTeqFileName = mirrorPpo.getValue();
						if(theTeqFileName.trim().length() > 0 && theTeqFileName.toLowerCase().endsWith(".teq") && AppState.pictureNrOf(theTeqFileName)>=0){
							main=AppState.pictureNrOf(theTeqFileName);
						}
					}
				}catch(Exception e){
					System.out.println("!!! IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() - HTML Parameter 'Main'  not found or not correct in browsing mode mirror, "+e.getMessage());
					AppState.logMessage(AppState.errorPrefix+"Main ] or not correct, "+e.getMessage(), 1);
				}
				AppState.selectPicture(main);
				/* drawing at init is only wanted during the first load */
				AppState.drawTeqsAtInit = false;
				/*
				 * initialize the key value store containers
				 */
				if(AppState.keyValueStore != null){
					AppState.keyValueStore.put(AppState.runningKey,"1");
					AppState.keyValueStore.put(AppState.versionKey,"5.15.0321");
					AppState.keyValueStore.put(AppState.initDoneKey,"1");
				}
				
				/*
				 * the timers
				 */
				if(AppState.keyValueStore != null){
					// Idle containers start at zero, and lastInputTimeMs sets the base from which
					// updateInactivityCounter measures.
					AppState.keyValueStore.put(AppState.idleSecondsKey,"0");
					AppState.keyValueStore.put(AppState.idleSecondsAltKey,"0");
					AppState.keyValueStore.put(AppState.idleSecondsBKey,"0");
					AppState.keyValueStore.put(AppState.idleMinutesKey,"0");
				}
				AppState.lastInputTimeMs = AppState.nowMs();
				
				if(AppState.keyValueStore != null){
					// getLocalHost may throw when the local host name cannot be resolved. The
					// outer catch then skips the remaining containers, although the app is already
					// marked ready.
					AppState.keyValueStore.put(AppState.hostAddressKey,InetAddress.getLocalHost().getHostAddress());
					AppState.keyValueStore.put(AppState.hostNameKey,InetAddress.getLocalHost().getHostName());
				}
				
				if(AppState.keyValueStore != null){
					AppState.keyValueStore.put(AppState.documentBaseKey,this.getDocumentBase().toString());
				}
				
				if(AppState.keyValueStore != null){
					AppState.keyValueStore.put(AppState.blinkKey,"0");
					AppState.keyValueStore.put(AppState.autoIncKey,"0");
				}				
				
				// The start time container is seeded only if it is absent.
				if(AppState.keyValueStore != null && !AppState.keyValueStore.contains(AppState.startTimeKey)){
					AppState.keyValueStore.put(AppState.startTimeKey,AppState.startTimeDefault);
				}
				
				AppState.lastBlinkTimeMs = AppState.nowMs();
			}
		}
		catch (Exception ex)
		{
			System.out.println("!!! IMaster.IMasterReadHtmlTagsAndLoadHMIFilesAtInit() failed ! "+ex.toString());
		} finally {
			// The default cursor replaces the wait cursor set in init, whether or not loading
			// worked.
			if(AppState.appFrame != null){
				AppState.appFrame.setCursor(defaultCursor);
			}
		}
		if(myThread != null && appThread != null){
			// Listeners are added only while the thread is still current; presses before this
			// point are not handled.
			addFocusListener(this);
			addMouseListener(this);
		}
		
		String s = "IMaster Init end*****";
		System.out.println(s);
		this.logInitMessage(s);
	}

	/**
	 * At level 1 the list keeps the newest maxInitMessages lines and drops the oldest first: with
	 * a limit of 30, the 31st message removes the first. The caller then pauses for 1 ms; at
	 * levels 2 and 3 the pause only happens until the first init paint has been counted. Any level
	 * above 0 then requests a repaint.
	 */
	public void logInitMessage(String s){
		Thread myThread = Thread.currentThread();
		if(initPhaseMessagesLevel > 0){
			if(initPhaseMessagesLevel == 1 && maxInitMessages > 0){
				while(initMessages.size() >= maxInitMessages){
					initMessages.remove(0);
				}
				initMessages.add(s);
			}
			if(myThread != null){
				try
				{
					if(initPhaseMessagesLevel == 1){
						Thread.sleep(1);
					}else if(initPhaseMessagesLevel == 2 && this.initPaintCount < 1){
						Thread.sleep(1);
					}else if(initPhaseMessagesLevel == 3 && this.initPaintCount < 1){
						Thread.sleep(1);
					}
				}catch(Exception e){}
			}
			this.repaint();
		}
	}
	
	/**
	 * Fills teqViews from index 0 to lastFileIndex inclusive, adding null for each index below
	 * firstFileIndex so that list positions equal picture numbers. For example, FirstFileIndex 2
	 * and LastFileIndex 4 with project Plant and no TEQnName parameters give [null, null,
	 * Plant2.teq, Plant3.teq, Plant4.teq]. At level 2 or more with a container, slot 4 holds the
	 * container instead.
	 */
	public void initLoadMultiTeqs(){
		try{
			if(this.firstFileIndex < this.lastFileIndex  && appThread != null){
				String myTeqNameParamStr = "";
				for(int i=0; i<=this.lastFileIndex && appThread != null;i++){
					if(i < this.firstFileIndex){
						teqViews.addElement(null);
					}else{
						String teqFileName = AppState.projectName + i +".teq";
						if(this.htmlVersion >= 2){
							try
							{
								// At the last index, a configured container name replaces the
								// TEQnName parameter. For other indexes, a missing parameter falls
								// back to the project name plus the index and .teq.
								if(i == this.lastFileIndex){
									if(initContainerTeqName.length() > 0){
										teqFileName = initContainerTeqName;
									}else{
										myTeqNameParamStr = "TEQ"+Integer.toString(i)+"Name";
										teqFileName = this.getParameter(myTeqNameParamStr);
									}
								}else{
									myTeqNameParamStr = "TEQ"+Integer.toString(i)+"Name";
									teqFileName = this.getParameter(myTeqNameParamStr);
									if(teqFileName == null){
										teqFileName = AppState.projectName + i +".teq";
									}
									if(this.htmlVersion < 4 && !teqFileName.toLowerCase().endsWith(".teq")){
										teqFileName = teqFileName+".teq";
									}
								}
								if(teqFileName != null){
									this.teqNameToIndex.put(teqFileName.toLowerCase(),Integer.toString(i));
								}
							}catch(Exception e){
								System.out.println("!!! IMaster.init() - HTML Parameter "+myTeqNameParamStr+" not found or not correct, "+e.getMessage());
							}
						}
						// Every name except the container gets a .teq extension if it is missing.
						if (teqFileName != null && !teqFileName.toLowerCase().endsWith(".teq") && !teqFileName.equals(this.initContainerTeqName)) {
							teqFileName = teqFileName + ".teq";
						}
						/* mark the loading mode */
						boolean loadNow = false;
						if(teqFileName != null && this.initContainerTeqName.length() > 0 && teqFileName.toLowerCase().trim().equals(this.initContainerTeqName.toLowerCase().trim())){
							loadNow = true;
						}
						if(teqFileName != null && this.messageBox.length() > 0 && teqFileName.toLowerCase().trim().equals(this.messageBox.toLowerCase().trim())){
							loadNow = true;
						}
						if(teqFileName != null && this.loadingMode.length() > 0 && this.loadingMode.equals(IMaster.standardLoadMode)){
							loadNow = true;
						}
						/* before version 7 every teq is loaded at init */
						if(teqFileName != null  && this.htmlVersion < 7){
							loadNow = true;
						}
						PictureLoader pictLoader = null;
						if(loadNow && appThread != null){
							if(offscreenImage == null) {
								this.offscreenImage = createImage(this.appWidth, this.appHeight);
								if (this.offscreenImage != null) {
									this.offscreenGraphics = this.offscreenImage.getGraphics();
								}
							}
							try
							{
								if(AppState.debugFlag) System.out.println("> initLoadMultiTeqs Loading teq file : "+ teqFileName);
								this.logInitMessage("Loading teq : "+teqFileName);
								AppState.beginLoading(i);
								pictLoader = new PictureLoader(this,teqFileName);
							}catch(Exception ex){
								System.out.println("Exception in IMaster.init4() while Loading teq file: "+ teqFileName+", "+ex.toString());
								AppState.logMessage(AppState.errorMsgId, 1);
								AppState.logMessage("  "+teqFileName, 1);
							}
						}
						if(pictLoader!=null && this.offscreenGraphics != null && appThread != null) {
							this.offscreenGraphics.setColor(pictLoader.getPainters().getBackgroundColor());
							this.offscreenGraphics.fillRect(0,0,this.appWidth,this.appHeight);
							// The container at the last index is drawn once with appReady forced
							// true, then its loader is dropped, so its slot stores a null loader
							// next to the file name.
							if(this.htmlVersion >= 2 && this.initContainerTeqName.length() > 0 && i == this.lastFileIndex){
								/* register the itq but do not store this view */
								boolean appReadySaved = AppState.appReady;
								AppState.appReady = true;
								pictLoader.initPainters();
								pictLoader.setGraphics(offscreenGraphics);
								pictLoader.disposePainters();
								AppState.appReady = appReadySaved;
								
								pictLoader = null;
							}
						}
						// A record is added for every index from firstFileIndex on, loaded or not,
						// which keeps the numbering aligned.
						Vector storageViews = new Vector();
						storageViews.addElement(pictLoader);						
						storageViews.addElement(teqFileName);
						storageViews.addElement(AppState.pendingProps);
						AppState.pendingProps = new Properties();
						teqViews.addElement(storageViews);
					}
				}
			}
		}catch(Exception ex){
			System.out.println("!!! IMaster.initLoadMultiTeqs() failed ! "+ex.toString());
		}
	}

	/**
	 * Looks for the preload list first in the zip tables, by lower-cased name. Otherwise it
	 * fetches the list over the data service protocol from the host in AppState.eclipseIpAddress
	 * when that is set, or relative to the document base. Each byte becomes one char without
	 * charset decoding. Lines up to and including the first one starting with
	 * AppState.IMAGES_LIST_HEADER are ignored; every later non-blank line, trimmed, is an image
	 * name.
	 */
	public void parseImagesPreloadList(){
		
		URL myUrl = null;
		BufferedInputStream bufStrIn = null;
		boolean imageListFound = false;
		boolean imageListStart = false;
		
		try
		{
			preloadImageNames.clear();
			if(AppState.imagesPreloadFile.length() > 0){
				if(AppState.lastZipIndex >= 0 && AppState.zipFiles != null){
					for(int z=0; z <= AppState.lastZipIndex && !imageListFound; z++){
						AsvTable asvTmp = (AsvTable)AppState.zipFiles.get(z);
						if(asvTmp != null && asvTmp.fileNames.contains(AppState.imagesPreloadFile.toLowerCase())){
							imageListFound = true;
							byte buffer[] = asvTmp.extractFile(AppState.imagesPreloadFile);
							if(buffer != null){
								if(AppState.debugFlag) System.out.println("IMaster: unziping "+AppState.imagesPreloadFile);
								bufStrIn = new BufferedInputStream(new ByteArrayInputStream(buffer));
							}
						}
					}
				}
				if(!imageListFound){					
					if(AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0){
						String myURLStr = AppState.dataServ.protocol+"//"+AppState.eclipseIpAddress+"/"+AppState.imagesPreloadFile;
						myUrl = new URL(myURLStr);
					}
					if(myUrl == null){
						myUrl = new URL(this.getDocumentBase(),AppState.imagesPreloadFile);
					}
					if(myUrl != null){
						System.out.println("IMaster: Loading "+AppState.imagesPreloadFile);
						bufStrIn  = new BufferedInputStream(myUrl.openStream());
					}
				}
				if(bufStrIn != null){
					
					StringBuffer buf = new StringBuffer();
					if(AppState.debugFlag) System.out.println("parseIMasterImagesPreloadListFile File: "+AppState.imagesPreloadFile);
					int ch;
					while((ch = bufStrIn.read())>=0){
						buf.append((char) ch);
					}
					if(bufStrIn!=null) bufStrIn.close();
					String myPrefsFile = new String(buf);
					if(this.debug) System.out.println("> parseIMasterImagesPreloadListFile done:\n"+myPrefsFile);
					// The tokenizer treats runs of CR, LF and FF as one break, so blank lines
					// produce no token at all.
					StringTokenizer tk = new StringTokenizer(myPrefsFile,"\n\r\f");
					try{
						while(tk.hasMoreTokens()){
							String line = tk.nextToken();
							if(imageListStart){ 
								if(line.trim().length() > 0){
									this.preloadImageNames.addElement(line.trim());
								}
							}else if(line.startsWith(AppState.IMAGES_LIST_HEADER)){
								imageListStart = true;
							}
						}
					} catch (Exception ex) {
						System.out.println("!!Exception in parseIMasterImagesPreloadListFile() while parsing "+myPrefsFile+", "+ex.getMessage());
					}
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("!!! parseIMasterImagesPreloadListFile() failed !" + ex.toString());
		} finally {
			if(bufStrIn != null){
				try {
					bufStrIn.close();
				} catch (IOException e) {
					System.out.println(" ! Exception in IMaster.parseIMasterImagesPreloadListFile() while releasing ressources, "+e.getMessage());
				}
			}
		}
	}

	/**
	 * Rebuilds AppState.ppoMap from the init PPO file. Every old entry is marked obsolete and both
	 * maps are cleared. The file is then found in the zips or fetched by URL, its byte order mark
	 * picks the charset, and each line up to the first blank one becomes an AlarmListNrInfo.
	 */
	public void parseInitPpoFile(){
		
		URL myUrl = null;
		boolean initPpoFileFound = false;
		BufferedReader reader = null;
		byte[] buf = new byte[4];
		
		try
		{
			AppState.activePpoCount = 0;			
			if(AppState.ppoMap != null){
				Enumeration enumeration = AppState.ppoMap.keys();
				while(enumeration.hasMoreElements()){
					String key = (String)enumeration.nextElement();
					if(key != null){
						AlarmListNrInfo defNr =(AlarmListNrInfo)AppState.ppoMap.get(key);
						if(defNr != null){
							defNr.markObsolete(true);
						}
					}
				}
				AppState.ppoMap.clear();
			}
			if(AppState.ppoNameByBase != null){
				AppState.ppoNameByBase.clear();
			}
			
			StringBuffer tmpBuf = new StringBuffer();
			// Cleared so that a file shorter than four bytes leaves zeros in the unread positions
			// for the byte order mark test.
			buf[0] = 0;
			buf[1] = 0;
			buf[2] = 0;
			buf[3] = 0;
			
			if(AppState.lastZipIndex >= 0 && AppState.zipFiles != null){
				for(int z=0; z <= AppState.lastZipIndex && !initPpoFileFound; z++){
					AsvTable asvTmp = (AsvTable)AppState.zipFiles.get(z);
					if(asvTmp != null && asvTmp.fileNames.contains(initPpoFileName.toLowerCase())){
						initPpoFileFound = true;
						byte buffer[] = asvTmp.extractFile(initPpoFileName);
						if(buffer != null){
							if(buffer.length > 0){
								buf[0] = buffer[0];
								if(buffer.length > 1){
									buf[1] = buffer[1];
								}
								if(buffer.length > 2){
									buf[2] = buffer[2];
								}
								if(buffer.length > 3){
									buf[3] = buffer[3];
								}
							}
							
							String encoding = null;
							
							// Byte order mark test. UTF-8 checks three bytes and UTF-16BE two.
							// UTF-16LE checks two, unless bytes 2 and 3 also match the UTF-32LE
							// mark, which begins with the UTF-16LE bytes. UTF-32BE and UTF-32LE
							// then check four each. Without a match the platform charset is used.
							if((buf[0] == AppState.BOM_UTF8_B0)&&(buf[1] == AppState.BOM_UTF8_B1)&&(buf[2] == AppState.BOM_UTF8_B2)){
								encoding = AppState.ENC_UTF8;
							}else if((buf[0] == AppState.BOM_UTF16BE_B0)&&(buf[1] == AppState.BOM_UTF16BE_B1)){
								encoding = AppState.ENC_UTF16BE;
							}else if((buf[0] == AppState.BOM_UTF16LE_B0)&&(buf[1] == AppState.BOM_UTF16LE_B1)&&((buf[2] != AppState.BOM_UTF32LE_B2)||(buf[3] != AppState.BOM_UTF32LE_B3))){
								encoding = AppState.ENC_UTF16LE;
							}
							else if((buf[0] == AppState.BOM_UTF32BE_B0)&&(buf[1] == AppState.BOM_UTF32BE_B1)&&(buf[2] == AppState.BOM_UTF32BE_B2)&&(buf[3] == AppState.BOM_UTF32BE_B3)){
								encoding = AppState.ENC_UTF32BE;
							}
							else if((buf[0] == AppState.BOM_UTF32LE_B0)&&(buf[1] == AppState.BOM_UTF32LE_B1)&&(buf[2] == AppState.BOM_UTF32LE_B2)&&(buf[3] == AppState.BOM_UTF32LE_B3)){
								encoding = AppState.ENC_UTF32LE;
							}
							
							if(encoding != null){
								reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer),encoding));
								// The byte order mark decodes to a single character, which this
								// skip removes.
								reader.skip(1L); // the byte order mark
							}else{
								reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer)));
							}
						}
					}
				}
			}
			if(!initPpoFileFound){
				
				if(AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0){
					String myURLStr = AppState.dataServ.protocol+"//"+AppState.eclipseIpAddress+"/"+initPpoFileName;
					myUrl = new URL(myURLStr);
				}
				if(myUrl == null){
					myUrl = new URL(this.getDocumentBase(),initPpoFileName);
				}
				
				if(AppState.debugFlag) System.out.println("parse parseInitPPOAsciiFile File: "+myUrl);
				System.out.println("parseInitPPOAsciiFile Loading "+initPpoFileName);
				// Over HTTP the file is opened once only to read the first four bytes for the mark
				// test, then opened again below for the actual read.
				InputStream stream = myUrl.openStream();
				int ch;
				int count=0;
				// read the first 4 bytes to make the BOM decision
				while(((ch = stream.read())>=0)&&(count < buf.length)){
					buf[count] = (byte) ch;
					count++;
				}
				stream.close();
				
				if(AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0){
					String myURLStr = AppState.dataServ.protocol+"//"+AppState.eclipseIpAddress+"/"+initPpoFileName;
					myUrl = new URL(myURLStr);
				}
				if(myUrl == null){
					myUrl = new URL(this.getDocumentBase(),initPpoFileName);
				}
				
				String encoding = null;
				
				// check the kind of BOM
				if((buf[0] == AppState.BOM_UTF8_B0)&&(buf[1] == AppState.BOM_UTF8_B1)&&(buf[2] == AppState.BOM_UTF8_B2)){
					encoding = AppState.ENC_UTF8;
				}else if((buf[0] == AppState.BOM_UTF16BE_B0)&&(buf[1] == AppState.BOM_UTF16BE_B1)){
					encoding = AppState.ENC_UTF16BE;
				}else if((buf[0] == AppState.BOM_UTF16LE_B0)&&(buf[1] == AppState.BOM_UTF16LE_B1)&&((buf[2] != AppState.BOM_UTF32LE_B2)||(buf[3] != AppState.BOM_UTF32LE_B3))){
					encoding = AppState.ENC_UTF16LE;
				}
				else if((buf[0] == AppState.BOM_UTF32BE_B0)&&(buf[1] == AppState.BOM_UTF32BE_B1)&&(buf[2] == AppState.BOM_UTF32BE_B2)&&(buf[3] == AppState.BOM_UTF32BE_B3)){
					encoding = AppState.ENC_UTF32BE;
				}
				else if((buf[0] == AppState.BOM_UTF32LE_B0)&&(buf[1] == AppState.BOM_UTF32LE_B1)&&(buf[2] == AppState.BOM_UTF32LE_B2)&&(buf[3] == AppState.BOM_UTF32LE_B3)){
					encoding = AppState.ENC_UTF32LE;
				}
				
				if(encoding != null){
					// produce the stream & strip BOM !
					InputStream myStream = myUrl.openStream();
					if(encoding.equals(AppState.ENC_UTF32LE)||encoding.equals(AppState.ENC_UTF32BE)){
						myStream.skip(4L);
					}else if(encoding.equals(AppState.ENC_UTF16LE)||encoding.equals(AppState.ENC_UTF16BE)){
						myStream.skip(2L);
					}else if(encoding.equals(AppState.ENC_UTF8)){
						myStream.skip(3L);
					}
					InputStreamReader myReader = new InputStreamReader(myStream,encoding);
					reader = new BufferedReader(myReader);
				}else{
					// Without a mark, the text is decoded with the platform charset, then
					// re-encoded with the same charset and read back from memory.
					InputStreamReader myReader = new InputStreamReader(myUrl.openStream());
					reader = new BufferedReader(myReader);
					int ch2;
					while((ch2 = reader.read())>=0){
						tmpBuf.append((char) ch2);
					}
					reader.close();
					InputStreamReader myReader2 = new InputStreamReader(new ByteArrayInputStream(tmpBuf.toString().getBytes()));
					reader = new BufferedReader(myReader2);
				}
			}
			
			if(reader != null){
				String currentLine = "";
				while(true){
					currentLine = reader.readLine();
					// parsing stops at the end of file or at the first empty line
					if(currentLine == null || currentLine.trim().length() <= 0){
						break;
					}
					/* ignore/skip comment lines */
					if(currentLine.startsWith(AlarmListNrInfo.COMMENT_PREFIX)){
						continue;
					}
					// Drops the line prefix and suffix by length without checking their
					// characters: with a 2-char prefix and a 1-char suffix, a 20-char line keeps
					// characters 2 to 18. A line shorter than both together makes substring throw
					// outside the per-line try, which ends the whole parse.
					currentLine = currentLine.substring(AlarmListNrInfo.LINE_PREFIX.length(),currentLine.length() - AlarmListNrInfo.LINE_SUFFIX.length());
					// Fields in order: name, runtime name, min, max, format, unit and an optional
					// write address. StringTokenizer skips empty fields, so two adjacent
					// separators shift every later value one field to the left. Missing fields are
					// only reported on the console.
					StringTokenizer extDefLineTokenizer = new StringTokenizer(currentLine,AlarmListNrInfo.FIELD_SEPARATOR);
					try
					{
						AlarmListNrInfo ppo = new AlarmListNrInfo();
						ppo.type = ConfigConstants.TYPE_PPO;
						
						String label = "";
						String unit = "";
						
						if(extDefLineTokenizer.hasMoreTokens()){
							ppo.name = extDefLineTokenizer.nextToken().trim();
						}else{
							System.out.println("!!in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO name but no token available for that"+currentLine);
						}
						if(extDefLineTokenizer.hasMoreTokens()){
							ppo.setRuntimeName(extDefLineTokenizer.nextToken().trim());
						}else{
							System.out.println("!!in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO runtime cross name but no token available for that"+currentLine);
						}
						if(extDefLineTokenizer.hasMoreTokens()){
							label = extDefLineTokenizer.nextToken();
							if(label != null && label.trim().length() > 0){
								ppo.minValue = label.trim();
							}
						}else{
							System.out.println("!!ERROR in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO min val but no token available for that"+currentLine);
						}
						if(extDefLineTokenizer.hasMoreTokens()){
							label = extDefLineTokenizer.nextToken();
							if(label != null && label.trim().length() > 0){
								ppo.maxValue = label.trim();
							}
						}else{
							System.out.println("!!in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO max val but no token available for that"+currentLine);
						}
						if(extDefLineTokenizer.hasMoreTokens()){
							label = extDefLineTokenizer.nextToken();
							if(label != null && label.trim().length() > 0){
								ppo.format = label.trim();
							}
						}else{
							System.out.println("!!in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO format val but no token available for that"+currentLine);
						}
						if(extDefLineTokenizer.hasMoreTokens()){
							unit = extDefLineTokenizer.nextToken();
							if(unit != null && unit.trim().length() > 0){
								ppo.unit = unit.trim();
							}
						}else{
							System.out.println("!!in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO unit val but no token available for that"+currentLine);
						}
						
						String ppoWriteAddressStr = "";
						if(extDefLineTokenizer.hasMoreTokens()){
							ppoWriteAddressStr = extDefLineTokenizer.nextToken();
							if(ppoWriteAddressStr != null && ppoWriteAddressStr.trim().length() > 0){
								ppo.setWriteAddress(ppoWriteAddressStr.trim());
							}
						}else if(AppState.debugFlag){
							System.out.println("!!in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line should read the defined PPO ppoWriteAddressStr but no token available for that (may be a tcr file generated with an older editor and using newer IMaster ?) "+currentLine);
						}
						
						// A repeated name marks the earlier entry obsolete and replaces it.
						// activePpoCount grows once per parsed line that has a write address, so a
						// repeated name with one is counted again.
						if(AppState.ppoMap != null){
							if(AppState.ppoMap.containsKey(ppo.name)){
								AlarmListNrInfo defNr =(AlarmListNrInfo)AppState.ppoMap.get(ppo.name);
								if(defNr != null){
									defNr.markObsolete(true);
								}
							}
							AppState.ppoMap.put(ppo.name,ppo);
							if(ppo.hasWriteAddress()) AppState.activePpoCount++;
						}
						if(AppState.ppoNameByBase != null){
							// Reverse map from the resolved name back to the PPO name.
							AppState.ppoNameByBase.put(ppo.resolvedName,ppo.name);
						}
						
					} catch (Exception ex) {
						System.out.println("!!Exception in IMaster.parseInitPPOAsciiFile() while parsing a ppo extended def line "+currentLine+", "+ex.getMessage());
					}
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("!!! IMaster.parseInitPPOAsciiFile() failed !" + ex.toString());
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					System.out.println(" ! Exception in IMaster.parseInitPPOAsciiFile() while releasing resources, "+e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Gets important html parameter which 
	 * may also be defined in the html tags csv files
	 * 
	 * @param param_name The parameter's name
	 *
	 * @return The parameter value
	 */
	@Override
	public String getParameter(String param_name) {
		// Precedence is the main tag CSV table, then the static table, then the HTML page, and
		// each table is used only when its file name is set. E.g. Period=1000 in the page and
		// Period;2000 in the main CSV give "2000". A key found in neither table keeps the page
		// value, or null.
		String result = super.getParameter(param_name);
		try
		{
			if(this.staticHtmlTagsFileName.length() > 0 && AppState.staticParams != null && AppState.staticParams.containsKey(param_name)){
				result = (String)AppState.staticParams.get(param_name);
			}
			// update the result if file found
			if(this.htmlTagsFileName.length() > 0 && AppState.csvParams != null && AppState.csvParams.containsKey(param_name)){
				result = (String)AppState.csvParams.get(param_name);
			}
		}catch(Exception ex){
			System.out.println(" ! Exception in IMaster.getParameter(), "+ex.getMessage());
		}
		return result;
	}	

	/**
	 * Replaces the contents of hash with key/value pairs from the file, found in the zips or by
	 * URL with the same mark handling as parseInitPpoFile. A null hash returns at once and skips
	 * the AppState updates at the end. The table is cleared only once a reader exists, so a file
	 * that cannot be opened keeps the old entries.
	 */
	public void parseCsvFile(String fileName,Hashtable hash){
		
		URL myUrl = null;
		BufferedReader reader = null;
		byte[] buf = new byte[4];
		
		String keyStr = "";
		String valueStr = "";
		
		try
		{
			if(hash == null){
				return;
			}
			if(fileName.length() > 0){				
				StringBuffer tmpBuf = new StringBuffer();
				boolean nextEntryFound = false;
				buf[0] = 0;
				buf[1] = 0;
				buf[2] = 0;
				buf[3] = 0;
				if(AppState.lastZipIndex >= 0 && AppState.zipFiles != null){
					for(int z=0; z <= AppState.lastZipIndex && !nextEntryFound; z++){
						AsvTable asvTmp = (AsvTable)AppState.zipFiles.get(z);
						if(asvTmp != null && asvTmp.fileNames.contains(fileName.toLowerCase())){
							nextEntryFound = true;
							byte buffer[] = asvTmp.extractFile(fileName);
							if(buffer != null){
								if(buffer.length > 0){
									buf[0] = buffer[0];
									if(buffer.length > 1){
										buf[1] = buffer[1];
									}
									if(buffer.length > 2){
										buf[2] = buffer[2];
									}
									if(buffer.length > 3){
										buf[3] = buffer[3];
									}
								}
								
								String encoding = null;
								
								if((buf[0] == AppState.BOM_UTF8_B0)&&(buf[1] == AppState.BOM_UTF8_B1)&&(buf[2] == AppState.BOM_UTF8_B2)){
									encoding = AppState.ENC_UTF8;
								}else if((buf[0] == AppState.BOM_UTF16BE_B0)&&(buf[1] == AppState.BOM_UTF16BE_B1)){
									encoding = AppState.ENC_UTF16BE;
								}else if((buf[0] == AppState.BOM_UTF16LE_B0)&&(buf[1] == AppState.BOM_UTF16LE_B1)&&((buf[2] != AppState.BOM_UTF32LE_B2)||(buf[3] != AppState.BOM_UTF32LE_B3))){
									encoding = AppState.ENC_UTF16LE;
								}
								else if((buf[0] == AppState.BOM_UTF32BE_B0)&&(buf[1] == AppState.BOM_UTF32BE_B1)&&(buf[2] == AppState.BOM_UTF32BE_B2)&&(buf[3] == AppState.BOM_UTF32BE_B3)){
									encoding = AppState.ENC_UTF32BE;
								}
								else if((buf[0] == AppState.BOM_UTF32LE_B0)&&(buf[1] == AppState.BOM_UTF32LE_B1)&&(buf[2] == AppState.BOM_UTF32LE_B2)&&(buf[3] == AppState.BOM_UTF32LE_B3)){
									encoding = AppState.ENC_UTF32LE;
								}
								
								if(encoding != null){
									reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer),encoding));
									reader.skip(1L); // the byte order mark
								}else{
									reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(buffer)));
								}
							}
						}
					}
				}
				if(!nextEntryFound){
					
					if(AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0){
						String myURLStr = AppState.dataServ.protocol+"//"+AppState.eclipseIpAddress+"/"+fileName;
						myUrl = new URL(myURLStr);
					}
					if(myUrl == null){
						myUrl = new URL(this.getDocumentBase(),fileName);
					}
					
					if(AppState.debugFlag) System.out.println("parse IMasterHTMLTagsCSVFile File: "+myUrl);
					System.out.println("parse HTMLTags CSVFile Loading "+fileName);
					InputStream stream = myUrl.openStream();
					int ch;
					int count=0;
					// read the first 4 bytes to make the BOM decision
					while(((ch = stream.read())>=0)&&(count < buf.length)){
						buf[count] = (byte) ch;
						count++;
					}
					stream.close();
					
					if(AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0){
						String myURLStr = AppState.dataServ.protocol+"//"+AppState.eclipseIpAddress+"/"+fileName;
						myUrl = new URL(myURLStr);
					}
					if(myUrl == null){
						myUrl = new URL(this.getDocumentBase(),fileName);
					}
					
					String encoding = null;
					
					// check the kind of BOM
					if((buf[0] == AppState.BOM_UTF8_B0)&&(buf[1] == AppState.BOM_UTF8_B1)&&(buf[2] == AppState.BOM_UTF8_B2)){
						encoding = AppState.ENC_UTF8;
					}else if((buf[0] == AppState.BOM_UTF16BE_B0)&&(buf[1] == AppState.BOM_UTF16BE_B1)){
						encoding = AppState.ENC_UTF16BE;
					}else if((buf[0] == AppState.BOM_UTF16LE_B0)&&(buf[1] == AppState.BOM_UTF16LE_B1)&&((buf[2] != AppState.BOM_UTF32LE_B2)||(buf[3] != AppState.BOM_UTF32LE_B3))){
						encoding = AppState.ENC_UTF16LE;
					}
					else if((buf[0] == AppState.BOM_UTF32BE_B0)&&(buf[1] == AppState.BOM_UTF32BE_B1)&&(buf[2] == AppState.BOM_UTF32BE_B2)&&(buf[3] == AppState.BOM_UTF32BE_B3)){
						encoding = AppState.ENC_UTF32BE;
					}
					else if((buf[0] == AppState.BOM_UTF32LE_B0)&&(buf[1] == AppState.BOM_UTF32LE_B1)&&(buf[2] == AppState.BOM_UTF32LE_B2)&&(buf[3] == AppState.BOM_UTF32LE_B3)){
						encoding = AppState.ENC_UTF32LE;
					}
					
					if(encoding != null){
						// produce the stream & strip BOM !
						InputStream myStream = myUrl.openStream();
						if(encoding.equals(AppState.ENC_UTF32LE)||encoding.equals(AppState.ENC_UTF32BE)){
							myStream.skip(4L);
						}else if(encoding.equals(AppState.ENC_UTF16LE)||encoding.equals(AppState.ENC_UTF16BE)){
							myStream.skip(2L);
						}else if(encoding.equals(AppState.ENC_UTF8)){
							myStream.skip(3L);
						}
						InputStreamReader myReader = new InputStreamReader(myStream,encoding);
						reader = new BufferedReader(myReader);
					}else{
						InputStreamReader myReader = new InputStreamReader(myUrl.openStream());
						reader = new BufferedReader(myReader);
						int ch2;
						while((ch2 = reader.read())>=0){
							tmpBuf.append((char) ch2);
						}
						reader.close();
						InputStreamReader myReader2 = new InputStreamReader(new ByteArrayInputStream(tmpBuf.toString().getBytes()));
						reader = new BufferedReader(myReader2);
					}
				}
				
				if(reader != null){
					// clear the hashMap
					hash.clear();
					String currentLine = "";
					while(true){
						currentLine = reader.readLine();
						if(currentLine == null){
							break;
						}
						// key and value are separated by ';', a tab or ','
						int index = currentLine.indexOf(';');
						// The first separator kind found wins, not the earliest position: for
						// Period;1000,5 the key is Period and the value is 1000,5, and a line is
						// split at its first tab only if it has no ';'. Lines without any
						// separator are skipped.
						if(index<0){
							index = currentLine.indexOf('\t');
						}
						if(index<0){
							index = currentLine.indexOf(',');
						}
						if(index<0){
							continue;
						}
						keyStr = "";
						valueStr = "";
						if(index < currentLine.length()){
							keyStr = currentLine.substring(0,index);
						}
						if(index+1 <= currentLine.length()){
							valueStr = currentLine.substring(index+1);
						}
						// The key is not trimmed. A line starting with the separator has an empty
						// key and is dropped, while an empty value is kept.
						if(keyStr.length()>0){
							hash.put(keyStr,valueStr);
							if(AppState.debugFlag){
								System.out.println(keyStr+": "+valueStr);
							}
						}
					}
				}
				if(AppState.debugFlag){
					System.out.println("Finished parsing CSV file.");
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("!!! IMaster.parseIMasterHTMLTagsCSVFile() failed! " + ex.toString());
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) { }
			}
		}
		
		// Runs after every parse, even when the file is missing or empty. The AppState parameters
		// are reset and reapplied from the new tables, and each event and alarm list macro has its
		// loaded key cleared. Once the app is ready, active alarm list parts also get refreshState
		// -1.
		AppState.resetParams();
		AppState.applyParams();
		if(!AppState.exitRequested && appThread != null && AppState.eventMacros.size() > 0){
			Enumeration enumeration = AppState.eventMacros.keys();
			while(enumeration.hasMoreElements()){
				String key = (String)enumeration.nextElement();
				if(key.trim().length() > 0){
					EventMacroBase macro = (EventMacroBase)AppState.eventMacros.get(key);
					if(macro != null){
						macro.loadedFileKey = "";
					}
				}
			}
		}
		if(!AppState.exitRequested && appThread != null && AppState.alarmListMacros.size() > 0){
			Enumeration enumeration = AppState.alarmListMacros.keys();
			while(enumeration.hasMoreElements()){
				String key = (String)enumeration.nextElement();
				if(key.trim().length() > 0){
					AlarmListMacroBase macro = (AlarmListMacroBase)AppState.alarmListMacros.get(key);
					if(macro != null){
						macro.loadedAsvKey = "";
						if(AppState.appReady){
							if(macro.defOnActive){
								macro.defOnParams.refreshState = -1;
							}
							if(macro.hisOnActive){
								macro.hisOnParams.refreshState = -1;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Creates the data access layer
	 */
	void createDataServ() {
		// Creates the data service client on AppState.appletInstance. On failure AppState.dataServ
		// keeps its old value, which is null after init, and only a message is printed.
		try {
			AppState.dataServ = new ServerFileClient(AppState.appletInstance);
			AppState.dataServ.debugEnabled = this.debug;
		} catch (Exception e) {
			System.out.println("! DataServ has not be created, " + e.toString());
		}
	}
	
	/**
	 * Publishes the properties again when orders are sent per view.
	 */
	public void updateView()
	{
		try
		{
			if (this.orderPerView) {
				publishProperties();
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IMaster.updateView() " + e.toString());
		}
	}
	
	/**
	 * Overwrites update of Component to paint without clearing the background.
	 */
	@Override
	public void update(Graphics g)
	{
		try
		{
			// A null Graphics is ignored; otherwise paint() draws over the old content without the
			// background clear done by the default update().
			if(g == null){
				return;
			}
			paint(g);
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IMaster.update() " + e.toString());
		}
	}
	
	/**
	 * Configures AppState.warningButton, but only when a message box picture is named. It gets a
	 * bold italic red-on-black text style, four warning items (one text, three empty) and one
	 * mouse-down action. The lists are emptied first, so repeated calls add no duplicates.
	 */
	public void initWarningButton()
	{
		try
		{
			if(this.messageBox != null && this.messageBox.length() > 0 && AppState.warningButton != null){
				HitTester hitTester = new HitTester();
				hitTester.setPainter(AppState.warningButton);
				AppState.warningButton.setHitTester(hitTester);
				
				// The font size is 12 times both scale factors, truncated: scales 1.5 and 1.2 give
				// 21.6, so 21 points.
				AppState.warningButton.getHitTester().textStyle().setFont(new Font("Arial",Font.BOLD,(int)(12.0 * AppState.scaleX * AppState.scaleY)));
				AppState.warningButton.getHitTester().textStyle().setBold(true);
				AppState.warningButton.getHitTester().textStyle().setItalic(true);
				// The button is at most 25 by 80 pixels and at most half the applet in each
				// direction: a 100 by 40 applet gives 50 wide and 20 high.
				AppState.warningButton.getHitTester().textStyle().setHeight(Math.min(25,this.appHeight/2));
				AppState.warningButton.getHitTester().textStyle().setWidth(Math.min(80,this.appWidth/2));
				AppState.warningButton.getHitTester().textStyle().setForeground(Color.red);
				AppState.warningButton.getHitTester().textStyle().setBackground(Color.black);
				AppState.warningButton.getHitTester().textStyle().setOffsetX(0);
				AppState.warningButton.getHitTester().textStyle().setOffsetY(0);
				
				AppState.warningButton.warningItemList.items.removeAllElements();
				AppState.warningButton.mouseActions.items.removeAllElements();
				
				WarningItem wt = new WarningItem(WarningItem.TYPE_WARNING_TEXT);
				wt.ppoRef.type = ConfigConstants.TYPE_WARNING;
				wt.ppoRef.name = "WARNING";
				AppState.warningButton.warningItemList.items.addElement(wt);
				
				WarningItem wt1 = new WarningItem(WarningItem.TYPE_EMPTY_A);
				wt1.ppoRef.type = ConfigConstants.TYPE_NONE;
				wt1.ppoRef.name = "";
				AppState.warningButton.warningItemList.items.addElement(wt1);
				
				WarningItem wt2 = new WarningItem(WarningItem.TYPE_EMPTY_B);
				wt2.ppoRef.type = ConfigConstants.TYPE_NONE;
				wt2.ppoRef.name = "";
				AppState.warningButton.warningItemList.items.addElement(wt2);
				
				WarningItem wt3 = new WarningItem(WarningItem.TYPE_EMPTY_C);
				wt3.ppoRef.type = ConfigConstants.TYPE_NONE;
				wt3.ppoRef.name = "";
				AppState.warningButton.warningItemList.items.addElement(wt3);
				
				/*
				 * init Action pages
				 */
				RuntimeMouseAction action = new RuntimeMouseAction(RuntimeMouseAction.WRITE_SOURCE_TO_DEST,RuntimeMouseAction.MOUSE_DOWN_EVENT);
				// On mouse down the action writes from the warning source named after the message
				// box to a teq file destination with an empty name.
				action.source.type = ConfigConstants.TYPE_WARNING;
				action.source.name = this.messageBox;
				action.destination.type = ConfigConstants.TYPE_TEQ_FILE;
				action.destination.name = "";
				AppState.warningButton.mouseActions.items.addElement(action);
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IMaster.initMyIMasterWarningButton() " + e.toString());
		}
	}
	
	/**
	 * Works in stages. It returns early on exit or a stopped thread. It shows the init display
	 * while not ready, and does one-time work on the first ready paint. It then handles a pending
	 * document switch and the message box page state. Last, it draws the current view through the
	 * back buffer, with the warning text on top while a message is pending. The handshake with
	 * sendProjectRequest delays initPainters for a new view until its first property order is
	 * sent.
	 */
	@Override
	public void paint(Graphics g)
	{
		if(AppState.exitRequested){
			return;
		}
		if(appThread == null){
			return;
		}
		String currentFile = "";
		String tmpPopPicName = this.messageBox;
		
		if(this.loginDialogPending){
			try
			{
				// Logs only after 30 poll periods: with a 1000 ms poll period that is 30000 ms
				// after loginWaitStart.
				if(System.currentTimeMillis() - loginWaitStart > 30 * (int)AppState.getPollPeriod() && !initDialogShown){
					AppState.logMessage("paint waiting for time since init > " + 30 * (int)AppState.getPollPeriod() + " ms to permit user login", 1);
				}
			}catch(Exception e){
				System.out.println("! paint error dialog exception, " + e.toString());
			}
		}
		
		if(!AppState.appReady){
			// Makes the one-time ready work run on the first paint after init completes.
			this.needsFullRepaint = true;
			if(this.initPhaseMessagesLevel > 0){
				if(this.initPhaseMessagesLevel == 1){
					initPaintCount++;
					g.setFont(new Font("MS sans serif",Font.PLAIN,12));
					g.setColor(Color.lightGray);
					// The fill covers a fixed 1024 by 1024 area whatever the applet size. Message
					// i is drawn at y = (i+1)*13, so the first three lines sit at 13, 26 and 39.
					g.fillRect(0,0,1024,1024);
					g.setColor(Color.darkGray);
					
					if(this.initMessages.size() >  0){
						for(int i = 0;i < this.initMessages.size(); i++){
							g.drawString((String)this.initMessages.elementAt(i),1,(i+1)*13);
						}
					}
				}else if(this.initPhaseMessagesLevel == 2){
					initPaintCount++;
					g.setFont(new Font("MS sans serif",Font.PLAIN,12));
					g.setColor(Color.lightGray);
					g.fillRect(0,0,1024,1024);
					g.setColor(Color.darkGray);
					g.drawString("Loading ... ",1,13);
				}else if(this.initPhaseMessagesLevel == 3 && this.initImageName.trim().length() > 0){
					initPaintCount++;
					int imWidth = 0;
					int imHeight = 0;
					Applet myAp;
					if(AppState.appletInstance != null){
						myAp = AppState.appletInstance;
					}
					else{
						myAp = this;
					}
					// the init image is centered in the applet
					Image anImage = AppState.loadImage(this.initImageName);
					if(anImage != null){
						if(anImage.getWidth(myAp) < this.appWidth){
							imWidth = (this.appWidth-anImage.getWidth(myAp)) / 2;
						}
						if(anImage.getHeight(myAp) < this.appHeight){
							imHeight = (this.appHeight-anImage.getHeight(myAp)) / 2;
						}
						g.drawImage(anImage,imWidth,imHeight,anImage.getWidth(myAp),anImage.getHeight(myAp),myAp);
					}
				}
			}
			return;
		}
		
		if(AppState.appReady && this.needsFullRepaint){
			this.needsFullRepaint = false;
			
			// Only logs a notice, and only when the broadcasted action mode is requested and a
			// message box is configured.
			String myParamStr = getParameter("RUNTIMEACTIONMODE");
			if(myParamStr != null){
				try
				{ 
					if(myParamStr.compareTo(RuntimeMouseAction.BROADCASTED_ACTION) == 0 && AppState.appletOwner != null && AppState.appletOwner.messageBox != null && AppState.appletOwner.messageBox.length() > 0){
						String msgTxt = "  "
							+"The BROADCASTED ACTION mode is no more supported in IMaster!";
						AppState.logMessage(msgTxt, 1);
					}
				}catch(Exception e){}
			}
			
			// Each preloaded image except the init image is drawn once at the origin on this first
			// ready paint.
			if( AppState.preloadedImages.size() > 0){
				System.out.println("IMaster first paint of preloaded images");
				Applet myAp = null;
				if(AppState.appletInstance != null){
					myAp = AppState.appletInstance;
				}
				Enumeration enumer =  AppState.preloadedImages.keys();
				while(enumer.hasMoreElements()){
					String imName = (String)enumer.nextElement();
					if(imName != null && !imName.equals(this.initImageName)){
						Image imm = (Image)AppState.preloadedImages.get(imName);
						if(imm != null){
							g.drawImage(imm,0,0,imm.getWidth(myAp),imm.getHeight(myAp),myAp);
						}
					}
				}
			}
		}

		// Handles a pending document switch. If the applet context is not available now, the
		// context and document base saved by an earlier paint are used. Target _self disposes the
		// current painters and sets exitRequested, so run() ends its loop and shows the document
		// itself. Any other target is shown at once and the request is cleared.
		if(AppState.pendingDocument != null){
			if(AppState.appletInstance.getAppletContext() == null){
				/* wait appletContext to be instantiated */
				if(AppState.appletContext != null && AppState.documentBase != null){
					SessionClipboard.writeSessionContainersToClipboard();
					if(AppState.pendingTarget.equalsIgnoreCase("_self")){
						/* dispose of pictures */
						if(currentPicture != null){
							currentPicture.disposePainters();
						}
						/* kill/stop myself */
						AppState.exitRequested = true;
					}else{
						AppState.appletContext.showDocument(AppState.pendingDocument,AppState.pendingTarget);
						AppState.pendingDocument = null;
						AppState.pendingTarget = "";
					}
				}
				
			}else if(AppState.appletInstance.getAppletContext() != null){
				AppState.appletContext = AppState.appletInstance.getAppletContext();
				AppState.documentBase = AppState.appletInstance.getDocumentBase();
				if(AppState.appletContext != null && AppState.documentBase != null){
					SessionClipboard.writeSessionContainersToClipboard();
					if(AppState.pendingTarget.equalsIgnoreCase("_self")){
						/* dispose of pictures */
						if(currentPicture != null){
							currentPicture.disposePainters();
						}
						/* kill/stop myself */
						AppState.exitRequested = true;
					}else{
						AppState.appletContext.showDocument(AppState.pendingDocument,AppState.pendingTarget);
						AppState.pendingDocument = null;
						AppState.pendingTarget = "";
					}
				}
			}
		}
		// Page state 2 switches to the message box picture. Unless it is already shown (names
		// compared without .teq, ignoring case), the pending message goes into MessageBoxCO, the
		// current page name into LastPage, and the message box picture is selected. Afterwards the
		// state is 1 while messageBoxLines holds lines, else 0.
		if(AppState.pageState == 2){
			if(this.messageBox != null && this.messageBox.length() > 0){
				PictureLoader tmpPict = this.getPicture();
				if(tmpPict != null && tmpPict.getFile()!=null && tmpPict.getFile().getName()!=null && tmpPict.getFile().getName().length() > 0){
					currentFile = tmpPict.getFile().getName();
					if(currentFile.endsWith(".teq")) currentFile = currentFile.substring(0,currentFile.length()-".teq".length());
				}
				
				boolean equalFileNames = true;
				if(tmpPopPicName != null && currentFile != null){
					if(tmpPopPicName.toLowerCase().endsWith(".teq")) tmpPopPicName = tmpPopPicName.substring(0,tmpPopPicName.length()-".teq".length());
					equalFileNames = currentFile.toLowerCase().equals(tmpPopPicName.toLowerCase());
				}
				
				if(!equalFileNames){
					AppState.mainTeqName = AppState.keyValueStore.get(AppState.mainTeqKey);
					
					if(tmpPict!= null && this.messageBox != null && this.messageBox.length() > 0 && AppState.warningButton != null){
						if(AppState.keyValueStore != null){
							if(!AppState.keyValueStore.contains("MessageBoxCO")){
								AppState.keyValueStore.put("MessageBoxCO","WARNING TABLE !");
							}
							AppState.keyValueStore.set("MessageBoxCO",AppState.pendingMessage);
							AppState.pendingMessage = "";
							AppState.pageState = 0;
						}
						
						if(currentFile != null && currentFile.length() > 0 && AppState.keyValueStore != null){
							AppState.keyValueStore.set("LastPage",currentFile);
						}
						int viewNr = AppState.pictureNrOf(this.messageBox);
						if(viewNr>=0){
							AppState.selectPicture(viewNr);
						}
					}
				}
			}
			if(this.messageBoxLines.size() > 0){
				AppState.pageState = 1;
			}else{
				AppState.pageState = 0;
			}
		}else{
			/* in mirror mode the view follows the mirror ppo */
			if(this.browsingMode.equals("MIRROR") && AppState.mirrorActive && this.mirrorPpo != null && this.mirrorPpo.name.length() > 0){
				// The view follows the mirror value only when it names a loaded .teq that is not
				// current, and never while the message box picture is shown.
				String theTeqFileName = this.mirrorPpo.getValue();
				if(theTeqFileName.trim().length() > 0 && theTeqFileName.toLowerCase().endsWith(".teq") && AppState.pictureNrOf(theTeqFileName) >= 0){
					int tmpViewNr = AppState.pictureNrOf(theTeqFileName);
					if(tmpViewNr != AppState.currentPicNr() && AppState.currentPicNr() != AppState.pictureNrOf(this.messageBox)){
						AppState.selectPicture(tmpViewNr);
					}
				}
			}
	
			if(this.offscreenImage == null) {
				this.offscreenImage = createImage(this.appWidth, this.appHeight);
				if (this.offscreenImage != null) {
					this.offscreenGraphics = this.offscreenImage.getGraphics();
				}
			}
			// A view change is detected by picture number. The old picture's painters are
			// disposed, and the applet requests focus, only when the new picture exists.
			boolean pictChanged = AppState.currentPicNr() != this.lastViewIndex;
			int previousViewIndex = this.lastViewIndex;
			PictureLoader tmpPict = this.getPicture();
			
			if(pictChanged && tmpPict != null){
				this.lastViewIndex = AppState.currentPicNr();
				if(currentPicture != null){
					currentPicture.disposePainters();
					requestFocus();
				}
			}
			if(tmpPict != null){
				currentPicture = this.getPicture();
			}else{
				// The new view could not be provided. Its name is looked up by value in
				// teqNameToIndex for the log, e.g. index 6 maps to initco.itq, and .itq names are
				// not logged. The previous view is then selected again, if there was one.
				String jumpBackIdString = "";
				try{
					jumpBackIdString = Integer.toString(AppState.currentPicNr());
					if(this.teqNameToIndex != null){
						boolean jumpBackFound = false;
						Enumeration enumer = this.teqNameToIndex.keys();
						while(enumer.hasMoreElements() && !jumpBackFound){
							String curKey = (String)enumer.nextElement();
							if(((String)this.teqNameToIndex.get(curKey.toLowerCase())).toLowerCase().equals(jumpBackIdString.toLowerCase())){
								jumpBackIdString = curKey.toLowerCase();
								jumpBackFound = true;
							}
						}
					}
				}catch(Exception e){}
				if(!jumpBackIdString.toLowerCase().endsWith(".itq")){
					String dbgMsg = "view to draw "+jumpBackIdString+" is null so tries to jump back to last view ";
					if(this.debug) System.out.println(dbgMsg);
					AppState.logMessage(AppState.jumpBackMsgId, 1);
					AppState.logMessage("  "+jumpBackIdString, 1);
				}
				
				if(previousViewIndex >= 0){
					AppState.selectPicture(previousViewIndex);
					this.lastViewIndex = previousViewIndex;
				}
			}
			
			/* the painters of a new view are initialized once the next properties have been published */
			if(this.currentPicture != null && this.offscreenGraphics != null) {
				// After a change, painting of the new view waits (paintAllowed false) until
				// sendProjectRequest has ordered its properties; only then does initPainters run,
				// once.
				if(pictChanged && tmpPict != null){
					this.viewChanged = true;
					this.paintAllowed = false;
				}
				this.offscreenGraphics.setColor(this.currentPicture.getPainters().getBackgroundColor());
				this.offscreenGraphics.fillRect(0,0, this.appWidth, this.appHeight);
				this.currentPicture.setGraphics(this.offscreenGraphics);
				if(this.viewChanged && this.paintAllowed){
					this.currentPicture.initPainters();
					this.viewChanged = false;
				}
			}
			/*  fill out back-buffer */
			if(this.offscreenImage != null) {
				g.drawImage(this.offscreenImage, 0, 0, this);
			}
			
			String currentFile2 = "";
			String tmpPopPicName2 = this.messageBox;
			boolean equalFileNames = true;

			if(currentPicture != null && currentPicture.getFile()!=null && currentPicture.getFile().getName()!=null && currentPicture.getFile().getName().length() > 0){
				currentFile2 = currentPicture.getFile().getName();
				if(currentFile2.toLowerCase().endsWith(".teq")) currentFile2 = currentFile2.substring(0,currentFile2.length()-".teq".length());
			}
			if(tmpPopPicName2 != null && currentFile2 != null){
				if(tmpPopPicName2.toLowerCase().endsWith(".teq")) tmpPopPicName2 = tmpPopPicName2.substring(0,tmpPopPicName2.length()-".teq".length());
				equalFileNames = currentFile2.toLowerCase().equals(tmpPopPicName2.toLowerCase());
			}
			
			// While a message is pending and the message box picture is not shown, the warning
			// button text is drawn straight onto the screen Graphics over the copied buffer. It
			// uses the button's text style and the current picture's component.
			if(AppState.pageState == 1 && !equalFileNames){
				AppState.mainTeqName = AppState.keyValueStore.get(AppState.mainTeqKey);
				if(this.messageBox != null && this.messageBox.length() > 0 && AppState.warningButton != null){
					HitTester hitTester = AppState.warningButton.getHitTester();
					Painter painter = AppState.warningButton;
					TextStyle style = hitTester.textStyle();
	
					g.setFont(style.getFont());
					painter.drawText(g,style.getXPos(),style.getYPos(),style.getWidthPart(),style.getHeightPart(),style.getScaleX(),style.getScaleY(),style.getOffsetX(),style.getOffsetY(),this.currentPicture.getComponent(),TextAlign.ALIGN_MODE, style.getBackColor(),style.getForeColor());
				}
			}
		}
		// Test display shown only with debug_japan: a drawn label plus a text field and a choice,
		// added to the applet once and kept visible.
		if(this.debugJapan){
			g.setFont(new Font("MS sans serif",Font.BOLD,12));
			g.drawString(this.debugLabel,1,10);
			if(this.debugTextField == null){
				this.debugTextField = new TextField();
				this.add(this.debugTextField);
				this.debugTextField.setBounds(1,30,100,20);
				this.debugTextField.setFont(new Font("MS sans serif",Font.BOLD,12));
				this.debugTextField.setText(this.debugLabel);
			}
			if(!this.debugTextField.isVisible()){
				this.debugTextField.setVisible(true);
			}
			if(this.debugChoice == null){
				this.debugChoice = new Choice();
				this.add(this.debugChoice);
				this.debugChoice.setBounds(1,60,100,20);
				this.debugChoice.setFont(new Font("MS sans serif",Font.BOLD,12));
				this.debugChoice.add(this.debugLabel);
				this.debugChoice.add(this.debugLabel);
				this.debugChoice.add(this.debugLabel);
				this.debugChoice.add(this.debugLabel);
				this.debugChoice.add("abcdef");
				this.debugChoice.addItem(debugLabel);
				this.debugChoice.addItem("abc");
			}
			if(!this.debugChoice.isVisible()){
				this.debugChoice.setVisible(true);
			}
		}
	}

	/**
	 * This method publishes a list of properties with database tag references to the dataServ.
	 */
	protected synchronized void publishProperties()
	{
		// Synchronized so that calls from run(), updateView() and loadInitFiles() do not
		// interleave. The order starts from AppState.loadPropertiesSnapshot(). It adds each
		// monitored trend curve source name as both key and value, plus the mirror PPO name in
		// MIRROR mode, and is sent under the applet name with the poll period as refresh rate.
		if (!this.initialized){
			return;
		}
		Properties myProperties = AppState.loadPropertiesSnapshot();
		String projectParam = AppState.appletName;
		/* monitored curves defined on a web sheet */
		Enumeration enumer = AppState.trendCurveSets.keys();
		while(enumer.hasMoreElements()){
			String key = (String)enumer.nextElement();
			if(key.trim().length() > 0){
				Vector availableGraphMonitoredCurves = (Vector)AppState.trendCurveSets.get(key);
				if(availableGraphMonitoredCurves != null){
					for(int i=0;i<availableGraphMonitoredCurves.size();i++){
						TrendCurve graphicMONCurve = (TrendCurve)availableGraphMonitoredCurves.elementAt(i);
						if(graphicMONCurve != null && graphicMONCurve.source != null){
							myProperties.put(graphicMONCurve.source.name,graphicMONCurve.source.name);
						}
					}
				}
			}
		}
		if(AppState.appletOwner != null && AppState.appletOwner.browsingMode.equals("MIRROR") && AppState.appletOwner.mirrorPpo != null && AppState.appletOwner.mirrorPpo.name.length() > 0){
			myProperties.put(AppState.appletOwner.mirrorPpo.name,AppState.appletOwner.mirrorPpo.name);
		}
		/* now pass it to the server ! */
		sendProjectRequest(projectParam, (int)AppState.getPollPeriod(),myProperties);
	}

	/**
	 * This method orders the properties of the project at the server.
	 *
	 * @param p the applet name
	 * @param refreshRate Refresh-period to server
	 * @param properties the properties to order
	 */
	protected void sendProjectRequest(String p, int refreshRate, Properties properties)
	{
		// Orders are dropped once the thread is stopped. After ordering, paintAllowed lets paint()
		// initialize the painters of a newly selected view.
		if(appThread == null){
			return;
		}
		AppState.dataServ.orderProperties(p, refreshRate, properties);
		this.paintAllowed = true;
	}
	
	protected void updateInactivityCounter(){
		try{
			// Seconds since the last input, truncated: 125400 ms gives 125 seconds and 2 minutes.
			// The three seconds containers get the same value.
			int inactiveSeconds = (int)Math.abs(AppState.nowMs()-AppState.lastInputTimeMs) / 1000;
			if(AppState.keyValueStore != null){
				AppState.keyValueStore.set(AppState.idleSecondsKey,Integer.toString(inactiveSeconds));
				AppState.keyValueStore.set(AppState.idleSecondsAltKey,Integer.toString(inactiveSeconds));
				AppState.keyValueStore.set(AppState.idleSecondsBKey,Integer.toString(inactiveSeconds));
				AppState.keyValueStore.set(AppState.idleMinutesKey,Integer.toString(inactiveSeconds/60));
			}
		}catch(Exception e){
			System.out.println("Exception IMaster.updateInactivityCounter(), "+e.getMessage());
		}
	}
	
	protected void updateBlinkContainers(){
		try{
			long elapsed = Math.abs(AppState.nowMs()-AppState.lastBlinkTimeMs);
			// The blink period is the poll period, or 10 ms when that is 0 or less. With a 500 ms
			// poll period the blink container toggles at most once every 500 ms, and only when
			// this method is called.
			long blinkPeriod = 10L;
			if((int)AppState.getPollPeriod() > 0){
				blinkPeriod = (int)AppState.getPollPeriod();
			}
			if(elapsed >= blinkPeriod && AppState.keyValueStore != null){
				// Any value other than 1 becomes 1, so the container alternates between 1 and 0.
				if(AppState.keyValueStore.get(AppState.blinkKey).equals("1")){
					AppState.keyValueStore.set(AppState.blinkKey,"0");
				}else{
					AppState.keyValueStore.set(AppState.blinkKey,"1");
				}
				
				/* auto incremented container */
				try{
					// The auto-increment container grows by one per toggle. A non-numeric value is
					// reported and left as it is, while the blink timer still restarts.
					int inc = Integer.parseInt(AppState.keyValueStore.get(AppState.autoIncKey).trim());
					inc++;
					AppState.keyValueStore.set(AppState.autoIncKey,Integer.toString(inc));
				}catch(Exception e){
					System.out.println("Exception IMaster.updateBlinkAndAutoIncrementedContainers() while reading autoincremented container, "+e.getMessage());
				}
				
				AppState.lastBlinkTimeMs = AppState.nowMs();
			}
		}catch(Exception e){
			System.out.println("Exception IMaster.updateBlinkAndAutoIncrementedContainers(), "+e.getMessage());
		}
	}

	/**
	 * This method provides a thread and calls refreshes of datas in a period defined by the user.
	 */
	@Override
	public void run()
	{
		// Loop of the worker thread. While not ready, it sleeps one poll period and retries
		// loadInitFiles; once ready, it runs one pass per poll period. The loop ends when
		// AppState.runLoop is cleared, exitRequested is set, or appThread no longer refers to this
		// thread. The last case also makes an old thread quit after stop() and start() have
		// created a new one.
		Thread myThread = Thread.currentThread();
		String msg = "IMaster.run enter at "+new Date().toString()+" thisThread = "+myThread;
		System.out.println(msg);
		this.logInitMessage(msg);
		
		// The first load happens at once; later attempts wait one poll period each.
		if(!AppState.appReady){
			this.loadInitFiles();
		}
		while(AppState.runLoop && appThread == myThread){
			if(!AppState.appReady){
				/* wait for init to be performed successfully */
				try
				{
					Thread.sleep((long)AppState.getPollPeriod());
				}
				catch (InterruptedException ex)
				{
					System.out.println("! IMaster.run Exception loadInitFiles() ..." + ex.toString());
				}
				this.loadInitFiles();
				continue;
			}
			
			runStartTime = AppState.nowMs();
			IMaster.runCounter++;
			
			// One refresh pass: shared tick, idle and blink containers, property orders, monitored
			// curves, then one step of the trend curve loaders. It repaints only when
			// repaintOnRefresh is on.
			AppState.tick();
			this.updateInactivityCounter();
			this.updateBlinkContainers();
			this.publishProperties();
			this.updateMonAvailableCurvesPoints();
			int pendingMoft = this.updateSpecialMOFTParts2();
			int pendingRoft = this.updateSpecialROFTParts2(); 
			if(this.repaintOnRefresh){
				this.repaint();
			}
			if(AppState.exitRequested){
				break;
			}
			/* repeat while curves still request loading */
			int moftPasses = 0;
			// While curve groups are still loading, the trend loader is called again about every
			// runSleepMs milliseconds, with the timer containers kept current. The first repeat
			// skips its repaint because the pass itself already repainted.
			while(pendingMoft > 0){
				pendingMoft = this.updateSpecialMOFTParts2();
				if(this.repaintOnRefresh && moftPasses > 0){
					this.repaint();
				}
				AppState.tick();
				this.updateInactivityCounter();
				this.updateBlinkContainers();
				this.updateMonAvailableCurvesPoints();
				if(AppState.exitRequested){
					break;
				}
				moftPasses++;
				try
				{
					Thread.sleep(IMaster.runSleepMs);
				}
				catch (InterruptedException ex)
				{
					System.out.println("! IMaster.run Exception updateSpecialMOFTParts() 2..." + ex.toString());
				}
			}
			int roftPasses = 0;
			while(pendingRoft > 0){
				pendingRoft = this.updateSpecialROFTParts2();
				if(this.repaintOnRefresh && roftPasses > 0){
					this.repaint();
				}
				AppState.tick();
				this.updateInactivityCounter();
				this.updateBlinkContainers();
				this.updateMonAvailableCurvesPoints();
				if(AppState.exitRequested){
					break;
				}
				roftPasses++;
				try
				{
					Thread.sleep(IMaster.runSleepMs);
				}
				catch (InterruptedException ex)
				{
					System.out.println("! IMaster.run Exception updateSpecialROFTParts() 2..." + ex.toString());
				}
			}

			// Alarm list loading repeats in the same way while the last list's loadDatas result is
			// above 0.
			int pendingAlarms = this.updateOfflineAlarmsLists2();
			if(AppState.exitRequested){
				break;
			}
			int alarmPasses = 0;
			while(pendingAlarms > 0){
				pendingAlarms = this.updateOfflineAlarmsLists2();
				if(this.repaintOnRefresh && alarmPasses > 0){
					this.repaint();
				}
				AppState.tick();
				this.updateInactivityCounter();
				this.updateBlinkContainers();
				if(AppState.exitRequested){
					break;
				}
				alarmPasses++;
				try
				{
					Thread.sleep(IMaster.runSleepMs);
				}
				catch (InterruptedException ex)
				{
					System.out.println("! IMaster.run Exception updateOfflineAlarmsLists() 2..." + ex.toString());
				}
			}

			if(AppState.exitRequested){
				break;
			}
			
			/* wait for the rest of the poll period, in steps of 10 ms */
			try
			{
				// Waits out the rest of the poll period in 10 ms steps, counting in units of 10
				// ms. With a 1000 ms period and 230 ms used, rest is 100 - 23 = 77, and the loop
				// sleeps until 1000 ms have passed since runStartTime. The body sleeps at least
				// once whenever the period is positive.
				double rest = AppState.getPollPeriod()/10.0;
				while(rest > 0.0){
					rest = AppState.getPollPeriod()/10.0;
					if(runStartTime>0L){
						rest -= (double)((AppState.nowMs()-runStartTime)/10L);
					}
					Thread.sleep(10L);
				}
			}catch (InterruptedException ex){
				System.out.println("! IMaster.run Exception ..." + ex.toString());
			}
		}
		System.out.println("\nend run loop ! CurrentThread = "+Thread.currentThread()+" myTread = "+appThread);
		// After the loop, a page switch left pending by paint() with target _self is carried out.
		// The document is shown through the current or a previously saved applet context, with
		// painters disposed and session containers saved first when the current context is
		// available.
		if(AppState.exitRequested && AppState.pendingDocument != null){
			if(AppState.appletInstance.getAppletContext() == null){
				/* wait appletContext to be instantiated */
				if(AppState.appletContext != null && AppState.documentBase != null){
					AppState.appletContext.showDocument(AppState.pendingDocument,AppState.pendingTarget);
					AppState.pendingDocument = null;
					AppState.pendingTarget = "";
				}
				
			}else if(AppState.appletInstance.getAppletContext() != null){
				AppState.appletContext = AppState.appletInstance.getAppletContext();
				AppState.documentBase = AppState.appletInstance.getDocumentBase();
				if(AppState.appletContext != null && AppState.documentBase != null){
					if(currentPicture != null && AppState.pendingTarget.equalsIgnoreCase("_self")){
						/* dispose of pictures */
						currentPicture.disposePainters();
					}
					
					SessionClipboard.writeSessionContainersToClipboard();
					AppState.appletInstance.getAppletContext().showDocument(AppState.pendingDocument,AppState.pendingTarget);
					AppState.pendingDocument = null;
					AppState.pendingTarget = "";
				}
			}
		}
	}

	/**
	 * Loads the timeseries of the available curve groups which requested loading.
	 * @return always 0
	 */
	public int updateSpecialROFTParts2(){
		// Works on each curve group whose key starts with AppState.DI_PREFIX. A start command
		// moves loadState to 1 unless it is already 1 or 2, a stop command moves it to 3, and the
		// command is then reset to 0. Load type 1 runs once: state 1 resets counters and becomes
		// 2, and on the next call state 2 loads the day series and finishes with load type 2. Load
		// type 3 and above call loadNext on each series in turn.
		int result = 0;
		
		if(appThread == null){
			return result;
		}
		try
		{
			String myState;
			Enumeration enumeration = AppState.curveGroups.keys();
			while(enumeration.hasMoreElements()){
				String key = (String)enumeration.nextElement();
				if(key.trim().length() > 0 && key.trim().startsWith(AppState.DI_PREFIX)){
					CurveGroup grp =(CurveGroup)AppState.curveGroups.get(key);
					if(grp != null){
						myState = "0";
						// Without an enabled state command, the command value counts as 0, meaning
						// no command.
						if(grp.stateEnabled){
							myState = grp.stateCmd.getValue();
						}
						if(myState.length() > 0){
							if(myState.equals("STARTLOADINGDATAS")){ 
								try
								{
									if((grp.loadState != 1)&&(grp.loadState != 2)){
										grp.loadCounter = 0;
										grp.loadState = 1;
									}
								}catch(Exception e){
									System.out.println("! IMaster.updateSpecialROFTParts() start ROFST available curves loading failed "+e.getMessage());
								} finally {
									grp.stateCmd.setValue("0");
								}
							} 
							if(myState.equals("STOPLOADINGDATAS")){
								try
								{
									if(grp.loadState != 3){
										grp.loadCounter = 0;
										grp.loadState = 3;
									}
								}catch(Exception e){
									System.out.println("! IMaster.updateSpecialROFTParts() stop ROFST available curves loading failed "+e.getMessage());
								} finally {
									grp.stateCmd.setValue("0");
								}
							}
						}
						if(grp.loadType == 1){
							if(grp.loadState == 1){
								grp.resetCounter();
								grp.loadState = 2;
								grp.loadCounter = 0;
							}else{
								if(grp.seriesList != null){
									int loadedDays = 0;
									long dtTimeRef = 0L;
									String xmaxValue = grp.xMaxCmd.getValue();	
									try{
										if(xmaxValue.length() > 0){
											dtTimeRef = Long.valueOf(xmaxValue.trim());
										}
									}catch(Exception e){
										System.out.println("! IMaster.updateSpecialROFTParts() exception while trying to convert xmax value read to long, "+e.toString());
									}
									// The last day to load is the group's x maximum in ms, or now
									// when that value is missing, unparsable or not positive.
									if(dtTimeRef<=0L){
										/* no valid timestamp */
										dtTimeRef = AppState.nowMs();
									}
									long dtTimeRefToload = dtTimeRef;
									/* load at most the series of the last 31 days, one day per pass */
									while((grp.loadState == 2) && (loadedDays < 31)){
										for(int i = 0; (grp.loadState != 3) && (i < grp.seriesList.size()); i++){
											String currentState = "0";
											if(grp.stateEnabled){
												currentState = grp.stateCmd.getValue();
											}
											if(currentState.length() > 0 && currentState.equals("STOPLOADINGDATAS")){
												try
												{
													if(grp.loadState != 3){
														grp.loadCounter = 0;
														grp.loadState = 3;
													}
												}catch(Exception e){
													System.out.println("! IMaster.updateSpecialROFTParts() stop ROFST available curves loading failed "+e.getMessage());
												} finally {
													grp.stateCmd.setValue("0");
												}
											}
											if(grp.loadState == 2){
												TrendSeries series = (TrendSeries)grp.seriesList.elementAt(i);
												series.prepare();
												// Only series that need loading and hold no points
												// yet are loaded, each from the key of the day being
												// visited.
												if(series != null && series.needsLoad && series.points.size() <= 0){
													series.lastTimestamp = -1L;
													String dayKey = series.buildKey(dtTimeRefToload);
													String seriesKey = series.keyPrefix + dayKey;
													boolean loadSeries = true;
													// In lookup mode 1, a series loads only if its
													// lower-cased name has an entry for this day key in
													// the group's lookup table, or if the day key equals
													// the series' current key.
													if(AppState.lookupMode == 1){
														loadSeries = false;
														String lookupName = (series.keyPart1+series.keyPart2).toLowerCase();
														if(grp.seriesLookup.containsKey(lookupName)){
															Hashtable timeToStart = (Hashtable)grp.seriesLookup.get(lookupName);
															if(timeToStart != null && timeToStart.containsKey(dayKey.toLowerCase())){
																loadSeries = true;
															}
														}
													}
													String currentSeriesKey = series.currentKey();
													if(currentSeriesKey != null && currentSeriesKey.equals(seriesKey)){
														loadSeries = true;
													}
													if(loadSeries){
														series.loadInto(grp,seriesKey);
													}
												}
											}
										}
										dtTimeRefToload -= 86400000L;
										if(dtTimeRefToload<0L){
											dtTimeRefToload = 0L;
										}
										loadedDays++;
									}
								}
								// A walk that completes without a stop turns the group into load
								// type 2 and idle state, so this path does not load it again.
								if(grp.loadState == 2){
									grp.loadType = 2;
									grp.loadState = 0;
									grp.loadCounter = 0;
								}
							}
						}
						if(grp.loadType >= 3){
							if(grp.loadState == 1){
								grp.loadState = 2;
								grp.loadCounter = 0;
							}
							if(grp.loadState == 2){
								// A negative seriesIndex starts at the first series; at the end
								// the index returns to -1 and the group to idle.
								if(grp.seriesIndex < 0){
									grp.seriesIndex = 0;
								}
								while((grp.loadState == 2)&&(grp.seriesIndex < grp.seriesList.size())){
									((TrendSeries)grp.seriesList.elementAt(grp.seriesIndex)).loadNext(grp);
									grp.seriesIndex++;
								}
								if(grp.seriesIndex < grp.seriesList.size()){
									((TrendSeries)grp.seriesList.elementAt(grp.seriesIndex)).loadNext(grp);
									grp.seriesIndex++;
									continue;
								}
								grp.seriesIndex = -1;
								grp.loadCounter = 0;
								grp.loadState = 0;
							}
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("Exception IMaster.updateSpecialROFTParts(), "+e.getMessage());
		}
		return result;
	}

	/**
	 * Handles the load commands of the available trend curves and refreshes their datas.
	 * @return number of curve groups still loading
	 */
	public int updateSpecialMOFTParts2(){
		// Each group in AppState.trendCurveGroups shares one command container, read from its
		// first curve. Start sets each curve's loadingState to 3 for CGI readers, 1 when
		// isCorrectlyInitialised() holds, else 0, and the command to LOADINGDATAS; stop sets 4 and
		// STOPINGLOADDATAS. A group whose curves are all in state 0, 3 or 5 resets its command;
		// otherwise it is counted in the result. Any non-curve element returns 0 at once.
		int result = 0;
		
		if(appThread == null){
			return result;
		}
		try
		{
			if(AppState.trendCurveGroups == null){
				return result;
			}
			Enumeration enumeration = AppState.trendCurveGroups.keys();
			
			while(enumeration.hasMoreElements()){
				String key = (String)enumeration.nextElement();
				if(key.trim().length() > 0){
					Vector availableCurves = (Vector)AppState.trendCurveGroups.get(key);
					if(availableCurves != null){
						String myState = "0";
						ConfigConstants loadStateCmd = null;
						if(availableCurves.size() > 0){
							try
							{
								if(availableCurves.elementAt(0) != null){
									if(!(availableCurves.elementAt(0) instanceof TrendCurve)){
										System.out.println("ERROR IMaster.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurve so returns !!");
										return 0;
									}
									loadStateCmd = ((TrendCurve)availableCurves.elementAt(0)).info.loadStateField;
									myState = loadStateCmd.getValue();
								}
							}catch(Exception e){
								System.out.println("Exception IMaster.updateSpecialMOFTParts(), "+e.getMessage());
							}
						}
						// This block runs for any non-empty command, including 0, so the finish
						// check and the offline data load happen on every call.
						if(myState.length() > 0 && loadStateCmd != null){
							if(myState.equals("0")){
							}
							if(myState.equals("STARTLOADINGDATAS")){
								try
								{
									for(int j = 0; j < availableCurves.size(); j++){
										if(!(availableCurves.elementAt(j) instanceof TrendCurve)){
											System.out.println("ERROR IMaster.updateSpecialMOFTParts() igraphicMOFTAvailbleCurves.elementAt(j) no instance of IGraphMACROTrendCurve so returns !!");
											return 0;
										}
										TrendCurve monitoredCurve = (TrendCurve)availableCurves.elementAt(j);
										if(monitoredCurve != null){
											if(monitoredCurve.info.reader.readerType.equals(CgiReaderBase.READER_TYPE_CGI)){
												monitoredCurve.info.loadingState = 3;
											}else if(monitoredCurve.info.isCorrectlyInitialised()){
												monitoredCurve.info.loadingState = 1;
											}else{
												System.out.println("! IMaster.updateSpecialMOFTParts() load MOFT available curves datas failed the moft specific objects are not correctly updated ");
												monitoredCurve.info.loadingState = 0;
											}
										}
									}
								}catch(Exception e){
									System.out.println("! IMaster.updateSpecialMOFTParts start load MOFT active curves datas failed, "+e.getMessage());
								} finally {
									if(!myState.equals("0")) loadStateCmd.setValue("LOADINGDATAS");
								}
							}
							if(myState.equals("STOPLOADINGDATAS")){
								try
								{
									for(int j = 0; j < availableCurves.size(); j++){
										if(!(availableCurves.elementAt(j) instanceof TrendCurve)){
											System.out.println("ERROR IMaster.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurve so returns !!");
											return 0;
										}
										TrendCurve monitoredCurve = (TrendCurve)availableCurves.elementAt(j);
										if(monitoredCurve != null){
											monitoredCurve.info.loadingState = 4;
										}
									}
								}catch(Exception e){
									System.out.println("! IMaster.updateSpecialMOFTParts stop load MOFT active curves datas failed, "+e.getMessage());
								} finally {
									loadStateCmd.setValue("STOPINGLOADDATAS");
								}
							}
							/*
							 * reset the command when all curves of the group are finished
							 */
							try
							{
								boolean allFinished = true;
								for(int j = 0; allFinished && j < availableCurves.size(); j++){
									if(!(availableCurves.elementAt(j) instanceof TrendCurve)){
										System.out.println("ERROR IMaster.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurve so returns !!");
										return 0;
									}
									TrendCurve monitoredCurve = (TrendCurve)availableCurves.elementAt(j);
									if(monitoredCurve != null){
										allFinished = allFinished && (monitoredCurve.info.loadingState == 0 || monitoredCurve.info.loadingState == 3 || monitoredCurve.info.loadingState == 5);
									}
								}
								if(allFinished){
									loadStateCmd.setValue("0");
								}else{
									result++;
								}
							}catch(Exception e){
								System.out.println("! IMaster.updateSpecialMOFTParts stop load MOFT active curves datas failed poll check, "+e.getMessage());
							}
							for(int j = 0; j < availableCurves.size(); j++){
								if(!(availableCurves.elementAt(j) instanceof TrendCurve)){
									System.out.println("ERROR IMaster.updateSpecialMOFTParts() igraphicMOFTSAIAvailbleCurves.elementAt(0) no instance of IGraphMACROTrendCurve so returns !!");
									return 0;
								}
								TrendCurve monitoredCurve = (TrendCurve)availableCurves.elementAt(j);
								// checkNLoadOfflineDatas is called for every curve of the group on
								// each call, with the curve's points and source.
								if(monitoredCurve.info != null){
									monitoredCurve.info.checkNLoadOfflineDatas(monitoredCurve.points,monitoredCurve.source);
								}
							}
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("Exception IMaster.updateSpecialMOFTParts(), "+e.getMessage());
			return result;
		}
		return result;
	}

	/**
	 * Refreshes every monitored curve's points at most once per poll period, and the timestamp
	 * restarts after each refresh. The result is always 0.
	 */
	public int updateMonAvailableCurvesPoints(){
		int result = 0;
		
		if(appThread == null){
			return result;
		}
		try
		{
			/* refreshes the monitored curves once per poll period */
			if(Math.abs(AppState.nowMs()-AppState.lastMonUpdateTimeMs) >= (int)AppState.getPollPeriod()){
				Enumeration enumeration = AppState.trendCurveSets.keys();
				while(enumeration.hasMoreElements()){
					String myGrpKey = (String)enumeration.nextElement();
					if(myGrpKey.trim().length() > 0){
						Vector monitoredCurvesOfGrp = (Vector)AppState.trendCurveSets.get(myGrpKey);
						if(monitoredCurvesOfGrp != null){
							for(int i = 0; i < monitoredCurvesOfGrp.size(); i++){
								TrendCurve monCurve = (TrendCurve)monitoredCurvesOfGrp.elementAt(i);
								if(monCurve !=null){
									monCurve.updatePoints();
								}
							}
						}
					}
				}
				AppState.lastMonUpdateTimeMs = AppState.nowMs();
			}
		}catch(Exception e){
			System.out.println("! IMaster.updateMONAvailableCurvesPoints() failed, "+e.toString());
		}
		return result;
	}

	/**
	 * Handles the load commands of the offline alarm lists and loads their datas.
	 * @return result of the last load call
	 */
	public int updateOfflineAlarmsLists2(){
		// Works on each offline alarm list that has a status command. Start sets loadState to 1 (0
		// without a source) and the command to LOADINGDATAS; stop sets 4 and STOPINGLOADDATAS.
		// States 0, 3 and 5 count as finished and reset state and command to 0. loadDatas runs on
		// every call for lists with a source; the count returned is that of the last such list
		// visited, and run() uses it to decide whether to repeat.
		int result = 0;
		
		if(appThread == null){
			return result;
		}
		try
		{
			if(AppState.alarmListsByName == null){
				return result;
			}
			
			Enumeration enumeration = AppState.alarmListsByName.keys();
			while(enumeration.hasMoreElements()){
				String myAlarmsOfflineListKey = (String)enumeration.nextElement();
				if(myAlarmsOfflineListKey.trim().length() > 0){
					AlarmListSavedState monitoredAlarmList = (AlarmListSavedState)AppState.alarmListsByName.get(myAlarmsOfflineListKey);
					if(monitoredAlarmList != null && monitoredAlarmList.statusCmd != null){
						try{
							String myGotOrder = monitoredAlarmList.statusCmd.getValue();
							if(myGotOrder.length() > 0){
								if(myGotOrder.equals("0")){
								}
								if(myGotOrder.equals("STARTLOADDATAS")){
									try
									{
										if(monitoredAlarmList.source!=null){
											monitoredAlarmList.loadState = 1;
										}else{
											monitoredAlarmList.loadState = 0;
										}
									}catch(Exception e){
										System.out.println("! IMaster.updateOfflineAlarmsLists() start load alarms failed, "+e.getMessage());
									} finally {
										monitoredAlarmList.statusCmd.setValue("LOADINGDATAS");
									}
								}
								if(myGotOrder.equals("STOPLOADINGDATAS")){
									try
									{
										if(monitoredAlarmList.source!=null){
											monitoredAlarmList.loadState = 4;
										}
									}catch(Exception e){
										System.out.println("! IMaster.updateOfflineAlarmsLists() stop load datas failed, "+e.getMessage());
									} finally {
										monitoredAlarmList.statusCmd.setValue("STOPINGLOADDATAS");
									}
								}
								try
								{
									/* reset the command when loading is finished */
									if(monitoredAlarmList.source!=null && (monitoredAlarmList.loadState == 0 || monitoredAlarmList.loadState == 3 || monitoredAlarmList.loadState == 5)){
										monitoredAlarmList.loadState = 0;
										monitoredAlarmList.statusCmd.setValue("0");
									}
								}catch(Exception e){
									System.out.println("! IMaster.updateOfflineAlarmsLists() stop load datas failed poll check, "+e.getMessage());
								}
								try
								{
									if(monitoredAlarmList.source!=null){
										result = monitoredAlarmList.loadDatas(null,null);
									}
								}catch(Exception e){
									System.out.println("! IMaster.updateOfflineAlarmsLists() load datas failed load call, "+e.getMessage());
								}
							}
						}catch(Exception e){
							System.out.println("Exception IMaster.updateOfflineAlarmsLists() while reading alarms list user load action, "+e.getMessage());
						}
					}
				}
			}
		}catch(Exception e){
			System.out.println("Exception IMaster.updateOfflineAlarmsLists(), "+e.getMessage());
		}
		return result;
	}

	@Override
	public void start()
	{
		// AppState.noStart suppresses starting. A new thread is created only when none exists;
		// stop() clears the field, so a stop-start cycle runs a fresh thread while the old one
		// leaves its loop.
		if(AppState.noStart){
			return;
		}
		
		debugLog("\nSTART()\n");
		
		runCounter=0;
		if(appThread == null){
			appThread = new Thread(this);
		}
		appThread.start();
	}

	@Override
	public void stop()
	{
		System.out.println("\nApplet STOP()");
		// Clearing the field is the only stop signal: run() exits at its next check, and paint,
		// getPicture and the mouse handlers return early.
		appThread = null;
	}

	@Override
	public void destroy()
	{
		System.out.println("\nApplet DESTROY()");
		super.destroy();
	}	
	
	/**
	 * Each press counts as input and zeroes the idle containers. Visible text fields get an action
	 * event, and visible text areas and lists lose focus, except a list whose drop-down contains
	 * the press. A press on the warning button while a message is pending is consumed: if the
	 * message box picture is not shown, the lines go into MessageBoxCO, the page name into
	 * LastPage, and the button runs its mouse-down action. Any other press goes to the current
	 * picture.
	 */
	public boolean mouseDownProcess(int x,int y) {
		String currentFile = "";
		boolean equalFileNames = true;
		
		try
		{
			if(AppState.exitRequested){
				return true;
			}
			if(appThread == null){
				return true;
			}
			AppState.lastInputTimeMs = AppState.nowMs();
			if(AppState.keyValueStore != null){
				AppState.keyValueStore.set(AppState.idleSecondsKey,"0");
				AppState.keyValueStore.set(AppState.idleSecondsAltKey,"0");
				AppState.keyValueStore.set(AppState.idleSecondsBKey,"0");
				AppState.keyValueStore.set(AppState.idleMinutesKey,"0");
			}
			String tmpPopPicName = this.messageBox; 
			this.mousePainter = null;
			this.mouseDownX = x;
			this.mouseDownY = y;
			
			for (int i = 0; i < getComponentCount (); i++)
			{
				Component c = getComponent(i);
				if (c != null)
				{
					if (c instanceof TextField)
					{
						if (c.isVisible())
						{
							c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null));
						}
					}
					else if (c instanceof TextArea)
					{
						if (c.isVisible())
						{
							c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_LOST));
						}
					}
					else if (c instanceof List && c.isVisible())
					{
						boolean fLoseFocus = true;
						/* a click on a drop down list does not make the list lose its focus */
						if(AppState.dropDownLists != null && AppState.dropDownLists.containsKey(c)){
							DropDownListP dList = (DropDownListP)AppState.dropDownLists.get(c);
							if(dList != null && dList.getHitTester().hits(x,y)){
								fLoseFocus = false;
							}
						}
						if(fLoseFocus){
							c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_LOST));
						}
					}
				}
			}
			PictureLoader tmpPict = this.getPicture();
			if(tmpPict != null && tmpPict.getFile()!=null && tmpPict.getFile().getName()!=null && tmpPict.getFile().getName().length() > 0){
				currentFile = tmpPict.getFile().getName();
				if(currentFile.toLowerCase().endsWith(".teq")) currentFile = currentFile.substring(0,currentFile.length()-".teq".length());
			}
			
			if(tmpPopPicName != null && currentFile != null){
				if(tmpPopPicName.toLowerCase().endsWith(".teq")) tmpPopPicName = tmpPopPicName.substring(0,tmpPopPicName.length()-".teq".length());
				equalFileNames = currentFile.toLowerCase().equals(tmpPopPicName.toLowerCase());
			}
			// pageState 1 means a message is pending; the flag stays set until the release.
			if(this.messageBox != null && this.messageBox.trim().length() > 0 && AppState.warningButton != null && AppState.pageState == 1 && AppState.warningButton.getHitTester().hits(x,y)){
				this.mouseDownConsumed = true;
			}

			if(!equalFileNames && mouseDownConsumed && tmpPict!= null && AppState.pageState == 1 && this.messageBox != null && this.messageBox.length() > 0 && AppState.warningButton != null){
				if(AppState.keyValueStore != null){
					if(!AppState.keyValueStore.contains("MessageBoxCO")){
						AppState.keyValueStore.put("MessageBoxCO","WARNING TABLE !");
					}
					String messageTxt = "";
					// Lines are joined with a CRLF after each one, so [a, b] becomes a, CRLF, b,
					// CRLF.
					for(int i=0;i<this.messageBoxLines.size();i++){
						String item = (String)this.messageBoxLines.elementAt(i);
						messageTxt = messageTxt + item +"\r\n";
					}
					this.messageBoxLines.removeAllElements();
					AppState.pageState = 0;
					AppState.keyValueStore.set("MessageBoxCO",messageTxt);
				}
				if(currentFile != null && currentFile.length() > 0){
					AppState.keyValueStore.set("LastPage",currentFile);
				}
				IButtonP warningButton = AppState.warningButton;
				if(warningButton instanceof EPainter){ 
					((EPainter)warningButton).runtimeMouseDown(x,y);
				}
			}

			if(tmpPict != null && !this.mouseDownConsumed){
				tmpPict.mouseDown(x, y);
			}
		}catch(Exception e){
			System.out.println("IMaster.mouseDownProcess() Exception ! "+e.toString());
		}
		return true;
	}

	/**
	 * A release after a consumed press only clears the flag; any other release goes to the current
	 * picture. The press position is reset in every case.
	 */
	public boolean mouseUpProcess(int x,int y) {
		try
		{
			if(AppState.exitRequested){
				return true;
			}
			if(appThread == null){
				return true;
			}
			AppState.lastInputTimeMs = AppState.nowMs();
			if(AppState.keyValueStore != null){
				AppState.keyValueStore.set(AppState.idleSecondsKey,"0");
				AppState.keyValueStore.set(AppState.idleSecondsAltKey,"0");
				AppState.keyValueStore.set(AppState.idleSecondsBKey,"0");
				AppState.keyValueStore.set(AppState.idleMinutesKey,"0");
			}
			if(this.mouseDownConsumed){
				this.mouseDownConsumed = false;
			}else{
				PictureLoader tmpPict = this.getPicture();
				if(tmpPict != null){
					tmpPict.mouseUp(x, y);
				}
			}
		}catch(Exception e){
			System.out.println("IMaster.mouseUpProcess() Exception ! "+e.toString());
			return true;
		}
		finally
		{
			this.mousePainter = null;
			this.mouseDownX = -1;
			this.mouseDownY = -1;
		}
		return true;
	}
	
	public void debugLog(String aMessage) {
		/* activate in debug enabled mode only */
		if(this.debug) System.out.println(aMessage);
	}
	
	/**
	 * Frees views before a picture switch, but only for level 7 and up in the Keep Nothing and
	 * Keep Teqs load-when-needed modes. Keep Nothing also drops preloaded images. Both clear the
	 * curve, alarm and macro tables and replace each view's loader with null and its properties
	 * with a fresh table. The file name is kept so getPicture(int) reloads the view. Null slots
	 * below firstFileIndex and the message box view are left alone.
	 */
	public void deleteNotNeededObjectsBeforeNewPicture(){
		try
		{
			if(this.htmlVersion < 7){
				return;
			}
			if(this.loadingMode.length() > 0 && (this.loadingMode.equals(IMaster.loadWhenNeededKeepNothing) || this.loadingMode.equals(IMaster.loadWhenNeededKeepTeqs))){
				if(this.loadingMode.equals(IMaster.loadWhenNeededKeepNothing)){
					AppState.preloadedImages.clear();
				}
				AppState.trendCurveGroups.clear();
				AppState.alarmListsByName.clear();
				AppState.trendCurveSets.clear();
				AppState.trendReaderCache.clear();
				AppState.alarmListMacros.clear();
				AppState.curveGroups.clear();
				AppState.eventMacros.clear();
				for(int i = 0; i < this.teqViews.size(); i++){
					Vector storageViews = (Vector)this.teqViews.elementAt(i);
					/* delete the picture and reset the teqViews entry, except for the message box */
					boolean delPict = true;
					if(storageViews != null){
						if(storageViews.size() > 1){
							String key = (String)storageViews.elementAt(1);
							if(key != null && key.toLowerCase().trim().equals(this.messageBox.toLowerCase().trim())){
								delPict = false;	
							}
						}
						if(delPict){
							storageViews.setElementAt(null,0);
							storageViews.setElementAt(new Properties(),2);
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("Exception in IMaster.deleteNotNeededObjectsBeforeSetNewPictureNr, "+ex.getMessage());
		}
	}
	
	/**
	 * Returns the loader for a picture number, loading it on demand when its slot has a file name
	 * but no loader. Out-of-range numbers, null slots and failed loads give null. Before the app
	 * is ready, the new picture is drawn once with appReady forced true. After that, paint()
	 * initializes it through viewChanged and paintAllowed once the next property order has gone
	 * out.
	 */
	public PictureLoader getPicture(int viewNr){
		PictureLoader result = null;
		if(appThread == null){
			return result;
		}
		try
		{
			if(viewNr >= 0 ){
				if(teqViews.size() > viewNr){
					Vector ressourcesForView = ((Vector)teqViews.elementAt(viewNr));
					if(ressourcesForView != null){
						result = (PictureLoader)ressourcesForView.elementAt(0);
						
						/* load the view on demand */
						if(result == null){
							PictureLoader pictLoader = null;
							AppState.pendingProps = new Properties();
							String teqFileName = "";
							if(ressourcesForView.size() > 1){
								teqFileName = (String)ressourcesForView.elementAt(1);
								if(ressourcesForView.size() > 2){
									// The properties stored with the view become
									// AppState.pendingProps during the load and are saved back
									// together with the loader.
									AppState.pendingProps = (Properties)ressourcesForView.elementAt(2);
								}
							}
							if(teqFileName != null && teqFileName.trim().length() > 0){
								if(this.offscreenImage == null) {
									this.offscreenImage = createImage(this.appWidth , this.appHeight);
									if (this.offscreenImage != null) {
										this.offscreenGraphics = this.offscreenImage.getGraphics();
									}
								}
								try
								{
									if(AppState.debugFlag) System.out.println("> IMaster.getIPictureForPictureNr() Loading teq file:"+teqFileName);
									pictLoader = new PictureLoader(this,teqFileName);
								}catch(Exception ex){
									System.out.println("Exception in IMaster.getIPictureForPictureNr() while Loading teq file: "+ teqFileName+", "+ex.toString());
									AppState.logMessage(AppState.errorMsgId, 1);
									AppState.logMessage("  "+teqFileName, 1);
								}
							}
							if(pictLoader != null && this.offscreenGraphics != null){
								this.offscreenGraphics.setColor(pictLoader.getPainters().getBackgroundColor());
								this.offscreenGraphics.fillRect(0,0,this.appWidth,this.appHeight);
								if(!AppState.appReady){
									boolean appReadySaved = AppState.appReady;
									// force it
									AppState.appReady = true;
									pictLoader.initPainters();
									pictLoader.setGraphics(offscreenGraphics);
									pictLoader.disposePainters();
									// reset it
									AppState.appReady = appReadySaved;
								}else{
									/*
									 * init at timer loop
									 */
									this.viewChanged = true;
									this.paintAllowed = false;
								}
								ressourcesForView.setElementAt(pictLoader,0);
								ressourcesForView.setElementAt(teqFileName,1);
								ressourcesForView.setElementAt(AppState.pendingProps,2);
								AppState.pendingProps = new Properties();
								result = (PictureLoader)ressourcesForView.elementAt(0);
							}
						}
					}
				}else if(this.debug){
					System.out.println("Error in IMaster.getIPictureForPictureNr can't get Appletstored IPicture for pictureToGetNr "+viewNr);
				}
			}
		}catch(Exception e){
			System.out.println("Exception in IMaster.getIPictureForPictureNr, "+e.getMessage());
		}
		return result;		
	}

	PictureLoader getPicture(){
		PictureLoader result = null;
		if(appThread == null){
			return result;
		}
		
		/* the container teq stored as last view is never shown */
		if(this.htmlVersion >= 2 && this.initContainerTeqName.length() > 0 && AppState.currentPicNr() == (this.teqViews.size()-1)){
			return result;
		}

		return getPicture(AppState.currentPicNr());
	}

	/**
	 * Walks up the parents to the enclosing Frame. If there is none, getParent() ends in null and
	 * the next step throws. The catch and the fallback below then leave a new empty Frame in
	 * AppState.appFrame.
	 */
	public Frame getAppletFrame()
	{
		// If appFrame was already set, return it immediately
		if (AppState.appFrame != null) { return AppState.appFrame; }

		// Backwards search of component's parental hierarchy:
		try
		{
			Component c = this;
			while ( !(c instanceof Frame) )
			{
				c = c.getParent();
			}
			AppState.appFrame = (Frame) c;
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IMaster while searching for applet's frame, " + e.toString()); 
		}
		// If appFrame was not found, create a new one as last resort to prevent crashing:
		if (AppState.appFrame == null) { AppState.appFrame = new Frame(); }
		return AppState.appFrame;
	}

	/**
	 * Focus events and the other mouse events are not used; only press and release are forwarded,
	 * to mouseDownProcess and mouseUpProcess.
	 */
	@Override
	public void focusGained(FocusEvent e) {
	}

	@Override
	public void focusLost(FocusEvent e) {
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mousePressed(MouseEvent e) {
		this.mouseDownProcess(e.getX(),e.getY());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		this.mouseUpProcess(e.getX(),e.getY());
	}

}
