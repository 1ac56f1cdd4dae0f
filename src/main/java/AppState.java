import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Applet-global static state of IMaster (never instantiated).
 */
public class AppState
{
	protected AppState() {}

	/* the running applet, its data client and its frame */
	public static IMaster appletOwner = null;
	public static Applet appletInstance = null;
	public static ServerFileClient dataServ = null;
	public static Frame appFrame = null;
	public static AppletContext appletContext = null;
	public static URL documentBase = null;
	public static URL pendingDocument = null;
	public static String pendingTarget = "";
	public static String eclipseIpAddress = "";
	public static String cgiHostName = "";
	public static MessageDigest digest = null;
	public static boolean useDigest = false;
	public static int lookupMode = 0;
	public static String sessionId = "";
	public static String appletName = "";
	public static String projectName = "";
	public static String teqFileName = "";
	public static String imagesPreloadFile = "";
	public static String serviceUrl = "";
	public static String serviceName = "";
	public static String mainTeqName = "";
	public static String pendingMessage = "";
	public static String pendingView = "";
	public static String charsetName = "";
	public static String languageId = "";
	public static String eventsAsvFileUrl = "";
	public static double scaleX = 1.0;
	public static double scaleY = 1.0;
	public static double zoomFactor = 1.0;
	public static double baseZoomFactor = 1.0;
	public static int pollIntervalMs = 0;
	public static int startupFlag = 0;
	public static int pageState = 0;
	public static int activePpoCount = 0;
	public static int warningState = 0;
	public static int defaultTextHeight = 0;
	public static int defaultTextWidth = 0;
	public static int pendingPicNr = -1;
	public static int pendingViewNr = 0;
	public static int pendingReload = 0;
	public static int counterValue = 0;
	public static int fileVersion = 0;
	public static int dateLocale = 0;
	public static int trendParseMode = 0;
	public static int orderListMax = 1000;
	public static int lastZipIndex = -1;
	public static boolean debugFlag = false;
	public static boolean appReady = false;
	public static boolean runLoop = false;
	public static boolean noStart = false;
	public static boolean exitRequested = false;
	public static boolean drawTeqsAtInit = false;
	public static boolean mirrorActive = false;
	public static boolean orderResultsLoading = false;
	public static boolean serverInfoRead = false;
	public static boolean eventsEnabled = true;
	public static boolean orderingEnabled = true;
	public static boolean entryStateUsed = true;
	public static boolean utcMode = false;
	public static boolean clickRequired = false;
	public static long lastInputTimeMs = 0L;
	public static long lastBlinkTimeMs = 0L;
	public static long lastMonUpdateTimeMs = 0L;
	public static Image lastImage = null;
	public static IButtonP warningButton = null;
	public static KeyValueStore keyValueStore = null;

	/* tables */
	public static Hashtable ppoMap = null;
	public static Hashtable ppoNameByBase = new Hashtable();
	public static Hashtable ppoCache = null;
	public static Hashtable csvParams = null;
	public static Hashtable staticParams = null;
	public static Hashtable dropDownLists = null;
	public static Hashtable extraTable = null;
	public static Hashtable teqCache = null;
	public static Properties orderedPpos = new Properties();
	public static Properties pendingProps = null;
	public static Properties spareProps = null;
	public static Properties teqProps = null;
	public static Properties preloadedImages = null;
	public static Properties trendCurveGroups = null;
	public static Properties trendCurveSets = null;
	public static Properties alarmListsByName = null;
	public static Properties trendReaderCache = null;
	public static Properties alarmListMacros = null;
	public static Properties eventMacros = null;
	public static Properties curveGroups = null;
	public static Vector zipFiles = null;
	public static Vector pendingBroadcasts = null;

	/* applet parameters */
	public static final String ZIP_INDEX_PARAM = "SpiderLastZipFileIndex";
	public static final String ZIP_PARAM_PREFIX = "SpiderZipFile";
	public static final String IMAGES_PRELOAD_PARAM = "ImagesPreloadFileName";
	public static final String ENCODE_PARAM = "Encode";
	public static final String TEQ_FILE_PARAM = "TEQFileName";
	public static final String SERVICE_URL_PARAM = "ServiceURL";
	public static final String SERVICE_NAME_PARAM = "ServiceName";
	public static final String SCALE_X_PARAM = "ScaleX";
	public static final String SCALE_Y_PARAM = "ScaleY";
	public static final String OPERATION_MODE_PARAM = "OperationMode";
	public static final String CACHE_SIZE_PARAM = "TEQCacheSize";
	public static final String POLL_INTERVAL_PARAM = "PollInterval";
	public static final int DEFAULT_POLL_INTERVAL_MS = 1000;
	public static final double DEFAULT_SCALE_X = 1.0;
	public static final double DEFAULT_SCALE_Y = 1.0;
	public static final String DEFAULT_SERVICE_URL = "";
	public static final String DEFAULT_SERVICE_NAME = "";

	/* byte order marks and charsets */
	public static final byte BOM_UTF8_B0 = (byte)0xEF;
	public static final byte BOM_UTF8_B1 = (byte)0xBB;
	public static final byte BOM_UTF8_B2 = (byte)0xBF;
	public static final byte BOM_UTF16BE_B0 = (byte)0xFE;
	public static final byte BOM_UTF16BE_B1 = (byte)0xFF;
	public static final byte BOM_UTF16LE_B0 = (byte)0xFF;
	public static final byte BOM_UTF16LE_B1 = (byte)0xFE;
	public static final byte BOM_UTF32BE_B0 = (byte)0x00;
	public static final byte BOM_UTF32BE_B1 = (byte)0x00;
	public static final byte BOM_UTF32BE_B2 = (byte)0xFE;
	public static final byte BOM_UTF32BE_B3 = (byte)0xFF;
	public static final byte BOM_UTF32LE_B0 = (byte)0xFF;
	public static final byte BOM_UTF32LE_B1 = (byte)0xFE;
	public static final byte BOM_UTF32LE_B2 = (byte)0x00;
	public static final byte BOM_UTF32LE_B3 = (byte)0x00;
	public static final String ENC_UTF8 = "UTF-8";
	public static final String ENC_UTF16BE = "UTF-16BE";
	public static final String ENC_UTF16LE = "UTF-16LE";
	public static final String ENC_UTF32BE = "UTF-32BE";
	public static final String ENC_UTF32LE = "UTF-32LE";

	/* markers, separators, states */
	public static final String undefinedValue = "?";
	public static final int dateTimeFormat = 0;
	public static final int dateFormat = 1;
	public static final int timeOnlyFormat = 2;
	public static final String csvSeparator = ";";
	public static final String csvLineEnd = "\r\n";
	public static final String noTimeStr = "";
	public static final String escapeTarget = ",";
	public static final String escapeReplacement = ".";
	public static final String valueSeparator = ",";
	public static final String limitRefStart = "{";
	public static final String limitRefEnd = "}";
	public static final String idleState = "0";
	public static final String loadDatasState = "LOADINGDATAS";
	public static final String loadInfosState = "LOADINGINFOS";
	public static final int appendDoneValue = 1;
	public static final int writeDoneValue = 1;
	public static final int appendErrorValue = -1;
	public static final int writeErrorValue = -1;
	public static final int actionIdParseMode = 1;
	public static final String audioSuffix = ".au";
	public static final String audioTarget = "_audio";
	public static final String teqPrefix = "";
	public static final String DI_PREFIX = "DI";
	public static final String IMAGES_LIST_HEADER = "[IMAGES]";
	public static final String alarmTextKeySeparator = "_";
	public static final String defaultTextKeyFirst = "AlarmStateNone";
	public static final String defaultTextKeySecond = "AlarmStateOnNacked";
	public static final String defaultTextKeyThird = "AlarmStateOnAcked";
	public static final String defaultTextKeyFourth = "AlarmStateOffNacked";
	public static final String defaultTextKeyFifth = "AlarmStateOffAcked";

	/* container names written by the runtime */
	public static final String mainTeqKey = "_MAINTEQ";
	public static final String initTeqKey = "_INITTEQ";
	public static final String runningKey = "_RUNNING";
	public static final String versionKey = "_VERSION";
	public static final String initDoneKey = "_INITDONE";
	public static final String idleSecondsKey = "_IDLESECONDS";
	public static final String idleSecondsAltKey = "_IDLESECONDS2";
	public static final String idleSecondsBKey = "_IDLESECONDS3";
	public static final String idleMinutesKey = "_IDLEMINUTES";
	public static final String hostAddressKey = "_HOSTADDRESS";
	public static final String hostNameKey = "_HOSTNAME";
	public static final String documentBaseKey = "_DOCUMENTBASE";
	public static final String blinkKey = "_BLINK";
	public static final String autoIncKey = "_AUTOINC";
	public static final String startTimeKey = "_STARTTIME";
	public static final String startTimeDefault = "0";
	public static final String counterKey = "_COUNTER";
	public static final String ppoMinKey = "_PPOMIN";
	public static final String ppoMaxKey = "_PPOMAX";
	public static final String ppoUnitKey = "_PPOUNIT";
	public static final String appendStatusKey = "_APPENDSTATUS";
	public static final String writeStatusKey = "_WRITESTATUS";
	public static final String loadStateKey = "_LOADSTATE";

	/* message texts */
	public static final String errorMsgId = "teq file could not be loaded:";
	public static final String errorPrefix = "missing applet parameter [ ";
	public static final String jumpBackMsgId = "view not found, back to the last view:";
	public static final String initStatusId = "IMaster init";
	public static final String commOkState = "communication with the server ok";
	public static final String commErrorState = "communication with the server failed";
	public static final String pendingOverflowTitle = "too many pending requests";
	public static final String pendingOverflowText = "pending requests";
	public static final String requestPendingText = "request still pending";

	/* container-name parts of the alarm and event macros */
	public static final String defOnPrefix = "MDEFON";
	public static final String hisOnPrefix = "MHISON";
	public static final String hisOffPrefix = "MHISOFF";
	public static final String eventMacroPrefix = "MEVENT";
	public static final String alrIdCmpPrefix = "MALRIDCMP";
	public static final String alrIdFilterStrPrefix = "MALRIDFILTERSTR";
	public static final String bufFiltCountPrefix = "MBUFFILTCOUNT";
	public static final String colorModePrefix = "MCOLORMODE";
	public static final String defOnAdvDisplayPrefix = "MDEFONADVDISPLAY";
	public static final String defOnAlarmListSizeCsvPrefix = "MDEFONALARMLISTSIZECSV";
	public static final String defOnAlarmsTxtFromCsvPrefix = "MDEFONALARMSTXTFROMCSV";
	public static final String defOnAsvStartNamePrefix = "MDEFONASVSTARTNAME";
	public static final String defOnBasePrefix = "MDEFONBASE";
	public static final String defOnColorModePrefix = "MDEFONCOLORMODE";
	public static final String defOnFilterDisplayPrefix = "MDEFONFILTERDISPLAY";
	public static final String defOnFilterModePrefix = "MDEFONFILTERMODE";
	public static final String defOnGroupCmpPrefix = "MDEFONGROUPCMP";
	public static final String defOnHelpTxtVisPrefix = "MDEFONHELPTXTVIS";
	public static final String defOnIdPrefix = "MDEFONID";
	public static final String defOnIdSuffix = "_DEFONID";
	public static final String defOnInfoAPrefix = "MDEFONINFOA";
	public static final String defOnInfoBPrefix = "MDEFONINFOB";
	public static final String defOnInfoCPrefix = "MDEFONINFOC";
	public static final String defOnInfoDPrefix = "MDEFONINFOD";
	public static final String defOnInfoEPrefix = "MDEFONINFOE";
	public static final String defOnInfoFPrefix = "MDEFONINFOF";
	public static final String defOnInfoQPrefix = "MDEFONINFOQ";
	public static final String defOnInfoRPrefix = "MDEFONINFOR";
	public static final String defOnInfoWPrefix = "MDEFONINFOW";
	public static final String defOnInfoXPrefix = "MDEFONINFOX";
	public static final String defOnInfoYPrefix = "MDEFONINFOY";
	public static final String defOnInfoZPrefix = "MDEFONINFOZ";
	public static final String defOnNoStateColorPrefix = "MDEFONNOSTATECOLOR";
	public static final String defOnOffAckedColorPrefix = "MDEFONOFFACKEDCOLOR";
	public static final String defOnOffNackedColorPrefix = "MDEFONOFFNACKEDCOLOR";
	public static final String defOnOnAckedColorPrefix = "MDEFONONACKEDCOLOR";
	public static final String defOnOnNackedColorPrefix = "MDEFONONNACKEDCOLOR";
	public static final String defOnPrioCmpPrefix = "MDEFONPRIOCMP";
	public static final String defOnPrioPrefix = "MDEFONPRIO";
	public static final String defOnPrioSuffix = "_DEFONPRIO";
	public static final String defOnSelectHelpTextPrefix = "MDEFONSELECTHELPTEXT";
	public static final String defOnSortModePrefix = "MDEFONSORTMODE";
	public static final String defOnTxtLongPrefix = "MDEFONTXTLONG";
	public static final String defOnVersionPrefix = "MDEFONVERSION";
	public static final String displayMsgPrefix = "MDISPLAYMSG";
	public static final String eventCountPrefix = "MEVENTCOUNT";
	public static final String eventListFilterPrefix = "MEVENTLISTFILTER";
	public static final String eventListNamePrefix = "MEVENTLISTNAME";
	public static final String eventListVersionPrefix = "MEVENTLISTVERSION";
	public static final String firstEvtDatePrefix = "MFIRSTEVTDATE";
	public static final String firstEvtIdPrefix = "MFIRSTEVTID";
	public static final String firstRamLogsDisplayPrefix = "MFIRSTRAMLOGSDISPLAY";
	public static final String goToEvtTsPrefix = "MGOTOEVTTS";
	public static final String groupCmpPrefix = "MGROUPCMP";
	public static final String groupColorPrefix = "MGROUPCOLOR";
	public static final String groupColorSuffix = "_GROUPCOLOR";
	public static final String groupModePrefix = "MGROUPMODE";
	public static final String headerSpPrefix = "MHEADERSP";
	public static final String helpTxtVisPrefix = "MHELPTXTVIS";
	public static final String hisOffAdvDisplayPrefix = "MHISOFFADVDISPLAY";
	public static final String hisOffAlarmListSizeCsvPrefix = "MHISOFFALARMLISTSIZECSV";
	public static final String hisOffAsvStartNamePrefix = "MHISOFFASVSTARTNAME";
	public static final String hisOffBasePrefix = "MHISOFFBASE";
	public static final String hisOffColorModePrefix = "MHISOFFCOLORMODE";
	public static final String hisOffFilterDisplayPrefix = "MHISOFFFILTERDISPLAY";
	public static final String hisOffFilterModePrefix = "MHISOFFFILTERMODE";
	public static final String hisOffGroupCmpPrefix = "MHISOFFGROUPCMP";
	public static final String hisOffHelpTxtVisPrefix = "MHISOFFHELPTXTVIS";
	public static final String hisOffIdPrefix = "MHISOFFID";
	public static final String hisOffIdSuffix = "_HISOFFID";
	public static final String hisOffNoStateColorPrefix = "MHISOFFNOSTATECOLOR";
	public static final String hisOffOffAckedColorPrefix = "MHISOFFOFFACKEDCOLOR";
	public static final String hisOffOffNackedColorPrefix = "MHISOFFOFFNACKEDCOLOR";
	public static final String hisOffOnAckedColorPrefix = "MHISOFFONACKEDCOLOR";
	public static final String hisOffOnNackedColorPrefix = "MHISOFFONNACKEDCOLOR";
	public static final String hisOffPrioCmpPrefix = "MHISOFFPRIOCMP";
	public static final String hisOffPrioPrefix = "MHISOFFPRIO";
	public static final String hisOffPrioSuffix = "_HISOFFPRIO";
	public static final String hisOffSlotJPrefix = "MHISOFFSLOTJ";
	public static final String hisOffSlotKPrefix = "MHISOFFSLOTK";
	public static final String hisOffSlotOPrefix = "MHISOFFSLOTO";
	public static final String hisOffSlotPPrefix = "MHISOFFSLOTP";
	public static final String hisOffSlotQPrefix = "MHISOFFSLOTQ";
	public static final String hisOffSlotRPrefix = "MHISOFFSLOTR";
	public static final String hisOffSlotSPrefix = "MHISOFFSLOTS";
	public static final String hisOffSlotTPrefix = "MHISOFFSLOTT";
	public static final String hisOffSlotU2Prefix = "MHISOFFSLOTU2";
	public static final String hisOffSlotUPrefix = "MHISOFFSLOTU";
	public static final String hisOffSlotV2Prefix = "MHISOFFSLOTV2";
	public static final String hisOffSlotVPrefix = "MHISOFFSLOTV";
	public static final String hisOffSlotWPrefix = "MHISOFFSLOTW";
	public static final String hisOffSlotXPrefix = "MHISOFFSLOTX";
	public static final String hisOffSlotYPrefix = "MHISOFFSLOTY";
	public static final String hisOffSlotZPrefix = "MHISOFFSLOTZ";
	public static final String hisOffSortModePrefix = "MHISOFFSORTMODE";
	public static final String hisOffTxtLongPrefix = "MHISOFFTXTLONG";
	public static final String hisOffVersionPrefix = "MHISOFFVERSION";
	public static final String hisOnAdvDisplayPrefix = "MHISONADVDISPLAY";
	public static final String hisOnAlarmListSizeCsvPrefix = "MHISONALARMLISTSIZECSV";
	public static final String hisOnAlarmsTxtFromCsvPrefix = "MHISONALARMSTXTFROMCSV";
	public static final String hisOnAsvStartNamePrefix = "MHISONASVSTARTNAME";
	public static final String hisOnBasePrefix = "MHISONBASE";
	public static final String hisOnColorModePrefix = "MHISONCOLORMODE";
	public static final String hisOnFilterDisplayPrefix = "MHISONFILTERDISPLAY";
	public static final String hisOnFilterModePrefix = "MHISONFILTERMODE";
	public static final String hisOnGroupCmpPrefix = "MHISONGROUPCMP";
	public static final String hisOnHelpTxtVisPrefix = "MHISONHELPTXTVIS";
	public static final String hisOnIdPrefix = "MHISONID";
	public static final String hisOnIdSuffix = "_HISONID";
	public static final String hisOnNoStateColorPrefix = "MHISONNOSTATECOLOR";
	public static final String hisOnOffAckedColorPrefix = "MHISONOFFACKEDCOLOR";
	public static final String hisOnOffNackedColorPrefix = "MHISONOFFNACKEDCOLOR";
	public static final String hisOnOnAckedColorPrefix = "MHISONONACKEDCOLOR";
	public static final String hisOnOnNackedColorPrefix = "MHISONONNACKEDCOLOR";
	public static final String hisOnPrioCmpPrefix = "MHISONPRIOCMP";
	public static final String hisOnPrioPrefix = "MHISONPRIO";
	public static final String hisOnPrioSuffix = "_HISONPRIO";
	public static final String hisOnSelectHelpTextPrefix = "MHISONSELECTHELPTEXT";
	public static final String hisOnSlotAAPrefix = "MHISONSLOTAA";
	public static final String hisOnSlotCPrefix = "MHISONSLOTC";
	public static final String hisOnSlotDPrefix = "MHISONSLOTD";
	public static final String hisOnSlotEPrefix = "MHISONSLOTE";
	public static final String hisOnSlotFPrefix = "MHISONSLOTF";
	public static final String hisOnSlotGPrefix = "MHISONSLOTG";
	public static final String hisOnSlotHPrefix = "MHISONSLOTH";
	public static final String hisOnSlotIPrefix = "MHISONSLOTI";
	public static final String hisOnSlotJPrefix = "MHISONSLOTJ";
	public static final String hisOnSlotKPrefix = "MHISONSLOTK";
	public static final String hisOnSlotLPrefix = "MHISONSLOTL";
	public static final String hisOnSlotMPrefix = "MHISONSLOTM";
	public static final String hisOnSlotNPrefix = "MHISONSLOTN";
	public static final String hisOnSlotOPrefix = "MHISONSLOTO";
	public static final String hisOnSlotPPrefix = "MHISONSLOTP";
	public static final String hisOnSlotZPrefix = "MHISONSLOTZ";
	public static final String hisOnSortModePrefix = "MHISONSORTMODE";
	public static final String hisOnTxtLongPrefix = "MHISONTXTLONG";
	public static final String hisOnVersionPrefix = "MHISONVERSION";
	public static final String languageCodePrefix = "MLANGUAGECODE";
	public static final String lastEvtDatePrefix = "MLASTEVTDATE";
	public static final String lastEvtIdPrefix = "MLASTEVTID";
	public static final String moreEventsFlagPrefix = "MMOREEVENTSFLAG";
	public static final String prioCmpPrefix = "MPRIOCMP";
	public static final String prioColorPrefix = "MPRIOCOLOR";
	public static final String prioColorSuffix = "_PRIOCOLOR";
	public static final String prioModePrefix = "MPRIOMODE";
	public static final String ramLogsUpDnEnablePrefix = "MRAMLOGSUPDNENABLE";
	public static final String rangeDisplayPrefix = "MRANGEDISPLAY";
	public static final String saveEndEvtTsPrefix = "MSAVEENDEVTTS";
	public static final String saveStartEvtTsPrefix = "MSAVESTARTEVTTS";
	public static final String selEvtAlarmIdStrPrefix = "MSELEVTALARMIDSTR";
	public static final String selEvtDatePrefix = "MSELEVTDATE";
	public static final String selEvtDisplayTextPrefix = "MSELEVTDISPLAYTEXT";
	public static final String selEvtHelpTextPrefix = "MSELEVTHELPTEXT";
	public static final String selEvtIdPrefix = "MSELEVTID";
	public static final String selEvtUniqueIdPrefix = "MSELEVTUNIQUEID";
	public static final String startEvtDatePrefix = "MSTARTEVTDATE";
	public static final String startEvtIdPrefix = "MSTARTEVTID";
	public static final String stateCmpPrefix = "MSTATECMP";
	public static final String stateColorPrefix = "MSTATECOLOR";
	public static final String stateColorSuffix = "_STATECOLOR";
	public static final String stateModePrefix = "MSTATEMODE";
	public static final String txtFromCsvPrefix = "MTXTFROMCSV";
	public static final String txtLongPrefix = "MTXTLONG";
	public static final String userActionPrefix = "MUSERACTION";

	/* time */

	public static long nowMs()
	{
		return System.currentTimeMillis();
	}

	public static double getPollPeriod()
	{
		if(appletOwner != null && appletOwner.period > 0){
			return appletOwner.period;
		}
		return IMaster.defaultPeriodMs;
	}

	public static boolean isUtc()
	{
		return utcMode;
	}

	/* date styles: date pattern, time pattern, separator between them */
	private static String[][] dateStyles = {
		{"dd.MM.yyyy", "HH:mm:ss", " "},
		{"MM/dd/yyyy", "HH:mm:ss", " "},
		{"yyyy-MM-dd", "HH:mm:ss", " "},
		{"dd/MM/yyyy", "HH:mm:ss", " "},
		{"yyyy/MM/dd", "HH:mm:ss", " "},
		{"yyyyMMdd", "HHmmss", "_"}
	};

	private static SimpleDateFormat dateFormatter(boolean local, int parts, int style)
	{
		if(style < 0 || style >= dateStyles.length){
			style = 0;
		}
		String pattern = dateStyles[style][0] + dateStyles[style][2] + dateStyles[style][1];
		if(parts == dateFormat){
			pattern = dateStyles[style][0];
		}else if(parts == timeOnlyFormat){
			pattern = dateStyles[style][1];
		}
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		f.setLenient(false);
		f.setTimeZone(local ? TimeZone.getDefault() : TimeZone.getTimeZone("UTC"));
		return f;
	}

	public static String formatDate(Date d, boolean local, int parts, int style)
	{
		return dateFormatter(local, parts, style).format(d);
	}

	public static Date parseDate(String s, boolean local, int parts, int style) throws java.text.ParseException
	{
		return dateFormatter(local, parts, style).parse(s.trim());
	}

	/* messages and communication state */

	public static void logMessage(String text, int level)
	{
		System.out.println(text);
		if(appletOwner == null || appletOwner.messageBox == null || appletOwner.messageBox.length() == 0){
			return;
		}
		if(level >= 1){
			appletOwner.messageBoxLines.addElement(text);
			if(pageState == 0){
				pageState = 1;
			}
		}
		if(level >= 2){
			pendingMessage = pendingMessage + text + "\r\n";
			pageState = 2;
		}
	}

	public static void setCommState(String statusId, boolean active, int level)
	{
		int previous = warningState;
		warningState = level;
		if(active && level > 0 && previous == 0){
			logMessage(statusId, level);
		}
	}

	/* views */

	public static int pictureNrOf(String teqName)
	{
		if(appletOwner == null || teqName == null){
			return -1;
		}
		try
		{
			String name = teqName.trim().toLowerCase();
			String nr = (String)appletOwner.teqNameToIndex.get(name);
			if(nr == null){
				if(name.endsWith(".teq")){
					nr = (String)appletOwner.teqNameToIndex.get(name.substring(0, name.length()-".teq".length()));
				}else{
					nr = (String)appletOwner.teqNameToIndex.get(name + ".teq");
				}
			}
			if(nr != null){
				return Integer.parseInt(nr.trim());
			}
			Vector views = appletOwner.teqViews;
			for(int i = 0; views != null && i < views.size(); i++){
				Vector view = (Vector)views.elementAt(i);
				if(view != null && view.size() > 1 && view.elementAt(1) != null){
					String viewName = (String)view.elementAt(1);
					if(viewName.equalsIgnoreCase(teqName.trim()) || toAbsolutePath(viewName).equalsIgnoreCase(teqName.trim())){
						return i;
					}
				}
			}
		}catch(Exception e){
			System.out.println("! Exception in AppState.pictureNrOf() " + e);
		}
		return -1;
	}

	public static int currentPicNr()
	{
		return pendingPicNr;
	}

	public static void selectPicture(int viewNr)
	{
		if(viewNr == currentPicNr()){
			return;
		}
		if(appletOwner != null){
			appletOwner.deleteNotNeededObjectsBeforeNewPicture();
		}
		pendingPicNr = viewNr;
		if(appletOwner != null){
			appletOwner.repaint();
		}
	}

	public static void beginLoading(int viewNr)
	{
		pendingViewNr = viewNr;
	}

	public static String normaliseName(String s)
	{
		return s.trim().replace('\\', '/');
	}

	public static String withPrefix(String s)
	{
		if(s.startsWith(teqPrefix)){
			return s;
		}
		return teqPrefix + s;
	}

	public static String withSuffix(String s)
	{
		if(s.toLowerCase().endsWith(".teq")){
			return s;
		}
		return s + ".teq";
	}

	public static String toAbsolutePath(String s)
	{
		try
		{
			return new URL(appletInstance.getDocumentBase(), s).toString();
		}catch(Exception e){
			return s;
		}
	}

	/* PPO ordering and polled values */

	public static void selectPpo(String name)
	{
		if(name == null || name.length() == 0){
			return;
		}
		if(ppoMap != null && !ppoMap.containsKey(name)){
			AlarmListNrInfo info = new AlarmListNrInfo();
			info.name = name;
			info.resolvedName = name;
			ppoMap.put(name, info);
		}
		if(spareProps == null){
			spareProps = new Properties();
		}
		spareProps.put(name, name);
	}

	public static Properties loadPropertiesSnapshot()
	{
		Properties result = new Properties();
		if(spareProps != null){
			result.putAll(spareProps);
		}
		if(appletOwner == null || appletOwner.teqViews == null){
			return result;
		}
		Vector views = appletOwner.teqViews;
		for(int i = 0; i < views.size(); i++){
			if(appletOwner.orderPerView){
				boolean itq = appletOwner.htmlVersion >= 2 && i == views.size()-1;
				if(i != currentPicNr() && !itq){
					continue;
				}
			}
			Vector view = (Vector)views.elementAt(i);
			if(view != null && view.size() > 2 && view.elementAt(2) instanceof Properties){
				result.putAll((Properties)view.elementAt(2));
			}
		}
		return result;
	}

	public static void setValue(String key, String value)
	{
		ppoCache.put(key, value);
		Object ordered = orderedPpos.get(key);
		if(ordered instanceof AlarmListNrInfo){
			((AlarmListNrInfo)ordered).setCacheDirty(false);
		}
	}

	public static boolean isValidName(String name)
	{
		return name != null && name.trim().length() > 0;
	}

	public static String formatValue(String value, String fmt)
	{
		if(fmt == null || fmt.length() == 0){
			return value;
		}
		try
		{
			return new DecimalFormat(fmt).format(Double.parseDouble(value.trim()));
		}catch(Exception e){
			return value;
		}
	}

	public static int checkResponse(String response)
	{
		if(response == null || response.trim().length() == 0 || response.trim().startsWith("!")){
			return -1;
		}
		try
		{
			if(Integer.parseInt(response.trim()) < 0){
				return -1;
			}
		}catch(NumberFormatException e){}
		return 1;
	}

	/* run loop */

	public static void tick()
	{
		counterValue++;
		if(keyValueStore != null){
			keyValueStore.set(counterKey, Integer.toString(counterValue));
		}
		pendingReload++;
	}

	public static void resetParams()
	{
		pollIntervalMs = DEFAULT_POLL_INTERVAL_MS;
		serviceUrl = DEFAULT_SERVICE_URL;
		serviceName = DEFAULT_SERVICE_NAME;
		scaleX = DEFAULT_SCALE_X;
		scaleY = DEFAULT_SCALE_Y;
	}

	public static void applyParams()
	{
		if(appletOwner == null){
			return;
		}
		String s = appletOwner.getParameter(SERVICE_URL_PARAM);
		if(s != null){
			serviceUrl = s;
		}
		s = appletOwner.getParameter(SERVICE_NAME_PARAM);
		if(s != null){
			serviceName = s;
		}
		s = appletOwner.getParameter(IMAGES_PRELOAD_PARAM);
		if(s != null){
			imagesPreloadFile = s;
		}
		s = appletOwner.getParameter(TEQ_FILE_PARAM);
		if(s != null){
			teqFileName = s;
		}
		try
		{
			scaleX = Double.valueOf(appletOwner.getParameter(SCALE_X_PARAM).trim());
		}catch(Exception e){}
		try
		{
			scaleY = Double.valueOf(appletOwner.getParameter(SCALE_Y_PARAM).trim());
		}catch(Exception e){}
		try
		{
			pollIntervalMs = Integer.parseInt(appletOwner.getParameter(POLL_INTERVAL_PARAM).trim());
		}catch(Exception e){}
		try
		{
			startupFlag = Integer.parseInt(appletOwner.getParameter(OPERATION_MODE_PARAM).trim());
		}catch(Exception e){}
	}

	/* painting helpers */

	public static Image loadImage(String fileName)
	{
		Image img = null;
		try
		{
			if(preloadedImages != null && preloadedImages.get(fileName) != null){
				return (Image)preloadedImages.get(fileName);
			}
			for(int z = 0; z <= lastZipIndex && zipFiles != null && img == null; z++){
				AsvTable asv = (AsvTable)zipFiles.get(z);
				if(asv != null && asv.fileNames.contains(fileName.toLowerCase())){
					byte buffer[] = asv.extractFile(fileName);
					if(buffer != null){
						img = Toolkit.getDefaultToolkit().createImage(buffer);
					}
				}
			}
			if(img == null && appletInstance != null){
				URL url = null;
				if(dataServ != null && eclipseIpAddress != null && eclipseIpAddress.length() > 0){
					url = new URL(dataServ.protocol+"//"+eclipseIpAddress+"/"+fileName);
				}else{
					url = new URL(appletInstance.getDocumentBase(), fileName);
				}
				img = appletInstance.getImage(url);
			}
			if(img != null){
				Component c = appletInstance;
				if(c == null){
					c = new Frame();
				}
				MediaTracker tracker = new MediaTracker(c);
				tracker.addImage(img, 0);
				tracker.waitForID(0);
				if(tracker.isErrorID(0)){
					img = null;
				}
			}
			if(img != null){
				if(preloadedImages != null){
					preloadedImages.put(fileName, img);
				}
				lastImage = img;
			}
		}catch(Exception e){
			System.out.println("! Exception in AppState.loadImage() " + e);
			img = null;
		}
		return img;
	}

	/* style 0 plain, 1 raised, 2 sunken */
	public static void drawBorder(Graphics g, int x, int y, int w, int h, Color c, int style, int size)
	{
		if(c == null){
			c = Color.black;
		}
		for(int i = 0; i < size; i++){
			Color upperLeft = c;
			Color lowerRight = c;
			if(style == 1){
				upperLeft = c.brighter();
				lowerRight = c.darker();
			}else if(style == 2){
				upperLeft = c.darker();
				lowerRight = c.brighter();
			}
			int x1 = x+i;
			int y1 = y+i;
			int x2 = x+w-1-i;
			int y2 = y+h-1-i;
			g.setColor(upperLeft);
			g.drawLine(x1, y1, x2, y1);
			g.drawLine(x1, y1, x1, y2);
			g.setColor(lowerRight);
			g.drawLine(x1, y2, x2, y2);
			g.drawLine(x2, y1, x2, y2);
		}
	}

	public static void paintFrame(Graphics g, int x, int y, int w, int h, Color c, int xMargin, int yMargin)
	{
		if(c != null){
			g.setColor(c);
		}
		g.drawRect(x+xMargin, y+yMargin, w-1-xMargin-xMargin, h-1-yMargin-yMargin);
	}

	/* drawStyle 0 solid, 1 dashed, 2 dotted; lineSpecial = extra thickness in pixels */
	public static void drawLine(Graphics g, int x1, int y1, int x2, int y2, Color c, int drawStyle, int lineSpecial)
	{
		if(c != null){
			g.setColor(c);
		}
		int width = Math.max(1, lineSpecial + 1);
		double length = Math.sqrt((double)(x2-x1)*(x2-x1) + (double)(y2-y1)*(y2-y1));
		int on = drawStyle == 1 ? 6 : 1;
		int off = drawStyle == 1 ? 4 : 2;
		for(int t = 0; t < width; t++){
			int dx = Math.abs(x2-x1) > Math.abs(y2-y1) ? 0 : t;
			int dy = dx == 0 ? t : 0;
			if(drawStyle != 1 && drawStyle != 2 || length < 1){
				g.drawLine(x1+dx, y1+dy, x2+dx, y2+dy);
				continue;
			}
			for(double s = 0; s < length; s += on+off){
				double e = Math.min(length, s+on-1);
				g.drawLine(x1+dx+(int)Math.round((x2-x1)*s/length), y1+dy+(int)Math.round((y2-y1)*s/length),
					x1+dx+(int)Math.round((x2-x1)*e/length), y1+dy+(int)Math.round((y2-y1)*e/length));
			}
		}
	}

	/* switches of the run-time behaviour */

	public static boolean isClickRequired()
	{
		return clickRequired;
	}

	public static boolean useEntryState()
	{
		return entryStateUsed;
	}
}
