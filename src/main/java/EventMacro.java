/**
 ******************************************************************************************************
 * This class is a derivation of the EventMacroBase, it uses a Saia event list as data provider.
 ******************************************************************************************************/
 public class EventMacro extends EventMacroBase2
 {
	 /**
	  * Default Constructor
	  */
	 public EventMacro()
	 {
		super();
		
		// Configuration of the event list
        try
        {
        	// Create the right corresponding data provider
        	this.eventList = new EventListSaia(this);  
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
	public void readNUpdateEventListRuntimeParams()
	{
		super.readNUpdateEventListRuntimeParams();
		try						
		{
			if (AppContext.connected)
			{
				if (this.eventList.listNr.length() > 0 && ((EventListSaia)this.eventList).openCfg.listName.length() <=0 )
				{
					((EventListSaia)this.eventList).openCfg.listName = this.eventList.listNr;
					// Check if this list has alarminfos
					String listName = ((EventListSaia)this.eventList).openCfg.listName;
					AlarmListNrInfo listNrInfo = AlarmListNrInfo.find(listName);
					// Update if available
					if (listNrInfo == null && AppContext.listNrInfos != null)
			            if (AppContext.listNrInfos.containsKey(listName))
			            	listNrInfo = (AlarmListNrInfo)AppContext.listNrInfos.get(listName);
					if (listNrInfo != null)
						((EventListSaia)this.eventList).openCfg.alarmInfo = listNrInfo.alarmInfo;
					// check if there is new info necessary	    	
			    	AppContext.checkListInfo(listName);
			    	AppContext.refreshCounter = 0;
					((EventListSaia)this.eventList).readNUpdateEventListOpen();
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
	 * Check if logging and cfg infos are necessary for the AlarmList.
	 * 
	 ****************************************************************************************/
	 @Override
	 public void checkNUpdateEventCfgLog()
	 {
		 try
		 {
			 // Check if elementsList of connection is availible
			 if (AppContext.connected)
				// If the elementsListNr is not up to date
				if (this.eventsListNrInfo != null)
				{
					if (this.eventList.listNr.length() <= 0)
						this.eventList.listNr =  this.eventsListNrInfo.getListNr ();
					// update possible yet if there is no counter messeage comming
					if (this.eventList.listNr.length() > 0 && ((EventListSaia)this.eventList).openCfg.listName.length() <=0 )
					{
						((EventListSaia)this.eventList).openCfg.listName = this.eventList.listNr;
						// Check if this list has alarminfos
						String listName = ((EventListSaia)this.eventList).openCfg.listName;
						AlarmListNrInfo listNrInfo = AlarmListNrInfo.find(listName);
						// Update if available
						if (listNrInfo == null && AppContext.listNrInfos != null)
				            if (AppContext.listNrInfos.containsKey(listName))
				            	listNrInfo = (AlarmListNrInfo)AppContext.listNrInfos.get(listName);
						if (listNrInfo != null)
							((EventListSaia)this.eventList).openCfg.alarmInfo = listNrInfo.alarmInfo;
						// check if there is new info necessary	    	
						AppContext.checkListInfo(listName);
			    		AppContext.refreshCounter = 0;
						((EventListSaia)this.eventList).readNUpdateEventListOpen();
					}
					// update possible yet if there is no counter messeage comming
					if (this.eventList.listNr.length() > 0 && this.eventList.counter.length() <= 0)
						((EventListSaia)this.eventList).readNUpdateEventListOpen();
					// Read the log configuration if it is still missing
					if (this.eventList.listNr.length() > 0 && this.eventList.counter.length() > 0)
					{
						if (this.eventList.logCfg.length() <= 0)
							((EventListSaia)this.eventList).readNUpdateEventListLogCfg();	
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
	 public void updateAlarmListNr()
	 {
		 try
		 {
			 // If there is a connection
			 if (AppContext.connected)
				// If the elementsListNr is not up to date
				if (this.eventsListNrInfo != null)
				{
					if (this.eventList.listNr.length() <= 0)
						this.eventList.listNr =  this.eventsListNrInfo.getListNr ();
					// update of this eventlist 
					if (this.eventList.listNr.length() > 0 && ((EventListSaia)this.eventList).openCfg.listName.length() <=0 )
					{
						((EventListSaia)this.eventList).openCfg.listName = this.eventList.listNr;
						// Check if this list has alarminfos
						String listName = ((EventListSaia)this.eventList).openCfg.listName;
						AlarmListNrInfo listNrInfo = AlarmListNrInfo.find(listName);
						// Update if available
						if (listNrInfo == null && AppContext.listNrInfos != null)
				            if (AppContext.listNrInfos.containsKey(listName))
				            	listNrInfo = (AlarmListNrInfo)AppContext.listNrInfos.get(listName);
						if (listNrInfo != null)
							((EventListSaia)this.eventList).openCfg.alarmInfo = listNrInfo.alarmInfo; 
						AppContext.checkListInfo(listName);
			    		AppContext.refreshCounter = 0;
						((EventListSaia)this.eventList).readNUpdateEventListOpen();
					}
					// update possible yet if there is no counter messeage comming
					if (this.eventList.listNr.length() > 0 && this.eventList.counter.length() <= 0)
						((EventListSaia)this.eventList).readNUpdateEventListOpen();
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
