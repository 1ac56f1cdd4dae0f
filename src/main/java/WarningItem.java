/**
 * One text line of the warning button.
 */
public class WarningItem
{
	public static final String TYPE_WARNING_TEXT = "WARNING TEXT";
	public static final String TYPE_EMPTY_A = "EMPTY A";
	public static final String TYPE_EMPTY_B = "EMPTY B";
	public static final String TYPE_EMPTY_C = "EMPTY C";

	public String type;
	public ConfigConstants ppoRef = new ConfigConstants();

	public WarningItem(String type)
	{
		this.type = type;
	}
}
