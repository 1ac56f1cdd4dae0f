/*
 * Serves as the shared logic for an alarm list macro that can act as a DEFON, HISON or HISOFF
 * list, each driven by named configuration containers. A repaint source whose name starts with one
 * of three AppState prefixes activates that list and builds its containers from the prefix tables
 * plus the name's suffix. On each repaint, doRepaintChecks copies container values into the
 * matching AlarmListBase parameters, calls the list hooks, clears the displayed index list when a
 * redraw makes it stale, refreshes the help text and runs the HISOFF sort and save commands. Alarm
 * and help texts are looked up by keys built from the ASV start name, and the ASV file holding
 * them is parsed into AppState.csvParams when its name or the list suffix changes. autoWrapText
 * inserts a line break marker into text that overflows its column.
 */
import java.awt.FileDialog;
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
 * One instance keeps three independent sets of flags, parameters and containers, but keySuffix and
 * loadedAsvKey are shared by all three lists, so the list activated or loaded last decides their
 * values.
 */
public abstract class AlarmListMacroBase implements AlarmingMacroExt
{
	/*public instance variables*/
	
	//flags telling which alarm list macro (DEFON, HISON, HISOFF) this instance serves
	public boolean defOnActive = false; 
	/**
	 * The three flags are set by the matching update*ContainerNames method and nothing in this
	 * class clears them. When several are true, methods that pick one list's values test DEFON,
	 * then HISON, then HISOFF and let the later assignment win, so HISOFF outranks HISON, which
	 * outranks DEFON.
	 */
	public boolean hisOnActive = false;
	public boolean hisOffActive = false;
	
	//runtime parameters of the DEFON, HISON and HISOFF alarm lists
	public AlarmListBase defOnParams = null;
	/**
	 * The parameter objects must be assigned before the matching flag becomes true:
	 * readAlarmListRuntimeParams and the text lookups dereference them without a null check, and a
	 * null object ends the method through its outer catch.
	 */
	public AlarmListBase hisOnParams = null;
	public AlarmListBase hisOffParams = null;
	
	//file name plus suffix of the last loaded ASV file, used to decide if it needs to be reloaded
	public String loadedAsvKey = ""; 
			
	//used to measure string widths in autoWrapText()
	public FontMetrics fontMetrics = null; 
	
	//number of lines the full width is painted on, autowrapping only applies above 1
	public int paintXLines = -1; 
	
	//width of the list, used to calculate if autoWrapping is needed
	public int width = -1; 
	
	//suffix of the macro's source container name, appended to all container name prefixes
	public String keySuffix = ""; 
	
	
	/*predefined alarm list container names and containers*/
	
	//MDEFON
	private String defOnBaseKey = "";
	/**
	 * Each private key holds a full container name, built in updateDefOnContainerNames as an
	 * AppState prefix plus keySuffix. defOnLoadedKey keeps the whole source name so that
	 * loadAsvFileIfNeeded and loadAsvFile can cut the suffix off it again.
	 */
	private String defOnLoadedKey = "";
	private String defOnInfoWKey = "";
	private String defOnInfoXKey = "";
	private String defOnInfoYKey = "";
	private String defOnInfoZKey = "";
	private String defOnInfoAKey = "";
	private String defOnInfoBKey = "";
	private String defOnInfoCKey = "";
	private String defOnInfoDKey = "";
	private String defOnInfoEKey = "";
	private String defOnInfoFKey = "";
	private String defOnAlarmsTxtFromCsvKey = "";
	private String defOnAlarmListSizeCsvKey = "";
	private String defOnNoStateColorKey = "";
	private String defOnOnNackedColorKey = "";
	private String defOnOnAckedColorKey = "";
	private String defOnOffNackedColorKey = "";
	private String defOnOffAckedColorKey = "";
	private String defOnSortModeKey = "";
	private String defOnFilterModeKey = "";
	private String defOnVersionKey = "";
	private String defOnInfoQKey = "";
	private String defOnInfoRKey = "";
	private String defOnAdvDisplayKey = "";
	private String defOnFilterDisplayKey = "";
	private String defOnHelpTxtVisKey = "";
	private String defOnSelectHelpTextKey = "";
	private String defOnTxtLongKey = "";
	private String defOnAsvStartNameKey = "";
	private String defOnColorModeKey = "";
	private String defOnPrioCmpKey = "";
	private String defOnGroupCmpKey = "";
	
	/**
	 * Each container starts as an unnamed placeholder and is replaced by a new, named
	 * TYPE_CONTAINER object when DEFON is activated. defOnSource instead becomes the repaint
	 * source itself, and defOnSpare is not replaced by any code in this class.
	 */
	public ConfigConstants defOnBase = new ConfigConstants();
	public ConfigConstants defOnSource = new ConfigConstants();
	public ConfigConstants defOnInfoW = new ConfigConstants();
	public ConfigConstants defOnInfoX = new ConfigConstants();
	public ConfigConstants defOnInfoY = new ConfigConstants();
	public ConfigConstants defOnInfoZ = new ConfigConstants(); 
	public ConfigConstants defOnInfoA = new ConfigConstants();
	public ConfigConstants defOnInfoB = new ConfigConstants();
	public ConfigConstants defOnInfoC = new ConfigConstants();
	/**
	 * doRepaintChecks does not read this container, but autoWrapText reads it as the
	 * comma-separated field position list of a DEFON list.
	 */
	public ConfigConstants defOnInfoD = new ConfigConstants();
	public ConfigConstants defOnInfoE = new ConfigConstants();
	public ConfigConstants defOnInfoF = new ConfigConstants();
	public ConfigConstants defOnAlarmsTxtFromCsv = new ConfigConstants();
	public ConfigConstants defOnAlarmListSizeCsv = new ConfigConstants();
	public ConfigConstants defOnNoStateColor = new ConfigConstants();
	public ConfigConstants defOnOnNackedColor = new ConfigConstants();
	public ConfigConstants defOnOnAckedColor = new ConfigConstants();
	public ConfigConstants defOnOffNackedColor = new ConfigConstants();
	public ConfigConstants defOnOffAckedColor = new ConfigConstants();
	public ConfigConstants defOnSortMode = new ConfigConstants();
	public ConfigConstants defOnFilterMode = new ConfigConstants();
	public ConfigConstants defOnVersion = new ConfigConstants();
	public ConfigConstants defOnInfoQ = new ConfigConstants();
	public ConfigConstants defOnInfoR = new ConfigConstants();
	public ConfigConstants defOnAdvDisplay = new ConfigConstants();
	public ConfigConstants defOnFilterDisplay = new ConfigConstants();
	public ConfigConstants defOnHelpTxtVis = new ConfigConstants();
	public ConfigConstants defOnSelectHelpText = new ConfigConstants();
	public ConfigConstants defOnTxtLong = new ConfigConstants();
	public ConfigConstants defOnAsvStartName = new ConfigConstants();
	public ConfigConstants defOnColorMode = new ConfigConstants();
	public ConfigConstants defOnPrioCmp = new ConfigConstants();
	public ConfigConstants defOnGroupCmp = new ConfigConstants();
	public ConfigConstants defOnSpare = new ConfigConstants();
	
	//MHISON
	private String hisOnBaseKey = "";
	/**
	 * hisOnLoadedKey keeps the full HISON source name; its tail after the HISON prefix is the
	 * suffix used for the ASV load key.
	 */
	private String hisOnLoadedKey = "";
	private String hisOnSlotEKey = "";
	private String hisOnSlotFKey = "";
	private String hisOnSlotGKey = "";
	private String hisOnSlotHKey = "";
	private String hisOnSlotIKey = "";
	private String hisOnSlotJKey = "";
	private String hisOnSlotKKey = "";
	private String hisOnSlotLKey = "";
	private String hisOnSlotMKey = "";
	private String hisOnSlotNKey = "";
	private String hisOnSlotOKey = "";
	private String hisOnSlotPKey = "";
	private String hisOnAlarmsTxtFromCsvKey = "";
	private String hisOnAlarmListSizeCsvKey = "";
	private String hisOnNoStateColorKey = "";
	private String hisOnOnNackedColorKey = "";
	private String hisOnOnAckedColorKey = "";
	private String hisOnOffNackedColorKey = "";
	private String hisOnOffAckedColorKey = "";
	private String hisOnSortModeKey = "";
	private String hisOnFilterModeKey = "";
	private String hisOnSlotZKey = "";
	private String hisOnSlotAAKey = "";
	private String hisOnVersionKey = "";
	private String hisOnSlotCKey = "";
	private String hisOnSlotDKey = "";
	private String hisOnAdvDisplayKey = "";
	private String hisOnFilterDisplayKey = "";
	private String hisOnHelpTxtVisKey = "";
	private String hisOnSelectHelpTextKey = "";
	private String hisOnTxtLongKey = "";
	private String hisOnAsvStartNameKey = "";
	private String hisOnColorModeKey = "";
	private String hisOnPrioCmpKey = "";
	private String hisOnGroupCmpKey = "";
	
	/**
	 * Replaced by named containers in updateHisOnContainerNames, with hisOnSource set to the
	 * repaint source rather than to a new object.
	 */
	public ConfigConstants hisOnBase = new ConfigConstants();
	public ConfigConstants hisOnSource = new ConfigConstants();
	public ConfigConstants hisOnSlotE = new ConfigConstants();
	public ConfigConstants hisOnSlotF = new ConfigConstants();
	public ConfigConstants hisOnSlotG = new ConfigConstants();
	public ConfigConstants hisOnSlotH = new ConfigConstants();
	public ConfigConstants hisOnSlotI = new ConfigConstants();
	public ConfigConstants hisOnSlotJ = new ConfigConstants();
	public ConfigConstants hisOnSlotK = new ConfigConstants();
	/**
	 * autoWrapText reads this container as the field position list of a HISON list.
	 */
	public ConfigConstants hisOnSlotL = new ConfigConstants();
	public ConfigConstants hisOnSlotM = new ConfigConstants();
	public ConfigConstants hisOnSlotN = new ConfigConstants();
	public ConfigConstants hisOnSlotO = new ConfigConstants();
	public ConfigConstants hisOnSlotP = new ConfigConstants();
	public ConfigConstants hisOnAlarmsTxtFromCsv = new ConfigConstants();
	public ConfigConstants hisOnAlarmListSizeCsv = new ConfigConstants();
	public ConfigConstants hisOnNoStateColor = new ConfigConstants();
	public ConfigConstants hisOnOnNackedColor = new ConfigConstants();
	public ConfigConstants hisOnOnAckedColor = new ConfigConstants();
	public ConfigConstants hisOnOffNackedColor = new ConfigConstants();
	public ConfigConstants hisOnOffAckedColor = new ConfigConstants();
	public ConfigConstants hisOnSortMode = new ConfigConstants();
	public ConfigConstants hisOnFilterMode = new ConfigConstants();
	public ConfigConstants hisOnSlotZ = new ConfigConstants();
	public ConfigConstants hisOnSlotAA = new ConfigConstants();
	public ConfigConstants hisOnVersion = new ConfigConstants();
	public ConfigConstants hisOnSlotC = new ConfigConstants();
	public ConfigConstants hisOnSlotD = new ConfigConstants();
	public ConfigConstants hisOnAdvDisplay = new ConfigConstants();
	public ConfigConstants hisOnFilterDisplay = new ConfigConstants();
	public ConfigConstants hisOnHelpTxtVis = new ConfigConstants();
	public ConfigConstants hisOnSelectHelpText = new ConfigConstants();
	public ConfigConstants hisOnTxtLong = new ConfigConstants();
	public ConfigConstants hisOnAsvStartName = new ConfigConstants();
	public ConfigConstants hisOnColorMode = new ConfigConstants();
	public ConfigConstants hisOnPrioCmp = new ConfigConstants();
	public ConfigConstants hisOnGroupCmp = new ConfigConstants();
	
	//MHISOFF
	private String hisOffBaseKey = "";
	/**
	 * hisOffLoadedKey keeps the full HISOFF source name; the suffix cut from it joins the ASV file
	 * name in loadedAsvKey.
	 */
	private String hisOffLoadedKey = "";
	private String hisOffSlotPKey = "";
	private String hisOffSlotQKey = "";
	private String hisOffSlotRKey = "";
	private String hisOffSlotSKey = "";
	private String hisOffSlotTKey = "";
	private String hisOffSlotUKey = "";
	private String hisOffSlotVKey = "";
	private String hisOffSlotWKey = "";
	private String hisOffSlotXKey = "";
	private String hisOffSlotYKey = "";
	private String hisOffSlotZKey = "";
	private String hisOffAlarmListSizeCsvKey = "";
	private String hisOffNoStateColorKey = "";
	private String hisOffOnNackedColorKey = "";
	private String hisOffOnAckedColorKey = "";
	private String hisOffOffNackedColorKey = "";
	private String hisOffOffAckedColorKey = "";
	private String hisOffSortModeKey = "";
	private String hisOffFilterModeKey = "";
	private String hisOffVersionKey = "";
	private String hisOffSlotJKey = "";
	private String hisOffSlotKKey = "";
	private String hisOffAdvDisplayKey = "";
	private String hisOffFilterDisplayKey = "";
	private String hisOffHelpTxtVisKey = "";
	private String hisOffSlotOKey = "";
	private String hisOffTxtLongKey = "";
	private String hisOffAsvStartNameKey = "";
	private String hisOffColorModeKey = "";
	private String hisOffPrioCmpKey = "";
	private String hisOffGroupCmpKey = "";
	private String hisOffSlotU2Key = "";
	private String hisOffSlotV2Key = "";
	
	/**
	 * These are replaced by named containers in updateHisOffContainerNames, except hisOffSlotP,
	 * which keeps this object and is only renamed.
	 */
	public ConfigConstants hisOffBase = new ConfigConstants();
	public ConfigConstants hisOffSource = new ConfigConstants();
	public ConfigConstants hisOffSlotP = new ConfigConstants();
	public ConfigConstants hisOffSlotQ = new ConfigConstants();
	/**
	 * autoWrapText reads this container as the field position list of a HISOFF list.
	 */
	public ConfigConstants hisOffSlotR = new ConfigConstants();
	public ConfigConstants hisOffSlotS = new ConfigConstants();
	/**
	 * doRepaintChecks treats the value SAVEDATASTOFILE in this container as a save command and
	 * writes "0" back once it has handled it.
	 */
	public ConfigConstants hisOffSlotT = new ConfigConstants();
	/**
	 * doRepaintChecks reads this container as a state code: any value other than exactly "0" makes
	 * it return false and skips the sort and save commands.
	 */
	public ConfigConstants hisOffSlotU = new ConfigConstants();
	public ConfigConstants hisOffSlotV = new ConfigConstants();
	/**
	 * Command slot for the HISOFF sort handshake: SORTHISSOFFALARMS requests a sort,
	 * SORTINGHISSOFFALARMS is written while sorting, and "0" is written when done.
	 */
	public ConfigConstants hisOffSlotW = new ConfigConstants();
	/**
	 * Holds the requested sort key, which doRepaintChecks compares with the last applied sortKey.
	 */
	public ConfigConstants hisOffSlotX = new ConfigConstants();
	public ConfigConstants hisOffSlotY = new ConfigConstants();
	public ConfigConstants hisOffAlarmsTxtFromCsv = new ConfigConstants();
	public ConfigConstants hisOffAlarmListSizeCsv = new ConfigConstants();
	public ConfigConstants hisOffNoStateColor = new ConfigConstants();
	public ConfigConstants hisOffOnNackedColor = new ConfigConstants();
	public ConfigConstants hisOffOnAckedColor = new ConfigConstants();
	public ConfigConstants hisOffOffNackedColor = new ConfigConstants();
	public ConfigConstants hisOffOffAckedColor = new ConfigConstants();
	public ConfigConstants hisOffSortMode = new ConfigConstants();
	public ConfigConstants hisOffFilterMode = new ConfigConstants();
	public ConfigConstants hisOffVersion = new ConfigConstants();
	public ConfigConstants hisOffSlotJ = new ConfigConstants();
	public ConfigConstants hisOffSlotK = new ConfigConstants();
	public ConfigConstants hisOffAdvDisplay = new ConfigConstants();
	public ConfigConstants hisOffFilterDisplay = new ConfigConstants();
	public ConfigConstants hisOffHelpTxtVis = new ConfigConstants();
	public ConfigConstants hisOffSlotO = new ConfigConstants(); 
	public ConfigConstants hisOffTxtLong = new ConfigConstants();
	public ConfigConstants hisOffAsvStartName = new ConfigConstants();
	public ConfigConstants hisOffColorMode = new ConfigConstants();
	public ConfigConstants hisOffPrioCmp = new ConfigConstants();
	public ConfigConstants hisOffGroupCmp = new ConfigConstants();
	public ConfigConstants hisOffSlotU2 = new ConfigConstants();
	public ConfigConstants hisOffSlotV2 = new ConfigConstants();
	public ConfigConstants hisOffSlotW2 = new ConfigConstants();
	
	//source container that requested the repaint
	public ConfigConstants repaintSource = null; 
	
	//number of displayable lines, set by the list
	public int displayableLines = -1; 
	
	
	public FileDialog fileDialog;
	
	Date createdDate = new Date();
	
	//last applied HISOFF sort key
	protected String sortKey  = AlarmingMacroExt.NO_SORT_KEY;
	
	//a HISOFF sort request is only processed on the second check
	protected int sortPhase  = -1;
	
	/** Whether a redraw is always forced; subclasses may override. */
	public boolean isRedrawAlwaysForced()
	{
		// Returning true makes doRepaintChecks treat each pass as a redraw, so with DEFON or HISON
		// active and a positive line count, readAlarmListForLines runs on each pass.
		return false;
	}

	
	/*Constructor*/
	public AlarmListMacroBase()
	{
		try
		{
			// sortPhase uses -1 for idle, 1 for a sort command seen on this pass, and 0 for a sort
			// due on the next pass that still sees the command.
			sortPhase =-1;	
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault constructor " + e.toString());
		}
		
		
	}
	
	
	/**
	 *  Sets the number of lines that the list can display.
	 * @param nbrOfDisplayableLines  the number of visible lines
	 */
	@Override
	public void setDisplayableLines(int nbrOfDisplayableLines)
	{
		try
		{
			// doRepaintChecks calls readAlarmListForLines with this count only when it is above
			// zero, so the initial -1 holds back that step until the list sets a real value.
			displayableLines = nbrOfDisplayableLines; 
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault.setMyNbrOfDisplayableLines()" +e.toString());
		}
	}
	
	/**
	 *  Sets the font metrics used to calculate if autoWrapping is needed.
	 * 	@param fm
	 */
	@Override
	public void setFontMetrics(FontMetrics fm)
	{
		try
		{
			// autoWrapText measures text with these metrics and returns the text unwrapped while
			// they are null.
			fontMetrics = fm;
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault.setMyFontMetrics()" +e.toString());
		}
	}
	
	/**
	 *  Sets the number of lines the full width of the list is painted on.
	 *  This is used to calculate if autoWrapping is needed or not.
	 *  @param nbrOfPaintXLines
	 */
	@Override
	public void setPaintXLines (int nbrOfPaintXLines)
	{
		try
		{
			// autoWrapText returns its input unchanged while this is 1 or less, so wrapping needs
			// at least two painted lines.
			paintXLines = nbrOfPaintXLines; 
		}
		catch(Exception e)
		{
			System.out.println("! Exception in EventMacroExtImplDefault.setMyFWPaintOnXLines()" +e.toString());
		}
	}
	
	/**
	 * Sets the full width of the list in pixels.
	 * This is used to calculate if autoWrapping is needed or not.
	 * @param newWidth
	 */
	@Override
	public void setWidth (int newWidth)
	{
		try
		{
			// Column widths in autoWrapText are percentages of this width in pixels; a width of
			// zero or less turns wrapping off.
			width = newWidth; 
		}
		catch(Exception e)
		{
			System.out.println("! Exception in EventMacroExtImplDefault.setMyIntWith()" +e.toString());
		}
	}
	
	/**
	 *  Sets the source container that requested the repaint.
	 *
	 * @param repaintInfoSource 
	 */
	@Override
	public void setRepaintInfoSource (ConfigConstants repaintInfoSource)
	{
		try
		{
			// The three update*ContainerNames methods test this source's name against their
			// prefixes, so it must be set before they are called.
			repaintSource = repaintInfoSource;
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault.setMyAlamingMacroRepaintInfoSource()" +e.toString());
		}
	}
	
    
	
	/**
	 * Copies the current values of the active lists' containers into defOnParams, hisOnParams and
	 * hisOffParams. Each value is read in its own try block, so one that fails to parse is logged
	 * and keeps its previous setting while the remaining values are still read. Filter and sort
	 * mode changes set the list's changed flag; changes in color mode, priority or group
	 * comparison, and for DEFON and HISON text length, set refreshState to -1.
	 */
	public void readAlarmListRuntimeParams()
	{
		// newString is reused for each container read; its value matters only inside the block
		// that set it.
		String newString = "";
		try
		{
			// With events disabled nothing is read and each changed flag keeps the value from the
			// last pass that read it.
			if ( AppState.eventsEnabled )
			{
			
				if ( defOnActive )
				{
					// Cleared before the reads so that changed reflects only this pass;
					// doRepaintChecks turns it into a forced redraw. This line sits outside the
					// inner try blocks, so a null defOnParams ends the whole method and HISON and
					// HISOFF are not read either.
					defOnParams.changed = false;
				
					////DEFON   mFILTERMODE
					try
					{
						/*a changed filter mode forces a redraw*/
						if ( defOnFilterMode != null )
						{
							newString = defOnFilterMode.getValue();
							if ( newString.compareTo(defOnParams.filterMode) != 0 )
								defOnParams.changed = true;
							// The new mode is stored whether or not it differed, so the next pass
							// compares against it. A null stored mode makes compareTo throw, and
							// the catch below leaves the stored mode unchanged.
							defOnParams.filterMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONFilterModeInfo value " + e.toString());
					}
					
					////DEFON    mSORTMODE
					try
					{
						/*a changed sort mode forces a redraw*/
						if ( defOnSortMode != null )
						{
							newString = defOnSortMode.getValue();
							if ( newString.compareTo( defOnParams.sortMode) != 0 )
								defOnParams.changed = true;
	
							defOnParams.sortMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONSortModeInfo value " + e.toString());
					}
					
					////DEFON   mALARMSTXTFROMCSV
					try
					{
						// Only the exact string "1" turns CSV texts on; values such as " 1" or
						// "true" give false.
						if ( defOnAlarmsTxtFromCsv != null )
							defOnParams.useCsvText = defOnAlarmsTxtFromCsv.getValue().equals( "1" );
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONAlarmsTxtFromCSVInfo value " + e.toString());
					}
					
					////DEFON    alarmListSizeCSV
					try
					{
						// The value is trimmed before parsing, so " 25 " gives 25; a blank or
						// non-numeric value throws NumberFormatException and the previous size
						// stays.
						if ( defOnAlarmListSizeCsv != null )
							defOnParams.alarmListSizeCsv = (Integer.parseInt( defOnAlarmListSizeCsv.getValue().trim() ));
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFON alarmListSizeCSV value " + e.toString());
					}
					
					////DEFON   alarmStateNoStateColorStr
					try
					{
						// The five color strings are copied as they stand, with no trimming or
						// checking.
						if ( defOnNoStateColor != null )
							defOnParams.noStateColor = defOnNoStateColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFON alarmStateNoStateColorStr value " + e.toString());
					}
					
					////DEFON   alarmStateOnNackedColorStr
					try
					{
						if ( defOnOnNackedColor != null )
							defOnParams.onNackedColor = defOnOnNackedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFON alarmStateOnNackedColorStr value " + e.toString());
					}
					
					////DEFON   alarmStateOnAckedColorStr
					try
					{
						if ( defOnOnAckedColor != null )
							defOnParams.onAckedColor = defOnOnAckedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFON alarmStateOnAckedColorStr value " + e.toString());
					}
					
					////DEFON   alarmStateOffNackedColorStr
					try
					{
						if ( defOnOffNackedColor != null )
							defOnParams.offNackedColor = defOnOffNackedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFON alarmStateOffNackedColorStr value " + e.toString());
					}
					
					////DEFON   alarmStateOffAckedColorStr
					try 
					{
						if ( defOnOffAckedColor != null )
							defOnParams.offAckedColor = defOnOffAckedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFON alarmStateOffAckedColorStr value " + e.toString());
					}
	
					////DEFON   mVERSION
					try
					{
						if ( defOnVersion != null )
						{
							newString = defOnVersion.getValue();
							// A blank version reads as 0, which skips the version 3 block below
							// for this pass; a non-numeric version throws and keeps the previous
							// number. For example " 3 " is trimmed to 3 and opens that block.
							if ( newString.trim().length() > 0 )
							{	
								defOnParams.version = Integer.parseInt( newString.trim() );
							}
							else
								defOnParams.version = 0;
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONVersionInfo value " + e.toString());
					}
					
					////DEFON     colorMode
					try
					{
						if ( defOnColorMode != null )
						{
							// Any value other than the state or type mode is replaced by
							// COLOR_MODE_DEFAULT before the comparison, so switching from one
							// unknown value to another does not request a refresh.
							newString = defOnColorMode.getValue();
							
							// limit possible values 
							if ( newString.compareTo(AlarmingMacroExt.COLOR_MODE_STATE) != 0 && newString.compareTo(AlarmingMacroExt.COLOR_MODE_TYPE) != 0 )
								newString = AlarmingMacroExt.COLOR_MODE_DEFAULT;
							
							// A refresh is requested through refreshState -1; unlike a filter or
							// sort change, this does not set changed and so does not by itself
							// force a redraw in doRepaintChecks.
							if ( newString.compareTo( defOnParams.colorMode) != 0 )
								defOnParams.refreshState = -1;
						
							defOnParams.colorMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONColorModeInfo value " + e.toString());
					}
					
					////DEFON    prioCmp
					try
					{
						if ( defOnPrioCmp != null )
						{
							newString = defOnPrioCmp.getValue();
							// The raw value is compared with the stored, already normalized value,
							// so a refresh is requested whenever the text differs. Example: stored
							// GREATER and new LESS gives refreshState -1 and stores LESS.
							if ( newString.compareTo( defOnParams.prioCmp) != 0 )
							{
								defOnParams.refreshState = -1;
							}
					
							// A blank value leaves the stored comparison as it was; any value
							// other than GREATER or LESS is stored as CMP_DEFAULT.
							if ( newString.trim().length() > 0 )
							{  
								if ( newString.compareTo(AlarmingMacroExt.GREATER) == 0 )
									defOnParams.prioCmp = AlarmingMacroExt.GREATER;
								else if ( newString.compareTo(AlarmingMacroExt.LESS) == 0 )
									defOnParams.prioCmp = AlarmingMacroExt.LESS;
								else
									defOnParams.prioCmp = AlarmingMacroExt.CMP_DEFAULT; //default
							}
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONPrioCmpInfo value " + e.toString());	
					}
					
					////DEFON    groupCmp
					try
					{
						if ( defOnGroupCmp != null )
						{
							newString = defOnGroupCmp.getValue();
							// Follows the same rules as prioCmp: any textual difference requests a
							// refresh, and non-blank values other than GREATER and LESS are stored
							// as CMP_DEFAULT.
							if ( newString.compareTo( defOnParams.groupCmp) != 0 )
							{
								defOnParams.refreshState = -1;
							}
					
							if ( newString.trim().length() > 0 )
							{
								if ( newString.compareTo(AlarmingMacroExt.GREATER) == 0 )
									defOnParams.groupCmp = AlarmingMacroExt.GREATER;
								else if ( newString.compareTo(AlarmingMacroExt.LESS) == 0 )
									defOnParams.groupCmp = AlarmingMacroExt.LESS;
								else
									defOnParams.groupCmp = AlarmingMacroExt.CMP_DEFAULT; //default
							}
						}
						}
						catch(Exception e)
						{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONGroupCmpInfo value " + e.toString());	
						}
					
					//the following parameters only exist from version 3 on
					if ( defOnParams.version >= 3 )
					{
						////DEFON    MADVANCEDDISPLAY	
						try
						{
							// The five values in this block are read only when the version read
							// earlier in this same pass is 3 or more; below that they keep what
							// they held, and the text, help and ASV lookups also require version
							// 3.
							if ( defOnAdvDisplay != null )
							{
								newString = defOnAdvDisplay.getValue();
								if ( newString.trim().length() > 0 )
								{	
									// A blank value stores 0; a non-numeric one throws and keeps
									// the previous value, as for the other numbers in this block.
									defOnParams.advDisplay = Integer.parseInt( newString.trim() );
								}
								else
									defOnParams.advDisplay = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONAdvDisplayInfo value " + e.toString());
						}
											
						////DEFON   MFILTERDISPLAY 
						try
						{
							if ( defOnFilterDisplay != null )
							{
								newString = defOnFilterDisplay.getValue();
								if ( newString.trim().length() > 0 )
								{	
									defOnParams.filterDisplay = Integer.parseInt( newString.trim() );
								}
								else
									defOnParams.filterDisplay = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONFilterDisplayInfo value " + e.toString());
						}
										
						////DEFON    MHELPTXTVISIBLE
						try
						{
							if ( defOnHelpTxtVis != null )
							{
								newString = defOnHelpTxtVis.getValue();
								if ( newString.trim().length() > 0 )
								{	
									// updateSelectHelpText writes the help text only when this
									// equals 1.
									defOnParams.helpTxtVisible = Integer.parseInt( newString.trim() );
								}
								else
									defOnParams.helpTxtVisible = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONHelpTxtVisInfo value " + e.toString());
						}
					
						////DEFON   MTXTLONG
						try
						{
							if ( defOnTxtLong != null )
							{
								newString = defOnTxtLong.getValue();
								if ( newString.trim().length() > 0 )
								{	
									// getAlarmText builds the long text key when this is 1 and the
									// short text key for any other value.
									defOnParams.txtLong = Integer.parseInt( newString.trim() );
								}
								else
									defOnParams.txtLong = 0;
									
								//a changed text length forces a refresh
								if ( defOnParams.lastTxtLong != defOnParams.txtLong )
								{
									// lastTxtLong holds the value that last triggered a refresh,
									// so a refresh is requested once per change: going from 0 to 1
									// sets refreshState to -1 once, and later passes with 1 leave
									// it alone.
									defOnParams.refreshState = -1;
									defOnParams.lastTxtLong = defOnParams.txtLong;
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONTxtLongInfo value " + e.toString());
						}
							
						////DEFON    MASVSTARTNAME
						try
						{
							if ( defOnAsvStartName != null )
							{
								newString = defOnAsvStartName.getValue();
								if ( newString.trim().length() > 0 )
								{	
									// The start name is trimmed and becomes the first part of
									// every text key and of the ASV file name; an empty name turns
									// those lookups off.
									defOnParams.asvStartName = newString.trim();
								}
								else
									defOnParams.asvStartName = "";
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting DEFONAsvStartNameInfo value " + e.toString());
						}
							
					}		
				}
				
				if ( hisOnActive )
				{
					// HISON reads its version right after filter and sort mode, earlier than DEFON
					// does, but still before the version 3 block that depends on it.
					hisOnParams.changed = false;
					
					////HISON   mFILTERMODE
					try
					{
						/*a changed filter mode forces a redraw*/
						if ( hisOnFilterMode != null )
						{
							newString = hisOnFilterMode.getValue();
							// equals returns false for a null stored mode, so here a null counts
							// as a change and is replaced rather than raising an exception.
							if (  newString.equals(hisOnParams.filterMode) == false )
							{
								hisOnParams.changed = true;
							}
							hisOnParams.filterMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONFilterModeInfo value " + e.toString());
					}
					
					////HISON     mSORTMODE
					try
					{
						/*a changed sort mode forces a redraw*/
						if ( hisOnSortMode != null )
						{
							newString = hisOnSortMode.getValue();
							if (  newString.equals(hisOnParams.sortMode) == false )
							{
								hisOnParams.changed = true;
							}	
	
							hisOnParams.sortMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONSortModeInfo value " + e.toString());
					}
							
					////HISON   mVERSION
					try
					{
						if ( hisOnVersion != null )
						{
							newString = hisOnVersion.getValue();
							if ( newString.trim().length() > 0 )
							{	
								// Parsed from the trimmed text; the version 3 block of this list
								// uses the value set here.
								hisOnParams.version = Integer.parseInt( newString.trim() );
							}
							else
								hisOnParams.version = 0;
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONVersionInfo value " + e.toString());
					}
							
					////HISON    mALARMSTXTFROMCSV
					try
					{
						if ( hisOnAlarmsTxtFromCsv != null )
							hisOnParams.useCsvText = hisOnAlarmsTxtFromCsv.getValue().equals( "1" );
					}
					catch(Exception e)
					{	  		
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON AlarmsTxtFromCSVInfo value " + e.toString());
					}
							
					////HISON    alarmListSizeCSV
					try
					{
						if ( hisOnAlarmListSizeCsv != null )
						hisOnParams.alarmListSizeCsv = (Integer.parseInt( hisOnAlarmListSizeCsv.getValue().trim() ));
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON alarmListSizeCSV value " + e.toString());
					}
					
					////HISON  alarmStateNoStateColorStr
					try
					{
						if ( hisOnNoStateColor != null )
						hisOnParams.noStateColor = hisOnNoStateColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON alarmStateNoStateColorStr value " + e.toString());
					}
					
					////HISON   alarmStateOnNackedColorStr
					try
					{
						if ( hisOnOnNackedColor != null )
						hisOnParams.onNackedColor = hisOnOnNackedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON alarmStateOnNackedColorStr value " + e.toString());
					}
					
					////HISON   alarmStateOnAckedColorStr
					try
					{
						if ( hisOnOnAckedColor != null )
						hisOnParams.onAckedColor = hisOnOnAckedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON alarmStateOnAckedColorStr value " + e.toString());
					}
					
					////HISON   alarmStateOffNackedColorStr
					try
					{
						if ( hisOnOffNackedColor != null )
						hisOnParams.offNackedColor = hisOnOffNackedColor.getValue();
					}
					catch(Exception e)
					{	  		
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON alarmStateOffNackedColorStr value " + e.toString());
					}
					
					////HISON   alarmStateOffAckedColorStr
					try 
					{
						if ( hisOnOffAckedColor != null )
						hisOnParams.offAckedColor = hisOnOffAckedColor.getValue();
					}
					catch(Exception e)
					{	  		
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISON alarmStateOffAckedColorStr value " + e.toString());
					}
					
					////HISON     colorMode
					try
					{
						if ( hisOnColorMode != null )
						{
							newString = hisOnColorMode.getValue();
							
							// limit possible values 
							if ( newString.compareTo(AlarmingMacroExt.COLOR_MODE_STATE) != 0 && newString.compareTo(AlarmingMacroExt.COLOR_MODE_TYPE) != 0 )
								newString = AlarmingMacroExt.COLOR_MODE_DEFAULT;
							
							if ( newString.compareTo( hisOnParams.colorMode) != 0 )
								hisOnParams.refreshState = -1;
					
							hisOnParams.colorMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONColorModeInfo value " + e.toString());	
					}
					
					////HISON    prioCmp
					try
					{
						if ( hisOnPrioCmp != null )
						{
							newString = hisOnPrioCmp.getValue();
							if ( newString.compareTo( hisOnParams.prioCmp) != 0 )
							{
								hisOnParams.refreshState = -1;
							}
					
							if ( newString.trim().length() > 0 )
							{  
								if ( newString.compareTo(AlarmingMacroExt.GREATER) == 0 )
									hisOnParams.prioCmp = AlarmingMacroExt.GREATER;
								else if ( newString.compareTo(AlarmingMacroExt.LESS) == 0 )
									hisOnParams.prioCmp = AlarmingMacroExt.LESS;
								else
									hisOnParams.prioCmp = AlarmingMacroExt.CMP_DEFAULT; //default
							}
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONPrioCmpInfo value " + e.toString());	
					}
					
					////HISON    groupCmp
					try
					{
						if ( hisOnGroupCmp != null )
						{
							newString = hisOnGroupCmp.getValue();
							if ( newString.compareTo( hisOnParams.groupCmp) != 0 )
							{
								hisOnParams.refreshState = -1;
							}
					
							if ( newString.trim().length() > 0 )
							{
								if ( newString.compareTo(AlarmingMacroExt.GREATER) == 0 )
									hisOnParams.groupCmp = AlarmingMacroExt.GREATER;
								else if ( newString.compareTo(AlarmingMacroExt.LESS) == 0 )
									hisOnParams.groupCmp = AlarmingMacroExt.LESS;
								else
									hisOnParams.groupCmp = AlarmingMacroExt.CMP_DEFAULT; //default
							}
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONGroupCmpInfo value " + e.toString());	
					}
					
					//the following parameters only exist from version 3 on
					if ( hisOnParams.version >= 3 )
					{
						////HISON    MADVANCEDDISPLAY	
						try
						{
							if ( hisOnAdvDisplay != null )
							{
								newString = hisOnAdvDisplay.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOnParams.advDisplay = Integer.parseInt( newString.trim() );
								}
								else
									hisOnParams.advDisplay = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONAdvDisplayInfo value " + e.toString());
						}
											
						////HISON   MFILTERDISPLAY 
						try
						{
							if ( hisOnFilterDisplay != null )
							{
								newString = hisOnFilterDisplay.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOnParams.filterDisplay = Integer.parseInt( newString.trim() );
								}
								else
									hisOnParams.filterDisplay = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONFilterDisplayInfo value " + e.toString());
						}
										
						////HISON    MHELPTXTVISIBLE
						try
						{
							if ( hisOnHelpTxtVis != null )
							{
								newString = hisOnHelpTxtVis.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOnParams.helpTxtVisible = Integer.parseInt( newString.trim() );
								}
								else
									hisOnParams.helpTxtVisible = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONHelpTxtVisInfo value " + e.toString());
						}
							
						////HISON   MTXTLONG
						try
						{
							// Same rule as DEFON: 1 selects long text keys in getAlarmText, and a
							// change against lastTxtLong requests one refresh.
							if ( hisOnTxtLong != null )
							{
								newString = hisOnTxtLong.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOnParams.txtLong = Integer.parseInt( newString.trim() );
								}
								else
									hisOnParams.txtLong = 0;
									
								//a changed text length forces a refresh
								if ( hisOnParams.lastTxtLong != hisOnParams.txtLong )
								{
									hisOnParams.refreshState = -1;
									hisOnParams.lastTxtLong = hisOnParams.txtLong;
								}
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONTxtLongInfo value " + e.toString());
						}
							
						////HISON    MASVSTARTNAME
						try
						{
							if ( hisOnAsvStartName != null )
							{
								newString = hisOnAsvStartName.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOnParams.asvStartName = newString.trim();
								}
								else
									hisOnParams.asvStartName = "";
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISONAsvStartNameInfo value " + e.toString());
						}
								
					}		
				}
				
				if ( hisOffActive )
				{
					// HISOFF reads the same values as HISON in the same order, ending with the
					// version 3 block.
					hisOffParams.changed = false;
					
					////HISOFF   mFILTERMODE
					try
					{
						/*a changed filter mode forces a redraw*/
						if ( hisOffFilterMode != null )
						{
							newString = hisOffFilterMode.getValue();
							if ( newString.equals(hisOffParams.filterMode) == false )
							{
								hisOffParams.changed = true;
							}
							hisOffParams.filterMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFFilterModeInfo value " + e.toString());
					}
					
					////HISOFF     mSORTMODE
					try
					{
						/*a changed sort mode forces a redraw*/
						if ( hisOffSortMode != null )
						{
							newString = hisOffSortMode.getValue();
							if ( newString.equals(hisOffParams.sortMode) == false )
							{
								hisOffParams.changed = true;
							}	
	
							hisOffParams.sortMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFSortModeInfo value " + e.toString());
					}
					
					////HISOFF   mVERSION
					try
					{
						if ( hisOffVersion != null )
						{
							newString = hisOffVersion.getValue();
							if ( newString.trim().length() > 0 )
							{	
								hisOffParams.version = Integer.parseInt( newString.trim() );
							}
							else
								hisOffParams.version = 0;
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFVersionInfo value " + e.toString());
					}	
					
					////HISOFF    mALARMSTXTFROMCSV
					try
					{
						if ( hisOffAlarmsTxtFromCsv != null )
						hisOffParams.useCsvText = hisOffAlarmsTxtFromCsv.getValue().equals("1");
					}
					catch(Exception e)
					{	  		
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF AlarmsTxtFromCSVInfo value " + e.toString());
					}
							
					////HISOFF    alarmListSizeCSV
					try
					{
						if ( hisOffAlarmListSizeCsv != null )
						hisOffParams.alarmListSizeCsv = (Integer.parseInt( hisOffAlarmListSizeCsv.getValue().trim() ));
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF alarmListSizeCSV value " + e.toString());
					}
					
					////HISOFF  alarmStateNoStateColorStr
					try
					{
						if ( hisOffNoStateColor != null )
						hisOffParams.noStateColor = hisOffNoStateColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF alarmStateNoStateColorStr value " + e.toString());
					}
					
					////HISOFF   alarmStateOnNackedColorStr
					try
					{
						if ( hisOffOnNackedColor != null )
						hisOffParams.onNackedColor = hisOffOnNackedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF alarmStateOnNackedColorStr value " + e.toString());
					}
					
					////HISOFF   alarmStateOnAckedColorStr
					try
					{
						if ( hisOffOnAckedColor != null )
						hisOffParams.onAckedColor = hisOffOnAckedColor.getValue();
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF alarmStateOnAckedColorStr value " + e.toString());
					}
					
					////HISOFF   alarmStateOffNackedColorStr
					try
					{
						if ( hisOffOffNackedColor != null )
						hisOffParams.offNackedColor = hisOffOffNackedColor.getValue();
					}
					catch(Exception e)
					{	  		
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF alarmStateOffNackedColorStr value " + e.toString());
					}
					
					////HISOFF   alarmStateOffAckedColorStr
					try 
					{
						if ( hisOffOffAckedColor != null )
						hisOffParams.offAckedColor = hisOffOffAckedColor.getValue();
					}
					catch(Exception e)
					{	  		
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFF alarmStateOffAckedColorStr value " + e.toString());
					}
					
					////HISOFF  colorMode
					try
					{
						if ( hisOffColorMode != null )
						{
							newString = hisOffColorMode.getValue();
							
							// limit possible values 
							if ( newString.compareTo(AlarmingMacroExt.COLOR_MODE_STATE) != 0 && newString.compareTo(AlarmingMacroExt.COLOR_MODE_TYPE) != 0 )
								newString = AlarmingMacroExt.COLOR_MODE_DEFAULT;
							
							if ( newString.compareTo( hisOffParams.colorMode) != 0 )
								hisOffParams.refreshState = -1;
					
							hisOffParams.colorMode = newString; 
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFColorModeInfo value " + e.toString());	
					}
					
					////HISOFF    prioCmp
					try
					{
						if ( hisOffPrioCmp != null )
						{
							newString = hisOffPrioCmp.getValue();
							if ( newString.compareTo( hisOffParams.prioCmp) != 0 )
							{
								hisOffParams.refreshState = -1;
							}
					
							if ( newString.trim().length() > 0 )
							{  
								if ( newString.compareTo(AlarmingMacroExt.GREATER) == 0 )
									hisOffParams.prioCmp = AlarmingMacroExt.GREATER;
								else if ( newString.compareTo(AlarmingMacroExt.LESS) == 0 )
									hisOffParams.prioCmp = AlarmingMacroExt.LESS;
								else
									hisOffParams.prioCmp = AlarmingMacroExt.CMP_DEFAULT; //default
							}
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFPrioCmpInfo value " + e.toString());	
					}
					
					////HISOFF    groupCmp
					try
					{
						if ( hisOffGroupCmp != null )
						{
							newString = hisOffGroupCmp.getValue();
							if ( newString.compareTo( hisOffParams.groupCmp) != 0 )
							{
								hisOffParams.refreshState = -1;
							}
					
							if ( newString.trim().length() > 0 )
							{
								if ( newString.compareTo(AlarmingMacroExt.GREATER) == 0 )
									hisOffParams.groupCmp = AlarmingMacroExt.GREATER;
								else if ( newString.compareTo(AlarmingMacroExt.LESS) == 0 )
									hisOffParams.groupCmp = AlarmingMacroExt.LESS;
								else
									hisOffParams.groupCmp = AlarmingMacroExt.CMP_DEFAULT; //default
							}
						}
					}
					catch(Exception e)
					{
						System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFGroupCmpInfo value " + e.toString());	
					}
							
					//the following parameters only exist from version 3 on
					if ( hisOffParams.version >= 3 )
					{
						////HISOFF    MADVANCEDDISPLAY	
						try
						{
							if ( hisOffAdvDisplay != null )
							{
								newString = hisOffAdvDisplay.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOffParams.advDisplay = Integer.parseInt( newString.trim() );
								}
								else
									hisOffParams.advDisplay = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFAdvDisplayInfo value " + e.toString());
						}
											
						////HISOFF   MFILTERDISPLAY 
						try
						{
							if ( hisOffFilterDisplay != null )
							{
								newString = hisOffFilterDisplay.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOffParams.filterDisplay = Integer.parseInt( newString.trim() );
								}
								else
									hisOffParams.filterDisplay = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFFilterDisplayInfo value " + e.toString());
						}
						
						////HISOFF    MHELPTXTVISIBLE
						try
						{
							if ( hisOffHelpTxtVis != null )
							{
								newString = hisOffHelpTxtVis.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOffParams.helpTxtVisible = Integer.parseInt( newString.trim() );
								}
								else
									hisOffParams.helpTxtVisible = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFHelpTxtVisInfo value " + e.toString());
						}
							
						////HISOFF    MTXTLONG
						try
						{
							if ( hisOffTxtLong != null )
							{
								// getAlarmText reads this value to choose between the long and
								// short text key for a HISOFF list.
								newString = hisOffTxtLong.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOffParams.txtLong = Integer.parseInt( newString.trim() );
								}
								else
									hisOffParams.txtLong = 0;
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFTxtLongInfo value " + e.toString());
						}
							
						////HISOFF    MASVSTARTNAME
						try
						{
							if ( hisOffAsvStartName != null )
							{
								newString = hisOffAsvStartName.getValue();
								if ( newString.trim().length() > 0 )
								{	
									hisOffParams.asvStartName = newString.trim();
								}
								else
									hisOffParams.asvStartName = "";
							}
						}
						catch(Exception e)
						{
							System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() while getting HISOFFAsvStartNameInfo value " + e.toString());
						}
								
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! exception in AlarmingMacroExtImplDefault.readNUpdateAlarmListRuntimeParams() "+e.toString());
		}
	}	
	
	
	/**
	 * Runs the repaint checks: reads the runtime parameters, updates the alarm list,
	 * resets the displayed index list if needed and processes the HISOFF sort and save commands.
	 * 
	 * @param displayIndexList the list of displayed line indexes
	 * @param alarmListLines the list of alarm lines
	 * @param isMultiMode whether an ack or delete action applies to all selected rows or only to the first
	 * @return 'false' if the repaint is suspended or the HISOFF state code blocks the commands
	 */
	@Override
	public boolean doRepaintChecks(Vector displayIndexList, Vector alarmListLines, boolean isMultiMode)
	{
		// result stays true unless the HISOFF state code blocks its commands; it is returned even
		// when a later step throws.
		boolean result = true;
		try
		{
			//skip the checks while the process state suspends repaints
			if ( AppState.appletInstance != null && AppState.appletOwner != null )
			{
				// When paintAllowed is false nothing is read or updated on this pass. The test
				// applies only when both appletInstance and appletOwner exist, so a missing owner
				// does not hold back the checks.
				if ( !AppState.appletOwner.paintAllowed )
					return false;
			}
											
			if ( ( defOnActive || hisOnActive || hisOffActive ) && AppState.eventsEnabled )
			{
				boolean doRedraw = false; 
				
				/*read the runtime params from the containers*/
				readAlarmListRuntimeParams();
				
				// The runtime parameters are read before this and the following calls, so those
				// that consult the parameter objects work with this pass's values, including the
				// changed flags read just below.
				updateAlarmListNr();
				
				// The caller's vectors and multi-mode flag are passed through unchanged.
				checkForAlarmListDelAckActions( displayIndexList, alarmListLines, isMultiMode) ;
				
				readAlarmListCfgAndUpdateMacroInfos();
				
				/*read flags that force a redraw*/
				boolean redrawForced = false;
				// With more than one list active, the later assignment wins: HISOFF's changed flag
				// outranks HISON's, which outranks DEFON's.
				if ( defOnActive )
					redrawForced = defOnParams.changed;
				if ( hisOnActive )
					redrawForced = hisOnParams.changed;
				if ( hisOffActive )
					redrawForced = hisOffParams.changed;
					
				// checkNUpdateStatusChangedAndUpdateMacroInfo stands first in the || chain, so it
				// is called on each pass that reaches this line; placing it after redrawForced
				// would skip it whenever a redraw is already forced.
				doRedraw = checkNUpdateStatusChangedAndUpdateMacroInfo() || redrawForced || isRedrawAlwaysForced();
				
				// A HISOFF list on its own never reaches readAlarmListForLines; this step needs
				// DEFON or HISON active and a positive line count.
				if ( doRedraw && ( defOnActive || hisOnActive  ) && displayableLines > 0 )
				{
					/*the displayed indexes become invalid if the line count changed or a redraw is forced*/
					boolean nbrReset = readAlarmListForLines(displayableLines);	
					// The index list is emptied after a forced redraw or when
					// readAlarmListForLines reports a reset, so no index from the previous layout
					// is reused.
					if ( redrawForced || nbrReset )
					{
						displayIndexList.removeAllElements();
					}
				}
						
				/*update SelectHelpText */
				updateSelectHelpText( displayIndexList, alarmListLines);
			}
			
			/*process hisoff commands*/
			if ( hisOffActive && hisOffSlotU != null )
			{
				// Called again because this block does not test AppState.eventsEnabled and can run
				// when the block above did not.
				readAlarmListCfgAndUpdateMacroInfos();
						 		
				/*a state code other than "0" blocks the commands*/
				if ( hisOffSlotU.getValue().equals( "0") == false )
				{
					// Any value other than exactly "0" blocks sort and save and makes the method
					// return false.
					result = false;
				}
				else
				{	
					// Runs on each pass where the state code is "0", before any sort or save
					// command is handled.
					checkHISOFFDisplayStrToUpdate();
							
					/*process SORT before SAVE*/
					if ( hisOffSlotW.getValue().equals("SORTHISSOFFALARMS") )
					{			
						// The sort takes two passes that both see the command: the first moves
						// sortPhase from -1 to 1 and, below, to 0; the second runs the sort and
						// sets sortPhase back to -1.
						if ( sortPhase == -1 )
							sortPhase = 1;
						
						//sort only on the second check
						if ( sortPhase == 0 )
						{
							// The slot shows the in-progress value while the sort runs; the
							// finally block resets it to "0".
							hisOffSlotW.setValue("SORTINGHISSOFFALARMS");
							
							sortPhase = -1;
							
							try
							{
								// A request whose key equals the last applied sortKey is finished
								// without sorting. The key is stored before sorting, so if
								// sortHISOFFDisplayStr throws, the same key is not sorted again on
								// a later request.
								String sortKeyStr = hisOffSlotX.getValue();
											
								/*sort only if the sort key changed*/
								if ( sortKey.equals( sortKeyStr ) == false )
								{
									sortKey = sortKeyStr;
									// NO_SORT_KEY is recorded as the current key without sorting,
									// so a later request for a real key differs and sorts again.
									if ( sortKeyStr.equals( AlarmingMacroExt.NO_SORT_KEY) == false )
									{
										sortHISOFFDisplayStr(sortKeyStr);
									}
								}
							}
							catch(Exception e)
							{
								System.out.println("! Exception in  AlarmingMacroExtImplDefault.doRepaintChecksAlarmingMacroExt() sort HISOFF alarms failed " +e.getMessage());
							}
							finally
							{
								// Reset in finally so the slot returns to "0" whether the sort
								// succeeded or threw.
								hisOffSlotW.setValue("0"); 
							}
						}
						
						// Checked after the sortPhase == 0 test, so a phase armed on this pass
						// cannot also run the sort on the same pass.
						if ( sortPhase == 1 )
						{
							sortPhase = 0;
						}
					}
							
					/*process SAVE*/
					if ( hisOffSlotT.getValue().equals("SAVEDATASTOFILE") )
					{
						// The save runs on the first pass that sees the command, after any sort on
						// that pass; a false return is only logged.
						try
						{
							if ( saveHISOFFAlarmsToFile() == false )
							{
								System.out.println("! Exception in AlarmingMacroExtImplDefault.doRepaintChecksAlarmingMacroExt() save HISOFF alarms failed " );
							}
						}
						catch(Exception e)
						{
							System.out.println("! Exception in AlarmingMacroExtImplDefault.doRepaintChecksAlarmingMacroExt() save HISOFF alarms failed " +e.getMessage());
						}
						finally
						{
							// The command is cleared even after a failure, so one command leads to
							// one save attempt rather than one per repaint.
							hisOffSlotT.setValue("0"); 
						}
					}
				}
			}
		}
		catch(Exception e)
		{
		    System.out.println("! Exception in AlarmingMacroExtImplDefault.doRepaintChecksAlarmingMacroExt() " +e.toString());
		}
		// Exceptions above are logged and the current result returned, so a failure before the
		// HISOFF block still yields true.
		return result;
	}		
	
	

	/**
	 * Activates the DEFON macro if the repaint source name starts with the DEFON prefix
	 * and creates its predefined containers.
	 */
	@Override
	public void updateDefOnContainerNames()
	{
		try
		{
			// Without a named repaint source, or when the name does not start with the DEFON
			// prefix, all DEFON state is left untouched.
			if ( repaintSource != null && repaintSource.name.length() > 0 )
			{
				//check for MDEFON (MDEFON1, MDEFON2, ....)
				if ( repaintSource.name.startsWith( AppState.defOnPrefix ) )
				{
					// Nothing in this class resets the flag, so DEFON stays active after the
					// repaint source changes.
					defOnActive = true;
					defOnSource = repaintSource; 
					
					defOnLoadedKey = repaintSource.name;
					
					// Example: a source named with the DEFON prefix followed by 2 gives keySuffix
					// "2", and each DEFON container below is named with its own prefix followed by
					// 2. keySuffix is shared, so activating HISON or HISOFF later overwrites it.
					keySuffix = defOnLoadedKey.substring(AppState.defOnPrefix.length() );

					defOnBaseKey = AppState.defOnBasePrefix + keySuffix;
					
					defOnInfoWKey = AppState.defOnInfoWPrefix + keySuffix;
					defOnInfoXKey = AppState.defOnInfoXPrefix + keySuffix;
					defOnInfoYKey = AppState.defOnInfoYPrefix + keySuffix;
					defOnInfoZKey = AppState.defOnInfoZPrefix + keySuffix;
					defOnInfoAKey = AppState.defOnInfoAPrefix + keySuffix;
					defOnInfoBKey = AppState.defOnInfoBPrefix + keySuffix;
					defOnInfoCKey = AppState.defOnInfoCPrefix + keySuffix;
					defOnInfoDKey = AppState.defOnInfoDPrefix + keySuffix;
					defOnInfoEKey = AppState.defOnInfoEPrefix + keySuffix;
					defOnInfoFKey = AppState.defOnInfoFPrefix + keySuffix;
					defOnAlarmsTxtFromCsvKey = AppState.defOnAlarmsTxtFromCsvPrefix + keySuffix;
					defOnAlarmListSizeCsvKey = AppState.defOnAlarmListSizeCsvPrefix + keySuffix;    
					defOnNoStateColorKey = AppState.defOnNoStateColorPrefix + keySuffix;   
					defOnOnNackedColorKey = AppState.defOnOnNackedColorPrefix + keySuffix;
					defOnOnAckedColorKey = AppState.defOnOnAckedColorPrefix + keySuffix;
					defOnOffNackedColorKey = AppState.defOnOffNackedColorPrefix + keySuffix;
					defOnOffAckedColorKey = AppState.defOnOffAckedColorPrefix + keySuffix;   
					defOnSortModeKey = AppState.defOnSortModePrefix + keySuffix;
					defOnFilterModeKey = AppState.defOnFilterModePrefix + keySuffix;  
					defOnVersionKey = AppState.defOnVersionPrefix + keySuffix  ;
					defOnInfoQKey = AppState.defOnInfoQPrefix + keySuffix;
					defOnInfoRKey = AppState.defOnInfoRPrefix + keySuffix;
					defOnAdvDisplayKey = AppState.defOnAdvDisplayPrefix + keySuffix;
					defOnFilterDisplayKey = AppState.defOnFilterDisplayPrefix + keySuffix;
					defOnHelpTxtVisKey = AppState.defOnHelpTxtVisPrefix + keySuffix;
					defOnSelectHelpTextKey = AppState.defOnSelectHelpTextPrefix + keySuffix;
					defOnTxtLongKey = AppState.defOnTxtLongPrefix + keySuffix;
					defOnAsvStartNameKey = AppState.defOnAsvStartNamePrefix + keySuffix;
					defOnColorModeKey = AppState.defOnColorModePrefix + keySuffix;
					defOnPrioCmpKey = AppState.defOnPrioCmpPrefix + keySuffix;
					defOnGroupCmpKey = AppState.defOnGroupCmpPrefix + keySuffix;

					// Each container is replaced by a new object rather than renamed, so a
					// reference taken before this call still points at the old container with its
					// old name.
					defOnBase = new ConfigConstants();   
					defOnBase.type=ConfigConstants.TYPE_CONTAINER;
					defOnBase.name = defOnBaseKey;
					
					defOnInfoW = new ConfigConstants();   
					defOnInfoW.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoW.name = defOnInfoWKey;
					defOnInfoX = new ConfigConstants();   
					defOnInfoX.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoX.name = defOnInfoXKey;
					defOnInfoY = new ConfigConstants();   
					defOnInfoY.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoY.name = defOnInfoYKey;
					defOnInfoZ = new ConfigConstants();   
					defOnInfoZ.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoZ.name = defOnInfoZKey;
					defOnInfoA = new ConfigConstants();   
					defOnInfoA.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoA.name = defOnInfoAKey;
					defOnInfoB = new ConfigConstants();   
					defOnInfoB.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoB.name = defOnInfoBKey;
					defOnInfoC = new ConfigConstants();   
					defOnInfoC.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoC.name = defOnInfoCKey;   
					defOnInfoD = new ConfigConstants();   
					defOnInfoD.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoD.name = defOnInfoDKey; 
					defOnInfoE = new ConfigConstants();   
					defOnInfoE.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoE.name = defOnInfoEKey; 
					defOnInfoF = new ConfigConstants();   
					defOnInfoF.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoF.name = defOnInfoFKey; 
					defOnAlarmsTxtFromCsv = new ConfigConstants();   
					defOnAlarmsTxtFromCsv.type=ConfigConstants.TYPE_CONTAINER;
					defOnAlarmsTxtFromCsv.name = defOnAlarmsTxtFromCsvKey; 
					defOnAlarmListSizeCsv = new ConfigConstants();   
					defOnAlarmListSizeCsv.type=ConfigConstants.TYPE_CONTAINER;
					defOnAlarmListSizeCsv.name = defOnAlarmListSizeCsvKey; 
					defOnNoStateColor = new ConfigConstants();   
					defOnNoStateColor.type=ConfigConstants.TYPE_CONTAINER;
					defOnNoStateColor.name = defOnNoStateColorKey; 
					defOnOnNackedColor = new ConfigConstants();   
					defOnOnNackedColor.type=ConfigConstants.TYPE_CONTAINER;
					defOnOnNackedColor.name = defOnOnNackedColorKey; 
					defOnOnAckedColor = new ConfigConstants();   
					defOnOnAckedColor.type=ConfigConstants.TYPE_CONTAINER;
					defOnOnAckedColor.name = defOnOnAckedColorKey; 
					defOnOffNackedColor = new ConfigConstants();   
					defOnOffNackedColor.type=ConfigConstants.TYPE_CONTAINER;
					defOnOffNackedColor.name = defOnOffNackedColorKey; 
					defOnOffAckedColor = new ConfigConstants();   
					defOnOffAckedColor.type=ConfigConstants.TYPE_CONTAINER;
					defOnOffAckedColor.name = defOnOffAckedColorKey; 
					defOnSortMode = new ConfigConstants();   
					defOnSortMode.type=ConfigConstants.TYPE_CONTAINER;
					defOnSortMode.name = defOnSortModeKey; 
					defOnFilterMode = new ConfigConstants();   
					defOnFilterMode.type=ConfigConstants.TYPE_CONTAINER;
					defOnFilterMode.name = defOnFilterModeKey; 
					defOnVersion = new ConfigConstants();   
					defOnVersion.type=ConfigConstants.TYPE_CONTAINER;
					defOnVersion.name = defOnVersionKey; 
					defOnInfoQ = new ConfigConstants();   
					defOnInfoQ.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoQ.name = defOnInfoQKey; 
					defOnInfoR = new ConfigConstants();   
					defOnInfoR.type=ConfigConstants.TYPE_CONTAINER;
					defOnInfoR.name = defOnInfoRKey; 
					defOnAdvDisplay = new ConfigConstants();   
					defOnAdvDisplay.type=ConfigConstants.TYPE_CONTAINER;
					defOnAdvDisplay.name = defOnAdvDisplayKey; 
					defOnFilterDisplay = new ConfigConstants();   
					defOnFilterDisplay.type=ConfigConstants.TYPE_CONTAINER;
					defOnFilterDisplay.name = defOnFilterDisplayKey; 
					defOnHelpTxtVis = new ConfigConstants();   
					defOnHelpTxtVis.type=ConfigConstants.TYPE_CONTAINER;
					defOnHelpTxtVis.name = defOnHelpTxtVisKey; 
					defOnSelectHelpText = new ConfigConstants();   
					defOnSelectHelpText.type=ConfigConstants.TYPE_CONTAINER;
					defOnSelectHelpText.name = defOnSelectHelpTextKey; 
					defOnTxtLong = new ConfigConstants();   
					defOnTxtLong.type=ConfigConstants.TYPE_CONTAINER;
					defOnTxtLong.name = defOnTxtLongKey; 
					defOnAsvStartName = new ConfigConstants();   
					defOnAsvStartName.type=ConfigConstants.TYPE_CONTAINER;
					defOnAsvStartName.name = defOnAsvStartNameKey; 
					defOnColorMode = new ConfigConstants();   
					defOnColorMode.type=ConfigConstants.TYPE_CONTAINER;
					defOnColorMode.name = defOnColorModeKey; 
					defOnPrioCmp = new ConfigConstants();   
					defOnPrioCmp.type=ConfigConstants.TYPE_CONTAINER;
					defOnPrioCmp.name = defOnPrioCmpKey; 
					defOnGroupCmp = new ConfigConstants();   
					defOnGroupCmp.type=ConfigConstants.TYPE_CONTAINER;
					defOnGroupCmp.name = defOnGroupCmpKey; 

				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault.updateMacroDEFONPredefinedcontainersNames() " + e.toString());
		}
	}
	

	/**
	 * Activates the HISON macro if the repaint source name starts with the HISON prefix
	 * and creates its predefined containers.
	 */
	@Override
	public void updateHisOnContainerNames()
	{
		try
		{
			if ( repaintSource != null && repaintSource.name.length() > 0 )
			{
				//check for MHISON (MHISON1, MHISON2, ....)
				if ( repaintSource.name.startsWith( AppState.hisOnPrefix ) )
				{
					// As with DEFON, the HISON flag stays set once a matching source has been
					// seen.
					hisOnActive = true;
					hisOnSource = repaintSource; 
					
					hisOnLoadedKey = repaintSource.name;
					
					// The suffix is what follows the HISON prefix, for example "1" for a name made
					// of the prefix and 1; each HISON key below is its own prefix plus this
					// suffix.
					keySuffix = hisOnLoadedKey.substring( AppState.hisOnPrefix.length() );

					hisOnBaseKey = AppState.hisOnBasePrefix + keySuffix;
			
					hisOnSlotEKey = AppState.hisOnSlotEPrefix + keySuffix;
					hisOnSlotFKey = AppState.hisOnSlotFPrefix + keySuffix;
					hisOnSlotGKey = AppState.hisOnSlotGPrefix + keySuffix;
					hisOnSlotHKey = AppState.hisOnSlotHPrefix + keySuffix;
					hisOnSlotIKey = AppState.hisOnSlotIPrefix + keySuffix;  
					hisOnSlotJKey = AppState.hisOnSlotJPrefix + keySuffix;
					hisOnSlotKKey = AppState.hisOnSlotKPrefix + keySuffix;
					hisOnSlotLKey = AppState.hisOnSlotLPrefix + keySuffix;
					hisOnSlotMKey = AppState.hisOnSlotMPrefix + keySuffix;
					hisOnSlotNKey = AppState.hisOnSlotNPrefix + keySuffix;
					hisOnSlotOKey = AppState.hisOnSlotOPrefix + keySuffix;
					hisOnSlotPKey = AppState.hisOnSlotPPrefix + keySuffix;
					hisOnAlarmsTxtFromCsvKey = AppState.hisOnAlarmsTxtFromCsvPrefix + keySuffix;
					hisOnAlarmListSizeCsvKey = AppState.hisOnAlarmListSizeCsvPrefix + keySuffix;  
					hisOnNoStateColorKey = AppState.hisOnNoStateColorPrefix + keySuffix;
					hisOnOnNackedColorKey = AppState.hisOnOnNackedColorPrefix + keySuffix;
					hisOnOnAckedColorKey = AppState.hisOnOnAckedColorPrefix + keySuffix;
					hisOnOffNackedColorKey = AppState.hisOnOffNackedColorPrefix + keySuffix;
					hisOnOffAckedColorKey = AppState.hisOnOffAckedColorPrefix + keySuffix;
					hisOnSortModeKey = AppState.hisOnSortModePrefix + keySuffix;
					hisOnFilterModeKey = AppState.hisOnFilterModePrefix + keySuffix;  
					hisOnSlotZKey = AppState.hisOnSlotZPrefix + keySuffix;
					hisOnSlotAAKey = AppState.hisOnSlotAAPrefix + keySuffix;
					hisOnVersionKey = AppState.hisOnVersionPrefix + keySuffix;
					hisOnSlotCKey = AppState.hisOnSlotCPrefix + keySuffix;
					hisOnSlotDKey = AppState.hisOnSlotDPrefix + keySuffix;
					hisOnAdvDisplayKey = AppState.hisOnAdvDisplayPrefix + keySuffix;
					hisOnFilterDisplayKey = AppState.hisOnFilterDisplayPrefix + keySuffix;
					hisOnHelpTxtVisKey = AppState.hisOnHelpTxtVisPrefix + keySuffix;
					hisOnSelectHelpTextKey = AppState.hisOnSelectHelpTextPrefix + keySuffix;
					hisOnTxtLongKey = AppState.hisOnTxtLongPrefix + keySuffix;
					hisOnAsvStartNameKey = AppState.hisOnAsvStartNamePrefix + keySuffix;
					hisOnColorModeKey = AppState.hisOnColorModePrefix + keySuffix;
					hisOnPrioCmpKey = AppState.hisOnPrioCmpPrefix + keySuffix;
					hisOnGroupCmpKey = AppState.hisOnGroupCmpPrefix + keySuffix;

					// New containers replace the earlier ones, so values held by the old objects
					// are not carried over.
					hisOnBase = new ConfigConstants();   		
					hisOnBase.type=ConfigConstants.TYPE_CONTAINER;
					hisOnBase.name = hisOnBaseKey;
					
					hisOnSlotE = new ConfigConstants();   
					hisOnSlotE.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotE.name = hisOnSlotEKey;
					hisOnSlotF = new ConfigConstants();   
					hisOnSlotF.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotF.name = hisOnSlotFKey;
					hisOnSlotG = new ConfigConstants();   
					hisOnSlotG.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotG.name = hisOnSlotGKey;
					hisOnSlotH = new ConfigConstants();   
					hisOnSlotH.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotH.name = hisOnSlotHKey;
					hisOnSlotI = new ConfigConstants();   
					hisOnSlotI.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotI.name = hisOnSlotIKey;   
					hisOnSlotJ = new ConfigConstants();   
					hisOnSlotJ.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotJ.name = hisOnSlotJKey; 
					hisOnSlotK = new ConfigConstants();   
					hisOnSlotK.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotK.name = hisOnSlotKKey; 
					hisOnSlotL = new ConfigConstants();   
					hisOnSlotL.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotL.name = hisOnSlotLKey; 
					hisOnSlotM = new ConfigConstants();   
					hisOnSlotM.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotM.name = hisOnSlotMKey; 
					hisOnSlotN = new ConfigConstants();   
					hisOnSlotN.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotN.name = hisOnSlotNKey; 
					hisOnSlotO = new ConfigConstants();   
					hisOnSlotO.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotO.name = hisOnSlotOKey; 
					hisOnSlotP = new ConfigConstants();   
					hisOnSlotP.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotP.name = hisOnSlotPKey; 
					hisOnAlarmsTxtFromCsv = new ConfigConstants();   
					hisOnAlarmsTxtFromCsv.type=ConfigConstants.TYPE_CONTAINER;
					hisOnAlarmsTxtFromCsv.name = hisOnAlarmsTxtFromCsvKey; 
					hisOnAlarmListSizeCsv = new ConfigConstants();   
					hisOnAlarmListSizeCsv.type=ConfigConstants.TYPE_CONTAINER;
					hisOnAlarmListSizeCsv.name = hisOnAlarmListSizeCsvKey; 
					hisOnNoStateColor = new ConfigConstants();   
					hisOnNoStateColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOnNoStateColor.name = hisOnNoStateColorKey; 
					hisOnOnNackedColor = new ConfigConstants();   
					hisOnOnNackedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOnOnNackedColor.name = hisOnOnNackedColorKey; 
					hisOnOnAckedColor = new ConfigConstants();   
					hisOnOnAckedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOnOnAckedColor.name = hisOnOnAckedColorKey; 
					hisOnOffNackedColor = new ConfigConstants();   
					hisOnOffNackedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOnOffNackedColor.name = hisOnOffNackedColorKey; 
					hisOnOffAckedColor = new ConfigConstants();   
					hisOnOffAckedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOnOffAckedColor.name = hisOnOffAckedColorKey; 
					hisOnSortMode = new ConfigConstants();   
					hisOnSortMode.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSortMode.name = hisOnSortModeKey; 
					hisOnFilterMode = new ConfigConstants();   
					hisOnFilterMode.type=ConfigConstants.TYPE_CONTAINER;
					hisOnFilterMode.name = hisOnFilterModeKey; 
					hisOnSlotZ = new ConfigConstants();   
					hisOnSlotZ.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotZ.name = hisOnSlotZKey; 
					hisOnSlotAA = new ConfigConstants();   
					hisOnSlotAA.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotAA.name = hisOnSlotAAKey; 
					hisOnVersion = new ConfigConstants();   
					hisOnVersion.type=ConfigConstants.TYPE_CONTAINER;
					hisOnVersion.name = hisOnVersionKey; 
					hisOnSlotC = new ConfigConstants();   
					hisOnSlotC.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotC.name = hisOnSlotCKey; 
					hisOnSlotD = new ConfigConstants();   
					hisOnSlotD.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSlotD.name = hisOnSlotDKey; 
 									
					hisOnAdvDisplay = new ConfigConstants();   
					hisOnAdvDisplay.type=ConfigConstants.TYPE_CONTAINER;
					hisOnAdvDisplay.name = hisOnAdvDisplayKey; 
					hisOnFilterDisplay = new ConfigConstants();   
					hisOnFilterDisplay.type=ConfigConstants.TYPE_CONTAINER;
					hisOnFilterDisplay.name = hisOnFilterDisplayKey; 
					hisOnHelpTxtVis = new ConfigConstants();   
					hisOnHelpTxtVis.type=ConfigConstants.TYPE_CONTAINER;
					hisOnHelpTxtVis.name = hisOnHelpTxtVisKey; 
					hisOnSelectHelpText = new ConfigConstants();   
					hisOnSelectHelpText.type=ConfigConstants.TYPE_CONTAINER;
					hisOnSelectHelpText.name = hisOnSelectHelpTextKey; 
					hisOnTxtLong = new ConfigConstants();   
					hisOnTxtLong.type=ConfigConstants.TYPE_CONTAINER;
					hisOnTxtLong.name = hisOnTxtLongKey; 
					hisOnAsvStartName = new ConfigConstants();   
					hisOnAsvStartName.type=ConfigConstants.TYPE_CONTAINER;
					hisOnAsvStartName.name = hisOnAsvStartNameKey; 
					hisOnColorMode = new ConfigConstants();   
					hisOnColorMode.type=ConfigConstants.TYPE_CONTAINER;
					hisOnColorMode.name = hisOnColorModeKey; 
					hisOnPrioCmp = new ConfigConstants();   
					hisOnPrioCmp.type=ConfigConstants.TYPE_CONTAINER;
					hisOnPrioCmp.name = hisOnPrioCmpKey; 
					hisOnGroupCmp = new ConfigConstants();   
					hisOnGroupCmp.type=ConfigConstants.TYPE_CONTAINER;
					hisOnGroupCmp.name = hisOnGroupCmpKey; 
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault.updateMacroHISONPredefinedcontainersNames() " + e.toString());
		}
	}

	

	/**
	 * Activates the HISOFF macro if the repaint source name starts with the HISOFF prefix
	 * and creates its predefined containers.
	 */
	@Override
	public void updateHisOffContainerNames()
	{
		try
		{
			if ( repaintSource != null && repaintSource.name.length() > 0 )
			{
				//check for MHISOFF (MHISOFF1, MHISOFF2, ....)
				if ( repaintSource.name.startsWith( AppState.hisOffPrefix ) )
				{
					// The HISOFF flag also enables the command block in doRepaintChecks, which
					// reads the state, sort and save slots built here.
					hisOffActive = true;
					hisOffSource = repaintSource; 
					
					hisOffLoadedKey = repaintSource.name;
					
					// The suffix after the HISOFF prefix names each HISOFF container and later
					// becomes part of loadedAsvKey for this list.
					keySuffix = hisOffLoadedKey.substring( AppState.hisOffPrefix.length() );

					hisOffBaseKey = AppState.hisOffBasePrefix + keySuffix;
		
					hisOffSlotPKey = AppState.hisOffSlotPPrefix + keySuffix;
					hisOffSlotQKey = AppState.hisOffSlotQPrefix + keySuffix;
					hisOffSlotRKey = AppState.hisOffSlotRPrefix + keySuffix;
					hisOffSlotSKey = AppState.hisOffSlotSPrefix + keySuffix;
					hisOffSlotTKey = AppState.hisOffSlotTPrefix + keySuffix;  
					hisOffSlotUKey = AppState.hisOffSlotUPrefix + keySuffix;
					hisOffSlotVKey = AppState.hisOffSlotVPrefix + keySuffix;
					hisOffSlotWKey = AppState.hisOffSlotWPrefix + keySuffix;
					hisOffSlotXKey = AppState.hisOffSlotXPrefix + keySuffix;
					hisOffSlotYKey = AppState.hisOffSlotYPrefix + keySuffix;
					hisOffSlotZKey = AppState.hisOffSlotZPrefix + keySuffix;
					hisOffAlarmListSizeCsvKey = AppState.hisOffAlarmListSizeCsvPrefix + keySuffix;
					hisOffNoStateColorKey = AppState.hisOffNoStateColorPrefix + keySuffix;
					hisOffOnNackedColorKey = AppState.hisOffOnNackedColorPrefix + keySuffix;
					hisOffOnAckedColorKey = AppState.hisOffOnAckedColorPrefix + keySuffix;
					hisOffOffNackedColorKey = AppState.hisOffOffNackedColorPrefix + keySuffix;
					hisOffOffAckedColorKey = AppState.hisOffOffAckedColorPrefix + keySuffix;
					hisOffSortModeKey = AppState.hisOffSortModePrefix + keySuffix;  
					hisOffFilterModeKey = AppState.hisOffFilterModePrefix + keySuffix;
					hisOffVersionKey = AppState.hisOffVersionPrefix + keySuffix;
					hisOffSlotJKey = AppState.hisOffSlotJPrefix + keySuffix;
					hisOffSlotKKey = AppState.hisOffSlotKPrefix + keySuffix;
					hisOffAdvDisplayKey = AppState.hisOffAdvDisplayPrefix + keySuffix;
					hisOffFilterDisplayKey = AppState.hisOffFilterDisplayPrefix + keySuffix;
					hisOffHelpTxtVisKey = AppState.hisOffHelpTxtVisPrefix + keySuffix;
					hisOffSlotOKey = AppState.hisOffSlotOPrefix + keySuffix; 
					hisOffTxtLongKey = AppState.hisOffTxtLongPrefix + keySuffix;
					hisOffAsvStartNameKey = AppState.hisOffAsvStartNamePrefix + keySuffix;
					hisOffColorModeKey = AppState.hisOffColorModePrefix + keySuffix;
					hisOffPrioCmpKey = AppState.hisOffPrioCmpPrefix + keySuffix;
					hisOffGroupCmpKey = AppState.hisOffGroupCmpPrefix + keySuffix; 
					hisOffSlotU2Key = AppState.hisOffSlotU2Prefix + keySuffix;
					hisOffSlotV2Key = AppState.hisOffSlotV2Prefix + keySuffix;

					// The containers are created in a different order from the keys above; each
					// assignment stands alone, so the order does not change the result.
					hisOffSortMode = new ConfigConstants();   
					hisOffSortMode.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSortMode.name = hisOffSortModeKey; 
					hisOffFilterMode = new ConfigConstants();   
					hisOffFilterMode.type=ConfigConstants.TYPE_CONTAINER;
					hisOffFilterMode.name = hisOffFilterModeKey; 
					hisOffVersion = new ConfigConstants();   
					hisOffVersion.type=ConfigConstants.TYPE_CONTAINER;
					hisOffVersion.name = hisOffVersionKey; 
					hisOffSlotJ = new ConfigConstants();   
					hisOffSlotJ.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotJ.name = hisOffSlotJKey; 
					hisOffSlotK = new ConfigConstants();   
					hisOffSlotK.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotK.name = hisOffSlotKKey; 
 									
					hisOffAdvDisplay = new ConfigConstants();   
					hisOffAdvDisplay.type=ConfigConstants.TYPE_CONTAINER;
					hisOffAdvDisplay.name = hisOffAdvDisplayKey; 
					hisOffFilterDisplay = new ConfigConstants();   
					hisOffFilterDisplay.type=ConfigConstants.TYPE_CONTAINER;
					hisOffFilterDisplay.name = hisOffFilterDisplayKey; 
					hisOffHelpTxtVis = new ConfigConstants();   
					hisOffHelpTxtVis.type=ConfigConstants.TYPE_CONTAINER;
					hisOffHelpTxtVis.name = hisOffHelpTxtVisKey; 
					hisOffSlotO = new ConfigConstants();  		 
					hisOffSlotO.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotO.name = hisOffSlotOKey; 
					hisOffTxtLong = new ConfigConstants();   
					hisOffTxtLong.type=ConfigConstants.TYPE_CONTAINER;
					hisOffTxtLong.name = hisOffTxtLongKey; 
					hisOffAsvStartName = new ConfigConstants();   
					hisOffAsvStartName.type=ConfigConstants.TYPE_CONTAINER;
					hisOffAsvStartName.name = hisOffAsvStartNameKey; 
					
					hisOffBase = new ConfigConstants();  		 
					hisOffBase.type=ConfigConstants.TYPE_CONTAINER;
					hisOffBase.name = hisOffBaseKey;  
					//the existing SlotP container is reused
					hisOffSlotP.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotP.name = hisOffSlotPKey; 
					hisOffSlotQ = new ConfigConstants();  		 
					hisOffSlotQ.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotQ.name = hisOffSlotQKey; 
					hisOffSlotR = new ConfigConstants();  		 
					hisOffSlotR.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotR.name = hisOffSlotRKey; 
					hisOffSlotS = new ConfigConstants();  		 
					hisOffSlotS.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotS.name = hisOffSlotSKey; 
					hisOffSlotT = new ConfigConstants();  		 
					hisOffSlotT.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotT.name = hisOffSlotTKey; 
					hisOffSlotU = new ConfigConstants();  		 
					hisOffSlotU.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotU.name = hisOffSlotUKey; 
					hisOffSlotV = new ConfigConstants();  		 
					hisOffSlotV.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotV.name = hisOffSlotVKey; 
					hisOffSlotW = new ConfigConstants();  		 
					hisOffSlotW.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotW.name = hisOffSlotWKey; 
					hisOffSlotX = new ConfigConstants();  		 
					hisOffSlotX.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotX.name = hisOffSlotXKey; 
					hisOffSlotY = new ConfigConstants();  		 
					hisOffSlotY.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotY.name = hisOffSlotYKey;   
					hisOffAlarmsTxtFromCsv = new ConfigConstants();   
					hisOffAlarmsTxtFromCsv.type=ConfigConstants.TYPE_CONTAINER;
					hisOffAlarmsTxtFromCsv.name = hisOffSlotZKey; 
					hisOffAlarmListSizeCsv = new ConfigConstants();   
					hisOffAlarmListSizeCsv.type=ConfigConstants.TYPE_CONTAINER;
					hisOffAlarmListSizeCsv.name = hisOffAlarmListSizeCsvKey; 
					hisOffNoStateColor = new ConfigConstants();   
					hisOffNoStateColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOffNoStateColor.name = hisOffNoStateColorKey; 
					hisOffOnNackedColor = new ConfigConstants();   
					hisOffOnNackedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOffOnNackedColor.name = hisOffOnNackedColorKey; 
					hisOffOnAckedColor = new ConfigConstants();   
					hisOffOnAckedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOffOnAckedColor.name = hisOffOnAckedColorKey; 
					hisOffOffNackedColor = new ConfigConstants();   
					hisOffOffNackedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOffOffNackedColor.name = hisOffOffNackedColorKey; 
					hisOffOffAckedColor = new ConfigConstants();   
					hisOffOffAckedColor.type=ConfigConstants.TYPE_CONTAINER;
					hisOffOffAckedColor.name = hisOffOffAckedColorKey; 
					hisOffSlotU2 = new ConfigConstants();   
					hisOffSlotU2.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotU2.name = hisOffSlotU2Key;  
					hisOffSlotV2 = new ConfigConstants();   
					hisOffSlotV2.type=ConfigConstants.TYPE_CONTAINER;
					hisOffSlotV2.name = hisOffSlotV2Key;  
					hisOffSlotW2 = new ConfigConstants();   
					hisOffSlotW2.type=ConfigConstants.TYPE_CONTAINER;
 
					
					hisOffColorMode = new ConfigConstants();   
					hisOffColorMode.type=ConfigConstants.TYPE_CONTAINER;
					hisOffColorMode.name = hisOffColorModeKey; 
					hisOffPrioCmp = new ConfigConstants();   
					hisOffPrioCmp.type=ConfigConstants.TYPE_CONTAINER;
					hisOffPrioCmp.name = hisOffPrioCmpKey; 
					hisOffGroupCmp = new ConfigConstants();   
					hisOffGroupCmp.type=ConfigConstants.TYPE_CONTAINER;
					hisOffGroupCmp.name = hisOffGroupCmpKey; 

				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault.updateMacroHISOFFPredefinedcontainersNames() " + e.toString());
		}
	}
	
	

	/**
	 * Writes the help text of the alarm type of the first displayed line to the SelectHelpText container.
	 *  @param displayIndexList  the list of displayed line indexes
	 *  @param alarmListLines the list of alarm lines
	 */
	public void updateSelectHelpText(Vector displayIndexList, Vector alarmListLines)
	{
		try        
		{
			String newHelpText = "";
			
			// index is the column that holds the alarm type in a line vector: 1 for DEFON and 2
			// for HISON, with HISON winning when both are active.
			int index = 1;
			if ( AppState.eventsEnabled && displayIndexList != null && alarmListLines != null )
			{
				// HISOFF takes no part here; a help text is written only for a DEFON or HISON list
				// with a non-empty alarm list number.
				if (  ( defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0) )
				{
					
					// requires an ASV start name and version 3 or higher
					if ( ( defOnActive && defOnParams.version >= 3 && defOnParams.asvStartName.length() > 0 ) || ( hisOnActive && hisOnParams.version >= 3 && hisOnParams.asvStartName.length() > 0) )
					{
						Integer firstDisplayIndex = null;
						int displayedLine = -1;
						
						// With an empty display list newHelpText stays empty, and that empty text
						// is still written below, clearing the help shown before.
						if ( displayIndexList.size() > 0 )
						{
							if ( defOnActive )
								index = 1; //alarm type column
							if ( hisOnActive )
								index = 2; //alarm type column
							
							// index of the first displayed line
							firstDisplayIndex = (Integer)displayIndexList.elementAt(0);
							if ( firstDisplayIndex != null )
							{	
								displayedLine = firstDisplayIndex;
							
								//data line fields
								Vector aszLine;
							
								// The first displayed index selects a row of alarmListLines; an
								// index past the end leaves the help text empty. Example: a
								// display list starting with 4 on a DEFON list reads column 1 of
								// row 4.
								if ( displayedLine < alarmListLines.size() )
								{
									aszLine = (Vector)alarmListLines.elementAt(displayedLine);
										
									if ( index < aszLine.size() )
									{
										// A cell that is not a String throws ClassCastException,
										// which is caught below and leaves both help text
										// containers unchanged for this pass.
										String alarmTypeString = (String)aszLine.elementAt(index); 
										if ( alarmTypeString.length() > 0 )
											newHelpText = getAlarmHelpText( alarmTypeString );
									}
								}
							}
						}
						
						// Each list receives the text only when its helpTxtVisible value is
						// exactly 1.
						if ( defOnActive && defOnParams.helpTxtVisible == 1 && defOnSelectHelpText != null )
							defOnSelectHelpText.setValue(newHelpText);
						if ( hisOnActive && hisOnParams.helpTxtVisible == 1 && hisOnSelectHelpText != null )
							hisOnSelectHelpText.setValue(newHelpText);
					
					}			
				}
			}
		}
		
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault UpdateAlarmListSelectAlrHelpText "+e.toString());
		}
	}
	
	
	/**
	 * Returns the alarm's own colorStr, passing on a null colorStr as null; DEFAULT_COLOR is
	 * returned only when events are disabled or alarm is null. The color mode parameters are not
	 * consulted here.
	 */
	public String getAlarmColor(AlarmEntry alarm)
	{
		String newColorStr = IMasterAlarm.DEFAULT_COLOR;
		
		try
		{
			if ( AppState.eventsEnabled && alarm != null  )
			{
				newColorStr = alarm.colorStr;
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault GetAlrColorStrForUserSelectedColorModeForAlr "+e.toString());
		}
		return newColorStr;
	}
	
	
	/**
	 * Builds a help text key from the active list's ASV start name and the alarm type and looks it
	 * up through the applet instance. An empty string is returned when events are off, alarmType
	 * is empty, or no active list has an alarm list number, version 3 and a start name.
	 */
	public String getAlarmHelpText(String alarmType)
	{
		String alrHelpText = "";
		String asvStartName = "";
		
		try
		{
			if ( AppState.eventsEnabled && alarmType.length() > 0 )
			{
				if (   ( ( defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 ) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0)|| ( hisOffActive && hisOffBase != null && hisOffParams.alarmListNr.length() > 0)) )
				{ 
					// requires an ASV start name and version 3 or higher
					if ( (  defOnActive && defOnParams.version >= 3 && defOnParams.asvStartName.length() > 0 ) || ( hisOnActive && hisOnParams.version >= 3 && hisOnParams.asvStartName.length() > 0) || ( hisOffActive && hisOffParams.version >= 3 && hisOffParams.asvStartName.length() > 0) )
					{
						// Loading first brings the lookup table in line with the current start
						// name, language and list suffix before the key is used.
						loadAsvFileIfNeeded();
						
						if ( defOnActive )        
							asvStartName = defOnParams.asvStartName;
						if ( hisOnActive )
							asvStartName = hisOnParams.asvStartName;
						if ( hisOffActive )
							asvStartName = hisOffParams.asvStartName;
						
						// Example: start name S and alarm type T give S + KEY_SEPARATOR + T +
						// HELP_TEXT_SUFFIX; parseAsvLine stores help texts under the same shape,
						// with the line's number field in place of T. When getParameter returns
						// null, this key itself is returned.
						alrHelpText = asvStartName;
						alrHelpText += EventMacroExt.KEY_SEPARATOR;
						alrHelpText += alarmType;
						alrHelpText += EventMacroExt.HELP_TEXT_SUFFIX;
						
						//lookup entries loaded from the ASV file
						if (  AppState.appletInstance.getParameter( alrHelpText ) != null )
							alrHelpText = AppState.appletInstance.getParameter( alrHelpText );
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault GetAlrHelpTextForAlrType "+e.toString());
		}
		
		return alrHelpText;
	}
	
	
	/**
	 * Returns alarm.text unless an active list has an alarm list number, version 3 and an ASV
	 * start name; then a key made of start name, separator, alarmId and text suffix is looked up.
	 * Once those conditions hold, an unmatched key is returned as the text instead of alarm.text.
	 */
	@Override
	public String getAlarmText(int alarmId, AlarmEntry alarm)
	{
		String newStringForElement = "";
		String asvStartName = "";  

		try
		{
			if ( AppState.eventsEnabled && alarm != null )
			{
				//raw default text
				newStringForElement = alarm.text;
					
				if ( ((  defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 ) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0)|| ( hisOffActive && hisOffBase != null && hisOffParams.alarmListNr.length() > 0)) )
				{ 
					// requires an ASV start name and version 3 or higher
					if ( (  defOnActive && defOnParams.version >= 3 && defOnParams.asvStartName.length() > 0 ) || ( hisOnActive && hisOnParams.version >= 3 && hisOnParams.asvStartName.length() > 0) || ( hisOffActive && hisOffParams.version >= 3 && hisOffParams.asvStartName.length() > 0) )
					{
						// Makes sure the entries for the current file are loaded before any key
						// below is looked up.
						loadAsvFileIfNeeded();
								
						if ( defOnActive )
							asvStartName = defOnParams.asvStartName;
						
						if ( hisOnActive )
							asvStartName = hisOnParams.asvStartName;
						
						if ( hisOffActive )
							asvStartName = hisOffParams.asvStartName;
							
						// alarmId fills the number part of the key, matching the first field of an
						// ASV line. For alarmId 17, start name S and txtLong 0, the key is S +
						// KEY_SEPARATOR + 17 + TEXT_SUFFIX; with txtLong 1 it ends in
						// LONG_TEXT_SUFFIX.
						if ( defOnActive )
						{
							//long text if set to 1
							if ( defOnParams.txtLong == 1 )
							{
								newStringForElement = asvStartName;
								newStringForElement += EventMacroExt.KEY_SEPARATOR;
								newStringForElement += Integer.toString( alarmId );
								newStringForElement += EventMacroExt.LONG_TEXT_SUFFIX;
								
								//lookup entries loaded from the ASV file
								if (  AppState.appletInstance.getParameter( newStringForElement ) != null )
									newStringForElement = AppState.appletInstance.getParameter( newStringForElement );
							}
							else
							{
								newStringForElement = asvStartName;
								newStringForElement += EventMacroExt.KEY_SEPARATOR;
								newStringForElement += Integer.toString( alarmId );
								newStringForElement += EventMacroExt.TEXT_SUFFIX;
								
								//lookup entries loaded from the ASV file
								if (  AppState.appletInstance.getParameter( newStringForElement ) != null )
									newStringForElement = AppState.appletInstance.getParameter( newStringForElement );
							}
						}
						
						// With several lists active each later block overwrites the result, so
						// when HISOFF is active its txtLong decides which key is used.
						if ( hisOnActive )
						{
							//long text if set to 1
							if ( hisOnParams.txtLong == 1 )
							{
								newStringForElement = asvStartName;
								newStringForElement += EventMacroExt.KEY_SEPARATOR;
								newStringForElement += Integer.toString( alarmId );
								newStringForElement += EventMacroExt.LONG_TEXT_SUFFIX;
								
								//lookup entries loaded from the ASV file
								if (  AppState.appletInstance.getParameter( newStringForElement ) != null )
									newStringForElement = AppState.appletInstance.getParameter( newStringForElement );
							}
							else
							{
								newStringForElement = asvStartName;
								newStringForElement += EventMacroExt.KEY_SEPARATOR;
								newStringForElement += Integer.toString( alarmId );
								newStringForElement += EventMacroExt.TEXT_SUFFIX;
								
								//lookup entries loaded from the ASV file
								if (  AppState.appletInstance.getParameter( newStringForElement ) != null )
									newStringForElement = AppState.appletInstance.getParameter( newStringForElement );
							}
						}
						
						if ( hisOffActive )
						{
							//long text if set to 1
							if ( hisOffParams.txtLong == 1 )
							{
								newStringForElement = asvStartName;
								newStringForElement += EventMacroExt.KEY_SEPARATOR;
								newStringForElement += Integer.toString( alarmId );
								newStringForElement += EventMacroExt.LONG_TEXT_SUFFIX;
								
								//lookup entries loaded from the ASV file
								if (  AppState.appletInstance.getParameter( newStringForElement ) != null )
									newStringForElement = AppState.appletInstance.getParameter( newStringForElement );
							}
							else
							{
								newStringForElement = asvStartName;
								newStringForElement += EventMacroExt.KEY_SEPARATOR;
								newStringForElement += Integer.toString( alarmId );
								newStringForElement += EventMacroExt.TEXT_SUFFIX;
								
								//lookup entries loaded from the ASV file
								if (  AppState.appletInstance.getParameter( newStringForElement ) != null )
									newStringForElement = AppState.appletInstance.getParameter( newStringForElement );
							}
						}
					}
				}
			} 
		}  
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault GetAlrTextForUserSelectedTextModeForAlrType "+e.toString());
		}
		
		return newStringForElement;
	}
	
	
	/**
	 * Builds the ASV file name for the active list and current language and calls loadAsvFile only
	 * when that name plus the list suffix differs, ignoring case, from loadedAsvKey. Returns 0 in
	 * every path.
	 */
	public int loadAsvFileIfNeeded()
	{
		int result = 0;
		String asvStartName = "";  	
		String fileName = ""; 
		String loadedKey = "";
		
		try
		{
			if ( AppState.eventsEnabled )
			{
				if ( (  defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 ) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0)|| ( hisOffActive && hisOffBase != null && this.hisOffParams.alarmListNr.length() > 0) ) 
				{
					// requires an ASV start name and version 3 or higher
					if ( (  defOnActive && defOnParams.version >= 3 && defOnParams.asvStartName.length() > 0 ) || ( hisOnActive && hisOnParams.version >= 3 && hisOnParams.asvStartName.length() > 0) || ( hisOffActive && hisOffParams.version >= 3 && hisOffParams.asvStartName.length() > 0) )
					{	
						if ( defOnActive )
						{
							asvStartName = defOnParams.asvStartName;
							// loadedKey is the list's suffix, cut again from the stored source
							// name; including it makes the same file count as new for a list with
							// another suffix.
							loadedKey =  defOnLoadedKey.substring(AppState.defOnPrefix.length());  
						}
						
						if ( hisOnActive )
						{
							asvStartName = hisOnParams.asvStartName;
							loadedKey =  hisOnLoadedKey.substring(AppState.hisOnPrefix.length());  
						}
						
						if ( hisOffActive )
						{
							asvStartName = hisOffParams.asvStartName;
							loadedKey =  hisOffLoadedKey.substring(AppState.hisOffPrefix.length());                                                                  
						}
							
						// Example: start name S and languageId L give the file name S +
						// KEY_SEPARATOR + L + ASV_FILE_SUFFIX, so a language change leads to a new
						// load.
						fileName = asvStartName;
						fileName += EventMacroExt.KEY_SEPARATOR;
						fileName += AppState.languageId;
						// loadAsvFile sets loadedAsvKey only after reading a file through, so a
						// failed load leaves the old key and the next lookup tries again.
						fileName += EventMacroExt.ASV_FILE_SUFFIX;
								
						// load the ASV file only if it differs from the loaded one
						if ( this.loadedAsvKey.compareToIgnoreCase(fileName + loadedKey) != 0 )
							loadAsvFile(fileName);
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault LoadASVFileIfNeededForActualLanguageNAlrList "+e.toString());                                                    
		}
			  
		return result;         
	}
	
		
	/**
	 * Reads an ASV file, either from the first loaded zip table that lists it or from a URL, picks
	 * a charset from its byte-order mark and passes table lines to parseAsvLine. On success
	 * loadedAsvKey becomes the file name plus the active list's suffix. Returns 0 in every path;
	 * failures are only logged.
	 */
	public int loadAsvFile(String fileNameStr)
	{
		int result = 0;
		
		// Stays null unless events are enabled, the file name is non-empty and an active list has
		// an alarm list number; a null map skips all reading and logs an error.
		Hashtable htmlTagsListToUpdate = null;
		URL asvUrl = null;
		BufferedReader inp = null; 
		String csvLineStr = "";
		StringBuffer tmpFileData = new StringBuffer();  
		// Tracks the file section: 0 outside a table, 2 inside the tag strings table, or the
		// number that follows TABLE_STATE_PREFIX.
		int myTableState = 0;
		
		InputStream urlStream = null;
		
		String langKey = "";
		String charsetName = null;
		// Holds up to four leading bytes for byte-order mark detection; slots past a short file's
		// end stay 0.
		byte[] lowLevelCodes = new byte[4];
		
		try
		{
			if ( AppState.appletInstance != null )
			{
				if ( AppState.eventsEnabled && fileNameStr.length() > 0 )
				{
					if (  ( ( defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 ) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0)|| ( hisOffActive && hisOffBase != null && this.hisOffParams.alarmListNr.length() > 0)) )
					{
						htmlTagsListToUpdate = AppState.csvParams;
					}
				}
						
				if ( htmlTagsListToUpdate != null )
				{
					if ( fileNameStr.length() > 0 )
					{	
						charsetName = null;
						lowLevelCodes[0] = 0;
						lowLevelCodes[1] = 0;
						lowLevelCodes[2] = 0;
						lowLevelCodes[3] = 0;
						
						// found is set as soon as a table lists the name, so the URL path is not
						// tried for that file even when extraction returns null; then no reader is
						// made and loadedAsvKey stays as it was.
						boolean found = false;
						
						//look for the file in the loaded ASV tables first
						if ( AppState.lastZipIndex >= 0 && AppState.zipFiles != null )
						{
							int ii = 0;
							// Tables are searched from index 0 up to lastZipIndex inclusive, and
							// the first one listing the name is used.
							while ( ii <= AppState.lastZipIndex && found == false )
							{										
								AsvTable aAsvTable = null;
								aAsvTable = (AsvTable)AppState.zipFiles.get(ii);
								if ( aAsvTable != null )
								{
									// The name is lower-cased for the contains test, while
									// extractFile receives it as passed.
									if ( aAsvTable.fileNames.contains( fileNameStr.toLowerCase() ) )
									{
										found = true;
							
										byte[] zipValue = aAsvTable.extractFile(fileNameStr);
								
										if ( zipValue != null )
										{
											// Only the bytes that exist are copied; a two-byte
											// file fills the first two slots and leaves the other
											// two at 0.
											if ( zipValue.length > 0 )
												lowLevelCodes[0] = zipValue[0];
											if ( zipValue.length > 1 )
												lowLevelCodes[1] = zipValue[1];
											if ( zipValue.length > 2 )
												lowLevelCodes[2] = zipValue[2]; 
											// The fourth byte tells the UTF-32 marks apart and
											// separates UTF-16LE from UTF-32LE, whose mark begins
											// like the UTF-16LE one followed by two zero bytes;
											// that is why the UTF-16LE test requires the third or
											// fourth byte to be non-zero.
											if ( zipValue.length > 3 )
												lowLevelCodes[3] = zipValue[3];
							
											// UTF8 
											if ( lowLevelCodes[0] == AppState.BOM_UTF8_B0 && lowLevelCodes[1] == AppState.BOM_UTF8_B1 && lowLevelCodes[2] == AppState.BOM_UTF8_B2 )
												charsetName = AppState.ENC_UTF8;
											// UTF16 be 
											else if ( lowLevelCodes[0] == AppState.BOM_UTF16BE_B0 && lowLevelCodes[1] == AppState.BOM_UTF16BE_B1 )
												charsetName = AppState.ENC_UTF16BE;
											// UTF16 le 
											else if ( lowLevelCodes[0] == AppState.BOM_UTF16LE_B0 && lowLevelCodes[1] == AppState.BOM_UTF16LE_B1 && ( lowLevelCodes[2] != 0 || lowLevelCodes[3] != 0 ) )
												charsetName = AppState.ENC_UTF16LE; 
											// UTF32 be 
											else if ( lowLevelCodes[0] == AppState.BOM_UTF32BE_B0 && lowLevelCodes[1] == AppState.BOM_UTF32BE_B1 && lowLevelCodes[2] == AppState.BOM_UTF32BE_B2 && lowLevelCodes[3] == AppState.BOM_UTF32BE_B3 )
												charsetName = AppState.ENC_UTF32BE;
											// UTF32 le 
											else if ( lowLevelCodes[0] == AppState.BOM_UTF32LE_B0 && lowLevelCodes[1] == AppState.BOM_UTF32LE_B1 && lowLevelCodes[2] == AppState.BOM_UTF32LE_B2 && lowLevelCodes[3] == AppState.BOM_UTF32LE_B3 )
												charsetName = AppState.ENC_UTF32LE;
											
											// When no mark matches, charsetName stays null and the
											// reader decodes with the platform default charset.
											if ( charsetName != null )
												inp = new BufferedReader( new InputStreamReader( new ByteArrayInputStream( zipValue ), charsetName ) );
											else
												inp = new BufferedReader( new InputStreamReader( new ByteArrayInputStream( zipValue ) ) );
										}
									}
							
								}
								ii++;
							}
						}
						
						if ( found == false )
						{
							if ( AppState.dataServ != null )
							{
								if ( AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0  )
								{                                               
									// The URL is protocol + "//" + eclipseIpAddress + "/" + file
									// name when dataServ and a non-empty address exist; otherwise
									// the file is resolved against the document base below.
									String addressStr = AppState.dataServ.protocol + "//" + AppState.eclipseIpAddress + "/" + fileNameStr;                
									asvUrl = new URL( addressStr );
								}
							}
				
							// default: relative to the document base 
							if ( asvUrl == null )
								asvUrl = new URL( AppState.appletInstance.getDocumentBase(), fileNameStr );
				
							if ( AppState.debugFlag )
								System.out.println( "Load HTMLTagsASVFile File: "+asvUrl );
				
							System.out.println( "Load HTMLTagsASVFile File Loading "+fileNameStr );
					
							// read the first bytes to detect a BOM
							urlStream = asvUrl.openStream();
							// The first stream is opened only to read up to four leading bytes and
							// is then closed; the file is opened a second time for the actual
							// read.
							int ch = 0;
							int ii = 0;
							while ( ( ( ch = urlStream.read() ) >= 0 ) && ii < lowLevelCodes.length )
							{ 
								lowLevelCodes[ii] = (byte)ch;
								ii++;
							}
				
							urlStream.close();
							urlStream = null;
					
							// The URL is rebuilt with the same rules, so it points at the same
							// file as the probe above.
							if ( AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0  )
							{                                               
								String addressStr = AppState.dataServ.protocol + "//" + AppState.eclipseIpAddress + "/" + fileNameStr;                
								asvUrl = new URL( addressStr );
							}
							if ( asvUrl == null )
								asvUrl = new URL( AppState.appletInstance.getDocumentBase(), fileNameStr );
									
							// UTF8 
							if ( lowLevelCodes[0] == AppState.BOM_UTF8_B0 && lowLevelCodes[1] == AppState.BOM_UTF8_B1 && lowLevelCodes[2] == AppState.BOM_UTF8_B2 )
								charsetName = AppState.ENC_UTF8;
							// UTF16 be 
							else if ( lowLevelCodes[0] == AppState.BOM_UTF16BE_B0 && lowLevelCodes[1] == AppState.BOM_UTF16BE_B1 )
								charsetName = AppState.ENC_UTF16BE;
							// UTF16 le 
							else if ( lowLevelCodes[0] == AppState.BOM_UTF16LE_B0 && lowLevelCodes[1] == AppState.BOM_UTF16LE_B1 && ( lowLevelCodes[2] != 0 || lowLevelCodes[3] != 0 ) )
								charsetName = AppState.ENC_UTF16LE;
							// UTF32 be 
							else if ( lowLevelCodes[0] == AppState.BOM_UTF32BE_B0 && lowLevelCodes[1] == AppState.BOM_UTF32BE_B1 && lowLevelCodes[2] == AppState.BOM_UTF32BE_B2 && lowLevelCodes[3] == AppState.BOM_UTF32BE_B3 )
								charsetName = AppState.ENC_UTF32BE;
							// UTF32 le 
							else if ( lowLevelCodes[0] == AppState.BOM_UTF32LE_B0 && lowLevelCodes[1] == AppState.BOM_UTF32LE_B1 && lowLevelCodes[2] == AppState.BOM_UTF32LE_B2 && lowLevelCodes[3] == AppState.BOM_UTF32LE_B3 )
								charsetName = AppState.ENC_UTF32LE;
									
							// When a mark was found, the new stream skips its length before
							// decoding: 4 bytes for UTF-32, 2 for UTF-16 and 3 for UTF-8, so the
							// first line does not begin with the mark.
							if ( charsetName != null )
							{
								InputStream inputStream = asvUrl.openStream(); 
								// skip BOM 
								if ( charsetName.equals( AppState.ENC_UTF32LE ) || charsetName.equals( AppState.ENC_UTF32BE ) ) 
									inputStream.skip( 4 );
								else if ( charsetName.equals( AppState.ENC_UTF16LE ) || charsetName.equals( AppState.ENC_UTF16BE ) ) 
									inputStream.skip( 2 );
								else if ( charsetName.equals( AppState.ENC_UTF8 ) ) 
									inputStream.skip( 3 ); 
									
								InputStreamReader isr = new InputStreamReader( inputStream, charsetName );
								inp = new BufferedReader( isr );								
							}
							else
							{
								//no BOM found: read with the default charset
								InputStreamReader isr = new InputStreamReader( asvUrl.openStream() );
								// Without a mark the whole file is read into tmpFileData with the
								// default charset, then turned back into bytes with getBytes and
								// wrapped in a new reader over a ByteArrayInputStream, again with
								// the default charset.
								inp = new BufferedReader( isr ); 
								
								int character = -1;
								while ( ( character = inp.read() ) >= 0 )
									tmpFileData.append( (char) character ); 
								inp.close();
						
								isr = new InputStreamReader( new ByteArrayInputStream( tmpFileData.toString().getBytes() ) );
								inp = new BufferedReader( isr );
							}
						}
						
						if ( inp != null )
						{
						
							do
							{	  
								// Lines are read until readLine returns null at the end of the
								// input.
								csvLineStr = inp.readLine();
								
								if ( csvLineStr != null )
								{                                                                                                              
								
									// The three prefix tests run in order on each line. A line
									// starting with TABLE_STATE_PREFIX sets the state from its
									// tail, for example the prefix followed by 2 sets state 2; a
									// tail that is not a number throws and ends the load through
									// the outer catch, leaving loadedAsvKey unchanged.
									if ( csvLineStr.startsWith( EventMacroExt.TAG_STRINGS_PREFIX ) )
				        					myTableState = 2;
									
									if ( csvLineStr.startsWith( EventMacroExt.TABLE_END_PREFIX ) )
				        					myTableState = 0;
										
									if ( csvLineStr.startsWith( EventMacroExt.TABLE_STATE_PREFIX ) )
				        					myTableState = Integer.parseInt( csvLineStr.substring( EventMacroExt.TABLE_STATE_PREFIX.length() ) );
					
									//parse the line unless it is a comment
				        				if ( myTableState > 0 && myTableState <= 2 && csvLineStr.startsWith("#!") == false )
				        				{                                                           
										// Lines in states 1 and 2 that do not start with "#!" are
										// passed on, including a marker line that itself set such
										// a state; parseAsvLine stores entries only in state 2.
										parseAsvLine(csvLineStr, myTableState);
				        				}
								}
							}
							while ( csvLineStr != null );
					
							if ( defOnActive )
								langKey = defOnLoadedKey.substring( AppState.defOnPrefix.length() );
				
							if ( hisOnActive )
								langKey = hisOnLoadedKey.substring( AppState.hisOnPrefix.length() );
				
							if ( hisOffActive )
								langKey = hisOffLoadedKey.substring( AppState.hisOffPrefix.length() );
					                     
							// Set only after the whole file has been read, in the same form
							// loadAsvFileIfNeeded compares; with several lists active the HISOFF
							// suffix is used.
							loadedAsvKey = fileNameStr + langKey;
						}
					}
				} 
				else
					System.out.println( "ERROR in AlarmingMacroExtImplDefault LoadMyASVFileNUpdateHtmlTagsList   mapToUpdate null" );
			}
		}
		catch(Exception e)
		{
			System.out.println("!!! LoadMyASVFileNUpdateHtmlTagsList failed! "+e.toString()); 
		}
		finally                         
		{
			// Each reader and stream still open is closed here whatever happened above; closing
			// inp also closes the streams it wraps.
			if ( inp != null )
			{
				try
				{
					inp.close();
				}
				catch(IOException e){}
			}
			if ( urlStream != null )
			{
				try
				{
					urlStream.close();
				}
				catch(IOException e){}
			}
		}                                     

		return result;  
	}
	
	
	/**
	 * Splits one ASV line at semicolons into number, short text, long text and help text, and
	 * stores each text that is present in AppState.csvParams under start name + KEY_SEPARATOR +
	 * number + the matching suffix. Only table state 2 is handled; other states and empty lines
	 * store nothing. Returns 0 in every path.
	 */
	public int parseAsvLine( String csvLineStr, int tableState )
	{
		int result = 0;
		Hashtable htmlTagsListToUpdate = null;
		String key = ""; 
		String csv = "";
		String asvStartName = "";  	

		try
		{
			if ( AppState.appletInstance == null )
				return result;
		
			if ( AppState.eventsEnabled && csvLineStr.length() > 0 )
			{                                                                                                              
				if (  ( ( defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 ) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0)|| ( hisOffActive && hisOffBase != null && this.hisOffParams.alarmListNr.length() > 0)) )
				{
					htmlTagsListToUpdate = AppState.csvParams;
				
					// The start name follows the same precedence as elsewhere: HISOFF over HISON
					// over DEFON.
					if ( defOnActive )
						asvStartName = defOnParams.asvStartName;
					if ( hisOnActive )
						asvStartName = hisOnParams.asvStartName;
					if ( hisOffActive )
						asvStartName = hisOffParams.asvStartName;
						
					try
					{
						if ( htmlTagsListToUpdate != null )
						{
							// StringTokenizer drops empty fields, so consecutive semicolons shift
							// later texts forward: "17;;Long;Help" stores "Long" as the short text
							// and "Help" as the long text.
							StringTokenizer stok = new StringTokenizer( csvLineStr, ";" ); 
				    
							if ( tableState == 2 )
							{
								//<Nr>
								if ( stok.hasMoreTokens() )
									key = stok.nextToken();      
	    						
								//<Txt>
								if ( stok.hasMoreTokens() )
								{	
									// Example: with start name S, the line "17;Stop;Unit
									// stopped;Check supply" maps S + KEY_SEPARATOR + 17 +
									// TEXT_SUFFIX to "Stop", and the same key with
									// LONG_TEXT_SUFFIX and HELP_TEXT_SUFFIX to the other two
									// texts.
									csv = stok.nextToken();
										     
									String tagKey =  asvStartName + EventMacroExt.KEY_SEPARATOR + key + EventMacroExt.TEXT_SUFFIX;
	    								if ( tagKey.length() > 0 )
									{              
										// put replaces any earlier entry with the same key, so a
										// later line with the same number overrides an earlier
										// one.
										htmlTagsListToUpdate.put( tagKey , csv );
										if ( AppState.debugFlag )
											System.out.println( tagKey + ": " + csv );        
									}
								}
	    							
								//<LongTxt>
								if ( stok.hasMoreTokens() )
								{                                        
									csv = stok.nextToken();
									
									String tagKey =  asvStartName + EventMacroExt.KEY_SEPARATOR + key + EventMacroExt.LONG_TEXT_SUFFIX;
	    								if ( tagKey.length() > 0 )                           
									{              
										htmlTagsListToUpdate.put( tagKey , csv );    
										if ( AppState.debugFlag )    
											System.out.println( tagKey + ": " + csv );            
									}
								}
	
								//<HelpTxt>
								if ( stok.hasMoreTokens() )
								{
									csv = stok.nextToken();
	                         
	  	  	  					String tagKey =  asvStartName + EventMacroExt.KEY_SEPARATOR + key + EventMacroExt.HELP_TEXT_SUFFIX;
	    								if ( tagKey.length() > 0 )
									{              
										htmlTagsListToUpdate.put( tagKey , csv );   
										if ( AppState.debugFlag )     
											System.out.println( tagKey + ": " + csv );           
									}
								}

				    		}
						}
						else
							System.out.println( "ERROR in AlarmingMacroExtImplDefault ParseASVLineStrNUpdateHtmlTagsList   mapToUpdate null" );
					}
					catch(Exception e)
					{
						System.out.println( "!!! AlarmingMacroExtImplDefault.ParseASVLineStrNUpdateHtmlTagsList() failed! "+e.toString() );
					}
				}
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault ParseASVLineStrNUpdateHtmlTagsList "+e.toString());
		}
	
		return result;
	}
	
	
	/**
	 *  Determines if autoWrapping is needed for a text.
	 *  If so, a \l line break marker is inserted at the last space that fits
	 *  into the width of the wrapped field, otherwise within the characters.
	 */
	public String autoWrapText( String text,int wrapMode)
	{
		String result = text;
		// numCharsPerLine stays -1 unless the first wrap mode applies; the pixel width then comes
		// out negative and no wrapping happens.
		int numCharsPerLine = -1; 
		int wrapStartPos = 0;
		
		int aPos = 0;
		
		int maxCount = 0;
		
		int maxNbrOfFields = 0;

		try
		{
			if ( AppState.appletInstance != null )
			{
				if ( paintXLines <= 1 )
					return result;
						
				if ( AppState.eventsEnabled )
				{
					if (  ( ( defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 ) || ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0)|| ( hisOffActive && hisOffBase != null && hisOffParams.alarmListNr.length() > 0)) )
					{
						if ( fontMetrics != null && width > 0 )
						{
							String asStart = "";
							
							if ( defOnActive && defOnBase != null && defOnParams.alarmListNr.length() > 0 )
							{
								// maxNbrOfFields limits how many comma-terminated fields are read
								// to find the start of the wrapped column: 5 for DEFON and 6 for
								// HISON and HISOFF.
								maxNbrOfFields = 5;
								
								asStart = defOnInfoD.getValue();
								// The appended terminator is the two characters backslash and n,
								// not a newline; a later active list replaces the field list of an
								// earlier one.
								if ( asStart.length() > 0  )
								{
									//terminate the field list
									if ( asStart.endsWith("¢") == false && asStart.endsWith("\\n") == false )
										asStart = asStart + "\\n";
								}
							}
							
							if ( hisOnActive && hisOnBase != null && hisOnParams.alarmListNr.length() > 0 )
							{
								maxNbrOfFields = 6;
								
								asStart = hisOnSlotL.getValue();
								if ( asStart.length() > 0  )
								{
									//terminate the field list
									if ( asStart.endsWith("¢") == false && asStart.endsWith("\\n") == false )
										asStart = asStart + "\\n";
								}
							}
							
							if ( hisOffActive && hisOffBase != null && hisOffParams.alarmListNr.length() > 0 )
							{
								maxNbrOfFields = 6;
								
								asStart = hisOffSlotR.getValue();
								if ( asStart.length() > 0 )
								{
									//terminate the field list
									if ( asStart.endsWith("¢") == false && asStart.endsWith("\\n") == false )
										asStart = asStart + "\\n";
								}
							}
							
							if ( asStart.length() > 0 )
							{
								//start position of the wrapped field
								String asRest = asStart;
								// wrapStartPos ends as the last number among the first
								// maxNbrOfFields comma-terminated fields, and text after the last
								// comma is never parsed. Example for DEFON with
								// "5,10,20,30,45,70,90": the loop reads 5, 10, 20, 30 and 45, so
								// wrapStartPos is 45.
								maxCount = 0;
								int aPos2 = 0;
								aPos2 = asRest.indexOf( "," );  
								while ( aPos2 >= 0 && asRest.length() > 0  && maxCount < maxNbrOfFields )
								{
									String curVal = asRest.substring( 0 , aPos2 );
									asRest = asRest.substring( aPos2 + 1 );
									try
									{
										wrapStartPos = Integer.parseInt( curVal );
									}
									catch(Exception e)
									{
										//non numeric fields are ignored
									}
									
									aPos2 = asRest.indexOf( "," );
									maxCount++;
						            	}

								//smallest field position above the start position
								String asRest2 = asStart;
								int aPos1 = 0;
								aPos1 = asRest2.indexOf( "," );
								// This pass reads up to 20 fields from the start and keeps the
								// smallest position above wrapStartPos, capped at 100. In the
								// example 70 is the only value above 45 that has a comma after it,
								// so highestAutoWrapValue is 70.
								int highestAutoWrapValue = 100;
								maxCount = 0; 
								while ( aPos1 >= 0 && asRest2.length() > 0 && maxCount < 20 && asRest2.startsWith( "\n" ) == false )
								{
									String curVal2 = asRest2.substring( 0 , aPos1 );
									asRest2 = asRest2.substring( aPos1 + 1 );
									try
									{
										int fieldPos = Integer.parseInt( curVal2 );
										if ( fieldPos > wrapStartPos  && fieldPos < highestAutoWrapValue )
											highestAutoWrapValue = fieldPos;
									}
									catch(Exception e)
									{
										//non numeric fields are ignored
									}
									
									aPos1 = asRest2.indexOf( "," );
									maxCount++;
								} 
								
								// The column share in percent is the gap between the two
								// positions, 70 - 45 = 25 in the example.
								if ( wrapMode == EventMacroBase.wrapModeFirst && highestAutoWrapValue > wrapStartPos && wrapStartPos < 100 )
								{ 
									numCharsPerLine = highestAutoWrapValue - wrapStartPos;
								}
								
								//field width as percentage of the list width
								int maxPixelWidth = (  numCharsPerLine * width / 100 );
									
								// With width 400 the example gives 25 * 400 / 100 = 100 pixels;
								// integer division rounds down, and a result of zero or less
								// leaves the text as it is.
								if ( maxPixelWidth > 0 )
								{
									if ( fontMetrics.stringWidth(text) > maxPixelWidth )
									{
										//try to break at a space
										String cutAtSpace = text;
	
										// The search starts at the last space and moves left one
										// word per step while the prefix is still too wide.
										// Example: if "alpha beta gamma" is too wide but "alpha
										// beta" fits, the result is "alpha beta " followed by the
										// two-character marker and "gamma".
										aPos = cutAtSpace.lastIndexOf( " " );   
										
					    					if ( aPos > 0 )
											cutAtSpace = cutAtSpace.substring( 0 , aPos );
									
										while ( ( aPos > 0 ) && (cutAtSpace.length() > 0) && (fontMetrics.stringWidth(cutAtSpace) > maxPixelWidth ) )
										{
											aPos = cutAtSpace.lastIndexOf(" ");
											
					    						if ( aPos > 0 )
												cutAtSpace = cutAtSpace.substring( 0 , aPos );
										}                                
										
					    					// Each cut is a prefix of text, so the last space
					    					// index found is also its index in text, and
					    					// text.substring(aPos + 1) is the part after that
					    					// space.
					    					if ( aPos > 0 && cutAtSpace.length() > 0 && ( fontMetrics.stringWidth(cutAtSpace) <= maxPixelWidth ) )
				    						{
											result = cutAtSpace + " ";
											result += "\\l";
											result += text.substring( aPos + 1 );
										}	
										else
										{
											//break within the characters
											String cutAtChar = text;
		
							    				// Without a usable space the text is shortened from
							    				// the end two characters per step until it fits, and
							    				// the marker goes at that point: a fitting prefix of
							    				// 10 characters yields those 10, the marker, then
							    				// the rest from index 10.
							    				while ( cutAtChar.length() > 0 && (fontMetrics.stringWidth(cutAtChar) > maxPixelWidth ) )
							    					cutAtChar = cutAtChar.substring( 0 , cutAtChar.length() - 2 );				    									    						
						    			
							    				if ( cutAtChar.length() > 0 && ( fontMetrics.stringWidth(cutAtChar) <= maxPixelWidth ) )
						    					{
												result = cutAtChar;
												result += "\\l";
												result += text.substring( cutAtChar.length() );
											}	
										}                 
									}
								}
							} 
						}
					}
				} 
			}
		}
		catch(Exception e)
		{
			System.out.println("! Exception in AlarmingMacroExtImplDefault AutoWrapText "+e.toString());
		}

		// When no wrap applies, or an exception is caught, the original text is returned
		// unchanged.
		return result;
	}
	
	
}
