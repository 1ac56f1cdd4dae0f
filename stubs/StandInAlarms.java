import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/*
 * STAND-IN, not part of the product: the alarm and event part of the stand-in Saia PCD controller (StandInController).
 * It stands in for the controller's alarm lists and event lists: alarm.exe (v1) and alarm2.exe (v2), and the status
 * PPO NT-Alarm2,<nr>,sta read like any value (readVal.exe, ReadFile.exe).
 *
 * Seed lines (standin.txt); a list line must come before the lines of its alarms / events:
 *   alarmlist <nr> <name> [textbase=<n>] [histsize=<n>] [blocksize=<n>] [history=0|1] [automode=<n>] [deletemode=<n>]
 *             [delay=<ms>]
 *       alarm list <nr> (the number alarm.exe/alarm2.exe?open&<name> answers; alarm and event lists share the numbers).
 *       Defaults: textbase 1, histsize 200 (history capacity), blocksize 10 (most lines per lbk reply), history 1,
 *       automode 0, deletemode 0, delay 0 (ms each lbk reply of the list takes, as on a busy controller).
 *   alarm <listNr> <alarmId> <variable> [<group> <prio> [<text>]]
 *       alarm <alarmId> (1, 2, ...) of the list is on while the controller variable is a number other than 0 and the
 *       alarm is not disabled. Group and prio default to 0. The text (the rest of the line) becomes controller text
 *       textbase-1+alarmId, which the client reads as readVal.exe?PDP,,TEXT<textbase-1+alarmId>,s.
 *   eventlist <nr> <name> [evtsize=<n>] [blocksize=<n>]
 *       event list <nr> (evtsize = capacity, default 200; blocksize default 10).
 *   event <listNr> <eventId> <variable> [<group> <prio>]
 *       each change of the variable appends an event <eventId> whose state is the new value (an integer).
 * Example:  alarmlist 0 Alarms1 histsize=50
 *           alarm 0 1 Boiler.Overheat 1 2 Boiler overheated
 *           eventlist 1 Events1
 *           event 1 7 Pump.State 1 1
 *
 * The bindings are evaluated at every request reaching this part (alarm.exe, alarm2.exe and every value read):
 * an alarm coming on enters the definition (def) list (counter + 1, time on, not acked) and creates a history item;
 * going off sets the time off of both, and an alarm that is off and acked leaves the def list. Every change, ack, del,
 * ena, dis and event raises the list's change counter (&sta, NT-Alarm2,<nr>,sta). Times are seconds since 1970 UTC,
 * hex in the replies. Order: def list by alarm id, history and events newest first; lbk sortMode "1" sorts by
 * group, "2" by prio (then the default order); the filterMode is not applied; groupFilter and prioFilter filter
 * group and prio ("0" none, ">v", "<v" or "v"). The history blockSeqNr is the storage block of the item,
 * (itemId - 1) / blocksize.
 */
public class StandInAlarms
{
	StandInController controller;
	// list number (Integer) -> AlarmList
	Hashtable lists = new Hashtable();

	static final String NL = "\r\n";

	static class AlarmList
	{
		int nr;
		String name;
		boolean events;
		int textBase = 1;
		int histSize = 200;
		int blockSize = 10;
		int withHistory = 1;
		int autoMode = 0;
		int deleteMode = 0;
		int evtSize = 200;
		int delay = 0;
		int changes = 0;
		// alarm id (Integer) -> Alarm; history items and events oldest first
		Hashtable alarms = new Hashtable();
		Vector history = new Vector();
		int nextItem = 1;
		Vector eventBindings = new Vector();
		Vector eventLog = new Vector();
		long nextUniqueId = 1;
	}

	static class Alarm
	{
		int id;
		String variable;
		int group;
		int prio;
		int disable = 0;
		boolean on = false;
		// def list entry
		boolean inDef = false;
		int counter = 0;
		long timeOn = 0;
		long timeOff = 0;
		int ack = 0;
		int historyEntry = 0;
	}

	static class HistoryItem
	{
		int itemId;
		Alarm alarm;
		long timeOn;
		long timeOff = 0;
		int ack = 0;
	}

	static class EventBinding
	{
		int eventId;
		String variable;
		int group;
		int prio;
		String lastValue = null;
	}

	static class Event
	{
		long uniqueId;
		int eventId;
		long time;
		int state;
		int group;
		int prio;
	}

	public StandInAlarms(StandInController controller)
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
				if (word.equals("alarmlist") || word.equals("eventlist"))
				{
					AlarmList list = new AlarmList();
					list.nr = Integer.parseInt(t.nextToken());
					list.name = t.nextToken();
					list.events = word.equals("eventlist");
					while (t.hasMoreTokens())
					{
						String option = t.nextToken();
						int eq = option.indexOf('=');
						String key = option.substring(0, eq);
						int value = Integer.parseInt(option.substring(eq + 1));
						if (key.equals("textbase"))
							list.textBase = value;
						else if (key.equals("histsize"))
							list.histSize = value;
						else if (key.equals("blocksize"))
							list.blockSize = value;
						else if (key.equals("history"))
							list.withHistory = value;
						else if (key.equals("automode"))
							list.autoMode = value;
						else if (key.equals("deletemode"))
							list.deleteMode = value;
						else if (key.equals("evtsize"))
							list.evtSize = value;
						else if (key.equals("delay"))
							list.delay = value;
						else
							throw new IllegalArgumentException("unknown option " + option);
					}
					lists.put(Integer.valueOf(list.nr), list);
					return true;
				}
				if (word.equals("alarm") || word.equals("event"))
				{
					AlarmList list = (AlarmList) lists.get(Integer.valueOf(t.nextToken()));
					if (list == null)
						return false;
					int id = Integer.parseInt(t.nextToken());
					String variable = t.nextToken();
					int group = t.hasMoreTokens() ? Integer.parseInt(t.nextToken()) : 0;
					int prio = t.hasMoreTokens() ? Integer.parseInt(t.nextToken()) : 0;
					if (word.equals("event"))
					{
						EventBinding b = new EventBinding();
						b.eventId = id;
						b.variable = variable;
						b.group = group;
						b.prio = prio;
						list.eventBindings.addElement(b);
						return true;
					}
					Alarm a = new Alarm();
					a.id = id;
					a.variable = variable;
					a.group = group;
					a.prio = prio;
					list.alarms.put(Integer.valueOf(id), a);
					if (t.hasMoreTokens())
						controller.texts.put(Integer.valueOf(list.textBase - 1 + id), t.nextToken("").trim());
					return true;
				}
			}
			catch (Exception e)
			{
				System.out.println("! StandInAlarms: bad seed line " + line + " " + e);
				return true;
			}
			return false;
		}
	}

	/** The answer to cgi (alarm.exe, alarm2.exe) with its raw query, or null for 404. */
	public String answer(String cgi, String query)
	{
		boolean v2 = cgi.equalsIgnoreCase("alarm2.exe");
		if (!v2 && !cgi.equalsIgnoreCase("alarm.exe"))
			return null;
		pause(query);
		synchronized (controller)
		{
			long now = System.currentTimeMillis() / 1000L;
			evaluate(now);
			try
			{
				if (query.equals("list=0&action=config"))
					return "1";
				if (query.startsWith("open&"))
				{
					String name = query.substring("open&".length());
					for (java.util.Enumeration e = lists.elements(); e.hasMoreElements();)
					{
						AlarmList list = (AlarmList) e.nextElement();
						if (list.name.equals(name))
							return Integer.toString(list.nr);
					}
					return "-1";
				}
				String[] p = query.split("&");
				AlarmList list = (AlarmList) lists.get(Integer.valueOf(p[0]));
				if (list == null || p.length < 2)
					return "-1";
				if (p[1].equals("cfg"))
					return cfg(list, v2);
				if (p[1].equals("sta"))
					return Integer.toString(list.changes);
				if (p[1].equals("lbk") && p.length >= 4)
				{
					String[] a = p[3].split(",", -1);
					if (p[2].equals("def"))
						return lbkDef(list, v2, a);
					if (p[2].equals("his"))
						return lbkHis(list, v2, a);
					if (p[2].equals("evt"))
						return lbkEvt(list, a);
				}
				if (p.length >= 4)
					return action(list, p, now);
			}
			catch (Exception e)
			{
				System.out.println("! StandInAlarms: bad request " + cgi + "?" + query + " " + e);
			}
			return "-1";
		}
	}

	/** Waits the delay of the list an lbk request reads, outside the lock (the values go on being served). */
	void pause(String query)
	{
		try
		{
			String[] p = query.split("&");
			AlarmList list;
			synchronized (controller)
			{
				list = (p.length > 1 && p[1].equals("lbk")) ? (AlarmList) lists.get(Integer.valueOf(p[0])) : null;
			}
			if (list != null && list.delay > 0)
				Thread.sleep(list.delay);
		}
		catch (Exception e)
		{
		}
	}

	/** The value of a special PPO this part serves (NT-Alarm2,<nr>,sta), or null. Every value read evaluates the bindings. */
	public String readSpecial(String name)
	{
		synchronized (controller)
		{
			evaluate(System.currentTimeMillis() / 1000L);
			if (name.startsWith("NT-Alarm2,") && name.endsWith(",sta"))
			{
				try
				{
					AlarmList list = (AlarmList) lists.get(Integer.valueOf(name.substring("NT-Alarm2,".length(), name.length() - ",sta".length())));
					if (list != null)
						return Integer.toString(list.changes);
				}
				catch (NumberFormatException e)
				{
				}
			}
			return null;
		}
	}

	/** Brings the alarms and events of every list up to date with the controller's variables. */
	void evaluate(long now)
	{
		for (java.util.Enumeration e = lists.elements(); e.hasMoreElements();)
		{
			AlarmList list = (AlarmList) e.nextElement();
			for (java.util.Enumeration ae = list.alarms.elements(); ae.hasMoreElements();)
			{
				Alarm a = (Alarm) ae.nextElement();
				boolean on = a.disable == 0 && number(controller.getVar(a.variable)) != 0;
				if (on && !a.on)
				{
					a.inDef = true;
					a.counter++;
					a.timeOn = now;
					a.timeOff = 0;
					a.ack = 0;
					a.historyEntry = 0;
					if (list.withHistory == 1 && list.histSize > 0)
					{
						HistoryItem item = new HistoryItem();
						item.itemId = list.nextItem++;
						item.alarm = a;
						item.timeOn = now;
						if (list.history.size() >= list.histSize)
							list.history.removeElementAt(0);
						list.history.addElement(item);
						a.historyEntry = item.itemId;
					}
					list.changes++;
				}
				else if (!on && a.on)
				{
					a.timeOff = now;
					HistoryItem item = findItem(list, a.historyEntry);
					if (item != null)
						item.timeOff = now;
					if (a.ack == 1)
						a.inDef = false;
					list.changes++;
				}
				a.on = on;
			}
			for (int i = 0; i < list.eventBindings.size(); i++)
			{
				EventBinding b = (EventBinding) list.eventBindings.elementAt(i);
				String value = controller.getVar(b.variable);
				if (b.lastValue != null && !b.lastValue.equals(value))
				{
					Event ev = new Event();
					ev.uniqueId = list.nextUniqueId++;
					ev.eventId = b.eventId;
					ev.time = now;
					ev.state = (int) number(value);
					ev.group = b.group;
					ev.prio = b.prio;
					if (list.eventLog.size() >= list.evtSize)
						list.eventLog.removeElementAt(0);
					list.eventLog.addElement(ev);
					list.changes++;
				}
				b.lastValue = value;
			}
		}
	}

	/** The list configuration. */
	String cfg(AlarmList list, boolean v2)
	{
		int defSize = 0;
		for (java.util.Enumeration e = list.alarms.keys(); e.hasMoreElements();)
			defSize = Math.max(defSize, ((Integer) e.nextElement()).intValue());
		String s = (v2 ? "2;" : "1;") + list.name + ";" + (list.events ? 0 : list.withHistory) + ";" + list.autoMode + ";"
				+ list.deleteMode + ";" + defSize + ";" + list.textBase + ";" + (list.events ? 0 : list.histSize) + ";"
				+ list.history.size() + ";";
		if (v2)
			s += (list.events ? list.evtSize + ";" + list.eventLog.size() : "0;0") + ";";
		return s + list.blockSize;
	}

	/** The def list page. a = startId, [-]n, sortMode, filterMode[, groupFilter, prioFilter]. */
	String lbkDef(AlarmList list, boolean v2, String[] a)
	{
		final int sort = sortMode(a, 2);
		String f = (a.length > 4) ? a[4] : "0";
		String t = (a.length > 5) ? a[5] : "0";
		Vector rows = new Vector();
		for (java.util.Enumeration e = list.alarms.elements(); e.hasMoreElements();)
		{
			Alarm al = (Alarm) e.nextElement();
			if (al.inDef && matches(f, al.group) && matches(t, al.prio))
				rows.addElement(al);
		}
		Comparator order = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				Alarm x = (Alarm) o1;
				Alarm y = (Alarm) o2;
				int c = (sort == 1) ? x.group - y.group : (sort == 2) ? x.prio - y.prio : 0;
				return (c != 0) ? c : x.id - y.id;
			}
		};
		Collections.sort(rows, order);
		Object probe = null;
		if (!a[0].equals("0"))
		{
			probe = list.alarms.get(Integer.valueOf(a[0]));
			if (probe == null)
				return "-1";
		}
		int[] w = window(rows, order, probe, a[1], list.blockSize);
		StringBuffer s = new StringBuffer();
		for (int i = w[0]; i < w[1]; i++)
		{
			Alarm al = (Alarm) rows.elementAt(i);
			s.append(al.id + ";" + al.counter + ";" + hex(al.timeOn) + ";" + hex(al.timeOff) + ";" + al.ack + ";");
			if (v2)
				s.append(al.disable + ";" + al.group + ";" + al.prio + ";" + list.autoMode + ";" + list.deleteMode + ";");
			s.append(al.historyEntry + NL);
		}
		return s + end(v2, a[1], w, rows.size());
	}

	/** The history page. a = startItem, [-]n (v2: , 0, sortMode, filterMode, groupFilter, prioFilter). */
	String lbkHis(AlarmList list, boolean v2, String[] a)
	{
		final int sort = v2 ? sortMode(a, 3) : 0;
		String f = (v2 && a.length > 5) ? a[5] : "0";
		String t = (v2 && a.length > 6) ? a[6] : "0";
		Vector rows = new Vector();
		for (int i = 0; i < list.history.size(); i++)
		{
			HistoryItem item = (HistoryItem) list.history.elementAt(i);
			if (matches(f, item.alarm.group) && matches(t, item.alarm.prio))
				rows.addElement(item);
		}
		Comparator order = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				HistoryItem x = (HistoryItem) o1;
				HistoryItem y = (HistoryItem) o2;
				int c = (sort == 1) ? x.alarm.group - y.alarm.group : (sort == 2) ? x.alarm.prio - y.alarm.prio : 0;
				return (c != 0) ? c : y.itemId - x.itemId;
			}
		};
		Collections.sort(rows, order);
		Object probe = null;
		if (!a[0].equals("0"))
		{
			probe = findItem(list, Integer.parseInt(a[0]));
			if (probe == null)
				return "-1";
		}
		int[] w = window(rows, order, probe, a[1], list.blockSize);
		StringBuffer s = new StringBuffer();
		for (int i = w[0]; i < w[1]; i++)
		{
			HistoryItem item = (HistoryItem) rows.elementAt(i);
			String times = item.alarm.id + ";" + hex(item.timeOn) + ";" + hex(item.timeOff) + ";" + item.ack;
			if (v2)
				s.append(item.itemId + ";" + times + ";" + item.alarm.group + ";" + item.alarm.prio + NL);
			else
				s.append((item.itemId - 1) / Math.max(1, list.blockSize) + ";" + item.itemId + ";" + times + NL);
		}
		return s + end(v2, a[1], w, rows.size());
	}

	/** The events, newest first. a = startUniqueId, [-]n. */
	String lbkEvt(AlarmList list, String[] a)
	{
		Vector rows = new Vector();
		for (int i = list.eventLog.size() - 1; i >= 0; i--)
			rows.addElement(list.eventLog.elementAt(i));
		Comparator order = new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				long c = ((Event) o2).uniqueId - ((Event) o1).uniqueId;
				return (c > 0) ? 1 : (c < 0) ? -1 : 0;
			}
		};
		Event probe = null;
		if (!a[0].equals("0"))
		{
			probe = new Event();
			probe.uniqueId = Long.parseLong(a[0]);
		}
		int[] w = window(rows, order, probe, a[1], Integer.MAX_VALUE);
		StringBuffer s = new StringBuffer();
		for (int i = w[0]; i < w[1]; i++)
		{
			Event ev = (Event) rows.elementAt(i);
			s.append(ev.uniqueId + ";" + ev.eventId + ";" + hex(ev.time) + ";" + ev.state + ";" + ev.group + ";" + ev.prio + NL);
		}
		return s + "Pos=" + w[0] + "/" + (rows.size() - w[1]);
	}

	/**
	 * The rows [from, to) of a reply in display order: no probe (start "0") = the first ones; "n" = the ones after
	 * the probe's place, "-n" = the ones just before it; at most min(n, blockSize).
	 */
	int[] window(Vector rows, Comparator order, Object probe, String count, int blockSize)
	{
		boolean back = count.startsWith("-");
		int n = Math.min(Integer.parseInt(back ? count.substring(1) : count), blockSize);
		int place = 0;
		if (probe != null)
		{
			while (place < rows.size() && order.compare(rows.elementAt(place), probe) < 0)
				place++;
			if (!back && place < rows.size() && order.compare(rows.elementAt(place), probe) == 0)
				place++;
		}
		if (probe != null && back)
			return new int[] { Math.max(0, place - n), place };
		return new int[] { place, Math.min(rows.size(), place + n) };
	}

	/** The end of an lbk reply: v2 "Pos=<before>/<after>", v1 "Done" when the direction has more, else "End". */
	String end(boolean v2, String count, int[] w, int size)
	{
		if (v2)
			return "Pos=" + w[0] + "/" + (size - w[1]);
		boolean more = count.startsWith("-") ? w[0] > 0 : w[1] < size;
		return more ? "Done" : "End";
	}

	/** Ack / del / ena / dis on def or his (list, type, item) and del evt list. p = nr, op, lst, sel[, arg]. */
	String action(AlarmList list, String[] p, long now)
	{
		String op = p[1];
		String sel = p[3];
		String arg = (p.length > 4) ? p[4] : "";
		String[] ft = arg.split(",", -1);
		String f = (sel.equals("list") && ft.length > 1) ? ft[0] : "0";
		String t = (sel.equals("list") && ft.length > 1) ? ft[1] : "0";
		int touched = 0;
		if (p[2].equals("evt") && op.equals("del") && sel.equals("list"))
		{
			list.eventLog.removeAllElements();
			list.changes++;
			return "1";
		}
		if (p[2].equals("def"))
		{
			for (java.util.Enumeration e = list.alarms.elements(); e.hasMoreElements();)
			{
				Alarm a = (Alarm) e.nextElement();
				boolean hit = sel.equals("list") ? a.inDef && matches(f, a.group) && matches(t, a.prio)
						: sel.equals("type") && Integer.toString(a.id).equals(arg);
				if (!hit)
					continue;
				if (op.equals("ack") && a.inDef && a.ack == 0)
				{
					a.ack = 1;
					HistoryItem item = findItem(list, a.historyEntry);
					if (item != null)
						item.ack = 1;
					if (!a.on)
						a.inDef = false;
				}
				else if (op.equals("del") && a.inDef)
					a.inDef = false;
				else if (op.equals("ena") && a.disable != 0)
					a.disable = 0;
				else if (op.equals("dis") && a.disable == 0)
					a.disable = 1;
				else
					continue;
				touched++;
			}
		}
		else if (p[2].equals("his"))
		{
			for (int i = list.history.size() - 1; i >= 0; i--)
			{
				HistoryItem item = (HistoryItem) list.history.elementAt(i);
				boolean hit = sel.equals("list") ? matches(f, item.alarm.group) && matches(t, item.alarm.prio)
						: sel.equals("type") ? Integer.toString(item.alarm.id).equals(arg)
								: sel.equals("item") && Integer.toString(item.itemId).equals(arg);
				if (!hit)
					continue;
				if (op.equals("ack") && item.ack == 0)
					item.ack = 1;
				else if (op.equals("del"))
					list.history.removeElementAt(i);
				else
					continue;
				touched++;
			}
		}
		else
			return "-1";
		if (touched > 0)
			list.changes++;
		// ena / dis take effect at once
		evaluate(now);
		return "1";
	}

	HistoryItem findItem(AlarmList list, int itemId)
	{
		for (int i = 0; i < list.history.size(); i++)
		{
			HistoryItem item = (HistoryItem) list.history.elementAt(i);
			if (item.itemId == itemId)
				return item;
		}
		return null;
	}

	/** The lbk sortMode at index i: 1 group, 2 prio, 0 default. */
	static int sortMode(String[] a, int i)
	{
		String b = (a.length > i) ? a[i].trim() : "0";
		return b.equals("1") ? 1 : b.equals("2") ? 2 : 0;
	}

	/** A group / prio filter: "0" or empty = all, ">v", "<v", else equal to v. */
	static boolean matches(String filter, int value)
	{
		filter = filter.trim();
		if (filter.length() == 0 || filter.equals("0"))
			return true;
		if (filter.startsWith(">"))
			return value > Integer.parseInt(filter.substring(1).trim());
		if (filter.startsWith("<"))
			return value < Integer.parseInt(filter.substring(1).trim());
		return value == Integer.parseInt(filter);
	}

	/** A variable's value as a number; a text that is no number counts as 0. */
	static double number(String value)
	{
		try
		{
			return Double.parseDouble(value.trim());
		}
		catch (Exception e)
		{
			return 0;
		}
	}

	static String hex(long seconds)
	{
		return Long.toHexString(seconds).toUpperCase();
	}
}
