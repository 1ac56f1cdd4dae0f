import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A view element: bounds, hit tester and the paint / load contract of every painter.
 */
public abstract class Painter
{
	private int left = 0;
	private int top = 0;
	private int width = 0;
	private int height = 0;
	private HitTester hitTester = null;

	/* handed to paint as its last two arguments */
	public int borderStyle = 0;
	public int borderSize = 1;
	/* the text lines drawn by drawText (the warning box) */
	public WarningItemList warningItemList = new WarningItemList();

	public Painter()
	{
		hitTester = new HitTester();
		hitTester.setPainter(this);
	}

	public int getLeft()
	{
		return left;
	}

	public int getTop()
	{
		return top;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public void setWidth(int w)
	{
		width = w;
	}

	public void setHeight(int h)
	{
		height = h;
	}

	public HitTester getHitTester()
	{
		return hitTester;
	}

	public void setHitTester(HitTester h)
	{
		hitTester = h;
	}

	/* body := int x, int y, int width, int height (the rest is read by the subclasses) */
	public void loadFrom(DataInputStream in) throws IOException
	{
		left = in.readInt();
		top = in.readInt();
		width = in.readInt();
		height = in.readInt();
	}

	public abstract void paint(Graphics g, int x, int y, int w, int h, Color bg, Color fg, boolean refreshWanted,
			boolean insideContainer, Component c, int paintMode, int borderStyle, int borderSize);

	public void refresh()
	{
	}

	/* draws the texts of warningItemList, one per line, in the box (offX + x*scaleX, offY + y*scaleY, w*scaleX, h*scaleY) */
	public void drawText(Graphics g, int x, int y, int w, int h, double scaleX, double scaleY, int offX, int offY,
			Component c, int align, Color back, Color fore)
	{
		int bx = offX + (int)(x * scaleX);
		int by = offY + (int)(y * scaleY);
		int bw = (int)(w * scaleX);
		int bh = (int)(h * scaleY);
		if(back != null){
			g.setColor(back);
			g.fillRect(bx, by, bw, bh);
		}
		Vector texts = new Vector();
		for(int i = 0; i < warningItemList.items.size(); i++){
			WarningItem item = (WarningItem)warningItemList.items.elementAt(i);
			String s = item.ppoRef.getValue();
			if(s != null && s.length() > 0){
				texts.addElement(s);
			}
		}
		FontMetrics fm = g.getFontMetrics();
		int lineHeight = fm.getHeight();
		int ty = by + (bh - texts.size() * lineHeight) / 2 + fm.getAscent();
		if(fore != null){
			g.setColor(fore);
		}
		for(int i = 0; i < texts.size(); i++){
			String s = (String)texts.elementAt(i);
			int tx = bx;
			if(align == 1){
				tx = bx + (bw - fm.stringWidth(s)) / 2;
			}else if(align == 2){
				tx = bx + bw - fm.stringWidth(s);
			}
			g.drawString(s, tx, ty);
			ty += lineHeight;
		}
	}
}
