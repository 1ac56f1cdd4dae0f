/**
 * A painter in a PainterList; state 1 = shown, 0 = not shown.
 */
public class PainterEntry
{
	public int state = 1;
	private Painter painter;

	public PainterEntry(Painter p)
	{
		painter = p;
	}

	public Painter getPainter()
	{
		return painter;
	}
}
