import java.io.DataInputStream;
import java.io.IOException;

// one operand of a Condition: a value reference or a legacy action block
public class ConditionTerm {
	public final static int TERM_KIND_REF = 0;
	public final static int TERM_KIND_ACTION = 1;

	public int kind = TERM_KIND_REF;
	public ConfigConstants source = new ConfigConstants();
	public ActionBody action = null;

	public void loadFrom(DataInputStream dis) throws IOException {
		kind = dis.readByte();
		if (kind == TERM_KIND_ACTION) {
			action = new ActionBody();
			action.loadFrom(dis);
		} else {
			source = new ConfigConstants();
			source.loadFrom(dis);
		}
	}

	public String getValue() {
		if (kind == TERM_KIND_ACTION) {
			return "";
		}
		return source.getValue();
	}
}
