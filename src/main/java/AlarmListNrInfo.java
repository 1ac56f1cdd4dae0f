/**
 * A PPO definition: one line of INITPPO.tcr (name;runtimeName;min;max;format;unit[;writeAddress]) or a default one.
 */
public class AlarmListNrInfo extends ConfigConstants
{
	public static final String COMMENT_PREFIX = "#";
	public static final String LINE_PREFIX = "";
	public static final String LINE_SUFFIX = "";
	public static final String FIELD_SEPARATOR = ";";
	public static final String reservedKeyPrefix = "#";

	public String resolvedName = "";
	public String minValue = "";
	public String maxValue = "";
	public String format = "";
	public String unit = "";
	public String writeAddress = "";
	public String orderKey = "";
	public String orderVarName = "";
	public boolean cacheDirty = false;
	public boolean obsolete = false;

	public AlarmListNrInfo()
	{
		type = TYPE_PPO;
	}

	public static AlarmListNrInfo find(String name)
	{
		if(name == null || AppState.ppoMap == null){
			return null;
		}
		return (AlarmListNrInfo)AppState.ppoMap.get(name);
	}

	public AlarmListNrInfo copy()
	{
		AlarmListNrInfo c = new AlarmListNrInfo();
		copyTo(c);
		c.resolvedName = resolvedName;
		c.minValue = minValue;
		c.maxValue = maxValue;
		c.format = format;
		c.unit = unit;
		c.writeAddress = writeAddress;
		c.orderKey = orderKey;
		c.orderVarName = orderVarName;
		c.cacheDirty = cacheDirty;
		c.obsolete = obsolete;
		return c;
	}

	public void setRuntimeName(String s)
	{
		resolvedName = s;
	}

	public void setWriteAddress(String s)
	{
		writeAddress = s;
	}

	public boolean hasWriteAddress()
	{
		return writeAddress.length() > 0;
	}

	public void markObsolete(boolean b)
	{
		obsolete = b;
	}

	public void setCacheDirty(boolean b)
	{
		cacheDirty = b;
	}

	public String readRawValue()
	{
		return AppState.dataServ.readValue2(name);
	}
}
