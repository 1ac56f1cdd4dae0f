import java.util.Vector;

/**
 * The WarningItems drawn by Painter.drawText.
 */
public class WarningItemList
{
	public Vector items = new Vector();
}
