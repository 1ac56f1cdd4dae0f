import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The event list of a Saia controller (alarm2.exe): opened by the name the PPO openCfg holds, its events read page by
 * page, newest first, into the group "RamLogs". The group holds the events from the newest one down to the shown page
 * and one more (so it tells whether older events exist); the shown page is read again on every repaint.
 */
public class EventListSaia extends EventListState
{
	// the PPO whose value is the name of the event list
	public AlarmListNrInfo openCfg = new AlarmListNrInfo();

	EventGroup ramLogs = new EventGroup();
	// events older than the last loaded one, from the last answer's Pos line
	int olderCount = 0;

	public EventListSaia(EventMacro owner)
	{
		super(owner);
		ramLogs.name = "RamLogs";
		eventGroups.addElement(ramLogs);
	}

	// open the list by name: the answer is its number (kept in counter)
	public void readNUpdateEventListOpen()
	{
		try
		{
			String listName = openCfg.getValue();
			if ((openCfg.name.length() > 0) && (listName.length() > 0) && !listName.equals(AppState.undefinedValue))
			{
				String response = request("cgi-bin/alarm2.exe?open&" + listName);
				if (isAnswer(response) && (Integer.parseInt(response.trim()) >= 0))
				{
					counter = response.trim();
					logCfg = "";
				}
				else
					System.out.println("ERROR in EventListSaia.readNUpdateEventListOpen() no list " + listName + " : " + response);
			}
			else
				System.out.println("ERROR in EventListSaia.readNUpdateEventListOpen() the list name PPO " + openCfg.name + " has no value yet");
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListSaia.readNUpdateEventListOpen() " + e);
		}
	}

	// the configuration of the opened list
	public void readNUpdateEventListLogCfg()
	{
		try
		{
			String response = request("cgi-bin/alarm2.exe?" + counter + "&cfg");
			if (isAnswer(response))
				logCfg = response.trim();
			else
				System.out.println("ERROR in EventListSaia.readNUpdateEventListLogCfg() " + response);
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListSaia.readNUpdateEventListLogCfg() " + e);
		}
	}

	// reads the shown page again, from the event above it
	public void updateEventGroups()
	{
		try
		{
			if (counter.length() > 0)
			{
				int top = indexOf(ramLogs.events, topEvent);
				if (ramLogsStartShown)
				{
					top = 0;
				}
				long startId = (top > 0) ? ((EventSelection) ramLogs.events.elementAt(top - 1)).uniqueId : 0L;
				readEvents(startId, (top > 0) ? top : 0);
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListSaia.updateEventGroups() " + e);
		}
		super.updateEventGroups();
	}

	// loads the older events a pending next page or go to date needs
	public void updateLoadRequests()
	{
		try
		{
			if (counter.length() == 0)
				return;
			if ((pageDirection == 1) && (loadStartEvent != null))
			{
				while ((olderCount > 0) && (filteredEvents.size() - indexOf(filteredEvents, loadStartEvent) - 1 < pageSize()))
					loadOlder();
			}
			else if (pageDirection == 3)
			{
				while ((olderCount > 0) && ((filteredEvents.size() == 0)
						|| (timeOf((EventSelection) filteredEvents.lastElement()) > goToEvtTs)))
					loadOlder();
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListSaia.updateLoadRequests() " + e);
		}
	}

	// DELEVTSLIST clears the list in the controller
	public void doListAction(String action, String arg)
	{
		try
		{
			if (action.equals("DELEVTSLIST") && (counter.length() > 0))
			{
				String response = request("cgi-bin/alarm2.exe?" + counter + "&del&evt&list");
				if (!isAnswer(response))
					System.out.println("ERROR in EventListSaia.doListAction( " + action + " ) " + response);
				olderCount = 0;
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListSaia.doListAction() " + e);
		}
		super.doListAction(action, arg);
	}

	// the next page of events older than the last loaded one
	void loadOlder()
	{
		int size = ramLogs.events.size();
		long startId = (size > 0) ? ((EventSelection) ramLogs.events.lastElement()).uniqueId : 0L;
		readEvents(startId, size);
		if (ramLogs.events.size() == size)
			olderCount = 0;
		applyFilters();
		applySorting();
	}

	// reads a page and one event more, older than startId (0 = the newest), into the group from index keep on
	void readEvents(long startId, int keep)
	{
		String response = request("cgi-bin/alarm2.exe?" + counter + "&lbk&evt&" + startId + "," + (pageSize() + 1));
		if (!isAnswer(response))
		{
			System.out.println("ERROR in EventListSaia.readEvents() " + response);
			return;
		}
		Vector events = new Vector();
		int older = 0;
		StringTokenizer lines = new StringTokenizer(response, "\n\r\f");
		while (lines.hasMoreTokens())
		{
			String line = lines.nextToken().trim();
			if (line.length() == 0)
				continue;
			if (line.toLowerCase().startsWith("pos="))
			{
				older = Integer.parseInt(line.substring(line.indexOf('/') + 1).trim());
				continue;
			}
			StringTokenizer fields = new StringTokenizer(line, ";");
			EventSelection evSel = new EventSelection();
			evSel.uniqueId = Long.parseLong(fields.nextToken().trim());
			evSel.eventId = Integer.parseInt(fields.nextToken().trim());
			evSel.timeBase.value = Long.parseLong(fields.nextToken().trim(), 16);
			evSel.timeBase.color = Colors.defaultColor;
			evSel.state = Integer.parseInt(fields.nextToken().trim());
			evSel.group = Integer.parseInt(fields.nextToken().trim());
			evSel.priority = Integer.parseInt(fields.nextToken().trim());
			events.addElement(evSel);
		}
		// an empty answer above the newest page: the events above were deleted, start again from the newest
		if ((events.size() == 0) && (startId != 0L) && (keep < ramLogs.events.size()))
		{
			readEvents(0L, 0);
			return;
		}
		ramLogs.events.setSize(Math.min(keep, ramLogs.events.size()));
		for (int i = 0; i < events.size(); i++)
			ramLogs.events.addElement(events.elementAt(i));
		olderCount = older;
		ramLogs.type = (older == 0) ? 2 : 0;
	}

	String request(String cgi)
	{
		if ((AppState.appletInstance != null) && (AppState.dataServ != null))
			return AppState.dataServ.cgiCallAlarmTrend(cgi);
		return "!";
	}

	// false for the error answers of the controller (-1..-7, -50..-53) and of the client ("!")
	boolean isAnswer(String response)
	{
		if (response == null)
			return false;
		String s = response.trim();
		return !(s.startsWith("!") || s.matches("-[1-7]|-5[0-3]"));
	}
}
