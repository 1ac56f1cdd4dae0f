import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * The info sources (arguments) of an action.
 */
public class InfoSourceList
{
	Vector entries = new Vector();

	public InfoSourceList()
	{
	}

	public int size()
	{
		return entries.size();
	}

	public ConfigConstants getEntry(int i)
	{
		return (ConfigConstants)entries.elementAt(i);
	}

	/* infos := byte n, n x ref */
	public void loadFrom(DataInputStream in) throws IOException
	{
		entries.removeAllElements();
		int n = in.readUnsignedByte();
		for(int i = 0; i < n; i++){
			ConfigConstants ref = new ConfigConstants();
			ref.category = "SOURCE";
			ref.loadFrom(in);
			entries.addElement(ref);
		}
	}
}
