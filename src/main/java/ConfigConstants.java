import java.io.DataInputStream;
import java.io.IOException;

/**
 * An info source: a reference to a PPO, a container, a constant text or a target (teq file, CGI, URL) with its kind.
 */
public class ConfigConstants
{
	public static final String TYPE_PPO = "PPO";
	public static final String TYPE_PPO_MASKED = "PPO MASKED";
	public static final String TYPE_CONTAINER = "CONTAINER";
	public static final String TYPE_CONTAINER_MASKED = "CONTAINER MASKED";
	public static final String TYPE_TEXT = "TEXT";
	public static final String TYPE_LABEL = "LABEL";
	public static final String TYPE_IMAGE = "IMAGE";
	public static final String TYPE_TEQ_FILE = "TEQ FILE";
	public static final String TYPE_TEQ_SRC = "TEQ SOURCE";
	public static final String TYPE_CGI = "CGI";
	public static final String TYPE_URL = "URL";
	public static final String TYPE_WARNING = "WARNING";
	public static final String TYPE_NONE = "NONE";
	public static final String TYPE_RUNTIME = "RUNTIME";

	public String type = TYPE_NONE;
	public String category = "SOURCE";
	public String name = "";
	public String valueText = "";

	public ConfigConstants()
	{
	}

	private boolean isPpo()
	{
		return TYPE_PPO.equals(type) || TYPE_PPO_MASKED.equals(type);
	}

	private boolean isContainer()
	{
		return TYPE_CONTAINER.equals(type) || TYPE_CONTAINER_MASKED.equals(type);
	}

	public String getValue()
	{
		String result = name;
		if(isPpo()){
			String resolved = name;
			AlarmListNrInfo def = null;
			if(this instanceof AlarmListNrInfo && ((AlarmListNrInfo)this).resolvedName.length() > 0){
				def = (AlarmListNrInfo)this;
			}else{
				def = AlarmListNrInfo.find(name);
			}
			if(def != null && def.resolvedName.length() > 0){
				resolved = def.resolvedName;
			}
			result = null;
			if(AppState.ppoCache != null){
				result = (String)AppState.ppoCache.get(resolved);
			}
			if(result == null){
				result = AppState.undefinedValue;
			}
		}else if(isContainer()){
			result = AppState.keyValueStore != null ? AppState.keyValueStore.get(name) : "";
		}
		if(result == null){
			result = "";
		}
		valueText = result;
		return result;
	}

	public void setValue(String v)
	{
		valueText = v;
		if(isPpo()){
			if(AppState.dataServ != null){
				AppState.dataServ.writeValue2(name, v);
			}
		}else if(isContainer()){
			if(AppState.keyValueStore != null){
				AppState.keyValueStore.set(name, v);
			}
		}
	}

	public boolean isValid()
	{
		if(TYPE_NONE.equals(type) || name.length() == 0){
			return false;
		}
		if(isPpo() && getValue().equals(AppState.undefinedValue)){
			return false;
		}
		return true;
	}

	public String format(String text)
	{
		AlarmListNrInfo def = null;
		if(this instanceof AlarmListNrInfo){
			def = (AlarmListNrInfo)this;
		}else{
			def = AlarmListNrInfo.find(name);
		}
		if(def != null && def.format.length() > 0){
			return AppState.formatValue(text, def.format);
		}
		return text;
	}

	public void copyTo(ConfigConstants t)
	{
		t.type = type;
		t.category = category;
		t.name = name;
		t.valueText = valueText;
	}

	/* ref := UTF kindText, UTF name */
	public void loadFrom(DataInputStream in) throws IOException
	{
		type = in.readUTF();
		name = in.readUTF();
		if(type.length() == 0){
			type = TYPE_NONE;
		}
		if(isPpo() && name.length() > 0){
			if(AppState.ppoMap != null && !AppState.ppoMap.containsKey(name)){
				AlarmListNrInfo def = new AlarmListNrInfo();
				def.name = name;
				def.resolvedName = name;
				AppState.ppoMap.put(name, def);
			}
			if(AppState.pendingProps != null){
				AppState.pendingProps.put(name, name);
			}
		}
	}
}
