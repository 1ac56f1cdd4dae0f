import java.awt.Color;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Vector;

/*
 * Base of the trend macros hosted by an IGraphicP: the containers, the curve lists and the mouse cursor.
 * Live (defined) curves are sampled by IMaster, offline (moft) curves are loaded from the PLC's DBs.
 */
public abstract class TrendingMacroBase implements TrendingMacroExt
{
	public static final String DEFINED_PREFIX = "MTRDDEF";
	public static final String MOFT_PREFIX = "MTRDMOFT";

	public IGraphicP graph = null;

	public boolean definedEnabled = false;
	public boolean moftEnabled = false;
	public boolean moftSaiaEnabled = false;

	// containers, named "M" + field name upper-cased + the macro's suffix in onAttach
	public ConfigConstants definedCurveKey = new ConfigConstants();
	public ConfigConstants definedCurvesSourceField = new ConfigConstants();
	public ConfigConstants definedActiveSourceField = new ConfigConstants();
	public ConfigConstants definedMaxStoredTimeField = new ConfigConstants();
	public ConfigConstants definedShowLimitsText = new ConfigConstants();
	public ConfigConstants definedShowRangeText = new ConfigConstants();
	public ConfigConstants definedMouseActionField = new ConfigConstants();
	public ConfigConstants definedXMinField = new ConfigConstants();
	public ConfigConstants definedXMaxField = new ConfigConstants();
	public ConfigConstants moftDbNameField = new ConfigConstants();
	public ConfigConstants moftAvailableSourceField = new ConfigConstants();
	public ConfigConstants moftActiveSourceField = new ConfigConstants();
	public ConfigConstants moftXMinField = new ConfigConstants();
	public ConfigConstants moftXMaxField = new ConfigConstants();
	public ConfigConstants moftStartDateField = new ConfigConstants();
	public ConfigConstants moftStartTimeField = new ConfigConstants();
	public ConfigConstants moftEndDateField = new ConfigConstants();
	public ConfigConstants moftEndTimeField = new ConfigConstants();
	public ConfigConstants moftShowLimitsText = new ConfigConstants();
	public ConfigConstants moftShowRangeText = new ConfigConstants();
	public ConfigConstants moftLoadStateField = new ConfigConstants();
	public ConfigConstants moftBargraphField = new ConfigConstants();
	public ConfigConstants moftLoadCmdField = new ConfigConstants();
	public ConfigConstants moftLoadStatusField = new ConfigConstants();
	public ConfigConstants moftStartIndexField = new ConfigConstants();
	public ConfigConstants moftMouseActionField = new ConfigConstants();
	public ConfigConstants moftSamplesCountField = new ConfigConstants();
	public ConfigConstants saiaAvailableSourceField = new ConfigConstants();
	public ConfigConstants saiaActiveSourceField = new ConfigConstants();
	public ConfigConstants saiaXMinField = new ConfigConstants();
	public ConfigConstants saiaXMaxField = new ConfigConstants();
	public ConfigConstants saiaStartDateField = new ConfigConstants();
	public ConfigConstants saiaStartTimeField = new ConfigConstants();
	public ConfigConstants saiaEndDateField = new ConfigConstants();
	public ConfigConstants saiaEndTimeField = new ConfigConstants();
	public ConfigConstants saiaShowLimitsText = new ConfigConstants();
	public ConfigConstants saiaShowRangeText = new ConfigConstants();
	public ConfigConstants saiaLoadStateField = new ConfigConstants();
	public ConfigConstants saiaMouseActionField = new ConfigConstants();

	// the curve list texts parsed last
	public String lastDefinedCurvesSource = "";
	public String lastDefinedActiveSource = "";
	public String lastMoftAvailableSource = "";
	public String lastMoftActiveSource = "";
	public String lastSaiaAvailableSource = "";
	public String lastSaiaActiveSource = "";

	public Vector moftAvailableCurves = new Vector();
	public Vector moftActiveCurves = new Vector();
	public Vector saiaAvailableCurves = new Vector();
	public Vector saiaActiveCurves = new Vector();
	public Vector definedActiveCurves = new Vector();

	public boolean moftRangeDirty = true;
	public boolean saiaRangeDirty = true;
	public boolean definedShowLimits = false;
	public boolean moftShowLimits = false;
	public boolean saiaShowLimits = false;
	public boolean definedShowRange = false;
	public boolean moftShowRange = false;
	public boolean saiaShowRange = false;
	public boolean mouseActionsEnabled = true;

	// time of the cursor line (ms), drawn when > 0
	public long definedLineTime = 0L;
	public Color definedLineColor = Color.red;
	// seconds of samples kept by the live curves
	public long definedMaxStoredTime = 0L;
	public Date scratchDate = new Date();
	public int loadInfosCount = 0;

	public abstract void updateAvailableCurvesLists(IGraphicP graph);

	public abstract void parseBackSavedPoint(String dbKind, String type, String trendName, String key, String value, IGraphicP graph);

	public abstract void updateActiveCurvesPoints(Color gridColor, int gridSize, int offsetPix, IGraphicP graph);

	public abstract void parseMacroTrendSourceNames(String source, Vector destination, IGraphicP graph);

	public abstract void loadMOFTActiveCurvesInfos(IGraphicP graph);

	public abstract void updateLoadDatasBargraphValue(IGraphicP graph);

	public abstract void MOFTCheckActiveCurvesActionUpdateAvailableCurves(IGraphicP graph);

	public abstract void updateMacroTrendActiveCurvesString(IGraphicP graph);

	// The variable of the graph names the macro: MTRDDEF<s> live curves, MTRDMOFT<s> offline curves.
	public void onAttach(IGraphicP g)
	{
		graph = g;
		String name = "";
		if ((g != null) && (g.variable != null))
			name = g.variable.name;
		definedEnabled = name.startsWith(DEFINED_PREFIX);
		moftEnabled = name.startsWith(MOFT_PREFIX);
		moftSaiaEnabled = false;
		String suffix = "";
		if (definedEnabled)
			suffix = name.substring(DEFINED_PREFIX.length());
		if (moftEnabled)
			suffix = name.substring(MOFT_PREFIX.length());
		try
		{
			Field[] fields = getClass().getFields();
			for (int i = 0; i < fields.length; i++)
			{
				if (fields[i].getType() != ConfigConstants.class)
					continue;
				ConfigConstants c = (ConfigConstants) fields[i].get(this);
				if (c == null)
				{
					c = new ConfigConstants();
					fields[i].set(this, c);
				}
				c.type = ConfigConstants.TYPE_CONTAINER;
				c.name = "M" + fields[i].getName().toUpperCase() + suffix;
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in TrendingMacroBase.onAttach() " + e);
		}
		mouseActionsEnabled = true;
	}

	public void onInit()
	{
		lastDefinedCurvesSource = "";
		lastDefinedActiveSource = "";
		lastMoftAvailableSource = "";
		lastMoftActiveSource = "";
		lastSaiaAvailableSource = "";
		lastSaiaActiveSource = "";
	}

	public void onStart()
	{
		definedLineTime = 0L;
		moftRangeDirty = true;
		saiaRangeDirty = true;
	}

	public void onReset()
	{
		definedLineTime = 0L;
		moftRangeDirty = true;
		saiaRangeDirty = true;
	}

	public void onStop()
	{
	}

	public void onDraw(IGraphicP g)
	{
		graph = g;
	}

	public boolean onHitTest(IGraphicP g)
	{
		return mouseActionsEnabled;
	}

	// a click (type 0) at px inside the plot puts the cursor line at the time under the mouse
	public void onMouseEvent(int type, int px, IGraphicP g)
	{
		int m = IGraphicP.MARGIN;
		int w = g.getWidth() - 2 * m;
		if ((type == 0) && (w > 0) && (px >= m) && (px <= m + w))
			definedLineTime = (long) (g.xMin + (px - m) * (g.xMax - g.xMin) / w);
	}

	public void onVariableChanged(ConfigConstants v)
	{
		onAttach(graph);
	}

	// the active list changes: the x range of the offline curves must be found again
	public void updateActiveCurvesSource(String source, IGraphicP g)
	{
		if (moftEnabled)
			moftRangeDirty = true;
		if (moftSaiaEnabled)
			saiaRangeDirty = true;
	}

	// the number of loaded offline samples inside the new x range [xMin, xMax] (ms)
	public void checkNUpdateActiveCurvesSpecialObjRange(long xMin, long xMax)
	{
		if (!moftEnabled)
			return;
		long count = 0;
		for (int l = 0; l < moftActiveCurves.size(); l++)
		{
			TrendCurve active = (TrendCurve) moftActiveCurves.elementAt(l);
			TrendCurve curve = findCurve(moftAvailableCurves, active.getCurve().name);
			for (int i = 0; (curve != null) && (i < curve.points.size()); i++)
			{
				double x = ((TrendPoint) curve.points.elementAt(i)).asDouble();
				if ((x >= xMin) && (x <= xMax))
					count++;
			}
		}
		moftSamplesCountField.setValue(Long.toString(count));
	}

	// every active live curve must be sampled: it joins the curve set when no curve of its name is there
	public void updateDefinedCurves(IGraphicP g)
	{
		Vector set = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
		if (set == null)
		{
			set = new Vector();
			AppState.trendCurveSets.put(definedCurveKey.name, set);
		}
		for (int l = 0; l < definedActiveCurves.size(); l++)
		{
			TrendCurve active = (TrendCurve) definedActiveCurves.elementAt(l);
			if (findCurve(set, active.getCurve().name) == null)
				set.addElement(active);
		}
	}

	// nothing to do: the curves take their infos when their list is parsed
	public void updateCurvesInfos(IGraphicP g)
	{
	}

	// the saia range is found again while it is unset or a saia curve is still loading
	public boolean checkSaiaRange(IGraphicP g)
	{
		boolean dirty = saiaRangeDirty || (saiaXMinField.getValue().length() == 0);
		for (int i = 0; i < saiaAvailableCurves.size(); i++)
		{
			int state = ((TrendCurve) saiaAvailableCurves.elementAt(i)).info.loadingState;
			if ((state == 1) || (state == 2) || (state == 4))
				dirty = true;
		}
		return dirty;
	}

	// the cursor line disappears when its time leaves the shown range
	public void updateTrendCursors(IGraphicP g)
	{
		if ((definedLineTime < g.xMin) || (definedLineTime > g.xMax))
			definedLineTime = 0L;
	}

	// nothing to do: the date and time fields are written where the x range changes
	public void updateTrendTimes(IGraphicP g)
	{
	}

	// nothing to do: the mouse and display flags are read on every repaint
	public void updateTrendMisc(IGraphicP g)
	{
	}

	// the live window: the last definedMaxStoredTime seconds up to now (without a limit: from the oldest sample)
	public void updateDefinedTimes(IGraphicP g)
	{
		long now = AppState.nowMs();
		long start = now - definedMaxStoredTime * 1000L;
		if (definedMaxStoredTime <= 0)
		{
			start = now;
			Vector set = (Vector) AppState.trendCurveSets.get(definedCurveKey.name);
			for (int l = 0; l < definedActiveCurves.size(); l++)
			{
				TrendCurve curve = findCurve(set, ((TrendCurve) definedActiveCurves.elementAt(l)).getCurve().name);
				if ((curve != null) && (curve.points.size() > 0))
					start = Math.min(start, (long) ((TrendPoint) curve.points.elementAt(0)).asDouble());
			}
		}
		definedXMinField.setValue(Long.toString(start));
		definedXMaxField.setValue(Long.toString(now));
	}

	// a time axis (GUnit with yAxis false): IGraphicP.paintBase writes the times of the x range under the plot
	public void updateAxisLabels(IGraphicP g)
	{
		if ((definedEnabled && definedShowRange) || (moftEnabled && moftShowRange) || (moftSaiaEnabled && saiaShowRange))
			g.gridLabels.addElement(new GUnit());
	}

	// the curve of a list with the given PPO name, or null
	TrendCurve findCurve(Vector curves, String name)
	{
		for (int i = 0; (curves != null) && (i < curves.size()); i++)
		{
			TrendCurve curve = (TrendCurve) curves.elementAt(i);
			if ((curve != null) && curve.getCurve().name.equals(name))
				return curve;
		}
		return null;
	}
}
