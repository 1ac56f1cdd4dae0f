import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * STAND-IN, not part of the product: the trend part of the stand-in Saia PCD controller (StandInController).
 * It stands in for the controller's trend logs: trend.exe and the offline (MOFT) trend
 * buffer in the controller's DBs, read by the client through readVal.exe?PDP,,DB<db>.<i>/<k>,D.
 *
 * Seed lines (standin.txt):
 *   trend <n> <variable> <periodSeconds> [<capacity>]
 *       trend n logs the controller variable every periodSeconds (a ring of capacity samples, default 100).
 *       Its name in trend.exe is the variable's name; trendNr=<n> or trendNr=<variable> select it.
 *   moft <baseDb> <firstHdaDb> [<hdaDbSize>]
 *       keeps the trends also in the MOFT DB layout:
 *       base DB <baseDb>: .0 version 1, .1 buffer size KB, .2 first HDA DB, .3 last HDA DB, .4 size of the last HDA DB,
 *         .5 number of trends;
 *       parameter DB <baseDb + n> of trend n: .0 n, .1 firstIndex, .2 lastIndex, .3 relativePos (next element to write,
 *         relative to firstIndex), .4 ringBuffer 1, .5 time of the newest sample;
 *       HDA DBs from <firstHdaDb>, <hdaDbSize> elements each (default 4096): the trends' areas one after the other in
 *         the order of n, 2 * capacity elements each, samples as [time, value] pairs (decimal seconds, integer value).
 *       The client finds the base DB as the value of a PPO and a trend's parameter DB as the value of the curve's PPO,
 *       so the project seeds them as variables, e.g. "var TrendBaseDb=100" and "var Trend1Db=101".
 * Example:  trend 1 Temperature 5 200
 *           moft 100 110
 *
 * A sample is taken when due, at the first request reaching this part (any readVal.exe / ReadFile.exe value or
 * trend.exe) at or after its time; it carries the due time and the variable's value at that request. Periods nobody
 * asked for are skipped. Times are seconds since 1970 UTC (hex in trend.exe).
 */
public class StandInTrends
{
	StandInController controller;
	// trend number (Integer) -> Trend, and the numbers in ascending order
	Hashtable trends = new Hashtable();
	Vector order = new Vector();
	int baseDb = -1;
	int firstHdaDb = -1;
	int hdaDbSize = 4096;
	boolean layoutDirty = true;

	static class Trend
	{
		int nr;
		String variable;
		long period;
		int capacity;
		long nextDue = -1;
		// the logged samples, oldest first: times (Long, s) and the value texts
		Vector times = new Vector();
		Vector values = new Vector();
		// MOFT: first element of the area (absolute in the HDA buffer) and the next slot to write
		int firstIndex;
		int writeSlot;
	}

	public StandInTrends(StandInController controller)
	{
		this.controller = controller;
	}

	/** A seed line of the project's standin.txt that belongs to this part, else false. */
	public boolean seed(String line)
	{
		synchronized (controller)
		{
			StringTokenizer t = new StringTokenizer(line.trim());
			if (!t.hasMoreTokens())
				return false;
			String word = t.nextToken();
			try
			{
				if (word.equals("trend"))
				{
					Trend trend = new Trend();
					trend.nr = Integer.parseInt(t.nextToken());
					trend.variable = t.nextToken();
					trend.period = Math.max(1, Long.parseLong(t.nextToken()));
					trend.capacity = t.hasMoreTokens() ? Math.max(1, Integer.parseInt(t.nextToken())) : 100;
					Integer key = Integer.valueOf(trend.nr);
					if (trends.put(key, trend) == null)
					{
						int i = 0;
						while ((i < order.size()) && (((Integer) order.elementAt(i)).intValue() < trend.nr))
							i++;
						order.insertElementAt(key, i);
					}
					layoutDirty = true;
					return true;
				}
				if (word.equals("moft"))
				{
					baseDb = Integer.parseInt(t.nextToken());
					firstHdaDb = Integer.parseInt(t.nextToken());
					if (t.hasMoreTokens())
						hdaDbSize = Math.max(2, Integer.parseInt(t.nextToken()) / 2 * 2);
					layoutDirty = true;
					return true;
				}
			}
			catch (Exception e)
			{
				System.out.println("! StandInTrends: bad seed line " + line + " " + e);
				return true;
			}
			return false;
		}
	}

	/** The answer to cgi (trend.exe) with its raw query, or null for 404. */
	public String answer(String cgi, String query)
	{
		if (!cgi.equalsIgnoreCase("trend.exe"))
			return null;
		synchronized (controller)
		{
			update(System.currentTimeMillis() / 1000L);
			Hashtable q = parseQuery(query);
			String action = (String) q.get("action");
			if (action == null)
				return "-1";
			if (q.containsKey("trendsList"))
			{
				if (action.equals("config"))
				{
					StringBuffer s = new StringBuffer("1;Trends;256;" + order.size());
					for (int i = 0; i < order.size(); i++)
						s.append(';').append(((Trend) trends.get(order.elementAt(i))).variable);
					return s.toString();
				}
				if (action.equals("reinitTrending"))
				{
					// trending restarts: every trend takes a sample at once
					for (int i = 0; i < order.size(); i++)
						((Trend) trends.get(order.elementAt(i))).nextDue = -1;
					update(System.currentTimeMillis() / 1000L);
					return "1";
				}
				if (action.equals("clearTrdLogFiles"))
				{
					for (int i = 0; i < order.size(); i++)
					{
						Trend trend = (Trend) trends.get(order.elementAt(i));
						trend.times.removeAllElements();
						trend.values.removeAllElements();
						trend.writeSlot = 0;
					}
					layoutDirty = true;
					writeDbs();
					return "1";
				}
				return "-1";
			}
			Trend trend = find((String) q.get("trendNr"));
			if (trend == null)
				return "-1";
			try
			{
				if (action.equals("configNSta"))
				{
					int n = trend.times.size();
					long oldest = (n > 0) ? ((Long) trend.times.firstElement()).longValue() : 0L;
					long newest = (n > 0) ? ((Long) trend.times.lastElement()).longValue() : 0L;
					return "1;" + trend.variable + ";1;1;0;" + trend.period + ";" + n + ";" + Long.toHexString(oldest) + ";"
							+ Long.toHexString(newest);
				}
				if (action.equals("loadTrend"))
					return loadTrend(trend, q);
			}
			catch (Exception e)
			{
				System.out.println("! StandInTrends: bad request " + query + " " + e);
			}
			return "-1";
		}
	}

	/** The value of a special PPO this part serves, or null. Every value read brings the logs up to date first. */
	public String readSpecial(String name)
	{
		synchronized (controller)
		{
			update(System.currentTimeMillis() / 1000L);
			return null;
		}
	}

	/** Takes the samples due at time now (s) and writes the MOFT DBs. */
	public void update(long now)
	{
		synchronized (controller)
		{
			boolean changed = layoutDirty;
			for (int i = 0; i < order.size(); i++)
			{
				Trend trend = (Trend) trends.get(order.elementAt(i));
				if (trend.nextDue < 0)
					trend.nextDue = now;
				if (now < trend.nextDue)
					continue;
				long due = trend.nextDue + (now - trend.nextDue) / trend.period * trend.period;
				sample(trend, due, controller.getVar(trend.variable));
				trend.nextDue = due + trend.period;
				changed = true;
			}
			if (changed)
				writeDbs();
		}
	}

	void sample(Trend trend, long time, String value)
	{
		trend.times.addElement(Long.valueOf(time));
		trend.values.addElement(value);
		if (trend.times.size() > trend.capacity)
		{
			trend.times.removeElementAt(0);
			trend.values.removeElementAt(0);
		}
		trend.writeSlot = (trend.writeSlot + 1) % trend.capacity;
	}

	// samples after lastLoadedTimestamp, inside [startTimestamp, endTimestamp] (0 = open), oldest first, at most nbrOfPoints
	String loadTrend(Trend trend, Hashtable q)
	{
		long start = hex(q, "startTimestamp");
		long end = hex(q, "endTimestamp");
		long after = hex(q, "lastLoadedTimestamp");
		int max = q.containsKey("nbrOfPoints") ? Integer.parseInt(((String) q.get("nbrOfPoints")).trim()) : -1;
		StringBuffer s = new StringBuffer();
		int count = 0;
		for (int i = 0; (i < trend.times.size()) && ((max < 0) || (count < max)); i++)
		{
			long time = ((Long) trend.times.elementAt(i)).longValue();
			if (((after != 0) && (time <= after)) || ((start != 0) && (time < start)) || ((end != 0) && (time > end)))
				continue;
			if (count > 0)
				s.append("\r\n");
			s.append(Long.toHexString(time)).append(';').append((String) trend.values.elementAt(i));
			count++;
		}
		return s.toString();
	}

	// the MOFT DBs from the logs
	void writeDbs()
	{
		layoutDirty = false;
		if ((baseDb < 0) || (firstHdaDb < 0))
			return;
		int total = 0;
		for (int i = 0; i < order.size(); i++)
		{
			Trend trend = (Trend) trends.get(order.elementAt(i));
			trend.firstIndex = total;
			total += 2 * trend.capacity;
		}
		int kb = Math.max(1, (total + 255) / 256);
		int memory = kb * 256;
		int dbCount = (memory + hdaDbSize - 1) / hdaDbSize;
		int lastSize = memory - (dbCount - 1) * hdaDbSize;
		controller.dbs.put(Integer.valueOf(baseDb), new int[] { 1, kb, firstHdaDb, firstHdaDb + dbCount - 1, lastSize, order.size() });
		int[][] hda = new int[dbCount][];
		for (int d = 0; d < dbCount; d++)
			hda[d] = new int[(d == dbCount - 1) ? lastSize : hdaDbSize];
		for (int i = 0; i < order.size(); i++)
		{
			Trend trend = (Trend) trends.get(order.elementAt(i));
			int n = trend.times.size();
			// the ring: the newest sample lies just before writeSlot
			for (int k = 0; k < n; k++)
			{
				int slot = ((trend.writeSlot - n + k) % trend.capacity + trend.capacity) % trend.capacity;
				int element = trend.firstIndex + 2 * slot;
				put(hda, element, (int) ((Long) trend.times.elementAt(k)).longValue());
				put(hda, element + 1, toInt((String) trend.values.elementAt(k)));
			}
			long last = (n > 0) ? ((Long) trend.times.lastElement()).longValue() : 0L;
			controller.dbs.put(Integer.valueOf(baseDb + trend.nr), new int[] { trend.nr, trend.firstIndex,
					trend.firstIndex + 2 * trend.capacity - 1, 2 * trend.writeSlot, 1, (int) last });
		}
		for (int d = 0; d < dbCount; d++)
			controller.dbs.put(Integer.valueOf(firstHdaDb + d), hda[d]);
	}

	void put(int[][] hda, int element, int value)
	{
		hda[element / hdaDbSize][element % hdaDbSize] = value;
	}

	static int toInt(String value)
	{
		try
		{
			return (int) Math.round(Double.parseDouble(value.trim()));
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	// a trend by number or by the name of its variable
	Trend find(String key)
	{
		if (key == null)
			return null;
		try
		{
			return (Trend) trends.get(Integer.valueOf(key.trim()));
		}
		catch (NumberFormatException e)
		{
			for (Enumeration en = trends.elements(); en.hasMoreElements();)
			{
				Trend trend = (Trend) en.nextElement();
				if (trend.variable.equals(key))
					return trend;
			}
			return null;
		}
	}

	static long hex(Hashtable q, String key)
	{
		String s = (String) q.get(key);
		if ((s == null) || (s.trim().length() == 0))
			return 0L;
		return Long.parseLong(s.trim(), 16);
	}

	static Hashtable parseQuery(String query)
	{
		Hashtable q = new Hashtable();
		StringTokenizer t = new StringTokenizer((query == null) ? "" : query, "&");
		while (t.hasMoreTokens())
		{
			String pair = t.nextToken();
			int eq = pair.indexOf('=');
			if (eq > 0)
				q.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return q;
	}
}
