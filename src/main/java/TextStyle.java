import java.awt.Color;
import java.awt.Font;

/**
 * Style and box of a text drawn by Painter.drawText (the warning button).
 */
public class TextStyle
{
	private Font font = new Font("Dialog", Font.PLAIN, 12);
	private boolean bold = false;
	private boolean italic = false;
	private int width = 0;
	private int height = 0;
	private Color foreground = Color.black;
	private Color background = null;
	private int offsetX = 0;
	private int offsetY = 0;
	public int xPos = 0;
	public int yPos = 0;
	public double scaleX = 1.0;
	public double scaleY = 1.0;

	public TextStyle()
	{
	}

	public void setFont(Font f)
	{
		font = f;
	}

	/* the font with the bold / italic flags applied */
	public Font getFont()
	{
		int s = (bold ? Font.BOLD : 0) | (italic ? Font.ITALIC : 0);
		return font.deriveFont(s);
	}

	public void setBold(boolean b)
	{
		bold = b;
	}

	public void setItalic(boolean b)
	{
		italic = b;
	}

	public void setWidth(int w)
	{
		width = w;
	}

	public int getWidthPart()
	{
		return width;
	}

	public void setHeight(int h)
	{
		height = h;
	}

	public int getHeightPart()
	{
		return height;
	}

	public void setForeground(Color c)
	{
		foreground = c;
	}

	public Color getForeColor()
	{
		return foreground;
	}

	public void setBackground(Color c)
	{
		background = c;
	}

	public Color getBackColor()
	{
		return background;
	}

	public void setOffsetX(int x)
	{
		offsetX = x;
	}

	public int getOffsetX()
	{
		return offsetX;
	}

	public void setOffsetY(int y)
	{
		offsetY = y;
	}

	public int getOffsetY()
	{
		return offsetY;
	}

	public int getXPos()
	{
		return xPos;
	}

	public int getYPos()
	{
		return yPos;
	}

	public double getScaleX()
	{
		return scaleX;
	}

	public double getScaleY()
	{
		return scaleY;
	}
}
