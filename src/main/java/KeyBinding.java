/**
 * A key code bound to a name.
 */
public class KeyBinding
{
	public int keyCode;
	public String name;

	public KeyBinding(int keyCode, String name)
	{
		this.keyCode = keyCode;
		this.name = name;
	}
}
