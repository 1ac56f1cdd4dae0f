import java.util.Hashtable;

/**
 * The run-time container store (client-side variables such as "MessageBoxCO", "LastPage", timers, counters).
 */
public class KeyValueStore
{
	Hashtable values = new Hashtable();

	public KeyValueStore()
	{
	}

	public synchronized void set(String key, String value)
	{
		if(value == null){
			value = "";
		}
		values.put(key, value);
		if(SessionClipboard.isSessionContainerName(key)){
			SessionClipboard.setSessionContainerValue(key, value);
		}
	}

	public synchronized void put(String key, String value)
	{
		set(key, value);
	}

	public synchronized String get(String key)
	{
		String value = (String)values.get(key);
		if(value != null){
			return value;
		}
		if(SessionClipboard.containsSessionContainer(key)){
			return SessionClipboard.getSessionContainerValue(key);
		}
		return "";
	}

	public synchronized boolean contains(String key)
	{
		return values.containsKey(key);
	}
}
