import java.awt.Color;
import java.awt.Graphics;

/*
 * Base of the drawable units of a trend graph (CurveTrace, GUnit): value range, kind and colour.
 */
public abstract class BaseUnit
{
	public Area area = new Area(0.0, 0.0, 0.0, 0.0);
	public int unitKind = 0;
	public int axis = -1;
	public String firstText = "";
	public String lastText = "";
	// null: drawn in the colour passed to paint2
	public Color unitColor = null;

	public BaseUnit()
	{
	}

	public BaseUnit(int unitKind, int axis, String first, String last)
	{
		this.unitKind = unitKind;
		this.axis = axis;
		this.firstText = first;
		this.lastText = last;
	}

	public void setColor(Color c)
	{
		unitColor = c;
	}

	public Area getAxis()
	{
		return area;
	}

	public abstract int load(String s);

	public abstract void paint2(Graphics g, double multX, double multY, int startX, int origoY, double left, double bottom,
			double lineStartX, double lineEndX, Color color, int drawStyle, int lineSpecial, int x0, int x1);
}
