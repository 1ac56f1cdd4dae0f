import java.util.Date;
import java.util.Vector;

/**
 * The event list model of an event macro (EventMacroBase.state): the loaded event groups, the runtime parameters
 * read from the macro containers, and the page of events shown. EventMacroBase.doRepaintChecks runs prepareRepaint,
 * updateEventGroups, applyFilters, applySorting, updateDisplayedEvents, updateLoadRequests, updatePaging and
 * finishRepaint once per repaint; a data provider (EventListSaia) fills the groups.
 */
public class EventListState
{
	public EventMacroBase owner = null;

	// name of the event list (value of the event list name container); empty = no list configured
	public String listName = "";
	public String listNr = "";
	public String counter = "";
	public String logCfg = "";
	// column layout and header of the list
	public String headerSp = "";
	public int version = 0;
	public boolean helpTextVisible = false;
	public boolean txtFromCsv = false;
	public boolean txtLong = false;
	public boolean ramLogsStartShown = true;
	public boolean loadNextEnabled = true;

	// times in ms
	public long goToEvtTs = 0L;
	public long newestEvtTs = 0L;
	public long oldestEvtTs = 0L;
	public long saveStartEvtTs = 0L;
	public long saveEndEvtTs = 0L;

	// filters: value and operator (EventMacroExt.CMP_*); an empty value or "0" filters nothing
	public String prioMode = "";
	public String groupMode = "";
	public String stateMode = "";
	public String prioCmp = EventMacroExt.CMP_EQUAL;
	public String groupCmp = EventMacroExt.CMP_EQUAL;
	public String stateCmp = EventMacroExt.CMP_EQUAL;
	public String alrIdCmp = EventMacroExt.CMP_EQUAL;
	public String alrIdFilterStr = "";
	public String colorMode = "";
	public String selEvtUniqueId = "";
	public String selEvtAlarmIdStr = "";
	public String eventListFilter = "";
	// number of loaded events that pass the filters
	public int bufFiltCount = 0;

	public Vector eventGroups = new Vector();
	public Vector groupsToLoad = new Vector();
	// first and last event shown, and the event a page action starts from
	public EventSelection topEvent = null;
	public EventSelection bottomEvent = null;
	public EventSelection loadStartEvent = null;
	// pending page action: 1 next page (older) or from the start, 2 previous page (newer), 3 go to goToEvtTs; 0 none
	public int pageDirection = 0;

	// the loaded events that pass the filters, newest first, and the page of them shown
	Vector filteredEvents = new Vector();
	Vector shownEvents = new Vector();

	public EventListState(EventMacroBase owner)
	{
		this.owner = owner;
	}

	// by default there is nothing to read before a repaint
	public void prepareRepaint()
	{
	}

	// keeps the time range of the loaded events and each group's start time
	public void updateEventGroups()
	{
		try
		{
			newestEvtTs = 0L;
			for (int i = 0; i < eventGroups.size(); i++)
			{
				EventGroup evG = (EventGroup) eventGroups.elementAt(i);
				if (evG.events.size() > 0)
				{
					evG.startTs = timeOf((EventSelection) evG.events.lastElement());
					if (newestEvtTs == 0L)
						newestEvtTs = timeOf((EventSelection) evG.events.firstElement());
				}
			}
			// the oldest time is known when the last group is fully loaded
			oldestEvtTs = 0L;
			if (eventGroups.size() > 0)
			{
				EventGroup last = (EventGroup) eventGroups.lastElement();
				if ((last.type == 2) && (last.events.size() > 0))
					oldestEvtTs = last.startTs;
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListState.updateEventGroups() " + e);
		}
	}

	public void applyFilters()
	{
		filteredEvents = new Vector();
		try
		{
			for (int i = 0; i < eventGroups.size(); i++)
			{
				Vector events = ((EventGroup) eventGroups.elementAt(i)).events;
				for (int j = 0; j < events.size(); j++)
				{
					EventSelection evSel = (EventSelection) events.elementAt(j);
					if (passes(evSel.priority, prioMode, prioCmp) && passes(evSel.group, groupMode, groupCmp)
							&& passes(evSel.state, stateMode, stateCmp) && passes(evSel.eventId, alrIdFilterStr, alrIdCmp))
						filteredEvents.addElement(evSel);
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListState.applyFilters() " + e);
		}
		bufFiltCount = filteredEvents.size();
	}

	// value compared with the filter value by the operator; an empty, "0" or non numeric filter lets all pass
	boolean passes(int value, String filter, String cmp)
	{
		try
		{
			String f = filter.trim();
			if ((f.length() == 0) || f.equals("0"))
				return true;
			int limit = Integer.parseInt(f);
			if (EventMacroExt.CMP_GREATER.equals(cmp))
				return value > limit;
			if (EventMacroExt.CMP_LOWER.equals(cmp))
				return value < limit;
			return value == limit;
		}
		catch (Exception e)
		{
			return true;
		}
	}

	// newest first; equal times by unique id, the higher first
	public void applySorting()
	{
		for (int i = 1; i < filteredEvents.size(); i++)
		{
			EventSelection evSel = (EventSelection) filteredEvents.elementAt(i);
			int j = i;
			while (j > 0 && newer(evSel, (EventSelection) filteredEvents.elementAt(j - 1)))
			{
				filteredEvents.setElementAt(filteredEvents.elementAt(j - 1), j);
				j--;
			}
			filteredEvents.setElementAt(evSel, j);
		}
	}

	boolean newer(EventSelection a, EventSelection b)
	{
		return (timeOf(a) > timeOf(b)) || ((timeOf(a) == timeOf(b)) && (a.uniqueId > b.uniqueId));
	}

	// the page starts at topEvent, or at the newest event when that is not loaded or the start is shown
	public void updateDisplayedEvents()
	{
		int top = indexOf(filteredEvents, topEvent);
		showFrom((top < 0 || ramLogsStartShown) ? 0 : top);
	}

	// by default nothing more can be loaded
	public void updateLoadRequests()
	{
	}

	// applies the pending page action to the page
	public void updatePaging()
	{
		try
		{
			int top = indexOf(filteredEvents, topEvent);
			if (top < 0)
				top = 0;
			if (pageDirection == 1)
			{
				if (loadStartEvent == null)
					top = 0;
				else if (indexOf(filteredEvents, loadStartEvent) + 1 < filteredEvents.size())
					top = indexOf(filteredEvents, loadStartEvent) + 1;
			}
			else if (pageDirection == 2)
				top = Math.max(0, top - pageSize());
			else if (pageDirection == 3)
			{
				top = 0;
				while ((top < filteredEvents.size() - 1) && (timeOf((EventSelection) filteredEvents.elementAt(top)) > goToEvtTs))
					top++;
			}
			pageDirection = 0;
			showFrom(top);
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListState.updatePaging() " + e);
		}
	}

	// writes the header and the rows of the page into the macro's source container
	public void finishRepaint()
	{
		try
		{
			if ((owner == null) || (owner.repaintInfoSource == null))
				return;
			StringBuffer sbuff = new StringBuffer(headerSp);
			if (!sbuff.toString().endsWith("\u00a2") && !sbuff.toString().endsWith("\\n"))
				sbuff.append("\\n");
			Date date = new Date();
			for (int i = 0; i < shownEvents.size(); i++)
			{
				EventSelection evSel = (EventSelection) shownEvents.elementAt(i);
				date.setTime(evSel.timeBase.getMillis() + evSel.timeOffset);
				sbuff.append("#sbc;" + owner.getEventColorStr(evSel) + "#");
				sbuff.append("\\t" + Long.toString(evSel.uniqueId));
				sbuff.append("\\t" + AppState.formatDate(date, !AppState.isUtc(), AppState.dateTimeFormat, AppState.dateLocale));
				sbuff.append("\\t" + owner.getEventTextStr(evSel));
				sbuff.append("\\t" + owner.getEventStateText(evSel));
				sbuff.append("\\n");
			}
			owner.repaintInfoSource.setValue(sbuff.toString());
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListState.finishRepaint() " + e);
		}
	}

	// the loaded event whose unique id is selEvtUniqueId, or null
	public EventSelection getSelectedEvent()
	{
		try
		{
			if (selEvtUniqueId.trim().length() == 0)
				return null;
			long id = Long.parseLong(selEvtUniqueId.trim());
			for (int i = 0; i < eventGroups.size(); i++)
			{
				Vector events = ((EventGroup) eventGroups.elementAt(i)).events;
				for (int j = 0; j < events.size(); j++)
					if (((EventSelection) events.elementAt(j)).uniqueId == id)
						return (EventSelection) events.elementAt(j);
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in EventListState.getSelectedEvent() " + e);
		}
		return null;
	}

	// DELEVTSLIST: the loaded events are dropped
	public void doListAction(String action, String arg)
	{
		if (action.equals("DELEVTSLIST"))
		{
			for (int i = 0; i < eventGroups.size(); i++)
				((EventGroup) eventGroups.elementAt(i)).events.removeAllElements();
			filteredEvents.removeAllElements();
			shownEvents.removeAllElements();
			topEvent = null;
			bottomEvent = null;
			loadStartEvent = null;
		}
		else
			System.out.println("ERROR in EventListState.doListAction( " + action + " ) unknown action");
	}

	void showFrom(int top)
	{
		shownEvents = new Vector();
		for (int i = top; (i < filteredEvents.size()) && (shownEvents.size() < pageSize()); i++)
			shownEvents.addElement(filteredEvents.elementAt(i));
		topEvent = (shownEvents.size() > 0) ? (EventSelection) shownEvents.firstElement() : null;
		bottomEvent = (shownEvents.size() > 0) ? (EventSelection) shownEvents.lastElement() : null;
	}

	int pageSize()
	{
		return ((owner != null) && (owner.displayableLines > 0)) ? owner.displayableLines : 1;
	}

	static long timeOf(EventSelection evSel)
	{
		return evSel.timeBase.getMillis() + evSel.timeOffset;
	}

	static int indexOf(Vector events, EventSelection evSel)
	{
		if (evSel != null)
			for (int i = 0; i < events.size(); i++)
				if (((EventSelection) events.elementAt(i)).uniqueId == evSel.uniqueId)
					return i;
		return -1;
	}
}
