import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Draws a raised 3-D frame with an optional fill and a centred text.
 */
public class FrameRenderer
{
	public static void draw(Graphics g, String text, int x, int y, int w, int h, Color fore, Color fill)
	{
		if(fill != null){
			g.setColor(fill);
			g.fillRect(x, y, w, h);
		}
		g.setColor(fill != null ? fill : Color.lightGray);
		g.draw3DRect(x, y, w - 1, h - 1, true);
		if(text != null && text.length() > 0){
			FontMetrics fm = g.getFontMetrics();
			g.setColor(fore != null ? fore : Color.black);
			g.drawString(text, x + (w - fm.stringWidth(text)) / 2, y + (h - fm.getHeight()) / 2 + fm.getAscent());
		}
	}
}
