import java.awt.Color;

/**
 * Hit testing of a painter: its bounds, and the text box of the warning button.
 */
public class HitTester
{
	/* mouse downs since the painter was last drawn */
	public int clickCount = 0;
	private Painter painter = null;
	private TextStyle style = null;
	private Color outlineColor = null;

	public HitTester()
	{
	}

	public void setPainter(Painter p)
	{
		painter = p;
	}

	public Painter getTarget()
	{
		return painter;
	}

	public boolean contains(int x, int y)
	{
		if(painter == null){
			return false;
		}
		return x >= painter.getLeft() && x < painter.getLeft() + painter.getWidth()
				&& y >= painter.getTop() && y < painter.getTop() + painter.getHeight();
	}

	/* inside the box Painter.drawText paints for the text style; the bounds when the style has no size */
	public boolean hits(int x, int y)
	{
		TextStyle s = textStyle();
		if(s.getWidthPart() <= 0 || s.getHeightPart() <= 0){
			return contains(x, y);
		}
		int bx = s.getOffsetX() + (int)(s.getXPos() * s.getScaleX());
		int by = s.getOffsetY() + (int)(s.getYPos() * s.getScaleY());
		int bw = (int)(s.getWidthPart() * s.getScaleX());
		int bh = (int)(s.getHeightPart() * s.getScaleY());
		return x >= bx && x < bx + bw && y >= by && y < by + bh;
	}

	public TextStyle textStyle()
	{
		if(style == null){
			style = new TextStyle();
		}
		return style;
	}

	/* the editor's outline; only its colour is kept */
	public HitTester getOutline()
	{
		return this;
	}

	public void setColor(Color c)
	{
		outlineColor = c;
	}
}
