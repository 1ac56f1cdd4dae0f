import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;

/**
 * Draws the text of a button and its 3-D frame.
 */
public class BackgroundPainter
{
	public BackgroundPainter()
	{
	}

	/* lines stacked in the box less border and margin, placed by vAlign (0 top, 1 middle, 2 bottom) and hAlign (0 left, 1 centre, 2 right) */
	public void paintButton(Graphics g, Vector lines, boolean pressed, int x, int y, int w, int h, Color color, Font font,
			int hAlign, int vAlign, int margin, int border)
	{
		if(font != null){
			g.setFont(font);
		}
		if(color != null){
			g.setColor(color);
		}
		FontMetrics fm = g.getFontMetrics();
		int inset = border + margin;
		int bx = x + inset;
		int by = y + inset;
		int bw = w - 2 * inset;
		int bh = h - 2 * inset;
		int lineHeight = fm.getHeight();
		int ty = by;
		if(vAlign == 1){
			ty = by + (bh - lines.size() * lineHeight) / 2;
		}else if(vAlign == 2){
			ty = by + bh - lines.size() * lineHeight;
		}
		int shift = pressed ? 1 : 0;
		for(int i = 0; i < lines.size(); i++){
			String s = (String)lines.elementAt(i);
			int tx = bx;
			if(hAlign == 1){
				tx = bx + (bw - fm.stringWidth(s)) / 2;
			}else if(hAlign == 2){
				tx = bx + bw - fm.stringWidth(s);
			}
			g.drawString(s, tx + shift, ty + fm.getAscent() + shift);
			ty += lineHeight;
		}
	}

	public void paintButton(Graphics g, String text, boolean pressed, int x, int y, int w, int h, Color color, Font font,
			int hAlign, int vAlign, int margin, int border)
	{
		Vector lines = new Vector();
		lines.addElement(text);
		paintButton(g, lines, pressed, x, y, w, h, color, font, hAlign, vAlign, margin, border);
	}

	/* max(1, style) nested 3-D rectangles inset by border, raised or sunken when pressed; the text centred */
	public void paintFrame(Graphics g, String text, boolean pressed, int x, int y, int w, int h, Color color, Font font,
			int style, int border)
	{
		g.setColor(color != null ? color : Color.lightGray);
		int n = Math.max(1, style);
		for(int i = 0; i < n; i++){
			g.draw3DRect(x + border + i, y + border + i, w - 1 - 2 * (border + i), h - 1 - 2 * (border + i), !pressed);
		}
		if(text != null){
			paintButton(g, text, pressed, x, y, w, h, color, font, 1, 1, n, border);
		}
	}
}
