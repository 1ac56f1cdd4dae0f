import java.io.DataInputStream;
import java.io.IOException;
import java.math.BigDecimal;

// the condition of a RuntimeMouseAction: compares the values of two terms
public class Condition {
	public final static String TYPE_ALWAYS = "ALWAYS";
	// teq op byte -> type: 0 ALWAYS, 1 =, 2 !=, 3 <, 4 >, 5 <=, 6 >=
	private final static String[] TYPES = { TYPE_ALWAYS, "=", "!=", "<", ">", "<=", ">=" };

	public String type = TYPE_ALWAYS;
	public ConditionTerm term = new ConditionTerm();
	public ConditionTerm next = new ConditionTerm();

	public void loadFrom(DataInputStream dis) throws IOException {
		int op = dis.readByte();
		if (op >= 0 && op < TYPES.length) {
			type = TYPES[op];
		} else {
			type = Integer.toString(op);
		}
		term = new ConditionTerm();
		term.loadFrom(dis);
		next = new ConditionTerm();
		next.loadFrom(dis);
	}

	public boolean isTrue() {
		if (type.equals(TYPE_ALWAYS)) {
			return true;
		}
		String v1 = term.getValue();
		String v2 = next.getValue();
		int cmp = 0;
		try {
			cmp = new BigDecimal(v1.trim()).compareTo(new BigDecimal(v2.trim()));
		} catch (Exception e) {
			cmp = v1.compareTo(v2);
		}
		if (type.equals("=")) {
			return cmp == 0;
		} else if (type.equals("!=")) {
			return cmp != 0;
		} else if (type.equals("<")) {
			return cmp < 0;
		} else if (type.equals(">")) {
			return cmp > 0;
		} else if (type.equals("<=")) {
			return cmp <= 0;
		} else if (type.equals(">=")) {
			return cmp >= 0;
		}
		return false;
	}
}
