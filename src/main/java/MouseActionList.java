import java.util.Vector;

// the run-time actions of a painter, in teq order
public class MouseActionList {
	public Vector items = new Vector();

	public int count() {
		return items.size();
	}

	public RuntimeMouseAction actionAt(int i) {
		return (RuntimeMouseAction) items.elementAt(i);
	}
}
