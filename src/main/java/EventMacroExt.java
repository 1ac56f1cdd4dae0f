/**
 * Constants of the event list macro and of the ASV text files (also read by the alarm list macro).
 */
public interface EventMacroExt
{
	// filter operators of the event list (prio, group, state, alarm id)
	public static final String CMP_GREATER = ">";
	public static final String CMP_LOWER = "<";
	public static final String CMP_EQUAL = "=";

	// values of the ColorMode container
	public static final String COLOR_MODE_STATE = "STATE";
	public static final String COLOR_MODE_PRIO = "PRIO";
	public static final String COLOR_MODE_GROUP = "GROUP";

	// row colour when no colour mode applies (R,G,B)
	public static final String DEFAULT_COLOR = "255,255,255";

	// html-tag keys and ASV file names: <start or language>_<nr><suffix>, <start>_<language>.asv
	public static final String KEY_SEPARATOR = "_";
	public static final String TEXT_SUFFIX = "_Txt";
	public static final String LONG_TEXT_SUFFIX = "_LTxt";
	public static final String HELP_TEXT_SUFFIX = "_HTxt";
	public static final String ASV_FILE_SUFFIX = ".asv";
	public static final String KEY_STATE = "_State";
	public static final String KEY_STATE_TEXT = "_StateTxt";

	// ASV file: "#TABLE<n>" starts block n, "#TAGSTRINGS" block 2, "#END" ends a block; "#!" lines are comments
	public static final String TABLE_STATE_PREFIX = "#TABLE";
	public static final String TAG_STRINGS_PREFIX = "#TAGSTRINGS";
	public static final String TABLE_END_PREFIX = "#END";
	// first field of the block 1 line holding the generic state texts of the events
	public static final String ASV_STATE_DEF_TOKEN = "STATES";
}
