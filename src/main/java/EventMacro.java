/**
 ******************************************************************************************************
 * This class is a derivation of the EventMacroBase, it uses a Saia event list as data provider.
 ******************************************************************************************************/
 public class EventMacro extends EventMacroBase
 {
	 /**
	  * Default Constructor
	  */
	 public EventMacro()
	 {
		// The Saia event list is built only after the base constructor has run. If building it
		// throws, the exception is only printed and this.state keeps whatever value it had after
		// super().
		super();
		
		// Configuration of the event list
        try
        {
        	// Create the right corresponding data provider
        	this.state = new EventListSaia(this);  
        }
        catch (Exception e)
        {
        	System.out.println ("! Exception in EventMacroExtSaia constructor "+e.toString());
        }
	 }
	 
	/**
	 * Initialisation of the eventlist params
	 */
	@Override
	public void readEventListRuntimeParams()
	{
		super.readEventListRuntimeParams();
		try						
		{
			// Nothing is opened or read while events are disabled.
			if (AppState.eventsEnabled)
			{
				// An empty openCfg.name marks the list as not yet opened. Once it is set from
				// listNr, later calls skip this block, so the open sequence runs once per list
				// name.
				if (this.state.listNr.length() > 0 && ((EventListSaia)this.state).openCfg.name.length() <=0 )
				{
					((EventListSaia)this.state).openCfg.name = this.state.listNr;
					// Check if this list has alarminfos
					String listName = ((EventListSaia)this.state).openCfg.name;
					// AlarmListNrInfo.find is tried first and ppoMap only as a fallback.
					// resolvedName is overwritten only when one of them returns an entry.
					AlarmListNrInfo listNrInfo = AlarmListNrInfo.find(listName);
					// Update if available
					if (listNrInfo == null && AppState.ppoMap != null)
			            if (AppState.ppoMap.containsKey(listName))
			            	listNrInfo = (AlarmListNrInfo)AppState.ppoMap.get(listName);
					if (listNrInfo != null)
						((EventListSaia)this.state).openCfg.resolvedName = listNrInfo.resolvedName;
					// check if there is new info necessary	    	
			    	AppState.selectPpo(listName);
			    	// pendingReload is cleared before the open list is read.
			    	AppState.pendingReload = 0;
					((EventListSaia)this.state).readNUpdateEventListOpen();
				}
			}
		}
		catch (Exception e)
		{
			System.out.println("! exception in EventMacroExtSaia.readNUpdateEventListRuntimeParams() "+e.toString());
		}
	}

	/* 
	 ****************************************************************************************
	 * Check if logging and cfg infos are necessary for the EventList.
	 * 
	 ****************************************************************************************/
	 @Override
	 public void afterRepaint()
	 {
		 // The else below belongs to the inner if. It prints only when events are enabled and
		 // eventListName is null.
		 try
		 {
			 // Check if elementsList of connection is availible
			 if (AppState.eventsEnabled)
				// If the elementsListNr is not up to date
				if (this.eventListName != null)
				{
					// listNr is copied from eventListName only while it is empty. Once set, it is
					// not refreshed from eventListName.
					if (this.state.listNr.length() <= 0)
						this.state.listNr =  this.eventListName.getValue ();
					// update possible yet if there is no counter messeage comming
					if (this.state.listNr.length() > 0 && ((EventListSaia)this.state).openCfg.name.length() <=0 )
					{
						((EventListSaia)this.state).openCfg.name = this.state.listNr;
						// Check if this list has alarminfos
						String listName = ((EventListSaia)this.state).openCfg.name;
						AlarmListNrInfo listNrInfo = AlarmListNrInfo.find(listName);
						// Update if available
						if (listNrInfo == null && AppState.ppoMap != null)
				            if (AppState.ppoMap.containsKey(listName))
				            	listNrInfo = (AlarmListNrInfo)AppState.ppoMap.get(listName);
						if (listNrInfo != null)
							((EventListSaia)this.state).openCfg.resolvedName = listNrInfo.resolvedName;
						// check if there is new info necessary	    	
						AppState.selectPpo(listName);
			    		AppState.pendingReload = 0;
						((EventListSaia)this.state).readNUpdateEventListOpen();
					}
					// update possible yet if there is no counter messeage comming
					if (this.state.listNr.length() > 0 && this.state.counter.length() <= 0)
						((EventListSaia)this.state).readNUpdateEventListOpen();
					// Read the log configuration if it is still missing
					if (this.state.listNr.length() > 0 && this.state.counter.length() > 0)
					{
						// The log configuration is read only after both listNr and counter are
						// known, and only while logCfg is still empty.
						if (this.state.logCfg.length() <= 0)
							((EventListSaia)this.state).readNUpdateEventListLogCfg();	
					}
				}
				else
					System.out.println("ERROR in EventMacroExtSaia.checkNUpdateEventCfgLog() EventsListNrInfo is null!");
		 }
		 catch (Exception e)
		 {
			 System.out.println("! Exception in EventMacroExtSaia.checkNUpdateEventCfgLog() "+e.toString());
		 }
	 }


	/* 
	 ****************************************************************************************
	 * Call back from connection if there was change in counter for lists
	 * 
	 ****************************************************************************************/
	 @Override
	 public void beforeRepaint()
	 {
		 // Same open and counter steps as afterRepaint, but without reading the log configuration.
		 try
		 {
			 // If there is a connection
			 if (AppState.eventsEnabled)
				// If the elementsListNr is not up to date
				if (this.eventListName != null)
				{
					if (this.state.listNr.length() <= 0)
						this.state.listNr =  this.eventListName.getValue ();
					// update of this eventlist 
					if (this.state.listNr.length() > 0 && ((EventListSaia)this.state).openCfg.name.length() <=0 )
					{
						((EventListSaia)this.state).openCfg.name = this.state.listNr;
						// Check if this list has alarminfos
						String listName = ((EventListSaia)this.state).openCfg.name;
						AlarmListNrInfo listNrInfo = AlarmListNrInfo.find(listName);
						// Update if available
						if (listNrInfo == null && AppState.ppoMap != null)
				            if (AppState.ppoMap.containsKey(listName))
				            	listNrInfo = (AlarmListNrInfo)AppState.ppoMap.get(listName);
						if (listNrInfo != null)
							((EventListSaia)this.state).openCfg.resolvedName = listNrInfo.resolvedName; 
						AppState.selectPpo(listName);
			    		AppState.pendingReload = 0;
						((EventListSaia)this.state).readNUpdateEventListOpen();
					}
					// update possible yet if there is no counter messeage comming
					if (this.state.listNr.length() > 0 && this.state.counter.length() <= 0)
						((EventListSaia)this.state).readNUpdateEventListOpen();
				}
				else
					System.out.println("ERROR in EventMacroExtSaia.checkNUpdateEventListNr() EventsListNrInfo is null!");
		 }
		 catch (Exception e)
		 {
			 System.out.println("! Exception in EventMacroExtSaia.updateAlarmListNr() "+e.toString());
		 }
	 }
 }
