/**
 * Reads one trend's stored values in blocks into a PointsBuffer, through two database descriptors
 * (baseDb for index-to-database mapping, trendParamsDb for the valid index range) and the reader
 * trendReader. updateBaseDb is meant to run before updateTrendParamsDb, and isCorrectlyInitialised
 * checks both loaded flags. checkNLoadDbDatas is one step of a state machine on the inherited
 * loadingState field: state 1 prepares, each call in state 2 reads one block of up to 256 values
 * and advances actualLoadIndex, state 3 marks the requested range as done, and state 4 moves to 5.
 * The user and actual indices carry the progress from one call to the next.
 */
public class MoftSaiaObject extends MoftObject {

    public TrendsDbInfo baseDb ;
    public MoftTrendParamProps trendParamsDb ;
    public PpoDbInfoSource trendReader ;

    public long endMemTimeStamp = 0L ;


    /**
     * Starts all three indices at -1 (not set). The descriptors are built with a null argument, so
     * they hold nothing until the update methods run.
     */
    public MoftSaiaObject() {
	baseDb = new TrendsDbInfo( null ) ;
	trendParamsDb = new MoftTrendParamProps( null ) ;
	trendReader = new PpoDbInfoSource( null  ) ;
	userStartIndex = -1 ;
	userEndIndex = -1 ;
	actualLoadIndex = -1 ;
    }


    /**
     * Checks that the base DB and the trend parameters are loaded
     * when trends are enabled.
     */
    public boolean isCorrectlyInitialised()
    {
	// Returns false when there is no applet owner, when an exception is thrown, or when trends are
	// active and a descriptor is null or not loaded. When trdAlrActive is false, the checks are
	// skipped and execution falls through to the true result at the end.
	boolean result = false ;

	try
	{
	    if ( AppState.appletOwner == null )
		return result ;

	    if ( AppState.appletOwner.trdAlrActive )
	    {
		if ( ! AppState.appletOwner.trdAlrActive )
		    return result ;

		if ( baseDb == null )
		{
		    System.out.println( "! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIABaseDB is null so returns false " ) ;
		    result = false ;
		    return result ;
		}

		if ( ! baseDb.loaded )
		{
		    System.out.println( "! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIABaseDB not correctly updated for a SaiaMOFT trend so returns false " ) ;
		    result = false ;
		    return result ;
		}

		if ( trendParamsDb == null )
		{
		    System.out.println( "! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIATrendParamsDB is null so returns false " ) ;
		    result = false ;
		    return result ;
		}

		if ( ! trendParamsDb.loaded )
		{
		    System.out.println( "! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() myMOFTSAIATrendParamsDB not correctly updated for a SaiaMOFT trend so returns false " ) ;
		    result = false ;
		    return result ;
		}

		result = true ;
		return result ;
	    }
	}
	catch (Exception exc)
	{
	    System.out.println("! MOFTSaiaObject.MOFTSaiObjectCorrectlyInitialised() failed, "+exc.toString() ) ;
	    return result ;
	}

	result = true ;
	return result ;
    }


    /** 
     * Loads offline datas into the given buffer if it has the expected type.
     */
    @Override
    public int  checkNLoadOfflineDatas(Object destinationDataLoads, Object configObject)
    {	
	// Any destination that is not a PointsBuffer returns 0 after a log line, as does an exception;
	// otherwise the result of checkNLoadDbDatas is passed back.
	int result = 0 ;

	try
	{
	    if (! (destinationDataLoads instanceof PointsBuffer)) {
		System.out.println( "Error MOFTSaiaObject.checkNLoadOfflineDatas() destinationDataLoads should be of type MONPointsBufferTimeLimitedRingBuffer but isn't " ) ;	 	
	    }
	    else {
		result = checkNLoadDbDatas(
				    (PointsBuffer) destinationDataLoads, configObject ) ;
	    }
	}
	catch (Exception exc) 
	{
	    System.out.println("! MOFTSaiaObject.checkNLoadOfflineDatas() failed, "+exc.toString() ) ;
	}

	return result ;
    }




    /**
     * Absolute indices of the requested range, clamped to trendParamsDb.firstIndex..lastIndex on
     * each state-2 call; -1 means not set and is replaced by those bounds.
     */
    public int userStartIndex ;
    public int userEndIndex ;
    /**
     * Absolute index of the next value to read; moved forward by each block read.
     */
    public int actualLoadIndex ;

    /** 
     * Loads the next block of trend datas into the buffer.
     */
    public int  checkNLoadDbDatas(PointsBuffer destinationDataLoads, Object configObject)
    {	
	int reallyLoaded = 0 ;

	try	
	{   
	    // loading state 2: loading in progress, 3: requested range done
	    if ( loadingState == 2 )
	    {
		if ( ( userStartIndex == userEndIndex  ) )
		    loadingState = 3 ;
	    
		// Example: with firstIndex 0 and lastIndex 999, a start of -1 becomes 0 and an end of -1
		// becomes 999.
		if ( ( userStartIndex < trendParamsDb.firstIndex ) ||
		    ( userStartIndex > trendParamsDb.lastIndex ) )
		{
		    userStartIndex = trendParamsDb.firstIndex ;
		}

		if ( ( userEndIndex < trendParamsDb.firstIndex ) ||
		    ( userEndIndex > trendParamsDb.lastIndex ) )
		{
		    userEndIndex = trendParamsDb.lastIndex ;
		}

		if ( actualLoadIndex < userStartIndex )
		    actualLoadIndex = userStartIndex ;

		if ( actualLoadIndex >= userEndIndex )
		    loadingState = 3 ;

 	    	if ( loadingState == 2 &&
		    ( actualLoadIndex >= userStartIndex && actualLoadIndex <= userEndIndex ) 
		   )
	    	{
		    if ( AppState.debugFlag )
		    {
			System.out.println( "MOFTSaiaObject.checkNUpdateDatas()  myMOFTSAIATrendParamsDB.adress = " + trendParamsDb.dbAddress) ;
			System.out.println( "MOFTSaiaObject.checkNUpdateDatas()  absolutUserAskedStartLoadIndex = " + userStartIndex) ;
			System.out.println( "MOFTSaiaObject.checkNUpdateDatas()  absolutUserAskedEndLoadIndex = " + userEndIndex) ;
			System.out.println( "MOFTSaiaObject.checkNUpdateDatas()  absolutActualLoadIndex = " + actualLoadIndex) ;
		    }

		    trendReader.requestSuffix = ",D" ;

		    // Values left in the request, counting both ends: actual 0 and end 999 give 1000.
		    int  trendReaderNbrOfValuesToRead = 1 + userEndIndex - actualLoadIndex ;

		    // The absolute index is turned into a database number, which becomes the reader's
		    // address, and then into a position relative to that database.
		    int baseDbNbrPos = baseDb.getDbNbr( actualLoadIndex );
		    trendReader.dbAddress = baseDbNbrPos ;
		    int firstRelativIndex = baseDb.getRelativeIndex( actualLoadIndex, baseDbNbrPos );

		    // start reading on an even position
		    if ( ( firstRelativIndex/2 )*2 != firstRelativIndex )
			firstRelativIndex -- ;

		    // Limits the block so it does not run past the last position of this database, then
		    // caps it at 256. Example: 1000 left, relative max 499 and relative start 11 rounded
		    // down to 10 give min(1000, 490) = 490, then 256.
		    int number = Math.min( trendReaderNbrOfValuesToRead,
			baseDb.getRelativeMaxIndex( baseDbNbrPos )-firstRelativIndex+1 ) ;
		    trendReader.elementCount = Math.min( number, 256 ) ;

		    try	
		    {
			trendReader.dbBlockNr = firstRelativIndex ;

			// readElement fills resultPairs with alternating time stamp and value strings. The
			// loop index goes up twice per pass, and the size-1 bound keeps a trailing unpaired
			// string from being read.
			trendReader.readElement() ;

			// the read values come as pairs of time stamp and value
			for ( int xValue = 0 ; xValue < trendReader.resultPairs.size() - 1 ; xValue++ )
			{
			    String timeStampStr = (String) trendReader.resultPairs.elementAt( xValue ) ;
			    xValue++ ;
			    String valueStr = (String) trendReader.resultPairs.elementAt( xValue ) ;
			    String formattedValue = valueStr ;

			    // When the config names a point that has an entry in AlarmListNrInfo, or failing
			    // that in AppState.ppoMap, the value is reformatted with that point's format;
			    // otherwise the raw string is used.
			    if ( configObject != null && configObject instanceof ConfigConstants )
			    {
				String pointName = ((ConfigConstants) configObject).name ;
				AlarmListNrInfo myPoint = AlarmListNrInfo.find( pointName ) ;
				if ( myPoint != null )
				{
				    formattedValue = AppState.formatValue( valueStr, myPoint.format ) ;
				}
				else if ( AppState.ppoMap != null && AppState.ppoMap.containsKey( pointName ) )
				{
				    formattedValue = AppState.formatValue( valueStr, ((AlarmListNrInfo) AppState.ppoMap.get( pointName )).format ) ;
				}
			    }

			    // Pairs with an empty time or value are skipped. A parse failure below drops only
			    // that one point and logs it.
			    if ( timeStampStr.length() > 0 && valueStr.length() > 0 )
			    {
				try
				{
				    destinationDataLoads.addPoint( new TrendPoint( Colors.CURVE,
					Double.valueOf( formattedValue.trim() ).doubleValue(),
					Long.valueOf( timeStampStr.trim() ).longValue() ) ) ;
				}
				catch (Exception excep3)
				{
				    System.out.println("! Exception in MOFTSaiaObject.checkNLoadDBDatas() during add read point to available curve "+excep3.toString());
				}
			    }
			}

			// Advances by the requested block size, not by the number of points added. If
			// readElement throws, this line is skipped, so the same block is requested again on
			// the next call.
			actualLoadIndex += trendReader.elementCount;
		    }
	 	    catch (Exception excep2)
		    {
			System.out.println("! Exception in MOFTSaiaObject.checkNLoadDBDatas() during read Trend's datas"+excep2.toString());
		    }

		}

		if (actualLoadIndex >= userEndIndex)
		    loadingState = 3 ;
	    }


	    // loading state 1: start loading at the user's start index
	    if (  loadingState == 1  )
	    {
		// Runs after the state-2 block, so a call in state 1 only prepares; reading begins on the
		// following call.
		actualLoadIndex = userStartIndex ;
		loadingState = 2 ;
	    }

	    if ( loadingState == 4 )
	    {
		loadingState = 5 ;
	    }
	}
	catch (Exception excep)
	{
	    System.out.println("! exception in MOFTSaiaObject.checkNLoadDBDatas() "+excep.toString());
	}

	return reallyLoaded ;
    }


    /**
     * Clears loaded first. With events disabled, nothing is read and the result is false. A
     * missing address (-1) is first resolved from the PPO, and a failure there returns false at
     * once. The result of readDbProps decides the outcome, and loaded is forced to false whenever
     * the result is false.
     */
    public boolean  updateBaseDb() {

	boolean result = false ;

	try
	{

	    baseDb.loaded = false;

	    if (AppState.eventsEnabled)
	    {
		if (baseDb.trendFactDef == null )
		{
		    result = false ;
		    baseDb.loaded = false ;
		    System.out.println("!ERROR in MOFTSaiaObject.updateMOFTBaseDBObj()"
		      + " myMOFTSAIABaseDB.myMOFTDBAddressPPO is null ");

		}

		if (  baseDb.trendFactDef != null )
		{
		    if ( baseDb.dbAddress == -1 )
		    {
			if (!baseDb.updateDbAddressFromPpo ( ))
			{
			    baseDb.loaded = false ;
			    System.out.println("!ERROR in MOFTSaiaObject.updateMOFTBaseDBObj()"
				+" failed to update myMOFTSAIABaseDB adress ");
			    return false ;
			}
		    }

		    if ( baseDb.dbAddress != -1)
		    {
			result = baseDb.readDbProps ( );
		    }

		}
	    }
	}
	catch (Exception exc)
	{
	    result = false ;
	    baseDb.loaded = false;

	    System.out.println("! exception in MOFTSaiaObject.updateMOFTBaseDBObj() "+exc.toString() )  ;

	}

	if ( ! result)
	{
	    baseDb.loaded = false ;
	}

	return result ;
    }


    /**
     * Resets endMemTimeStamp to 0, then reads the single element at trendParamsDb.lastIndex-1 and
     * parses it as a decimal long. Descriptors that are not loaded are only logged, not rejected.
     * An empty or unparseable reply leaves the value at 0.
     */
    public void readTrendDatasEndMemTimeStamp()
    {
	endMemTimeStamp = 0 ;

	try
	{
	    if ( ! baseDb.loaded )
	    {
		System.out.println("! ERROR in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() "
		  + "myMOFTSAIABaseDB isnt updated please first update the baseDB!!"  );
	    }

	    if ( ! trendParamsDb.loaded )
	    {
		System.out.println("! ERROR in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() "
		    + "myMOFTSAIATrendParamsDB isnt updated please first update the baseDB!!"  );
	    }

	    trendReader.requestSuffix = ",D" ;
	    int firstValuesDBNbr = baseDb.getDbNbr( trendParamsDb.lastIndex-1 ) ;
	    trendReader.dbAddress = firstValuesDBNbr ;
	    int firstValuesRelativePos = baseDb.getRelativeIndex( trendParamsDb.lastIndex-1, firstValuesDBNbr ) ;

	    trendReader.elementCount = 1 ;

	    try	
	    {
		trendReader.dbBlockNr = firstValuesRelativePos ;

		String tmpResult = trendReader.readElement() ;

		if ( tmpResult.length() > 0 )
		{

		    try
		    {
			endMemTimeStamp = Long.valueOf(
			    tmpResult.trim()   ) ;
		    }
		    catch (Exception exc2)
		    {
			endMemTimeStamp = 0 ;
			System.out.println("! Exception in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() "
			    +"during convert read val to long "+exc2.toString() ) ;
		    }
		}
	    }
	    catch (Exception excep2)	
	    {
		System.out.println("! Exception in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() "
		  +"during read Trend's datas"+excep2.toString() );
	    }
	}
	catch (Exception exc)
	{
	    System.out.println("! exception in MOFTSaiaObject.readTrendDatasEndMemTimeStamp() "+exc.toString() )  ;
	}
    }

    
    /**
     * Same steps as updateBaseDb, but it does not depend on AppState.eventsEnabled. An unloaded
     * baseDb only produces a log line and does not stop the update.
     */
    public boolean updateTrendParamsDb()
    {
	boolean result = false ;

	try
	{
	    trendParamsDb.loaded = false;

	    if ( ! baseDb.loaded )
	    {
		result = false ;
		trendParamsDb.loaded = false ;
		System.out.println("! ERROR in MOFTSaiaObject.updateMOFTTrendParamObj() "
		  + "myMOFTSAIABaseDB isnt updated please first update the baseDB!!"  );
	    }

	    if (trendParamsDb.trendFactDef == null )
	    {
		result = false ;
		trendParamsDb.loaded = false ;
		System.out.println("!ERROR in MOFTSaiaObject.updateMOFTTrendParamObj()"
		  + " myMOFTSAIATrendParamsDB.myMOFTDBAddressPPO is null ");

	    }

	    if ( trendParamsDb.trendFactDef != null )
	    {
		if ( trendParamsDb.dbAddress == -1 )
		{
		    if (!trendParamsDb.updateDbAddressFromPpo ( ))
		    {
			trendParamsDb.loaded = false ;
			System.out.println("!ERROR in MOFTSaiaObject.updateMOFTTrendParamObj()"
			  +" failed to update myMOFTrendParamsDB adress ");
			return false ;
		    }
		}

		if ( trendParamsDb.dbAddress != -1)
		{
		    result = trendParamsDb.readDbProps ( );
		}
	    }
	}
	catch (Exception exc)
	{
	    result = false ;
	    trendParamsDb.loaded = false ;
	    System.out.println("! exception in MOFTSaiaObject.updateMOFTTrendParamObj() "+exc.toString() )  ;
	}


	if ( ! result)
	{
	    trendParamsDb.loaded = false ;
	}

	return result ;
    }

}
