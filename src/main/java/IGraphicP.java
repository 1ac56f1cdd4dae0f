import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * The painter that hosts a macro of a view: a trend graph (TrendingMacroExt), an alarm list (AlarmingMacroExt)
 * or an event list (EventMacroBase). The macro class comes from the teq property macroClass; the variable is
 * the macro's source container. Lists are drawn from the rows the macro writes into that container.
 */
public class IGraphicP extends MPainter implements EPainter
{
	// plot margin (px)
	public static final int MARGIN = 30;

	public String macroClass = "";
	public Object macro = null;

	// trend graph: x range (ms) and the traces and labels the macro builds on every repaint
	public double xMin = 0.0;
	public double xMax = 0.0;
	public boolean dataReady = false;
	public Vector gridTraces = new Vector();
	public Vector curveTraces = new Vector();
	public Vector gridLabels = new Vector();
	public Vector extraTraces = new Vector();
	public double scaleMin = 0.0;
	public double scaleMax = 100.0;
	public boolean autoScale = true;
	public boolean autoScaleX = true;
	public Color defaultColor = Color.white;

	// lists: the rows shown (Vector of String cells; cell 0 "#sbc;R,G,B#" is the row background) and the selected row indexes
	public Vector rows = new Vector();
	public Vector selectedRows = new Vector();
	int lineHeight = 0;
	int headerHeight = 0;
	String lastVariableValue = null;
	int plotWidth = 0;
	int plotHeight = 0;

	public void loadFrom(DataInputStream in) throws IOException
	{
		super.loadFrom(in);
		if (macroClass.length() == 0)
			return;
		try
		{
			macro = Class.forName(macroClass).getDeclaredConstructor().newInstance();
			if (macro instanceof TrendingMacroExt)
				((TrendingMacroExt) macro).onAttach(this);
			if (macro instanceof AlarmingMacroExt)
			{
				AlarmingMacroExt alarms = (AlarmingMacroExt) macro;
				alarms.setRepaintInfoSource(variable);
				alarms.updateDefOnContainerNames();
				alarms.updateHisOnContainerNames();
				alarms.updateHisOffContainerNames();
				AppState.alarmListMacros.put(variable.name, macro);
			}
			if (macro instanceof EventMacroBase)
			{
				EventMacroBase events = (EventMacroBase) macro;
				events.setRepaintInfoSource(variable);
				events.updateContainerNames();
				AppState.eventMacros.put(variable.name, macro);
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IGraphicP.loadFrom() macro " + macroClass + " " + e);
			macro = null;
		}
	}

	public void initRuntime()
	{
		super.initRuntime();
		if (macro instanceof TrendingMacroExt)
		{
			((TrendingMacroExt) macro).onInit();
			((TrendingMacroExt) macro).onStart();
		}
	}

	public void reset()
	{
		super.reset();
		if (macro instanceof TrendingMacroExt)
			((TrendingMacroExt) macro).onReset();
		if (macro instanceof AlarmingMacroExt)
			selectedRows.removeAllElements();
	}

	public void disposeRuntime()
	{
		super.disposeRuntime();
		if (macro instanceof TrendingMacroExt)
			((TrendingMacroExt) macro).onStop();
	}

	public void refresh()
	{
		super.refresh();
		if ((macro instanceof TrendingMacroExt) && (variable != null))
		{
			String value = variable.getValue();
			if (!value.equals(lastVariableValue))
			{
				lastVariableValue = value;
				((TrendingMacroExt) macro).onVariableChanged(variable);
			}
		}
	}

	public void paint(Graphics g, int x, int y, int w, int h, Color bg, Color fg, boolean refreshWanted, boolean insideContainer, Component c,
			int paintMode, int borderStyle, int borderSize)
	{
		super.paint(g, x, y, w, h, bg, fg, refreshWanted, insideContainer, c, paintMode, borderStyle, borderSize);
		if (hidden || forcedHidden || (macro == null))
			return;
		// the macros draw from (0, 0)
		Graphics g2 = g.create(x, y, w, h);
		try
		{
			if (macro instanceof TrendingMacroExt)
			{
				((TrendingMacroExt) macro).onDraw(this);
				((TrendingMacroExt) macro).doRepaintTrendingMacroExt(g2, x, y, w, h, MARGIN, MARGIN, this);
			}
			else
			{
				FontMetrics fm = g2.getFontMetrics();
				lineHeight = Math.max(1, fm.getHeight());
				int n = (h - headerHeight) / lineHeight;
				if (macro instanceof AlarmingMacroExt)
				{
					AlarmingMacroExt alarms = (AlarmingMacroExt) macro;
					alarms.setDisplayableLines(n);
					alarms.setFontMetrics(fm);
					alarms.setWidth(w);
					alarms.setPaintXLines(1);
					alarms.doRepaintChecks(selectedRows, rows, false);
				}
				if (macro instanceof EventMacroBase)
				{
					EventMacroBase events = (EventMacroBase) macro;
					events.setDisplayableLines(n);
					events.setFontMetrics(fm);
					events.setWrapWidth(w);
					events.setPaintOnXLines(1);
					events.doRepaintChecks(new Vector(), rows, false);
				}
				paintRows(g2, w, h, fm);
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IGraphicP.paint() " + e);
		}
		finally
		{
			g2.dispose();
		}
	}

	// the header (line 0) and the rows of the variable's text, one TAB-separated row per line
	void paintRows(Graphics g, int w, int h, FontMetrics fm)
	{
		Vector lines = new Vector();
		String all = FileViewerP.read(variable.getValue());
		int start = 0;
		int end;
		while ((end = all.indexOf('\n', start)) >= 0)
		{
			lines.addElement(splitCells(all.substring(start, end)));
			start = end + 1;
		}
		if (start < all.length())
			lines.addElement(splitCells(all.substring(start)));
		Vector header = (lines.size() > 0) ? (Vector) lines.elementAt(0) : new Vector();
		rows = new Vector();
		for (int i = 1; i < lines.size(); i++)
			rows.addElement(lines.elementAt(i));
		// an empty header takes no line
		String headerText = "";
		for (int k = 0; k < header.size(); k++)
			headerText += (String) header.elementAt(k);
		headerHeight = (headerText.trim().length() > 0) ? lineHeight : 0;

		// each column as wide as its widest cell
		Vector widths = new Vector();
		for (int i = 0; i < lines.size(); i++)
		{
			Vector cells = (Vector) lines.elementAt(i);
			int first = cells.size() - shownCells(cells);
			for (int k = first; k < cells.size(); k++)
			{
				int width = fm.stringWidth((String) cells.elementAt(k)) + 8;
				if (k - first >= widths.size())
					widths.addElement(Integer.valueOf(width));
				else if (width > ((Integer) widths.elementAt(k - first)).intValue())
					widths.setElementAt(Integer.valueOf(width), k - first);
			}
		}
		Color text = (textColor != null) ? textColor : foregroundColor;

		if (filled)
		{
			g.setColor(backgroundColor);
			g.fillRect(0, 0, w, h);
		}
		if (headerHeight > 0)
		{
			paintCells(g, header, 0, widths, fm, text);
			g.setColor(foregroundColor);
			g.drawLine(0, headerHeight - 1, w, headerHeight - 1);
		}
		for (int i = 0; (i < rows.size()) && (headerHeight + i * lineHeight < h); i++)
		{
			Vector row = (Vector) rows.elementAt(i);
			int top = headerHeight + i * lineHeight;
			Color back = rowColor(row);
			Color fore = text;
			if (selectedRows.contains(Integer.valueOf(i)))
			{
				fore = (back != null) ? back : backgroundColor;
				back = foregroundColor;
			}
			if (back != null)
			{
				g.setColor(back);
				g.fillRect(0, top, w, lineHeight);
			}
			paintCells(g, row, top, widths, fm, fore);
		}
		if (bordered)
		{
			g.setColor(foregroundColor);
			g.drawRect(0, 0, w - 1, h - 1);
		}
	}

	void paintCells(Graphics g, Vector cells, int top, Vector widths, FontMetrics fm, Color color)
	{
		int first = cells.size() - shownCells(cells);
		int left = 0;
		g.setColor(color);
		for (int k = first; k < cells.size(); k++)
		{
			g.drawString((String) cells.elementAt(k), left + 2, top + fm.getAscent());
			left += ((Integer) widths.elementAt(k - first)).intValue();
		}
	}

	Vector splitCells(String line)
	{
		Vector cells = new Vector();
		int start = 0;
		int tab;
		while ((tab = line.indexOf('\t', start)) >= 0)
		{
			cells.addElement(line.substring(start, tab));
			start = tab + 1;
		}
		cells.addElement(line.substring(start).replace("\r", ""));
		return cells;
	}

	// the cells drawn: all but a leading "#sbc;R,G,B#"
	int shownCells(Vector cells)
	{
		if ((cells.size() > 0) && ((String) cells.elementAt(0)).startsWith("#sbc;"))
			return cells.size() - 1;
		return cells.size();
	}

	// the background of a row from its cell 0 "#sbc;R,G,B#", or null
	Color rowColor(Vector row)
	{
		try
		{
			String cell = (String) row.elementAt(0);
			if (!cell.startsWith("#sbc;"))
				return null;
			StringTokenizer rgb = new StringTokenizer(cell.substring(5).replace("#", ""), ",");
			return new Color(Integer.parseInt(rgb.nextToken().trim()), Integer.parseInt(rgb.nextToken().trim()),
					Integer.parseInt(rgb.nextToken().trim()));
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IGraphicP.rowColor() " + e);
			return null;
		}
	}

	public int runtimeMouseDown(int x, int y)
	{
		super.runtimeMouseDown(x, y);
		try
		{
			if (macro instanceof TrendingMacroExt)
			{
				TrendingMacroExt trend = (TrendingMacroExt) macro;
				if (trend.onHitTest(this))
					trend.onMouseEvent(0, x - getLeft(), this);
			}
			else if (lineHeight > 0)
			{
				int row = (y - getTop() - headerHeight) / lineHeight;
				if ((y - getTop() >= headerHeight) && (row < rows.size()))
				{
					if (macro instanceof AlarmingMacroExt)
					{
						Integer index = Integer.valueOf(row);
						if (!selectedRows.removeElement(index))
							selectedRows.addElement(index);
					}
					if (macro instanceof EventMacroBase)
					{
						Vector cells = (Vector) rows.elementAt(row);
						if (cells.size() > 1)
							((EventMacroBase) macro).selEvtUniqueId.setValue((String) cells.elementAt(1));
					}
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in IGraphicP.runtimeMouseDown() " + e);
		}
		return 1;
	}

	// the plot axes and the unit labels of gridLabels: y units left (even) or right (odd) of the plot, x units as times below it
	public void paintBase(Graphics g, int x, int y, int w, int h, Color bg, Color fg)
	{
		plotWidth = w;
		plotHeight = h;
		int left = x + MARGIN;
		int right = x + w - MARGIN;
		int top = y + MARGIN;
		int bottom = y + h - MARGIN;
		g.setColor(fg);
		g.drawLine(left, top, left, bottom);
		g.drawLine(left, bottom, right, bottom);
		FontMetrics fm = g.getFontMetrics();
		int yUnits = 0;
		for (int u = 0; u < gridLabels.size(); u++)
		{
			GUnit unit = (GUnit) gridLabels.elementAt(u);
			g.setColor((unit.unitColor != null) ? unit.unitColor : fg);
			if (unit.yAxis)
			{
				for (int i = 0; i <= 10; i++)
				{
					String label = unit.getUnitAt(i);
					int ly = bottom - i * (bottom - top) / 10 + fm.getAscent() / 2;
					if (yUnits % 2 == 0)
						g.drawString(label, left - 3 - fm.stringWidth(label), ly);
					else
						g.drawString(label, right + 3, ly);
				}
				yUnits++;
			}
			else
			{
				int lastEnd = Integer.MIN_VALUE;
				for (int i = 0; i <= 10; i++)
				{
					Date time = new Date((long) (xMin + i * (xMax - xMin) / 10));
					String label = AppState.formatDate(time, !AppState.isUtc(), AppState.timeOnlyFormat, AppState.dateLocale);
					int lx = left + i * (right - left) / 10 - fm.stringWidth(label) / 2;
					if (lx > lastEnd)
					{
						g.drawString(label, lx, bottom + 2 + fm.getAscent());
						lastEnd = lx + fm.stringWidth(label) + 4;
					}
				}
			}
		}
	}

	// the traces, each scaled from its own value range into the plot box
	public void paintCurves(Graphics g, int xMargin, int yMargin)
	{
		Vector[] lists = { gridTraces, curveTraces, extraTraces };
		for (int l = 0; l < lists.length; l++)
		{
			for (int i = 0; i < lists[l].size(); i++)
			{
				CurveTrace trace = (CurveTrace) lists[l].elementAt(i);
				Area a = trace.getAxis();
				if ((a.max == a.min) || (a.high == a.low))
					continue;
				double multX = (plotWidth - 2 * xMargin) / (a.max - a.min);
				double multY = (plotHeight - 2 * yMargin) / (a.high - a.low);
				trace.paint2(g, multX, multY, xMargin, plotHeight - yMargin, a.min, a.low, 0.0, 0.0, foregroundColor, 0, 0, 0, 0);
			}
		}
	}
}
