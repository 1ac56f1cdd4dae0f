/*
 * Holds one configured action of a runtime view: the event that triggers it, what it does, and the
 * source, destination, extra infos and condition it works on. loadFrom reads the event, action and
 * operands from a binary stream and turns byte codes into the name strings declared here. It then
 * calls setAction so the members that action needs exist, and swaps PPO-typed operands for copies
 * of entries shared in AppState.ppoMap. doTheAction2 later evaluates the condition and, by the
 * stored action name, reads or writes operand values, local files, URLs, dialogs or an external
 * class. Much of this goes through global AppState fields such as the applet instance, the owner
 * that records the painter on mouse-down, and the key-value store that receives file status codes.
 */
import java.awt.FileDialog;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

public class RuntimeMouseAction {
	public int cols = 10;
	/**
	 * Format flag read first by loadFrom. 1 means a single ActionBody follows and is wrapped in an
	 * always-true condition, 2 or more means a full Condition follows, and 0 or below leaves
	 * condition as constructed. The initial 10 only holds until a load.
	 */
	public int kind = 10;
	/**
	 * Operand the action reads from; TOGGLE_SOURCE_VALUE writes back into it instead. loadFrom may
	 * replace this object with an AlarmListNrInfo taken from AppState.ppoMap, so a reference held
	 * from before a load may no longer be the one used.
	 */
	public ConfigConstants source = new ConfigConstants();
	/**
	 * Operand the action writes to, or for the file and URL actions the path or window target.
	 * Like source, loadFrom may swap it for an AlarmListNrInfo built from the shared PPO map entry
	 * of the same name.
	 */
	public ConfigConstants destination = new ConfigConstants();
	/**
	 * Extra operands read by index with getEntry: WRITE_OP_RESULT takes its arguments from entries
	 * 0 and 1, TOGGLE_SOURCE_VALUE its two states when exactly two exist, and
	 * CALL_EXTERN_CLASS_ACTION hands the whole list to the external class.
	 */
	public InfoSourceList actionInfos = new InfoSourceList();
	/**
	 * Gate checked by doTheAction2. A null condition or one whose type is TYPE_ALWAYS lets the
	 * action run without calling isTrue.
	 */
	public Condition condition = new Condition();
	/**
	 * doTheAction2 chooses its branch by equals on this string, so a value that matches none of
	 * its branches makes it do nothing and return 0.
	 */
	public String action = new String(NO_ACTION);
	/**
	 * doTheAction2 only checks whether this equals MOUSE_DOWN_EVENT; in that case the painter
	 * passed in is recorded on AppState.appletOwner before the action runs.
	 */
	public String event = new String(NO_EVENT);

	/**
	 * Filled only by the no-argument constructor, with NO_ACTION alone and four event names; the
	 * other constructor leaves both lists empty.
	 */
	public Vector actionNames = new Vector();
	public Vector eventNames = new Vector();

	/**
	 * Action names. Each is both the stored identity of an action and the value loadFrom maps a
	 * byte code to, for example code 1 to PAINT_A_SOURCE and code 46 to REGISTER_SWIPE_EVENT.
	 * setAction stores these same String objects for the names it recognises.
	 */
	public final static String NO_ACTION = new String("NO ACTION");
	public final static String PAINT_A_SOURCE = new String("PAINT A SOURCE");
	public final static String WRITE_SOURCE_TO_DEST = new String("WRITE A SOURCE IN A DESTINATION");
	public final static String POP_UP_DIALOG = new String("POP UP A DIALOG");
	public final static String POP_UP_TOUCH_DIALOG = new String("POP UP A TOUCH DIALOG");
	public final static String FIELD_DOWNLOAD = new String("FIELD DOWNLOAD");
	public final static String WRITE_SELECTED_INDEX = new String("WRITE SELECTED INDEX IN DESTINATION");
	public final static String WRITE_SELECTED_ITEM = new String("WRITE SELECTED ITEM IN DESTINATION");
	public final static String POP_UP_SELECT_LIST = new String("POP UP A SELECT LIST");
	public final static String APPEND_SOURCE_TO_DEST = new String("APPEND A SOURCE IN A DESTINATION");
	public final static String WRITE_ACTIVE_COL_SELECTED_ITEM = new String(
			"WRITE ACTIVE COL's SELECTED ITEM IN DESTINATION");
	public final static String DO_BEEP = new String("DO BEEP");
	public final static String CHECK_TYPED_MIN = new String("CHECK TYPED VALUE TO MIN");
	public final static String CHECK_TYPED_MAX = new String("CHECK TYPED VALUE TO MAX");
	public final static String INCREMENT_DEST = new String("INCREMENT DEST WITH SOURCE");
	public final static String DISABLE_ON_CONDITION = new String("DISABLE ACTIONS ON CONDITION");
	public final static String ADD_SOURCE_TO_DEST = new String("ADD SOURCE TO DESTINATION");
	public final static String REMOVE_SOURCE_FROM_DEST = new String("REMOVE SOURCE FROM DESTINATION");
	public final static String REMOVE_LINE_FROM_DEST = new String("REMOVE LINE FROM DESTINATION");
	public final static String TOGGLE_SOURCE_VALUE = new String("TOGGLE SOURCE VALUE");
	public final static String DISABLE_GROUP_ON_CONDITION = new String("DISABLE GROUP ACTIONS ON CONDITION");
	public final static String WRITE_OP_RESULT = new String("WRITE OPERATION RESULT IN DESTINATION");
	public final static String WRITE_SOURCE_TO_LOCAL_FILE = new String("WRITE SOURCE TO LOCAL FILE");
	public final static String APPEND_SOURCE_TO_LOCAL_FILE = new String("APPEND SOURCE TO LOCAL FILE");
	public final static String GET_LOCAL_FILE_NAME = new String("GET LOCAL FILE NAME IN DESTINATION");
	public final static String POP_UP_TEQ_SOURCE = new String("POP UP TEQ SOURCE");
	public final static String GO_TO_ACTION_INDEX = new String("GO TO ACTION'S INDEX FROM SOURCE");
	public final static String CALL_EXTERN_CLASS_ACTION = new String("CALL EXTERN CLASS ACTION");
	public final static String POP_UP_TEQ_SOURCE_RELATIVE = new String("POP UP TEQ SOURCE RELATIVE");
	public final static String POP_UP_KEYPAD_SOURCE = new String("POP UP KEYPAD SOURCE");
	public final static String POP_UP_KEYPAD_SOURCE_RELATIVE = new String("POP UP KEYPAD SOURCE RELATIVE");
	public final static String CLOSE_POP_UP_TEQ = new String("CLOSE POP UP TEQ");
	public final static String GET_PAINTER_ORG_X = new String("GET PAINTER ORG X IN DEST");
	public final static String GET_PAINTER_ORG_Y = new String("GET PAINTER ORG Y IN DEST");
	public final static String GET_PAINTER_ORG_W = new String("GET PAINTER ORG W IN DEST");
	public final static String GET_PAINTER_ORG_H = new String("GET PAINTER ORG H IN DEST");
	public final static String END_PLC_ACTIONS_LIST = new String("END PLC ACTIONS LIST");
	public final static String INHERIT_FORMAT = new String("INHERIT FORMAT FROM SRC2DEST");
	public final static String REGISTER_DRAG_EVENT = new String("REGISTER DRAG EVENT");
	public final static String CALL_JAVASCRIPT = new String("CALL JAVASCRIPT");
	public final static String DO_SLEEP = new String("DO SLEEP");
	public final static String DO_PPO_UPDATE = new String("DO PPO UPDATE");
	public final static String SET_FOCUS = new String("SET FOCUS");
	public final static String POINTS_OBJECT = new String("POINTS OBJECT");
	public final static String CLOSE_MSGBOX = new String("CLOSE MSGBOX");
	public final static String NOP_ACTION = new String("NOP ACTION");
	public final static String REGISTER_SWIPE_EVENT = new String("REGISTER SWIPE EVENT");

	/**
	 * Event names. loadFrom maps byte 0 and negative bytes to MOUSE_DOWN_EVENT and bytes 1 to 8 to
	 * the following eight names in the order they are declared here.
	 */
	public final static String MOUSE_DOWN_EVENT = new String("MOUSE DOWN EVENT");
	public final static String MOUSE_UP_EVENT = new String("MOUSE UP EVENT");
	public final static String APPLET_REPAINT_EVENT = new String("APPLET REPAINT EVENT");
	public final static String NO_EVENT = new String("NO EVENT");
	public final static String VIEW_GAINED_FOCUS = new String("VIEW GAINED FOCUS");
	public final static String VIEW_LOST_FOCUS = new String("VIEW LOST FOCUS");
	public final static String APPLET_INIT = new String("APPLET INIT");
	public final static String MOUSE_SWIPE_HORIZ_EVENT = new String("MOUSE SWIPE HORIZ EVENT");
	public final static String MOUSE_SWIPE_VERT_EVENT = new String("MOUSE SWIPE VERT EVENT");
	
	public final static String BROADCASTED_ACTION= new String("BROADCASTED ACTION");
	public final static String CONSUMED_ACTION= new String("CONSUMED ACTION");

	/**
	 * Operator names that WRITE_OP_RESULT expects as the source value. The symbols +, - , * and /
	 * work on BigDecimal; % and the word forms MULT, DIV, ADD, SUB and the bit operators work on
	 * ints truncated from doubles; the rest convert times, read strings, compute angles or hash a
	 * string.
	 */
	public final static String PLUS = new String("+");
	public final static String MINUS = new String("-");
	public final static String TIMES = new String("*");
	public final static String DIVIDE = new String("/");
	public final static String MODULO = new String("%");
	public final static String MULT = new String("MULT");
	public final static String DIV = new String("DIV");
	public final static String ADD = new String("ADD");
	public final static String SUB = new String("SUB");
	public final static String UTS2TXT = new String("UTS2TXT");
	public final static String TXT2UTS = new String("TXT2UTS");
	public final static String AND = new String("AND");
	public final static String OR = new String("OR");
	public final static String NOT = new String("NOT");
	public final static String XOR = new String("XOR");
	public final static String LSL = new String("LSL");
	public final static String LSR = new String("LSR");
	public final static String ASR = new String("ASR");
	public final static String STRLEN = new String("STRLEN");
	public final static String GETCHAR2STR = new String("GETCHAR2STR");
	public final static String GETCHAR2INT = new String("GETCHAR2INT");
	public final static String COS = new String("COS");
	public final static String SIN = new String("SIN");
	public final static String ACOS = new String("ACOS");
	public final static String ASIN = new String("ASIN");
	public final static String SHA256 = new String("SHA256");

	/**
	 * Created on the first FIELD_DOWNLOAD and reused by later calls on the same action.
	 */
	private FileDialog openDialog;
	/**
	 * Created on the first GET_LOCAL_FILE_NAME and reused; its directory and file are cleared
	 * after each successful pick.
	 */
	private FileDialog localFileDialog;

	/**
	 * Starts as NO_ACTION on NO_EVENT and marks the destination as a PPO with category
	 * DESTINATION. The name lists receive only NO_ACTION and four event names, not every constant
	 * declared above.
	 */
	public RuntimeMouseAction() {
		super();
		actionNames = new Vector();
		actionNames.addElement(NO_ACTION);
		eventNames = new Vector();
		eventNames.addElement(NO_EVENT);
		eventNames.addElement(MOUSE_DOWN_EVENT);
		eventNames.addElement(MOUSE_UP_EVENT);
		eventNames.addElement(APPLET_REPAINT_EVENT);
		destination.category = "DESTINATION";
		destination.type = ConfigConstants.TYPE_PPO;
	}

	/**
	 * Field initializers still run first, so source, destination, actionInfos and condition exist
	 * before setAction is called. Unlike the no-argument constructor, the name lists stay empty
	 * and the destination's category and type are not set here. The event string is stored as
	 * given, without checking it against the event names.
	 */
	public RuntimeMouseAction(String actionN, String eventN) {
		super();
		setAction(actionN);
		event = eventN;
	}

	/**
	 * Stores the action name, replacing a recognised name with its constant, and creates whichever
	 * of destination, source and actionInfos that action uses when they are null; a newly created
	 * destination gets category DESTINATION. actionN must not be null, since the first equals call
	 * would throw.
	 */
	public void setAction(String actionN) {
		if (actionN.equals(POP_UP_DIALOG)) {
			action = POP_UP_DIALOG;
		} else if (actionN.equals(POP_UP_TOUCH_DIALOG)) {
			action = POP_UP_TOUCH_DIALOG;
		} else if (actionN.equals(DO_BEEP)) {
			action = DO_BEEP;
		} else if (actionN.equals(PAINT_A_SOURCE)) {
			action = PAINT_A_SOURCE;
			// These null checks only take effect when a caller has set the field to null; after
			// construction the field initializers have already created the objects.
			if (source == null) {
				source = new ConfigConstants();
			}
		} else if (actionN.equals(POP_UP_SELECT_LIST)) {
			action = POP_UP_SELECT_LIST;
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
		} else if (actionN.equals(WRITE_SELECTED_INDEX)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = WRITE_SELECTED_INDEX;
		} else if (actionN.equals(WRITE_SELECTED_ITEM)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = WRITE_SELECTED_ITEM;
		} else if (actionN.equals(FIELD_DOWNLOAD)) {
			action = FIELD_DOWNLOAD;
		} else if (actionN.equals(WRITE_SOURCE_TO_DEST)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = WRITE_SOURCE_TO_DEST;
		}

		else if (actionN.equals(ADD_SOURCE_TO_DEST)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = ADD_SOURCE_TO_DEST;
		}

		else if (actionN.equals(REMOVE_SOURCE_FROM_DEST)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = REMOVE_SOURCE_FROM_DEST;
		}

		else if (actionN.equals(REMOVE_LINE_FROM_DEST)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = REMOVE_LINE_FROM_DEST;
		}

		else if (actionN.equals(INCREMENT_DEST)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = INCREMENT_DEST;
		}

		else if (actionN.equals(APPEND_SOURCE_TO_DEST)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = APPEND_SOURCE_TO_DEST;
		} else if (actionN.equals(WRITE_ACTIVE_COL_SELECTED_ITEM)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = WRITE_ACTIVE_COL_SELECTED_ITEM;
		} else if (actionN.equals(TOGGLE_SOURCE_VALUE)) {
			if (source == null) {
				source = new ConfigConstants();
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = TOGGLE_SOURCE_VALUE;
		} else if (actionN.equals(WRITE_OP_RESULT)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = WRITE_OP_RESULT;
		}

		else if (actionN.equals(WRITE_SOURCE_TO_LOCAL_FILE)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = WRITE_SOURCE_TO_LOCAL_FILE;
		}

		else if (actionN.equals(APPEND_SOURCE_TO_LOCAL_FILE)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}
			action = APPEND_SOURCE_TO_LOCAL_FILE;
		} else if (actionN.equals(GET_LOCAL_FILE_NAME)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			action = GET_LOCAL_FILE_NAME;
		} else if (actionN.equals(GO_TO_ACTION_INDEX)) {
			if (source == null) {
				source = new ConfigConstants();
			}
			action = GO_TO_ACTION_INDEX;
		} else if (actionN.equals(POP_UP_TEQ_SOURCE)) {
			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = POP_UP_TEQ_SOURCE;
		} else if (actionN.equals(CALL_EXTERN_CLASS_ACTION)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = CALL_EXTERN_CLASS_ACTION;
		} else if (actionN.equals(POP_UP_TEQ_SOURCE_RELATIVE)) {
			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = POP_UP_TEQ_SOURCE_RELATIVE;
		} else if (actionN.equals(POP_UP_KEYPAD_SOURCE)) {
			if (source == null) {
				source = new ConfigConstants();
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = POP_UP_KEYPAD_SOURCE;
		} else if (actionN.equals(POP_UP_KEYPAD_SOURCE_RELATIVE)) {
			if (source == null) {
				source = new ConfigConstants();
			}
			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}
			action = POP_UP_KEYPAD_SOURCE_RELATIVE;
		} else if (actionN.equals(CLOSE_POP_UP_TEQ)) {
			action = CLOSE_POP_UP_TEQ;
		} else if (actionN.equals(GET_PAINTER_ORG_X)) {

			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			action = GET_PAINTER_ORG_X;
		} else if (actionN.equals(GET_PAINTER_ORG_Y)) {

			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			action = GET_PAINTER_ORG_Y;
		} else if (actionN.equals(GET_PAINTER_ORG_W)) {

			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			action = GET_PAINTER_ORG_W;
		} else if (actionN.equals(GET_PAINTER_ORG_H)) {

			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}
			action = GET_PAINTER_ORG_H;
		} else if (actionN.equals(END_PLC_ACTIONS_LIST)) {
			action = END_PLC_ACTIONS_LIST;
		} else if (actionN.equals(INHERIT_FORMAT)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = INHERIT_FORMAT;
		} else if (actionN.equals(REGISTER_DRAG_EVENT)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = REGISTER_DRAG_EVENT;
		} else if (actionN.equals(CALL_JAVASCRIPT)) {

			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = CALL_JAVASCRIPT;
		} else if (actionN.equals(DO_SLEEP)) {

			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = DO_SLEEP;
		} else if (actionN.equals(DO_PPO_UPDATE)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = DO_PPO_UPDATE;
		} else if (actionN.equals(SET_FOCUS)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = SET_FOCUS;
		} else if (actionN.equals(POINTS_OBJECT)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = POINTS_OBJECT;
		} else if (actionN.equals(CLOSE_MSGBOX)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = CLOSE_MSGBOX;
		} else if (actionN.equals(NOP_ACTION)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = NOP_ACTION;
		} else if (actionN.equals(REGISTER_SWIPE_EVENT)) {
			if (destination == null) {
				destination = new ConfigConstants();
				destination.category = "DESTINATION";
			}

			if (source == null) {
				source = new ConfigConstants();
			}

			if (actionInfos == null) {
				actionInfos = new InfoSourceList();
			}

			action = REGISTER_SWIPE_EVENT;
		} else {
			// Names not tested above, such as NO_ACTION, CHECK_TYPED_MIN, DISABLE_ON_CONDITION or
			// a numeric string from loadFrom, are kept unchanged; doTheAction2 has no branch for
			// several of them and then returns 0.
			action = actionN;
		}

	}

	/**
	 * Reads one action in a fixed order: kind byte, event byte, action byte, destination, source,
	 * action infos and, depending on kind, the condition; the writer of the stream must use the
	 * same order. Only IOException reaches the caller; any other exception is printed and
	 * swallowed, leaving the fields loaded so far in place.
	 */
	public void loadFrom(DataInputStream dis) throws IOException {
		try {
			byte tmpK = dis.readByte();
			// The Byte wrapper keeps the sign, so a stored byte 0xFF gives kind -1, which reads no
			// condition at the end.
			kind = (new Byte(tmpK)).intValue();
			// Byte 0 and negative bytes keep this default of MOUSE_DOWN_EVENT; bytes above 8
			// become their number as text, for example 12 gives the event "12".
			String ev = new String(MOUSE_DOWN_EVENT);
			byte evByte = dis.readByte();
			if (evByte == 1) {
				ev = MOUSE_UP_EVENT;
			} else if (evByte == 2) {
				ev = APPLET_REPAINT_EVENT;
			} else if (evByte == 3) {
				ev = NO_EVENT;
			} else if (evByte == 4) {
				ev = VIEW_GAINED_FOCUS;
			} else if (evByte == 5) {
				ev = VIEW_LOST_FOCUS;
			} else if (evByte == 6) {
				ev = APPLET_INIT;
			} else if (evByte == 7) {
				ev = MOUSE_SWIPE_HORIZ_EVENT;
			} else if (evByte == 8) {
				ev = MOUSE_SWIPE_VERT_EVENT;
			} else if (evByte > 0) {
				ev = Integer.toString(evByte);
			}
			event = ev;
			// Byte 0 and negative bytes leave NO_ACTION; 1 to 46 map to constants, and higher
			// codes become text such as "50", which setAction keeps unchanged.
			String act = new String(NO_ACTION);
			byte actByte = dis.readByte();
			if (actByte == 1) {
				act = PAINT_A_SOURCE;
			} else if (actByte == 2) {
				act = WRITE_SOURCE_TO_DEST;
			} else if (actByte == 3) {
				act = POP_UP_DIALOG;
			} else if (actByte == 4) {
				act = POP_UP_TOUCH_DIALOG;
			} else if (actByte == 5) {
				act = FIELD_DOWNLOAD;
			} else if (actByte == 6) {
				act = WRITE_SELECTED_INDEX;
			} else if (actByte == 7) {
				act = WRITE_SELECTED_ITEM;
			} else if (actByte == 8) {
				act = POP_UP_SELECT_LIST;
			} else if (actByte == 9) {
				act = APPEND_SOURCE_TO_DEST;
			} else if (actByte == 10) {
				act = WRITE_ACTIVE_COL_SELECTED_ITEM;
			} else if (actByte == 11) {
				act = DO_BEEP;
			} else if (actByte == 12) {
				act = CHECK_TYPED_MIN;
			} else if (actByte == 13) {
				act = CHECK_TYPED_MAX;
			} else if (actByte == 14) {
				act = INCREMENT_DEST;
			}

			else if (actByte == 15) {
				act = DISABLE_ON_CONDITION;
			} else if (actByte == 16) {
				act = ADD_SOURCE_TO_DEST;
			} else if (actByte == 17) {
				act = REMOVE_SOURCE_FROM_DEST;
			} else if (actByte == 18) {
				act = REMOVE_LINE_FROM_DEST;
			} else if (actByte == 19) {
				act = TOGGLE_SOURCE_VALUE;
			} else if (actByte == 20) {
				act = DISABLE_GROUP_ON_CONDITION;
			} else if (actByte == 21) {
				act = WRITE_OP_RESULT;
			} else if (actByte == 22) {
				act = WRITE_SOURCE_TO_LOCAL_FILE;
			} else if (actByte == 23) {
				act = APPEND_SOURCE_TO_LOCAL_FILE;
			} else if (actByte == 24) {
				act = GET_LOCAL_FILE_NAME;
			} else if (actByte == 25) {
				act = POP_UP_TEQ_SOURCE;
			} else if (actByte == 26) {
				act = GO_TO_ACTION_INDEX;
			} else if (actByte == 27) {
				act = CALL_EXTERN_CLASS_ACTION;
			} else if (actByte == 28) {
				act = POP_UP_TEQ_SOURCE_RELATIVE;
			} else if (actByte == 29) {
				act = POP_UP_KEYPAD_SOURCE;
			} else if (actByte == 30) {
				act = POP_UP_KEYPAD_SOURCE_RELATIVE;
			} else if (actByte == 31) {
				act = CLOSE_POP_UP_TEQ;
			} else if (actByte == 32) {
				act = GET_PAINTER_ORG_X;
			} else if (actByte == 33) {
				act = GET_PAINTER_ORG_Y;
			} else if (actByte == 34) {
				act = GET_PAINTER_ORG_W;
			} else if (actByte == 35) {
				act = GET_PAINTER_ORG_H;
			} else if (actByte == 36) {
				act = END_PLC_ACTIONS_LIST;
			} else if (actByte == 37) {
				act = INHERIT_FORMAT;
			} else if (actByte == 38) {
				act = REGISTER_DRAG_EVENT;
			} else if (actByte == 39) {
				act = CALL_JAVASCRIPT;
			} else if (actByte == 40) {
				act = DO_SLEEP;
			} else if (actByte == 41) {
				act = DO_PPO_UPDATE;
			} else if (actByte == 42) {
				act = SET_FOCUS;
			} else if (actByte == 43) {
				act = POINTS_OBJECT;
			} else if (actByte == 44) {
				act = CLOSE_MSGBOX;
			} else if (actByte == 45) {
				act = NOP_ACTION;
			} else if (actByte == 46) {
				act = REGISTER_SWIPE_EVENT;
			} else if (actByte > 0) {
				act = Integer.toString(actByte);
			}
			// setAction runs before the operands are read, so every member that action uses exists
			// for the loadFrom calls below.
			setAction(act);

			// The category is assigned before destination.loadFrom is called, and the five actions
			// listed next get SOURCE instead. The == tests hold because act refers to the constant
			// objects assigned above, while codes above 46 produce new strings that never match.
			destination.category = "DESTINATION";

			if (act == INCREMENT_DEST || act == ADD_SOURCE_TO_DEST || act == APPEND_SOURCE_TO_DEST
					|| act == REMOVE_SOURCE_FROM_DEST || act == REMOVE_LINE_FROM_DEST) {
				destination.category = "SOURCE";
			}

			// These three reads follow the stream layout and must stay in this order.
			destination.loadFrom(dis);
			source.loadFrom(dis);
			// Assigned after the load, so SOURCE replaces any category the load may have set.
			source.category = "SOURCE";
			actionInfos.loadFrom(dis);
			// files of older versions: add the teq extension to the source if it is missing
			if (AppState.fileVersion < 102 && action.equals(WRITE_SOURCE_TO_DEST)
					&& destination.type.equals(ConfigConstants.TYPE_TEQ_FILE)
					&& source.type.equals(ConfigConstants.TYPE_TEQ_SRC) && !source.name.toLowerCase().endsWith(".teq")) {
				// For example a source named "plant" becomes "plant.teq", while one already ending
				// in ".TEQ" is left alone because the test lower-cases the name first.
				source.name = source.name + ".teq";
			}

			// When the shared map exists, a PPO or masked-PPO operand is registered under its name
			// if absent, then replaced by the object that the entry's copy() returns, with the
			// loaded fields copied onto it. The first action naming a PPO therefore creates the
			// shared entry, and each action ends up holding an AlarmListNrInfo.
			if (AppState.ppoMap != null) {
				if (destination.type.equals(ConfigConstants.TYPE_PPO)
						|| destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)) {
					if (AppState.ppoMap.containsKey(destination.name) == false) {
						AlarmListNrInfo destNrInfo = new AlarmListNrInfo();
						destination.copyTo(destNrInfo);
						// A newly registered entry starts with resolvedName equal to its name.
						destNrInfo.resolvedName = destNrInfo.name;
						AppState.ppoMap.put(destNrInfo.name, destNrInfo);
					}
					// This test is also true right after the put above, so a freshly registered
					// entry is used through copy() as well.
					if (AppState.ppoMap.containsKey(destination.name) == true) {
						// use a copy of the shared record entry
						AlarmListNrInfo destNrInfo = ((AlarmListNrInfo) AppState.ppoMap
								.get(destination.name)).copy();
						destination.copyTo(destNrInfo);
						destination = destNrInfo;
					}
				}
				if (source.type.equals(ConfigConstants.TYPE_PPO)
						|| source.type.equals(ConfigConstants.TYPE_PPO_MASKED)) {
					if (AppState.ppoMap.containsKey(source.name) == false) {
						AlarmListNrInfo srcNrInfo = new AlarmListNrInfo();
						source.copyTo(srcNrInfo);
						srcNrInfo.resolvedName = srcNrInfo.name;
						AppState.ppoMap.put(srcNrInfo.name, srcNrInfo);
					}
					if (AppState.ppoMap.containsKey(source.name) == true) {
						// use a copy of the shared record entry
						AlarmListNrInfo srcNrInfo = ((AlarmListNrInfo) AppState.ppoMap
								.get(source.name)).copy();
						source.copyTo(srcNrInfo);
						source = srcNrInfo;
					}
				}
			}
			// kind 1 wraps one ActionBody in a condition of TYPE_ALWAYS, so doTheAction2 treats it
			// as satisfied without calling isTrue; kind 2 or more reads a full condition from the
			// stream; any other value reads nothing more.
			if (kind == 1) {
				ActionBody body = new ActionBody();
				body.loadFrom(dis);
				condition.type = Condition.TYPE_ALWAYS;
				condition.term = new ConditionTerm();
				condition.term.kind = ConditionTerm.TERM_KIND_ACTION;
				condition.term.action = body;
				condition.next = new ConditionTerm();
			} else if (kind >= 2) {
				condition.loadFrom(dis);
			}
		} catch (Exception e) {
			System.out.println("Exception in RuntimeMouseAction loadFrom " + e.getMessage());
			// Rethrowing only IOException lets stream errors stop the caller, while runtime errors
			// end the load with just the message above.
			if (e instanceof IOException) throw (IOException) e;
		}
	}

	/**
	 * Performs the action when its condition is satisfied.
	 * @param painterP the painter the action was triggered on
	 * @return 1 when the action was done, 0 otherwise
	 */
	public int doTheAction2(MPainter painterP) {
		// retVal becomes 1 as soon as a branch for the stored action is entered with a satisfied
		// condition and stays 1 even when the work inside fails. It is 0 when the condition is
		// false, the action has no branch, the action is END_PLC_ACTIONS_LIST, or isTrue throws.
		int retVal=0;
		try{
			boolean isConditionSatisf=false;
			// An exception from isTrue falls to the outer catch, so the method then returns 0
			// without running any action.
			if(condition==null)isConditionSatisf=true;
			else {
				if(condition.type.equals(Condition.TYPE_ALWAYS)){isConditionSatisf=true;}
				else {
					isConditionSatisf=condition.isTrue();
				}
			}
			// Every branch but END_PLC_ACTIONS_LIST tests the condition together with the action
			// name, so with a false condition the chain falls through and returns 0. Entering a
			// branch on a mouse-down event first records the painter on AppState.appletOwner.
			if(isConditionSatisf==true && action.equals(FIELD_DOWNLOAD)){
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				retVal=1;
				int maxData=0;
				InputStream in=null;
				BufferedOutputStream out=null;
				URLConnection outurlconn_DOWNLOADFIELD=null;
				ConnectionFactory factory=null;
				// Uploads a user-chosen local file: its bytes are written one at a time to the
				// output stream of a connection opened through ConnectionFactory, then the request
				// is completed and the connection closed.
				try {
					if(openDialog==null){
						// open the dialog if not done before
						openDialog=new FileDialog(AppState.appFrame,"Open file",FileDialog.LOAD);
						openDialog.setTitle("Open");
					}
					openDialog.setVisible(true);
					String dir = openDialog.getDirectory();
					String f = openDialog.getFile();
					// A cancelled dialog returns with retVal already 1; the finally block below
					// still runs, closes nothing and repaints the applet.
					if(f==null){
						return retVal;
					}
					if(AppState.debugFlag)System.out.println("RuntimeMouseAction.DOWNLOADSOURCE POST");
					String fs="";
					// FileDialog's directory may or may not end with a separator, so one is added
					// only when missing; on a system whose separator is /, "/tmp" and "a.txt" give
					// "/tmp/a.txt".
					if(dir.endsWith(File.separator)){
						fs=dir+f;
					}else {
						fs=dir+File.separator+f;
					}
					if(AppState.debugFlag)System.out.println("RuntimeMouseAction.DOWNLOADSOURCE The selected file is: "+fs);
					in = new FileInputStream(fs);
					if(in!=null){
						// Without an applet instance the file is opened and closed again but
						// nothing is sent.
						if(AppState.appletInstance!=null){
							URL outurl_DOWNLOADFIELD=null;
							// When an address is configured, the target is the data server's
							// protocol, "//", that address, "/" and the bare file name; otherwise
							// the file name is resolved against the applet's document base. Only
							// the file name is sent in the URL, not its directory.
							if (AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0) {
								String outurlstr = AppState.dataServ.protocol + "//" + AppState.eclipseIpAddress + "/" + f;
								outurl_DOWNLOADFIELD=new URL(outurlstr);
							}
							if(outurl_DOWNLOADFIELD==null){
								outurl_DOWNLOADFIELD=new URL(AppState.appletInstance.getDocumentBase(), f);
							}
							if(AppState.debugFlag)System.out.println(" RuntimeMouseAction DOWNLOADFIELD The output url is   : "+outurl_DOWNLOADFIELD);
							try {
								factory = new ConnectionFactory();
								if(factory!=null){
									outurlconn_DOWNLOADFIELD = factory.openConnection(outurl_DOWNLOADFIELD);
									if(outurlconn_DOWNLOADFIELD!=null){
										try {
											// A failure to turn off caching is only logged and the
											// upload continues.
											outurlconn_DOWNLOADFIELD.setUseCaches(false);
										}catch(Exception e){
											System.out.println("RuntimeMouseAction.DOWNLOADSOURCE for "+ f +" Exception during set url connection caching to false "+e.getMessage());
										}
										outurlconn_DOWNLOADFIELD.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
										out = new BufferedOutputStream(outurlconn_DOWNLOADFIELD.getOutputStream());
										if(out!=null){
											// copy the file to the connection
											int c;
											while ((c = in.read()) != -1){
												out.write(c);
												maxData++;
											}
											// The stream is flushed and closed before connect and
											// completeRequest, so the request body is complete
											// when the request is finished.
											out.flush();
											out.close();
											// Setting out and the connection to null after closing
											// them keeps the finally blocks from closing them a
											// second time.
											out=null;
											outurlconn_DOWNLOADFIELD.connect();
											factory.completeRequest(outurlconn_DOWNLOADFIELD);
										}
										factory.closeConnection(outurlconn_DOWNLOADFIELD);
										outurlconn_DOWNLOADFIELD = null;
									}
								}
							}catch (Exception e) {
								System.out.println("! Exception in RuntimeMouseAction .DOWNLOADFIELD"+e.getMessage());
							}finally{
								// These cleanups matter when the copy fails part way; any failure
								// while closing is ignored.
								if(out!=null){
									try {
										out.close();
										out=null;
									}catch(Exception ioe){ }
								}
								if(factory!=null && outurlconn_DOWNLOADFIELD!=null ){
									try{
										factory.closeConnection(outurlconn_DOWNLOADFIELD);
										outurlconn_DOWNLOADFIELD=null;
									}catch(Exception e){}
								}
							}
						}
					} else {
						System.out.println("Error in RuntimeMouseAction DOWNLOADFIELD the FileInputStream is null");
					}
				}catch (Exception ex) {
					System.out.println(" ! Exception in RuntimeMouseAction .DOWNLOADFIELD  "+ex.getMessage());
				} finally {
					// Runs on every path, including the early return on a cancelled dialog,
					// releasing the local file before the repaint.
					if (in != null) {
						try {
							in.close();
							in=null;
						} catch (IOException iOExcep) {
							System.out.println(" ! Exception in RuntimeMouseAction doTheAction().DOWNLOADFIELD while releasing is ressources  "+iOExcep.getMessage());
						}
					}
					if(out != null){
						try {
							out.close();
							out=null;
						} catch (IOException iOExcep) {
							System.out.println(" ! Exception in RuntimeMouseAction .DOWNLOADFIELD while releasing out ressources  "+iOExcep.getMessage());
						}
					}
					AppState.appletInstance.repaint();
				}

			}else if (isConditionSatisf==true && action.equals(DO_BEEP)) {
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				retVal=1;
				// Beeps through the applet's own toolkit when an applet instance exists and
				// through the default toolkit otherwise.
				try {
					if(AppState.appletInstance==null){
						Toolkit.getDefaultToolkit().beep();
					}else{
						if(AppState.appletInstance!=null)AppState.appletInstance.getToolkit().beep();
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.DOBEEP"+e.getMessage());
				}
			}else if (isConditionSatisf==true && action.equals(NOP_ACTION)) {
				// For NOP_ACTION the only effects are recording the painter and the return value
				// of 1.
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				retVal=1;
			}else if (isConditionSatisf==true && action.equals(REGISTER_SWIPE_EVENT)) {
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				retVal=1;
			}else if (isConditionSatisf==true && action.equals(POP_UP_TEQ_SOURCE)) {
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				retVal=1;
				try {
					if(AppState.appletInstance!=null){
						System.out.println("RuntimeMouseAction.POPUPTEQJUMPSRC to be implemented later for SRC : "+source.getValue());
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.POPUPTEQJUMPSRC"+e.getMessage());
				}
			}else if (isConditionSatisf==true && action.equals(POP_UP_TEQ_SOURCE_RELATIVE)) {
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				retVal=1;
				try {
					if(AppState.appletInstance!=null){
						System.out.println("RuntimeMouseAction.POPUPTEQJUMPSRCRELATIVE to be implemented later for SRC : "+source.getValue());
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.POPUPTEQJUMPSRCRELATIVE"+e.getMessage());
				}
			}else if (isConditionSatisf==true && action.equals(POP_UP_KEYPAD_SOURCE)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				try {
					if(AppState.appletInstance!=null){
						System.out.println("RuntimeMouseAction.POPUPKEYPADSRC to be implemented later for SRC : "+source.getValue());
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.POPUPKEYPADSRC"+e.getMessage());
				}
			}else if (isConditionSatisf==true && action.equals(POP_UP_KEYPAD_SOURCE_RELATIVE)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				try {
					if(AppState.appletInstance!=null){
						System.out.println("RuntimeMouseAction.POPUPKEYPADSRCRELATIVE to be implemented later for SRC : "+source.getValue());
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.POPUPKEYPADSRCRELATIVE"+e.getMessage());
				}
			}else if (isConditionSatisf==true && action.equals(CLOSE_POP_UP_TEQ)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				try {
					if(AppState.appletInstance!=null){
						System.out.println("RuntimeMouseAction.POPUPTEQCLOSE to be implemented later for SRC : "+source.getValue());
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.POPUPTEQCLOSE"+e.getMessage());
				}
			}else if(isConditionSatisf && action.equals(INHERIT_FORMAT)){
				// In this method INHERIT_FORMAT, REGISTER_DRAG_EVENT and CALL_JAVASCRIPT only
				// record the painter and return 1.
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
			}else if(isConditionSatisf && action.equals(REGISTER_DRAG_EVENT)){
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
			}else if(isConditionSatisf && action.equals(CALL_JAVASCRIPT)){
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
			}else if (isConditionSatisf==true && action.equals(GET_PAINTER_ORG_X)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestDefined=false;
				if(isConditionSatisf && destination!=null)isDestDefined=true;
				if(isDestDefined){
					try {
						if(AppState.appletInstance!=null && painterP!=null && painterP.getHitTester()!=null && painterP.getHitTester().getTarget()!=null){
							// Writes the left edge of the painter's hit-test target as decimal
							// text, for example 120 as "120", and only into a container or PPO
							// destination, masked or not; other destination types stay unchanged.
							// Nothing is written without an applet instance, painter, hit tester
							// or target.
							int val=painterP.getHitTester().getTarget().getLeft();
							if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
									|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
								){
								destination.setValue(Integer.toString(val));
							}
						}
					}catch(Exception e){
						System.out.println("Exception in RuntimeMouseAction.GETPAINTERORGXINDEST"+e.getMessage());
					}
				}
			}else if (isConditionSatisf==true && action.equals(GET_PAINTER_ORG_Y)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestDefined=false;
				if(isConditionSatisf && destination!=null)isDestDefined=true;
				if(isDestDefined){
					try {
						if(AppState.appletInstance!=null && painterP!=null && painterP.getHitTester()!=null && painterP.getHitTester().getTarget()!=null){
							// Same rules as the left-edge case, using the target's top edge.
							int val=painterP.getHitTester().getTarget().getTop();
							if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
									|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
								){
								destination.setValue(Integer.toString(val));
							}
						}
					}catch(Exception e){
						System.out.println("Exception in RuntimeMouseAction.GETPAINTERORGYINDEST"+e.getMessage());
					}
				}
			}else if (isConditionSatisf==true && action.equals(GET_PAINTER_ORG_W)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestDefined=false;
				if(isConditionSatisf && destination!=null)isDestDefined=true;
				if(isDestDefined){
					try {
						if(AppState.appletInstance!=null && painterP!=null && painterP.getHitTester()!=null && painterP.getHitTester().getTarget()!=null){
							// Same rules as the left-edge case, using the target's width.
							int val=painterP.getHitTester().getTarget().getWidth();
							if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
									|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
								){
								destination.setValue(Integer.toString(val));
							}
						}
					}catch(Exception e){
						System.out.println("Exception in RuntimeMouseAction.GETPAINTERORGWINDEST"+e.getMessage());
					}
				}
			}else if (action.equals(END_PLC_ACTIONS_LIST)) {
				return 0;
			}else if (isConditionSatisf==true && action.equals(GET_PAINTER_ORG_H)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestDefined=false;
				if(isConditionSatisf && destination!=null)isDestDefined=true;
				if(isDestDefined){
					try {
						if(AppState.appletInstance!=null && painterP!=null && painterP.getHitTester()!=null && painterP.getHitTester().getTarget()!=null){
							// Same rules as the left-edge case, using the target's height.
							int val=painterP.getHitTester().getTarget().getHeight();
							if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
									|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
								){
								destination.setValue(Integer.toString(val));
							}
						}
					}catch(Exception e){
						System.out.println("Exception in RuntimeMouseAction.GETPAINTERORGHINDEST"+e.getMessage());
					}
				}
			} else if (isConditionSatisf==true && action.equals(CALL_EXTERN_CLASS_ACTION)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isSrDefined=false;
				if(isConditionSatisf && source!=null)isSrDefined=true;
				try {
					if(isSrDefined && AppState.appletInstance!=null){
						// The source value is taken as a fully qualified class name, loaded with
						// Class.forName and instantiated with newInstance, which needs an
						// accessible no-argument constructor; the instance must implement
						// RuntimeMouseActionExt, and its execute receives this action's
						// destination and action infos. A class that cannot be found, created or
						// cast is logged, and Throwable is caught too, so linkage errors end here
						// as well. Nothing runs without an applet instance.
						String actionExtName=source.getValue(); // the name of the class for the action
						// An empty source value only logs that no class name is defined.
						if(actionExtName.length()>0){
							Class actionExt=null;
							try {
								actionExt=Class.forName(actionExtName);
							}catch(Exception e1){
								System.out.println("!!!!! Exception1 in RuntimeMouseAction.CALLEXTERNCLASSACTION while converting ExtActionName to class for  actionExtName =  "+actionExtName+"  "+e1.getMessage());
							} catch (Throwable t){
								System.out.println("!!!!! Trowable1 error in RuntimeMouseAction.CALLEXTERNCLASSACTION while converting ExtActionName to class for  actionExtName =  "+actionExtName+"  "+t.getMessage());
							}
							try {
								if( actionExt!=null) {
									RuntimeMouseActionExt  ext=(RuntimeMouseActionExt)actionExt.newInstance();
									if(ext!=null){
										ext.execute(destination, actionInfos );
									}
								}
							}catch(Exception e2){
								System.out.println("!!!!! Exception2 in RuntimeMouseAction.CALLEXTERNCLASSACTION while converting ExtActionName to class for  actionExtName =  "+actionExtName+"  "+e2.getMessage());
							}catch (Throwable t){
								System.out.println("!!!!! Trowable2 error in RuntimeMouseAction.CALLEXTERNCLASSACTION while converting ExtActionName to class for  actionExtName =  "+actionExtName+"  "+t.getMessage());
							}
						} else {
							System.out.println("ERROR in RuntimeMouseAction.CALLEXTERNCLASSACTION extern action class name not defined in infosource ");
						}
					}
				}catch(Exception e){
					System.out.println("Exception in RuntimeMouseAction.CALLEXTERNCLASSACTION" + e.getMessage());
				}
			} else if (isConditionSatisf==true && action.equals(WRITE_OP_RESULT)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestDefined=false;
				if(isConditionSatisf && destination!=null && source!=null)isDestDefined=true;
				if(isDestDefined && AppState.appletInstance!=null){
					try {
						// The source value names the operator and the action infos hold the
						// operands, entry 0 first. Each operator checks that enough entries exist
						// and catches its own parse errors, so a bad operand only logs a message
						// and leaves the destination unchanged; an operator name matching no
						// branch writes nothing. Nothing runs without an applet instance.
						String op=source.getValue();
						if(op.length()>0){
							int iO=0;
							// the date
							Date tS=new Date();
							// Decimal operators use BigDecimal on the trimmed texts, so "0.1" plus
							// "0.2" gives exactly "0.3", and the result keeps BigDecimal's scale,
							// so "1.50" plus "1" gives "2.50".
							if(op.equals(PLUS)){
								// Entries beyond the second are ignored.
								if(actionInfos.size()>=2){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										BigDecimal v2 = new BigDecimal(actionInfos.getEntry(1).getValue().trim());
										BigDecimal vD = v1.add(v2);
										destination.setValue(vD.toString());
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while doubles adds "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for doubles Add operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(MINUS)){
								if(actionInfos.size()>=2){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										BigDecimal v2 = new BigDecimal(actionInfos.getEntry(1).getValue().trim());
										BigDecimal vS = v1.subtract(v2);
										destination.setValue(vS.toString());
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while doubles sub "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for doubles sub operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(TIMES)){
								if(actionInfos.size()>=2){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										BigDecimal v2 = new BigDecimal(actionInfos.getEntry(1).getValue().trim());
										// Multiplication adds the scales, so "1.5" times "2.25"
										// gives "3.375".
										BigDecimal vT = v1.multiply(v2);
										destination.setValue(vT.toString());
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while doubles mult "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for doubles mult operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(DIVIDE)){
								if(actionInfos.size()>=2){
									int iScale=0;
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										BigDecimal v2 = new BigDecimal(actionInfos.getEntry(1).getValue().trim());
										// The divisor's integer part is used only to count its
										// digits when choosing the scale.
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										BigDecimal vZero = new BigDecimal("0");
										// BigDecimal.equals also compares scale, so only a divisor
										// written as "0" is refused here; "0.0" reaches divide,
										// which throws, and the catch below logs it.
										if(v2.equals(vZero))
										{
											System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for doubles div operation "+
												"the second argument is zero can't make a zero div !");
										} else {
											// The scale starts at the dividend's scale and grows
											// by one for each digit of the divisor's integer part
											// past the first; for example "1.5" divided by "250"
											// gives scale 1 + 2 = 3 and the exact result 0.006.
											iScale=v1.scale();
											if(n2<0)
											{
												n2=0-n2;
											}
											// one more digit of scale per decimal digit of the divisor
											while(n2>=10)
											{
												n2=n2/10;
												iScale++;
											}
											BigDecimal vD = null;
											try
											{
												// ROUND_UNNECESSARY throws when the quotient does
												// not fit the scale exactly; the code then retries
												// with ten more digits and, if still inexact, rounds
												// toward positive infinity at that scale, so "1"
												// divided by "3" ends as 0.3333333334.
												vD = v1.divide(v2,iScale,BigDecimal.ROUND_UNNECESSARY);
											}catch(Exception e0){
												if(AppState.debugFlag)
												{
													System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while doubles div "+e0.getMessage()+
														"so retries first time op with scale+10");
												}
												iScale=iScale+10;
												try
												{
													vD = v1.divide(v2,iScale,BigDecimal.ROUND_UNNECESSARY);
												}catch(Exception e1){
													if(AppState.debugFlag)
													{
														System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while doubles div "+e1.getMessage()+
															"so retries second time op with rounding");
													}
													vD = v1.divide(v2,iScale,BigDecimal.ROUND_CEILING);
												}
											}
											destination.setValue(vD.toString());
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while doubles div "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for doubles div operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(ADD)){
								if(actionInfos.size()>=2){
									try {
										// Integer operators parse each operand as a double and
										// truncate toward zero, so "7.9" counts as 7 and "-2.5" as
										// -2; the int arithmetic wraps on overflow rather than
										// failing.
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nA = n1 + n2;
										destination.setValue(Integer.toString(nA));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while ints adds "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for ints Add operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(SUB)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nS = n1 - n2;
										destination.setValue(Integer.toString(nS));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while ints sub "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for ints sub operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(MULT)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nM = n1 * n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while ints mult "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for ints mult operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(UTS2TXT)){
								if(actionInfos.size()>=2){
									try {
										// Entry 0 is a Unix time in seconds, multiplied by 1000
										// for Date, so 60 becomes 60000 milliseconds; entry 1 is
										// an integer passed on to AppState.formatDate with the
										// time-zone choice and the configured format. Negative
										// times are refused.
										long l1 = Long.valueOf(actionInfos.getEntry(0).getValue().trim()).longValue();
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										if(l1 >=0){
											tS.setTime(1000*l1);
											destination.setValue(AppState.formatDate(tS, !AppState.isUtc(), AppState.dateTimeFormat, n2));
										}else{
											System.out.println("ERROR in STDCONVERTUTS2TXT operation the timestamp to convert < 0! ");
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction STDCONVERTUTS2TXT "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in STDCONVERTUTS2TXT operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(TXT2UTS)){
								if(actionInfos.size()>=2){
									try {
										// The reverse conversion: entry 0 is parsed by
										// AppState.parseDate and written as whole seconds,
										// dividing the milliseconds by 1000 and dropping the
										// remainder.
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										tS=AppState.parseDate(actionInfos.getEntry(0).getValue().trim(), !AppState.isUtc(), AppState.dateTimeFormat , n2);
										destination.setValue(Long.toString(tS.getTime()/1000));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction STDCONVERTTXT2UTS "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in STDCONVERTTXT2UTS operation can't find the 2 arguments in actions' infos list ");
								}
							}
							else if(op.equals(TXT2UTS)){
								if(actionInfos.size()>=2){
									try {
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										tS=AppState.parseDate(actionInfos.getEntry(0).getValue().trim(), !AppState.isUtc(), AppState.dateTimeFormat , n2);
										destination.setValue(Long.toString(tS.getTime()/1000));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction STDCONVERTTXT2UTS "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in STDCONVERTTXT2UTS operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(SIN)){
								if(actionInfos.size()>=1){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										// The operand is taken as radians and the result written
										// with Double.toString, for example "0" gives "0.0".
										double dS = Math.sin(v1.doubleValue());
										destination.setValue(Double.toString(dS));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while sin operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for sin operation can't find the 1 argument in actions' infos list ");
								}
							} else if(op.equals(COS)){
								if(actionInfos.size()>=1){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										double dC = Math.cos(v1.doubleValue());
										destination.setValue(Double.toString(dC));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while cos operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for cos operation can't find the 1 argument in actions' infos list ");
								}
							} else if(op.equals(ASIN)){
								if(actionInfos.size()>=1){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										// Operands outside -1 to 1 are refused before Math.asin,
										// which would return NaN for them; the acos branch below
										// applies the same range.
										if(v1.doubleValue() >= -1.0 && v1.doubleValue() <= 1.0) {
											double dArcsin = Math.asin(v1.doubleValue());
											destination.setValue(Double.toString(dArcsin));
										} else {
											System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for asin operation 1 argument in actions' infos list is invalid ");
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while asin opeation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for asin operation can't find the 1 argument in actions' infos list ");
								}
							} else if(op.equals(ACOS)){
								if(actionInfos.size()>=1){
									try {
										BigDecimal v1 = new BigDecimal(actionInfos.getEntry(0).getValue().trim());
										if(v1.doubleValue() >= -1.0 && v1.doubleValue() <= 1.0) {
											double dArccos = Math.acos(v1.doubleValue());
											destination.setValue(Double.toString(dArccos));
										} else {
											System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for acos operation 1 argument in actions' infos list is invalid ");
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while acos opeation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for acos operation can't find the 1 argument in actions' infos list ");
								}
							} else if(op.equals(DIV)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										// Integer division truncates toward zero, so 7 DIV 2 is 3
										// and -7 DIV 2 is -3; a zero divisor is refused with a
										// message.
										if(n2!=0)
										{
											int nD = n1 / n2;
											destination.setValue(Integer.toString(nD));
										} else {
											System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for ints div operation "+
												"the second argument is zero can't make a zero div !");
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while ints div "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for ints div operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(MODULO)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										// The remainder takes the sign of the dividend, so -7 % 3
										// is -1; a zero divisor throws and the catch logs it.
										int nM = n1 % n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while ints modulo "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for ints modulo operation can't find the 2 arguments in actions' infos list ");
								}
							} else if(op.equals(STRLEN)){
								if(actionInfos.size()>=1){
									try {
										String s = actionInfos.getEntry(0).getValue();
										// Counts Unicode code points rather than chars, so a
										// character outside the Basic Multilingual Plane counts
										// once; the text is not trimmed first.
										destination.setValue(Integer.toString(s.codePointCount(0,s.length())));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while StrLen operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for StrLen operation can't find the 1 arguments in actions' infos list ");
								}
							} else if(op.equals(GETCHAR2STR)){
								if(actionInfos.size()>=2){
									try {
										String s = actionInfos.getEntry(0).getValue();
										// Entry 1 is a char index truncated to an int; an index at
										// or past the length, such as 3 in "abc", is refused, and
										// a negative index throws inside charAt and is logged by
										// the catch.
										int i = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										if(s.length()>i){
											destination.setValue(Character.toString(s.charAt(i)));
										}else{
											System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for getchar2Str operation argument 2 in actions' infos list is invalid ");
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while getchar2Str operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for getchar2Str operation can't find the 1 arguments in actions' infos list ");
								}
							}else if(op.equals(GETCHAR2INT)){
								if(actionInfos.size()>=2){
									try {
										String s = actionInfos.getEntry(0).getValue();
										int i = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										if(s.length()>i){
											// Writes the code point at that char index as decimal
											// text, for example index 0 of "A" gives "65".
											destination.setValue(Integer.toString(s.codePointAt(i)));
										}else{
											System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for getchar2Int operation argument 2 in actions' infos list is invalid ");
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while getchar2Int operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for getchar2Int operation can't find the 1 arguments in actions' infos list ");
								}
							} else if(op.equals(AND)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nM = n1 & n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while AND operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for AND operation can't find the 2 arguments in actions' infos list ");
								}
							} else if(op.equals(OR)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nM = n1 | n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while OR operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for OR operation can't find the 2 arguments in actions' infos list ");
								}
							} else if(op.equals(XOR)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nM = n1 ^ n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while XOR operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for XOR operation can't find the 2 arguments in actions' infos list ");
								}
							} else if(op.equals(LSL)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										// Java uses only the low five bits of the shift count, so
										// a shift by 33 shifts by 1; 1 LSL 4 gives 16.
										int nM = n1 << n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while LEFT-SHIFT operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for LEFT-SHIFT operation can't find the 2 arguments in actions' infos list ");
								}
							} else if(op.equals(ASR)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										// ASR keeps the sign bit, so -8 ASR 1 gives -4, while LSR
										// below fills with zeros, so -8 LSR 28 gives 15.
										int nM = n1 >> n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while RIGHT-SHIFT operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for RIGHT-SHIFT operation can't find the 2 arguments in actions' infos list ");
								}
							}else if(op.equals(LSR)){
								if(actionInfos.size()>=2){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										int n2 = (int)(Double.valueOf(actionInfos.getEntry(1).getValue().trim()).doubleValue());
										int nM = n1 >>> n2;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while UNSIGNED RIGHT-SHIFT operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for UNSIGNED RIGHT-SHIFT operation can't find the 2 arguments in actions' infos list ");
								}
							} else if(op.equals(NOT)){
								if(actionInfos.size()>=1){
									try {
										int n1 = (int)(Double.valueOf(actionInfos.getEntry(0).getValue().trim()).doubleValue());
										// Bitwise complement, so 0 becomes -1 and 5 becomes -6.
										int nM = ~n1;
										destination.setValue(Integer.toString(nM));
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while NOT operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for NOT operation can't find the 1 arguments in actions' infos list ");
								}
							} else if(op.equals(SHA256)){
								if(actionInfos.size()>=1){
									try {
										StringBuffer nMD = new StringBuffer("");
										String unPermString = actionInfos.getEntry(0).getValue();
										// Hashes the platform-default bytes of entry 0 with the
										// shared AppState.digest, resetting it first so earlier
										// updates do not mix in. Each byte is masked to 0 to 255
										// and written as two hex digits with zero padding, and the
										// whole string is upper-cased. Without an applet instance
										// or digest, nMD stays empty and the destination is set to
										// an empty string.
										if(AppState.appletInstance!=null && AppState.digest!=null) {
											try
											{
												AppState.digest.reset();
												AppState.digest.update(unPermString.getBytes());
												byte[] thedigest = AppState.digest.digest();
												for (int i = 0; i < thedigest.length; i++) {
													int p=0xFF & thedigest[i];
													String showHex=Integer.toHexString(p);
													if(showHex.length()==1) nMD.append('0'); // pad to two hex digits
													nMD.append(showHex);
												}
											}catch(Exception e1){
												System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while SHA256 operation "+e1.getMessage());
											}
										}
										String sHA256 = nMD.toString();
										destination.setValue(sHA256.toUpperCase());
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction WRITEOPRESULTINDEST while SHA256 operation "+e.getMessage());
									}
								} else {
									System.out.println("ERROR in RuntimeMouseAction.WRITEOPRESULTINDEST for SHA256 operation can't find the 1 arguments in actions' infos list ");
								}
							}
						}
					}catch(Exception e){
						System.out.println("Exception in RuntimeMouseAction.WRITEOPRESULTINDEST"+e.getMessage());
					}
				}
			}else if (isConditionSatisf==true && action.equals(TOGGLE_SOURCE_VALUE)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isSourceDefined=false;
				if(source!=null)isSourceDefined=true;

				if(isSourceDefined && AppState.appletInstance!=null){
					try {
						// The source flips between two states: "0" and "1" by default, or entries
						// 0 and 1 when there are exactly two infos. A value equal to the first
						// state becomes the second and anything else becomes the first, so with
						// the defaults "0" gives "1", "1" gives "0" and "x" gives "0". The result
						// goes back into the source; without an applet instance nothing changes.
						String boolOld=source.getValue();
						String boolOn="0";
						String boolOff="1";
						if(actionInfos.size()==2){
							boolOn=actionInfos.getEntry(0).getValue();
							boolOff=actionInfos.getEntry(1).getValue();
						}
						String boolNew=boolOff;

						if(boolOld.equals(boolOn)){
							boolNew=boolOff;
						}else {
							boolNew=boolOn;
						}
						source.setValue(boolNew);

					}catch(Exception e){
						System.out.println("! Exception in RuntimeMouseAction TOGGLESOURCE "+e.getMessage());
					}
				}
			}else if( (isConditionSatisf==true && action.equals(WRITE_SOURCE_TO_LOCAL_FILE)) || (isConditionSatisf==true && action.equals(APPEND_SOURCE_TO_LOCAL_FILE) ) ) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				// Without an applet instance no file is touched and no status is stored.
				if(AppState.appletInstance!=null){
					boolean isDestSrcOk=false;
					if(isConditionSatisf && destination!=null && source!=null)isDestSrcOk=true;
					if(isDestSrcOk){

						try{
							// The destination value is the file path and the source value the
							// content. APPEND_SOURCE_TO_LOCAL_FILE opens the file in append mode
							// while the write action truncates it, and the bytes use the platform
							// default encoding. An empty source still opens the file, so the write
							// action leaves an empty file.
							String fileName=destination.getValue();
							if(fileName.length()>0){
								boolean append=false;
								if(action.equals(RuntimeMouseAction.APPEND_SOURCE_TO_LOCAL_FILE))append=true;
								FileOutputStream fo = new FileOutputStream(fileName,append);
								if(fo!=null){
									try{
										String value=source.getValue();
										byte[] outBytes = null;
										if(value.length()>0){
											outBytes = value.getBytes();
											fo.write(outBytes,0,outBytes.length);
										}
										// On success the matching status key in
										// AppState.keyValueStore gets the done value; each failure
										// path below, including a missing path or operand, stores
										// the error value instead.
										if(AppState.appletInstance!=null && AppState.keyValueStore!=null){
											if(action.equals(APPEND_SOURCE_TO_LOCAL_FILE)){
												AppState.keyValueStore.set(AppState.appendStatusKey,Integer.toString(AppState.appendDoneValue) );
											}
											if(action.equals(WRITE_SOURCE_TO_LOCAL_FILE)){
												AppState.keyValueStore.set(AppState.writeStatusKey,Integer.toString(AppState.writeDoneValue) );
											}
										}
									}catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction APPEND/WRITE_SOURCETOLOCALFILE "+e.getMessage());
										if(AppState.appletInstance!=null && AppState.keyValueStore!=null){
											if(action.equals(APPEND_SOURCE_TO_LOCAL_FILE)){
												AppState.keyValueStore.set(AppState.appendStatusKey,Integer.toString(AppState.appendErrorValue) );
											}
											if(action.equals(WRITE_SOURCE_TO_LOCAL_FILE)){
												AppState.keyValueStore.set(AppState.writeStatusKey,Integer.toString(AppState.writeErrorValue) );
											}
										}
									}finally{
										// The stream is flushed and closed whether or not the
										// write failed; an exception from closing reaches the
										// outer catch, which then overwrites the status with the
										// error value.
										fo.flush();
										fo.close();
										fo = null;
									}
								} else {
									System.out.println("Error in RuntimeMouseAction APPEND/WRITE_SOURCETOLOCALFILE  the FileOutputStream is null");
									if(AppState.appletInstance!=null && AppState.keyValueStore!=null){
										if(action.equals(APPEND_SOURCE_TO_LOCAL_FILE)){
											AppState.keyValueStore.set(AppState.appendStatusKey,Integer.toString(AppState.appendErrorValue) );
										}
										if(action.equals(WRITE_SOURCE_TO_LOCAL_FILE)){
											AppState.keyValueStore.set(AppState.writeStatusKey,Integer.toString(AppState.writeErrorValue) );
										}
									}
								}
							}else{
								System.out.println("Error in RuntimeMouseAction APPEND/WRITE_SOURCETOLOCALFILE no local file path defined !! ");
								if(AppState.appletInstance!=null && AppState.keyValueStore!=null){
									if(action.equals(APPEND_SOURCE_TO_LOCAL_FILE)){
										AppState.keyValueStore.set(AppState.appendStatusKey,Integer.toString(AppState.appendErrorValue) );
									}
									if(action.equals(WRITE_SOURCE_TO_LOCAL_FILE)){
										AppState.keyValueStore.set(AppState.writeStatusKey,Integer.toString(AppState.writeErrorValue) );
									}
								}
							}
						}catch(Exception e){
							System.out.println("! Exception in RuntimeMouseAction APPEND/WRITE_SOURCETOLOCALFILE "+e.getMessage());
							if(AppState.appletInstance!=null && AppState.keyValueStore!=null){
								if(action.equals(APPEND_SOURCE_TO_LOCAL_FILE)){
									AppState.keyValueStore.set(AppState.appendStatusKey,Integer.toString(AppState.appendErrorValue) );
								}
								if(action.equals(WRITE_SOURCE_TO_LOCAL_FILE)){
									AppState.keyValueStore.set(AppState.writeStatusKey,Integer.toString(AppState.writeErrorValue) );
								}
							}
						}
					}else {
						System.out.println("Error in RuntimeMouseAction APPEND/WRITE_SOURCETOLOCALFILE source or dest not defined !! ");
						if(AppState.appletInstance!=null && AppState.keyValueStore!=null){
							if(action.equals(APPEND_SOURCE_TO_LOCAL_FILE)){
								AppState.keyValueStore.set(AppState.appendStatusKey,Integer.toString(AppState.appendErrorValue) );
							}
							if(action.equals(WRITE_SOURCE_TO_LOCAL_FILE)){
								AppState.keyValueStore.set(AppState.writeStatusKey,Integer.toString(AppState.writeErrorValue) );
							}
						}
					}
				}
			}else if(isConditionSatisf==true && action.equals(GET_LOCAL_FILE_NAME)) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestDefined=false;
				if(isConditionSatisf && destination!=null)isDestDefined=true;
				if(isDestDefined && AppState.appletInstance!=null){
					try{
						if(localFileDialog==null){
							localFileDialog = new FileDialog(AppState.appFrame,"Local file",FileDialog.LOAD);
						}
						localFileDialog.setTitle("Get Local File Path");
						// The modal dialog blocks here until the user picks or cancels. A cancel
						// leaves getFile null and writes nothing; a pick writes the joined
						// directory and file name into the destination and then clears the
						// dialog's directory and file for its next use.
						localFileDialog.setModal(true);
						localFileDialog.setVisible(true);
						String dir = localFileDialog.getDirectory();
						String f = localFileDialog.getFile();
						String path="";
						if(f!=null && dir!=null){
							String fs="";
							if(dir.endsWith(File.separator)){
								fs=dir+f;
							}else {
								fs=dir+File.separator+f;
							}
							if(AppState.debugFlag)System.out.println("RuntimeMouseAction GETLOCALFILENAMEINDEST The user selected file path is: "+fs);
							path=fs;
							destination.setValue(path);
							if(localFileDialog!=null){
								localFileDialog.setDirectory(null);
								localFileDialog.setFile(null);
							}
						}
					}catch(Exception e1){
						System.out.println("! Exception in RuntimeMouseAction GETLOCALFILENAMEINDEST "+e1.getMessage());
					}
				}
			}else if( (isConditionSatisf==true && action.equals(WRITE_SOURCE_TO_DEST)) ) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				boolean isDestSrcOk=false;
				if(isConditionSatisf && destination!=null && source!=null)isDestSrcOk=true;
				if(isDestSrcOk && AppState.appletInstance!=null){
					// What writing means depends on the destination type: container and PPO types
					// take the source value, TEQ_FILE selects a picture, CGI calls the data server
					// and URL opens a document or plays audio; other types do nothing. Nothing
					// happens without an applet instance.
					String val=source.getValue();
					if(destination.type.equals(ConfigConstants.TYPE_CONTAINER)
							|| destination.type.equals(ConfigConstants.TYPE_PPO)
							|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED)
							|| destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
						){
						destination.setValue(val);

					}else if(destination.type.equals(ConfigConstants.TYPE_TEQ_FILE)){
						try {
							if(val.length()>0){
								int iTeqF=-1;
								// lookup depends on the configuration level
								if(AppState.appletOwner!=null){
									// Below htmlVersion 2 the value is a picture number; from 2 on
									// it is a name looked up three ways: as given with ".teq"
									// added if missing, then with AppState.teqPrefix in front,
									// then normalised to an absolute path. For example "plant" is
									// tried as "plant.teq" and then as the prefix followed by
									// "plant.teq". If every lookup is negative, no picture is
									// selected.
									if(AppState.appletOwner.htmlVersion<2){iTeqF=Integer.parseInt(val.trim());}
									else if(AppState.appletOwner.htmlVersion>=2){
										// look up by name, then with the teq prefix, then by the normalised absolute path
										String srcNameN=val;
										if( val.toLowerCase().endsWith(".teq") == false) {
											srcNameN=srcNameN + ".teq";
										}
										iTeqF= AppState.pictureNrOf(srcNameN);
										if(iTeqF== -1) { // case of the short name without path
											iTeqF= AppState.pictureNrOf(AppState.teqPrefix + srcNameN);
										}
										if(iTeqF<0) {
											srcNameN= AppState.toAbsolutePath( AppState.withSuffix( AppState.withPrefix( AppState.normaliseName(srcNameN) ) ) );
											iTeqF= AppState.pictureNrOf(srcNameN);
										}
									}
								}
								if(iTeqF>=0){
									AppState.selectPicture(iTeqF);
								}
							}
						}catch(Exception e){
							System.out.println("! Exception in RuntimeMouseAction in jump to teq file "+e.getMessage());
						}
					}else if(destination.type.equals(ConfigConstants.TYPE_CGI)){
						try {
							if(val.length()>0 && AppState.dataServ!=null){
								String valCGIP=val;
								// Spaces become %20 before the call and other characters pass
								// unchanged, so "run job" becomes "run%20job".
								if(val.indexOf(" ")>=0){
									valCGIP=val.replaceAll(" ", "%20");
								}
								AppState.dataServ.cgiCallExe(valCGIP);
							}
						}catch(Exception e){
							System.out.println("! Exception in RuntimeMouseAction in call CGI (" + val+") " +e.getMessage());
						}
					}else if(destination.type.equals(ConfigConstants.TYPE_URL)){
						URL url=null;
						// For a URL destination the destination value is the window target, kept
						// as _self only when it is null, and the source value is the address.
						// Values starting with http, which includes https, are used as absolute
						// URLs; others are built from the data server address or, without one,
						// resolved against the document base.
						String strTrg="_self";
						try{
							if( destination.getValue()!=null){
								strTrg= destination.getValue() ;
							}
							if(val.startsWith("http")){
								url=new URL(val);
							}else {
								if(AppState.dataServ!=null && AppState.eclipseIpAddress!=null && AppState.eclipseIpAddress.length()>0){
									String strURL=AppState.dataServ.protocol+"//" + AppState.eclipseIpAddress + "/" + val;
									url=new URL(strURL);
								}
								if(url==null){
									url=new URL(AppState.appletInstance.getDocumentBase(),val);
								}
							}
						}catch(MalformedURLException e){System.out.println("Exception in IButton in mouseDownEvent in jump to URL "+e.getMessage());	}
						if(url!=null){
							// When the applet has no context of its own, the cached
							// AppState.appletContext and documentBase must already exist for
							// anything to happen. In both cases a value ending with
							// AppState.audioSuffix or a target equal to AppState.audioTarget is
							// played as an audio clip, and any other URL is left in
							// pendingDocument and pendingTarget rather than opened here.
							if(AppState.appletInstance.getAppletContext()==null){
								if( AppState.appletContext!=null && AppState.documentBase!=null){
									// keep the url and target as pending, audio files are played directly
									if( !val.toLowerCase().endsWith(AppState.audioSuffix.toLowerCase())  && ! strTrg.equalsIgnoreCase(AppState.audioTarget)  ) {
										AppState.pendingDocument=url;
										AppState.pendingTarget=strTrg;
									} else {
										AppState.appletInstance.getAudioClip(url).play();
									}
								}
							}else if(AppState.appletInstance.getAppletContext()!=null){
								// A present context refreshes the cached context and document
								// base, which the branch above relies on when a later call runs
								// without one.
								AppState.appletContext=AppState.appletInstance.getAppletContext();
								AppState.documentBase=AppState.appletInstance.getDocumentBase();
								if( !val.toLowerCase().endsWith(AppState.audioSuffix.toLowerCase()) && ! strTrg.equalsIgnoreCase(AppState.audioTarget) ) {
									AppState.pendingDocument=url;
									AppState.pendingTarget=strTrg;
								} else {
									AppState.appletInstance.getAudioClip(url).play();
								}
							}
						}
					}
				}
			}else if( (isConditionSatisf==true && action.equals(INCREMENT_DEST)) ) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				if(AppState.appletInstance!=null && isConditionSatisf){
					if(destination!=null && source!=null){
						boolean isAddOK= true;
						String srcS=source.getValue();
						String dstS=destination.getValue();
						// Integer addition is tried first, and only for container and PPO
						// destinations, not masked ones; if either text is not an int, the sum is
						// redone with BigDecimal. For example source "2" and destination "5" give
						// "7", while "2.5" and "1" give "3.5". An empty source or destination
						// leaves the destination unchanged, and other destination types are never
						// changed.
						if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)){
							try {
								if(srcS.length()>0){
									int n1= Integer.parseInt(srcS.trim());
									if(dstS.length()>0){
										int n2= Integer.parseInt(dstS.trim());
										n1 = n1 + n2;
										destination.setValue( Integer.toString(n1)  );
									}
								}
							}catch(Exception e){
								if(AppState.debugFlag)System.out.println("! Exception in RuntimeMouseAction INCREMENTDESTWITHSOURCE while integers adds so tries again with doubles "+e.getMessage());
								isAddOK=false;
							}
						}
						if(isAddOK==false){
							try{
								if(srcS.length()>0){
									BigDecimal v1 = new BigDecimal(srcS.trim());
									if(dstS.length()>0){
										BigDecimal v2 = new BigDecimal(dstS.trim());
										BigDecimal vD = v2.add(v1);
										destination.setValue(vD.toString());
									}
								}
							}catch(Exception e){
								System.out.println("! Exception in RuntimeMouseAction INCREMENTDESTWITHSOURCE while doubles adds "+e.getMessage());
							}
						}
					}
				}
			}else if( (isConditionSatisf==true && action.equals(ADD_SOURCE_TO_DEST)) ) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				if(AppState.appletInstance!=null && isConditionSatisf){
					if(destination!=null && source!=null){
						String s=source.getValue();
						String d=destination.getValue();
						if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
								|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
							){
							try {
								// Adds by string concatenation, not arithmetic: destination "12"
								// and source "3" give "123". An empty source writes nothing.
								if(s.length()>0){
									d=d+s;
									destination.setValue(d);
								}
							}catch(Exception e){
								System.out.println("! Exception in RuntimeMouseAction in add source to destination "+e.getMessage());
							}
						}
					}
				}
			}else if( (isConditionSatisf==true && action.equals(REMOVE_SOURCE_FROM_DEST)) ) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				if(AppState.appletInstance!=null && isConditionSatisf){
					if(destination!=null && source!=null){
						String s=source.getValue();
						String d=destination.getValue();
						if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
								|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
							){
							try {
								// The empty-source check keeps the loop from running with a string
								// whose indexOf is always 0. Each pass deletes the first match and
								// searches again from the start, so matches formed by a removal
								// are removed too: "aabb" minus "ab" gives "ab" and then "".
								if(s.length()>0){
									int i=d.indexOf(s);
									// will remove all occurences
									while(i>=0 && i <d.length() ){
										d = d.substring(0,i) + d.substring(i+s.length(), d.length());
										i=d.indexOf(s);
									}
									destination.setValue(d);
								}
							}catch(Exception e){
								System.out.println("! Exception in RuntimeMouseAction in remove source from destination "+e.getMessage());
							}
						}
					}
				}
			} else if( (isConditionSatisf==true && action.equals(REMOVE_LINE_FROM_DEST)) ) {
				retVal=1;
				if (event.equals(MOUSE_DOWN_EVENT) && AppState.appletOwner != null) {
					AppState.appletOwner.mousePainter = painterP;
				}
				if(AppState.appletInstance!=null && isConditionSatisf){
					if(destination!=null && source!=null){
						String s=source.getValue();
						String d=destination.getValue();
						String dbackup=d;
						if(destination.type.equals(ConfigConstants.TYPE_CONTAINER) || destination.type.equals(ConfigConstants.TYPE_PPO)
								|| destination.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED) || destination.type.equals(ConfigConstants.TYPE_PPO_MASKED)
							){
							try {
								if(s.length()>0){
									String tmpS="";
									String tmpS1="";
									int ind=0;
									// The source value is the zero-based index of the line to
									// drop; a non-number returns at once with retVal 1, and a
									// negative index writes nothing.
									try{ ind = Integer.parseInt(s.trim());
									} catch(Exception e){
										System.out.println("! Exception in RuntimeMouseAction in REMOVE LINE FROM DESTINATION "+e.getMessage());
										return retVal;
									}
									if(ind>=0){
										String result="";
										int c=0;
										// The text edited is what FileViewerP.read returns for the
										// destination value. StringTokenizer splits on newline,
										// carriage return and form feed and skips empty tokens, so
										// blank lines disappear from the result.
										tmpS = FileViewerP.read(d);
										StringTokenizer st=new StringTokenizer(tmpS, "\n\r\f");
										try {
											// lines starting with "#!" or "#sp;" are kept and not counted
											while (st.hasMoreTokens()){
												tmpS1 = st.nextToken();
												// Lines beginning with "#!" or "#sp;" are kept and
												// not counted. Kept lines are rejoined with a
												// backslash followed by n rather than a real
												// newline, the last line included; for example lines
												// "#!h", "a", "b" with index 1 give #!h\na\n.
												if(tmpS1.startsWith("#!") || tmpS1.startsWith("#sp;")){
													result = result + tmpS1 + "\\n";
												} else {
													if(c!=ind){
														result = result + tmpS1 + "\\n";
													}
													c++;
												}
											}
										}catch(Exception e){
											System.out.println("!!Exception in RuntimeMouseAction in remove line from destination "+e.getMessage());
										}
										// An exception while tokenising still writes the lines
										// gathered up to that point.
										destination.setValue(result);
									}
								}
							}catch(Exception e){
								System.out.println("! Exception in RuntimeMouseAction in remove line from destination "+e.getMessage());
							}
						}
					}
				}
			}
		}catch(Exception e){
			// Any failure not caught inside a branch is printed here, and the method returns
			// retVal as it stood when the failure happened.
			System.out.println("Exception in RuntimeMouseAction.doTheAction() " + e.getMessage());
		}
		return retVal;
	}

}
