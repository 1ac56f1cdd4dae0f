import java.awt.event.KeyEvent;
import java.util.Vector;

/**
 * The key bindings of a painter.
 */
public class KeyBindings
{
	public static final int KEY_F1 = KeyEvent.VK_F1;
	public static final int KEY_F2 = KeyEvent.VK_F2;
	public static final int KEY_F3 = KeyEvent.VK_F3;

	public Vector bindings = new Vector();

	public KeyBindings()
	{
	}

	public void add(KeyBinding b)
	{
		bindings.addElement(b);
	}
}
