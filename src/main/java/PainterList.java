import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Vector;

/**
 * A loaded view: its background colour and its painters in z-order (first = bottom).
 */
public class PainterList
{
	/* handed to every paint call (slot 11) */
	public static int paintMode = 1;

	private Vector entries = new Vector();
	private Color backgroundColor = Color.white;

	public PainterList()
	{
	}

	public Color getBackgroundColor()
	{
		return backgroundColor;
	}

	public void setBackgroundColor(Color c)
	{
		backgroundColor = c;
	}

	public void add(Painter p)
	{
		entries.addElement(new PainterEntry(p));
	}

	/* the list is its own entry list */
	public PainterList getEntries()
	{
		return this;
	}

	public int size()
	{
		return entries.size();
	}

	public PainterEntry entryAt(int i)
	{
		return (PainterEntry)entries.elementAt(i);
	}

	public void prepare()
	{
		for(int i = 0; i < entries.size(); i++){
			updateState(entryAt(i));
		}
	}

	private void updateState(PainterEntry e)
	{
		Painter p = e.getPainter();
		e.state = 1;
		if(p instanceof MPainter && (((MPainter)p).hidden || ((MPainter)p).forcedHidden)){
			e.state = 0;
		}
	}

	/* hidden painters are drawn too: each tests hidden itself, and EventP runs its repaint actions */
	public void draw(Graphics g, Component c)
	{
		for(int i = 0; i < entries.size(); i++){
			PainterEntry e = entryAt(i);
			Painter p = e.getPainter();
			try{
				p.refresh();
				updateState(e);
				p.paint(g, p.getLeft(), p.getTop(), p.getWidth(), p.getHeight(), getBackgroundColor(), Color.black,
						false, false, c, paintMode, p.borderStyle, p.borderSize);
				p.getHitTester().clickCount = 0;
			}catch(Exception ex){
				System.out.println("! Exception in PainterList.draw() " + ex);
			}
		}
	}

	public boolean contains(int x, int y)
	{
		for(int i = 0; i < entries.size(); i++){
			if(entryAt(i).getPainter().getHitTester().contains(x, y)){
				return true;
			}
		}
		return false;
	}

	/* the PainterEntries under the point, in list order */
	public Vector getEntriesAt(int x, int y)
	{
		Vector v = new Vector();
		for(int i = 0; i < entries.size(); i++){
			PainterEntry e = entryAt(i);
			if(e.getPainter().getHitTester().contains(x, y)){
				v.addElement(e);
			}
		}
		return v;
	}
}
