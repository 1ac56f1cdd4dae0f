// SAIAAlarmList is the ALM saia specific to an alarmManager.
// It is used to read alarm Saia manager from the CGI server.
//
public class AlarmListSaia extends AlarmListBase {

	/**
	 * Alarm item ids of the history rows loaded by the latest readAlarmHisOnListVForIndexes pass,
	 * in the same order as the returned rows. Its first and last entries become start ids for the
	 * neighbouring pages. The entries are also the fallback start ids tried when the server
	 * rejects a stored start id.
	 */
	public java.util.Vector historyIds = new java.util.Vector();
	/**
	 * Alarm type ids of the definition rows loaded by the latest readAlarmDefOnListVForIndexes
	 * pass, in the same order as the returned rows. It is replaced by an empty vector before each
	 * new parse, so between calls it only reflects the latest page.
	 */
	public java.util.Vector definitionIds = new java.util.Vector();

	/**
	 * Holds the alarm list name. openAlarmList sends its value in the open request.
	 * readAlarmListCfg compares that value with the configured name to decide whether the list
	 * must be reopened.
	 */
	public AlarmListNrInfo namePpo = new AlarmListNrInfo( ); 
		
	// Constructor:
	public AlarmListSaia (){
		// No value edit dialog is attached to this list type.
		this.valueEditDialog = null;
			
		// Only the type is set here. The name and value of this holder must be filled before
		// openAlarmList can build an open request.
		this.namePpo.type = ConfigConstants.TYPE_PPO;

	}

	/**
	 * Maps a trimmed CGI reply to 1 or -1. The exact strings "-53" to "-50", "-7" to "-1" and "!"
	 * are error codes and give -1 plus a log message. Anything else gives 1, including "0", "-8",
	 * an empty string and whole multi-line data replies. Example: "-4" gives -1 and "12" gives 1.
	 * Callers trim before calling so that a trailing newline does not hide an error code. A null
	 * argument throws inside the try, is caught and logged, and still yields 1.
	 */
	@Override
	public int checkRequestResponse ( String str ){
		// Starts at 1, so unmatched strings and the exception path both report success.
		int resp = 1;
		try {
			if ( str.equals( "-53" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-52" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-51" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-50" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-7" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-6" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-5" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-4" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-3" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-2" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "!" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else if ( str.equals( "-1" ) ) {
				resp = -1;
				System.out.println( "AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) found and error resp return -1" );
			}
			else resp = 1;
		} catch ( Exception e ) {
			System.out.println( "Exception in AlarmListSaia.checkAlarmingReqResponseOK( " + str + " ) "+ e.toString(  ) );
		} finally {
		}
		return resp;
	}


	
	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :makeAckDelAction 
	 * DESCRIPTION: produce actions on alarms
	 */ 

	@Override
	public void makeAckDelAction ( String command , String index ) {
					
        // Builds one alarm.exe acknowledge or delete request for the open list and sends it; the
        // reply is not read, so the caller learns nothing about success. The four LIST commands
        // act on the whole definition or history list. The TYPES and ITEMS commands append index
        // after "&type&" or "&item&". Example: alarmListNr "3", command "DELALRSHISITEMS", index
        // "41" gives "cgi-bin/alarm.exe?3&del&his&item&41".
        try {
            // alarmListNr stays empty until parseOpenResponse stores a non-negative list number,
            // so no action request is sent before a successful open.
            if ( this.alarmListNr.length(  ) > 0 ) {
                String alarmingReqStr = "" ; 
					
                if ( command.equals(  "ACKALRSDEFLIST" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&ack&def&list" ; 
                }
                else if ( command.equals(  "DELALRSDEFLIST" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&del&def&list" ; 
                }
                else if ( command.equals(  "ACKALRSHISLIST" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&ack&his&list" ; 
                }   
                else if ( command.equals(  "DELALRSHISLIST" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&del&his&list" ; 
                }
                else if ( command.equals(  "ACKALRSDEFTYPES" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&ack&def&type&" 
                        + index ; 
                }
                else if ( command.equals(  "DELALRSDEFTYPES" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&del&def&type&" 
                        + index ; 
                }
                else if ( command.equals(  "ACKALRSHISTYPES" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&ack&his&type&" 
                        + index ; 
                }   
                else if ( command.equals(  "DELALRSHISTYPES" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&del&his&type&" 
                        + index ; 
                }
                else if ( command.equals(  "ACKALRSHISITEMS" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&ack&his&item&" 
                        + index ; 
                }   
                else if ( command.equals(  "DELALRSHISITEMS" ) ) {
                    alarmingReqStr = "cgi-bin/alarm.exe?" 
                        + this.alarmListNr + "&del&his&item&" 
                        + index ; 
                }
                else {
                    // An unknown command returns here, before any request is built or sent.
                    System.out.println( "ERROR in AlarmListSaia.makeAckDelAction() unknow command " 
                                        + command ) ;
                    return ;
                }
					
                // The request only goes out when both the applet instance and the data server
                // exist; otherwise the action is dropped with no message.
                if ( alarmingReqStr.length(  ) > 0 
                     && AppState.appletInstance != null 
                     && AppState.dataServ != null ) {
                    AppState.dataServ.cgiCallAlarmTrend(  alarmingReqStr ) ;
                }
		
            }
            else {
                System.out.println( "ERROR in AlarmListSaia.makeAckDelAction() the alarmListNr is empty" );
            }
				
        }
        catch (Exception e) {
            System.out.println (
				"! Exception in AlarmListSaia.makeAckDelAction()" 
					+ e.toString() );
				
        }
        finally {
        }
	}
	
	
	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :readNUpdateAlarmListOpen 
	 * DESCRIPTION: read cgi openList request with AlarmListName
	 */ 
	public int openAlarmList ( ) {
		// Sends "cgi-bin/alarm.exe?open&<name value>" and lets parseOpenResponse turn the reply
		// into alarmListNr. Returns 1 when a list number was stored and -1 otherwise. Three checks
		// must pass first: the name holder has a name, its value is not empty, and its value is
		// not AppState.undefinedValue. Example: value "Main" gives "cgi-bin/alarm.exe?open&Main",
		// and a reply of "5" leaves alarmListNr "5".
		int resp = -1 ;
		
		// When any of the three checks fails, parseOpenResponse is never reached, so alarmListNr
		// keeps whatever value it had before this call.
		if ( this.namePpo.name.length(  ) > 0 ) { 
			if ( this.namePpo.getValue(  ).length(  ) > 0 ) {						
				if ( !this.namePpo.getValue(  ).equals(  
					AppState.undefinedValue ) ) {
					String openReadStr = 
						"cgi-bin/alarm.exe?open&" + 
						this.namePpo.getValue(  ) + "" ;
					String response = "" ;
					try {
						// Without a data server the response stays "". Parsing "" as an integer
						// fails inside parseOpenResponse, so alarmListNr ends up empty and the
						// result is -1.
						if( AppState.appletInstance != null 
							&& AppState.dataServ != null ){
							response = 
								AppState.dataServ.cgiCallAlarmTrend(  openReadStr ) ;
						}
						resp = parseOpenResponse ( response ) ; 
					} catch ( Exception e ) {
						System.out.println( "! Exception in AlarmListSaia.readNUpdateAlarmListOpen()" + e.toString(  ) ) ;
					} finally {
					}
				}
				else {
					System.out.println ( "ERROR in AlarmListSaia.readNUpdateAlarmListOpen() the alarmListNamePPO returned value isnt up to date" );					
				}
			}
			else {
				System.out.println ( "ERROR in AlarmListSaia.readNUpdateAlarmListOpen() the alarmListNamePPO returned value is empty" );
			}
		}
		else {
			System.out.println ( "ERROR in AlarmListSaia.readNUpdateAlarmListOpen() the alarmListNamePPO has no name" );
		}
		return resp ;	
	
	}
	

	
	
	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :parseNUpdateAlarmListOpenStr 
	 * GENERAL NOTE: return 1 if the response is no error code or -1 in case of error 
	 */
	 
	public int parseOpenResponse ( String str ) {
		// Returns -1 unless the trimmed string is not an error code and parses as an integer of
		// zero or more. In that case the trimmed text becomes alarmListNr and the result is 1.
		// Example: " 7\n" gives alarmListNr "7" and 1. "-3" is an error code and gives -1. "-9"
		// passes checkRequestResponse but is negative, so it is logged and gives -1. "abc" throws
		// in parseInt, is caught and gives -1.
		int resp 				= -1 ;
		// Clearing the list number first means every failed open leaves the list closed.
		// readAlarmListCfg then tries to reopen, and the other read and action methods skip their
		// requests.
		this.alarmListNr 		= "" ; 
					
		try {
			if ( checkRequestResponse ( str.trim(  ) ) != -1 ) {
                if ( Integer.parseInt( str.trim(  ) ) >= 0 )
                    // since the alarmListNr will be use in cgi request it 
                    // must remain a string and not integer
                    this.alarmListNr=str.trim(  );
                else 
                    System.out.println( 
                        "! ERROR in AlarmListSaia.parseNUpdateAlarmListOpenStr()"
                        + " should read alamr number positiv in string to parse "
                        + str 
                        ) ;
			
                // After a negative number or a parse failure the list number is still empty from
                // the reset above, so only the positive path reaches 1 here.
                if ( this.alarmListNr.length(  ) > 0 )
                    resp = 1 ;
            }
			else {
			
				System.out.println( 
					"! ERROR in AlarmListSaia.parseNUpdateAlarmListOpenStr() "
						+ "cgi request error string "
						+ str ) ;
			}
		}catch ( Exception e ) {
			System.out.println( "! Exception in AlarmListSaia.parseNUpdateAlarmListOpenStr()" + e.toString(  ) ) ;
		} finally {
		}
			
		return resp ;
			
	}




	
	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :readNUpdateAlarmListCfg 
	 * DESCRIPTION:read cgi alarming cfg request 
	 */ 

	@Override
	public int readAlarmListCfg () {
		// Reads the list configuration with "cgi-bin/alarm.exe?<nr>&cfg" and returns what
		// parseAlarmListCfg returns, or -1 when no list number can be obtained. It first opens the
		// list if needed. It reopens and re-reads once when the cfg reply is an error code. It
		// reopens and re-reads once more when the name value is set, not undefined, and differs
		// from cfgAlarmListName after parsing. Example: a stale list number makes the cfg reply
		// "-51", the list is reopened, and the second reply is parsed.
		int resp = -1 ;
		
		// An empty list number means no successful open so far; opening here lets a first cfg read
		// work without a separate open call by the caller.
		if ( this.alarmListNr.length(  )<=0 ) {
			System.out.println ( "AlarmListSaia.readNUpdateAlarmListCfg() the alarmListNr not ok first tries open cgi request" ) ;
			openAlarmList (  );
		}
		
		if ( this.alarmListNr.length(  ) > 0 ) {
			String alarmingReqStr = "cgi-bin/alarm.exe?" + this.alarmListNr 
				+ "&cfg" ;
			String response = "" ;
			try {
				if( AppState.appletInstance != null 
					&& AppState.dataServ != null ){
					response = AppState.dataServ.cgiCallAlarmTrend(  
						alarmingReqStr ) ;
				}
				// On an error reply the list is reopened and the request rebuilt with the new
				// number. If that reopen fails, the error reply stays in response and is what gets
				// parsed below.
				if (checkRequestResponse ( response.trim(  ) )== -1 ) {
					System.out.println( 
						"! ERROR in AlarmListSaia.readNUpdateAlarmListCfg() "
							+ "cgi request error string " 
							+ response + " So tries open cgi request again" ) ;
					openAlarmList (  );
					
					if ( this.alarmListNr.length(  ) > 0 ) {
						alarmingReqStr = "cgi-bin/alarm.exe?" 
							+ this.alarmListNr + "&cfg" ;
						response = "" ;
						try {
							if( AppState.appletInstance != null 
								&& AppState.dataServ != null ){
								response = AppState.dataServ.cgiCallAlarmTrend(  
									alarmingReqStr );
							}
													
						} catch ( Exception e ) {
							System.out.println( 
								"! Exception in AlarmListSaia.readNUpdateAlarmListCfg()" 
									+ e.toString(  ) ) ;
						} finally {
						}
					}
				}
			
				// parseAlarmListCfg runs on whichever reply is current: the first one, or the one
				// fetched after reopening.
				resp = parseAlarmListCfg ( response ) ;
				
				
				// cfgAlarmListName is compared only after the parse above. An undefined name value
				// or a matching name leaves the parsed result as it is. Any other non-empty value
				// triggers another open and a fresh cfg read.
				if ( this.namePpo.name.length(  ) > 0 ) { 
					if ( this.namePpo.getValue(  ).length(  ) > 0 ) {						
						if ( this.namePpo.getValue(  ).equals(  AppState.undefinedValue ) 
							|| this.namePpo.getValue(  ).equals(  cfgAlarmListName ) ) {
						}
						else {
							System.out.println ( "AlarmListSaia.readNUpdateAlarmListCfg() the SAIAAlarmsListNamePPO.getSourceValue() not ok with cfg one so tries open cgi request again" );
							openAlarmList (  );
							
							if ( this.alarmListNr.length(  ) > 0 ) {
								alarmingReqStr = "cgi-bin/alarm.exe?" 
									+ this.alarmListNr + "&cfg" ;
								response = "" ;
								try {
									if( AppState.appletInstance != null 
										&& AppState.dataServ != null ){
										response = AppState.dataServ.cgiCallAlarmTrend(  
											alarmingReqStr);
									}
									
									// This second parse result replaces the earlier one. If the
									// reopen produced no list number, the earlier result is
									// returned instead.
									resp = parseAlarmListCfg ( response ) ;
									

								} catch ( Exception e ) {
									System.out.println( 
										"! Exception in AlarmListSaia.readNUpdateAlarmListCfg()" 
											+ e.toString(  ) ) ;
								} finally {
								}
							}
							
						}
					}
					
				}
				
			} catch ( Exception e ) {
				// An exception anywhere in the cfg sequence is logged and leaves resp at its last
				// assigned value, which is -1 if no parse finished.
				System.out.println( "! Exception in AlarmListSaia.readNUpdateAlarmListCfg()" + e.toString(  ) ) ;
			} finally {
			}
		}
		else
			System.out.println ( "ERROR in AlarmListSaia.readNUpdateAlarmListCfg() the alarmListNr is empty" ) ;
		
		return resp ;	
	
	}
	

	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :readNUpdateAlarmListStatus 
	 * DESCRIPTION: round request to get status of actual cfg alarming manager
	 */ 
	@Override
	public int readAlarmListStatus () {
		// Polls "cgi-bin/alarm.exe?<nr>&sta" and returns what parseAlarmListStatus makes of the
		// reply, or -1 when the list is not open. Unlike readAlarmListCfg it never tries to
		// reopen. Without a data server the parse receives an empty string.
		int resp = -1 ;
 
		if ( this.alarmListNr.length(  ) > 0 ) {
			String alarmingReqStr = "cgi-bin/alarm.exe?" + this.alarmListNr 
				+ "&sta" ;
			String response = "" ;
			 
			try {
				if( AppState.appletInstance != null 
					&& AppState.dataServ != null ){
					response = AppState.dataServ.cgiCallAlarmTrend(  
						alarmingReqStr ) ;
				}
				
				resp = parseAlarmListStatus ( response ) ;
				
			} catch ( Exception e ) {
				System.out.println( "! Exception in AlarmListSaia.readNUpdateAlarmListStatus()" + e.toString(  ) ) ;
			} finally {
			}
		}
		else System.out.println ( "ERROR in AlarmListSaia.readNUpdateAlarmListStatus() the alarmListNr is empty" ) ;
		
		return resp ;	
	
	}
	

	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :readNUpdateAlarmDefText 
	 * DESCRIPTION: reads the text of the given alarm definition and stores it
	 */ 
	@Override
	public int readAlarmDefText ( int alarmID ){
		
		// Reads the text of one alarm definition through "cgi-bin/readVal.exe?PDP,,TEXT<n>,s" and
		// stores the reply, untrimmed, in alarmDefTexts under alarmID. The register number is n =
		// defTextBase - 1 + alarmID. Returns 1 once alarmID is at most defSize and nothing throws,
		// even when no data server was present and nothing was stored. Ids above defSize give -1
		// and a log message.
		int resp = -1 ;
		
		try {
			if ( alarmID <= defSize ) {
			
				String alarmReqStr = ""; 
				
				// Alarm id 1 maps to register defTextBase and each further id to the next
				// register. Example: defTextBase 200 and alarmID 3 read TEXT202.
				int readId= defTextBase - 1 +( alarmID ) ;
				alarmReqStr = "cgi-bin/readVal.exe?PDP,,TEXT" + Integer.toString( readId  ) + ",s" ;
				String response="";
				if( AppState.appletInstance != null && AppState.dataServ != null ){
						response = AppState.dataServ.cgiCallAlarmTrend(  alarmReqStr ) ;
						alarmDefTexts.put( new Integer( alarmID )  , response );
				}
				resp = 1 ;
			}
			else {
				System.out.println ( "ERROR in AlarmListSaia.readNUpdateAlarmDefTextInt() alarmID(" + Integer.toString( alarmID )  + ") > alarmListReadCfgDefSize(" + Integer.toString( defSize )  + ")" ) ;	
			}
		
		} catch ( Exception e ) {
			System.out.println( "! Exception in AlarmListSaia.readNUpdateAlarmDefTextInt()" + e.toString(  ) ) ;
		} finally {
		}
		return resp;
	}
	
	
	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :readNUpdateAlarmDefOnListVForIndexes 
	 * DESCRIPTION: loads the alarm definitions for the given indexes and page
	 */ 
	@Override
	public java.util.Vector readAlarmDefOnListVForIndexes ( int lowerIndex , 
		int upperIndex , int pageNumber ) {
	
		// Loads definition rows lowerIndex to upperIndex for pageNumber as AlarmDefItem objects.
		// It sends one "lbk&def" request from the start id stored for this page. If the server
		// rejects that id, it falls back to the ids of the previously loaded rows. It then keeps
		// requesting blocks of at most blockSize rows until the range is full or a block adds
		// nothing. Finally it records start ids for the neighbouring pages and updates
		// positiveRequestPending. Every early return yields an empty vector.
		java.util.Vector resultVector = new java.util.Vector(  )  ;		
		 
		// create the index key string to idtify eventual request repetition 
		String indKey = "" ; 
		 
	 	if ( this.alarmListNr.length(  ) > 0 ) {
			try {
				// The key joins both indexes, the page, the sort and filter modes and, later,
				// every reply. Example: indexes 0 and 9, page 2, sort "1", filter "0" start the
				// key as "09210". positiveRequestPending is therefore false only when the same
				// request got identical answers.
				indKey = Integer.toString ( lowerIndex ) ;
				indKey = indKey + Integer.toString ( upperIndex ) ;
				indKey = indKey + Integer.toString ( pageNumber ) ;
				indKey = indKey + this.sortMode ;
				indKey = indKey + this.filterMode ;
				
				// Negative indexes skip all requests. The key still holds the indexes, so the
				// pending comparison at the end still runs.
				if (   ( lowerIndex >=0 ) && ( upperIndex >=0 ) ) {

					String alarmDefsReqStr 	= "" ;
					
								
					// The upper index is clamped to the last definition. Example: with defSize 20,
					// a request for 10..29 becomes 10..19, so ten rows are wanted.
					if ( ( upperIndex + 1 ) >= this.defSize ) {
						upperIndex=defSize - 1 ;
					}

					
					// A negative page returns at once. Like every early return, this skips the
					// positiveRequestPending update at the end.
					if ( pageNumber <0 ) {
						System.out.println( 
						"Error in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
						+ Integer.toString ( lowerIndex ) 
						+ " , " 
						+ Integer.toString ( upperIndex ) 
						+ " pageNr is negativ so returns " 
						+ "! " ) ;
						return resultVector ;
					}
					else {
						
						//since  Saia special first alarm ID (let say newest-oldest)
						// is used in positive or negative 
						// sens depending on updating context.
						if ( this.statusIncreased == true ) {
					
							// In increasing order the request starts at the start id stored for
							// this page by the positive setter, and the count is sent without a
							// sign.
							String firstAlarmIndexStr = getFirstAlarmIdPositive( 
								pageNumber ) ;
								
							// An empty start id means no earlier load recorded one for this page,
							// so the method returns an empty result rather than send a request
							// without a start.
							if ( firstAlarmIndexStr.length(  ) > 0 ) {						
								
								alarmDefsReqStr = 
									"cgi-bin/alarm.exe?" 
									+ this.alarmListNr + "&lbk&def&" 
									+ firstAlarmIndexStr ;
							}
							else {
								
								System.out.println( 
									"ERROR"
									+ "  can't find the needed startID" 
									+ " for Saia Cgi request from last load"
									+ " so returns"
									+ "in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex )  
									+ " ) "
									) ;
								return resultVector ;
							}
								
							// The request grows to "<start>,<count>,<sort>,<filter>". The count is
							// the wanted number of rows capped at blockSize, and an empty sort or
							// filter mode is sent as "0". Example: list "2", start "17", range
							// 0..9, blockSize 25, sort "" and filter "3" give
							// "cgi-bin/alarm.exe?2&lbk&def&17,10,0,3".
							alarmDefsReqStr = 
								alarmDefsReqStr 
								+ ","  ;	
							if( ( upperIndex - lowerIndex + 1 ) 
								< this.blockSize ){
								alarmDefsReqStr = 
								alarmDefsReqStr 
								+ Integer.toString ( 
									( upperIndex - lowerIndex + 1 ) ) ;
							}
							else alarmDefsReqStr = 
									alarmDefsReqStr 
									+ Integer.toString ( this.blockSize ) ;	
									
							alarmDefsReqStr = 
								alarmDefsReqStr 
								+ ","  ;										
					
							if ( this.sortMode.length(  )>0 ) {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ this.sortMode ;
							}					
							else {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ "0" ;
							}

							alarmDefsReqStr = 
								alarmDefsReqStr 
								+ ","  ;										
					
							if ( this.filterMode.length(  )>0 ) {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ this.filterMode ;
							}					
							else {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ "0" ;
							}
						}
						
						else {	
							
							// Decreasing order takes the start id stored by the negative setter
							// and puts a minus before the count. Example: with the values above
							// the request becomes "...&lbk&def&17,-10,0,3".
							String firstAlarmIndexStr = 
								getFirstAlarmIdNegative( pageNumber ) ;
							
							if ( firstAlarmIndexStr.length(  ) > 0 ) {						
								
								alarmDefsReqStr = 
									"cgi-bin/alarm.exe?" 
									+ this.alarmListNr + "&lbk&def&" 
									+ firstAlarmIndexStr ;
							}
							else {
								
								System.out.println( 
									"ERROR"
									+ "  can't find the needed startID" 
									+ " for Saia Cgi request from last load"
									+ " so returnsin"
									+ " AlarmListSaia.readAlarmDefOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex )  
									+ " )"
									) ;
								return resultVector ;
							}
							
							
							alarmDefsReqStr = 
								alarmDefsReqStr 
								+ ",-"  ;	
							if( ( upperIndex - lowerIndex + 1 ) 
								< this.blockSize ){
								alarmDefsReqStr = 
								alarmDefsReqStr 
								+ Integer.toString ( 
									( upperIndex - lowerIndex + 1 ) ) ;
							}
							else alarmDefsReqStr = 
									alarmDefsReqStr 
									+ Integer.toString ( this.blockSize ) ;	
									
							alarmDefsReqStr = 
								alarmDefsReqStr 
								+ ","  ;										
					
							if ( this.sortMode.length(  )>0 ) {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ this.sortMode ;
							}					
							else {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ "0" ;
							}

							alarmDefsReqStr = 
								alarmDefsReqStr 
								+ ","  ;										
					
							if ( this.filterMode.length(  )>0 ) {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ this.filterMode ;
							}					
							else {
								alarmDefsReqStr = 
									alarmDefsReqStr 
									+ "0" ;
							}
						}	
					}

					// Appending each reply to the key means a change in server data marks the
					// request as pending, not only a change of range, page, sort or filter.
					String response = "" ;
						
					try {
						if( AppState.appletInstance != null 
							&& AppState.dataServ != null ){
							response = AppState.dataServ.cgiCallAlarmTrend ( 
								alarmDefsReqStr ) ;
							indKey = indKey + response ;
						}
							
						// An error reply on page 0 is only logged, and the parse below then sees
						// the error and adds nothing. On other pages the stored start id may name
						// an alarm the server no longer knows, so the ids of the previously loaded
						// rows are tried instead.
						if ( checkRequestResponse ( response.trim(  ) ) == -1 ) {
								if ( pageNumber == 0 ) {
									System.out.println( 
									"ERROR returned cgi load blk error AlarmListSaia.readAlarmDefOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex ) 
									+ " )"
									+ "for cgi req callExe = " 
									+ alarmDefsReqStr ) ;
								}
								else {								
									// listPos walks definitionIds from the front in increasing
									// order and from the back in decreasing order. Each retry
									// resends the same count, sort and filter with a new start id.
									// The loop stops at the first reply that is not an error code,
									// or when every stored id has been tried.
									int listPos = 0;
									while ( ( listPos < this.definitionIds.size(  ) )  
										&& ( checkRequestResponse ( response.trim(  ) ) == -1 ) ) {
											
										System.out.println( 
										"ERROR"
										+ "  used startID for Saia Cgi request from last load"
										+ " seems not ok may have beed deleted" 
										+ " so tries again with the actual last loaded displayed alarms indexes"
										+ " in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
										+ Integer.toString ( lowerIndex ) 
										+ " , " 
										+ Integer.toString ( upperIndex ) 
										+ " ) "
										+ "last cgi req callExe = " 
										+ alarmDefsReqStr ) ;
											
											alarmDefsReqStr = 
												"cgi-bin/alarm.exe?" 
												+ this.alarmListNr + "&lbk&def&" ; 
									
											if ( this.statusIncreased == true ){
										
												String alarmReqStr = 
													( 
													( Integer ) ( this.definitionIds.elementAt(listPos) ) 
													).toString(  ) ;
										
												if ( alarmReqStr.length(  ) > 0 ) {						
													alarmDefsReqStr = alarmDefsReqStr + alarmReqStr ;
												}
												else {								
													System.out.println( 
														"ERROR"
														+ "  can't find the needed startID" 
														+ " for Saia Cgi request from last load" 
														+ " so returns"
														+ " in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
														+ Integer.toString ( lowerIndex ) 
														+ " , " 
														+ Integer.toString ( upperIndex ) 
														+ " ) "
														+ " " 
														 ) ;
									
													return resultVector ;
												}
											
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ ","  ;	
												if( ( upperIndex - lowerIndex + 1 ) 
													< this.blockSize ){
													alarmDefsReqStr = 
													alarmDefsReqStr 
													+ Integer.toString ( 
														( upperIndex - lowerIndex + 1 ) ) ;
												}
												else alarmDefsReqStr = 
														alarmDefsReqStr 
														+ Integer.toString ( this.blockSize ) ;	
									
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ ","  ;										
					
												if ( this.sortMode.length(  )>0 ) {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ this.sortMode ;
												}					
												else {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ "0" ;
												}

												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ ","  ;										
					
												if ( this.filterMode.length(  )>0 ) {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ this.filterMode ;
												}					
												else {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ "0" ;
												}
											}
											else {
												String alarmReqStr = 
													(
													(Integer) (this.definitionIds.elementAt(
													this.definitionIds.size(  ) - 1 - listPos ) )
													).toString(  ) ;
													
												if ( alarmReqStr.length(  ) > 0 ) {						
													alarmDefsReqStr = alarmDefsReqStr + alarmReqStr ;
												}
												else {								
													System.out.println( 
														"ERROR"
														+ "  can't find the needed startID" 
														+ " for Saia Cgi request from last load" 
														+ " so returnsin"
														+ " AlarmListSaia.readAlarmDefOnListVForIndexes( " 
														+ Integer.toString ( lowerIndex ) 
														+ " , " 
														+ Integer.toString ( upperIndex )  
														+ " ) "
														 ) ;
													return resultVector ;
												}
											
												alarmDefsReqStr = alarmDefsReqStr
													+ ",-"  ;	
												if( ( upperIndex - lowerIndex + 1 ) 
													< this.blockSize ){
													alarmDefsReqStr = 
													alarmDefsReqStr 
													+ Integer.toString ( ( 
													upperIndex - lowerIndex + 1 ) ) ;
												}
												else alarmDefsReqStr = 
														alarmDefsReqStr 
														+ Integer.toString ( this.blockSize ) ;	
									
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ ","  ;										
					
												if ( this.sortMode.length(  )>0 ) {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ this.sortMode ;
												}					
												else {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ "0" ;
												}

												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ ","  ;										
					
												if ( this.filterMode.length(  )>0 ) {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ this.filterMode ;
												}					
												else {
													alarmDefsReqStr = 
														alarmDefsReqStr 
														+ "0" ;
												}
											}
									
									
											if( AppState.appletInstance != null 
												&& AppState.dataServ != null ){
												response = AppState.dataServ.cgiCallAlarmTrend ( 
													alarmDefsReqStr ) ;
												indKey = indKey + response ;
												// A fallback id that gets a valid reply is stored as
												// this page's start id, so the next call for the
												// same page begins there directly.
												if ( checkRequestResponse ( response.trim(  ) ) == 1 ){
		
													if ( this.statusIncreased == true ){
														
														setFirstAlarmIdPositive ( pageNumber, 
														( (Integer) (this.definitionIds.
														elementAt( listPos) )).toString(  )  ) ;
													}
													else {
														setFirstAlarmIdNegative ( pageNumber, 
															( (Integer) ( this.definitionIds.elementAt( 
																this.definitionIds.size(  ) - 1
																- listPos) ) ).toString(  )  ) ;
													}
												}
											
											}

										// Advancing even after a success is harmless: the loop
										// test sees the good reply and stops.
										listPos++ ;
									}// end of while parse cgi request returns 
								}// end of else: page is <> 0
							}// end of else: if cgi request returns error 
							//clear the locally used definitionIds to be reloaded
							this.definitionIds = new java.util.Vector (  ) ;	
								
							// lastNewsListSize is the number of rows the block added. It is -1
							// when the reply was an error code, contained an "End" or
							// whitespace-only line, or failed while parsing.
							int lastNewsListSize = parseAlarmDefList ( response , resultVector ,
								lowerIndex , upperIndex , this.sortMode ) ;
								
						// More blocks are requested only while the last block added rows and the
						// range is not yet full. Example: ten rows wanted with blockSize 4. The
						// first request asks for 4, the next for 4 of the remaining 6, and the
						// last for the remaining 2, so three requests fill the range when each
						// reply delivers its rows.
						while ( ( lastNewsListSize>0 ) 
							&&  (  ( resultVector.size(  ) )  
							< ( upperIndex - lowerIndex + 1 ) ) ) {
							
							try {
								
								alarmDefsReqStr = "cgi-bin/alarm.exe?" 
									+ this.alarmListNr + "&lbk&def&" ; 
						
								if ( this.definitionIds.size(  ) > 0 ) {
									// Continuing in increasing order starts from the id of the
									// last row added so far and asks for the rows still missing,
									// capped at blockSize.
									if ( this.statusIncreased == true ){
										// continue loading in positive order
										// from the last loaded alarm id
										String alarmReqStr = 
											(
											(Integer) this.definitionIds.elementAt(
												this.definitionIds.size(  ) - 1 )
											).toString(  ) ;
											
										if ( alarmReqStr.length(  ) > 0 ) {						
											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ alarmReqStr ;
							
											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ ","  ;	
											if( ( upperIndex - lowerIndex + 1 
												- resultVector.size(  ) ) < this.blockSize ){
											
												alarmDefsReqStr = alarmDefsReqStr 
												+ Integer.toString ( 
												( upperIndex - lowerIndex + 1 
												- resultVector.size(  ) ) ) ;
											
											}
											else { 
												alarmDefsReqStr = alarmDefsReqStr 
												+ Integer.toString ( this.blockSize ) ;	
											}
											}
											else {								
												System.out.println( 
												"ERROR"
												+ "  can't find the needed startID"
												+ " for Saia Cgi request from last load" 
												+ " so returnsin"
												+ " AlarmListSaia.readAlarmDefOnListVForIndexes( " 
												+ Integer.toString ( lowerIndex ) 
												+ " , " 
												+ Integer.toString ( upperIndex )  
												+ " )"
												 ) ;
									
												lastNewsListSize = -1 ;
												
											}
									
											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ ","  ;										
					
											if ( this.sortMode.length(  ) >0 ) {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ this.sortMode ;
											}					
											else {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ "0" ;
											}

											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ ","  ;										
					
											if ( this.filterMode.length(  ) >0 ) {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ this.filterMode ;
											}					
											else {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ "0" ;
											}
									}
									else {
										// continue loading in negative order
										// from the first loaded alarm id
										String alarmReqStr = 
											(
											(Integer) this.definitionIds.elementAt(
												0 ) 
											).toString(  ) ;
											
										// Continuing in decreasing order starts from element 0.
										// After front insertion, element 0 is the first row of the
										// most recently parsed block.
										if ( alarmReqStr.length(  ) > 0 ) {						
											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ alarmReqStr ;
											}
											else {								
												System.out.println( 
												"ERROR"
												+ "  can't find the needed startID"
												+ " for Saia Cgi request from last load" 
												+ " so returns"
												+ "in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
												+ Integer.toString ( lowerIndex ) 
												+ " , " 
												+ Integer.toString ( upperIndex ) 
												+ " ) "
												 ) ;
									
												return resultVector ;
											}
							
											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ ",-"  ;	
											if( ( upperIndex - lowerIndex + 1 
												- resultVector.size(  ) ) < this.blockSize ){
											
												alarmDefsReqStr = alarmDefsReqStr 
												+ Integer.toString ( 
												( upperIndex - lowerIndex + 1 
												- resultVector.size(  ) ) ) ;
											
											}
											else { 
												alarmDefsReqStr = alarmDefsReqStr 
												+ Integer.toString ( this.blockSize ) ;	
												lastNewsListSize = -1 ;
											}
									
											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ ","  ;										
					
											if ( this.sortMode.length(  ) >0 ) {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ this.sortMode ;
											}					
											else {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ "0" ;
											}

											alarmDefsReqStr = 
												alarmDefsReqStr 
												+ ","  ;										
					
											if ( this.filterMode.length(  ) >0 ) {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ this.filterMode ;
											}					
											else {
												alarmDefsReqStr = 
													alarmDefsReqStr 
													+ "0" ;
											}
									

									}
								
									if( AppState.appletInstance != null 
										&& AppState.dataServ != null ){
										response = AppState.dataServ.cgiCallAlarmTrend ( 
											alarmDefsReqStr ) ;
										// Follow-up replies also go into the key, so a change in
										// any block marks the request as pending.
										indKey = indKey + response ;
											
										lastNewsListSize = parseAlarmDefList ( 
											response , resultVector ,
											lowerIndex , upperIndex ,
											this.sortMode ) ;
									}		
									
								} else {
									// With no stored ids there is no start id to continue from, so
									// loading stops with what has been collected.
									lastNewsListSize = -1 ;
									
								}
						
							} catch ( Exception e ) {
							
								System.out.println( 
									"Exception in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex ) 
									+ " ) indexes error for alarmListReadCfgHistLevel = " 
									+ Integer.toString ( this.histLevel )  
									+ e.toString(  ) ) ;
					
								// An exception while fetching one block ends the fill loop but
								// keeps the rows already in resultVector.
								lastNewsListSize = -1 ;
							} finally {
							} 
						} 	//end while lastDefListSize > 0 latest gained alarms
					
					
						// The last stored id goes to setFirstAlarmIdPositive for pageNumber + 1,
						// and the first to setFirstAlarmIdNegative for pageNumber - 1. The request
						// builders above read a page's start id back through the matching getter.
						// Example: loading page 2 with ids 40 to 49 stores "49" for page 3 and
						// "40" for page 1.
						if ( this.definitionIds.size(  ) > 0 ) {

							setFirstAlarmIdPositive ( pageNumber +1, 
								( (Integer) (this.definitionIds.elementAt( 
								this.definitionIds.size(  ) - 1) ) ).toString(  )  ) ;
								setFirstAlarmIdNegative ( pageNumber - 1, 
								( (Integer) ( this.definitionIds.elementAt( 0) ) ).toString(  )  ) ;

						}
						} catch ( Exception e ) {
							
							System.out.println( 
							"Exception in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
								+ Integer.toString ( lowerIndex ) 
								+ " , " 
								+ Integer.toString ( upperIndex ) 
								+ " ) indexes error for alarmListReadCfgHistLevel = " 
								+ Integer.toString ( this.histLevel )  
								+ e.toString(  ) ) ;
						
						} finally {
					}
					
				}// end if (   ( lowerIndex >=0 ) && ( upperIndex >=0 ) )
				else {
					System.out.println( 
					"Error in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
					+ Integer.toString ( lowerIndex ) 
					+ " , " 
					+ Integer.toString ( upperIndex ) 
					+ " ) indexes error for alarmListReadCfgHistLevel = " 
					+ Integer.toString ( this.histLevel ) 
						);
				}			
			} catch ( Exception e ) {
					System.out.println( 
					"Exception in AlarmListSaia.readAlarmDefOnListVForIndexes( " 
					+ Integer.toString ( lowerIndex ) 
					+ " , " 
					+ Integer.toString ( upperIndex ) 
					+ " ) indexes error for alarmListReadCfgHistLevel = " 
					+ Integer.toString ( this.histLevel )  
					+ e.toString(  ) ) ;
			} finally {
			}
 		} 
		else {
			System.out.println( "ERROR in AlarmListSaia.readAlarmDefOnListVForIndexes() the alarmListNr is empty" ) ;
		}

		// Reached after normal processing and after the empty-list or bad-index paths, but not
		// after an early return. When the key differs from the last stored one, the request is
		// flagged pending and the new key is kept; otherwise the flag is cleared.
		if ( this.positiveRequestStr.equals( indKey ) == false ) {
			//the positiveRequestStr is updated with new value
			this.positiveRequestPending = true ;
			this.positiveRequestStr = indKey ;
		}
		else {
			//there is no modification of the alarmList (changing of the index key string
			this.positiveRequestPending = false ;
		}
		
	
		return resultVector ;
	}

	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :parseNUpdatealarmDefListStr 
	 * GENERAL NOTE: return amount of lines loaded or -1 in case of error 
	 */
	 
	public int parseAlarmDefList ( String str , java.util.Vector resultVector ,
		int lowerIndex , int upperIndex , String alarmIndex ) {
		
			// Parses a definition-list reply into AlarmDefItem objects, stopping once resultVector
			// holds upperIndex - lowerIndex + 1 rows. Each data line holds six ";"-separated
			// fields: alarm id, counter, on time in hex, off time in hex, ack token, history
			// entry. Returns the rows added by this call when a "Done" line, the end of the reply
			// or a full range stops it. Returns -1 for an error-code reply, an "End" line, a
			// whitespace-only line or an exception. Rows added before a -1 stay in resultVector.
			int resp 				= 0 ;
			String alarmListDefOnLine= "" ; 
						
			try {
				if ( checkRequestResponse ( str.trim(  ) ) != -1 ) {

					// The reply is split on newline, carriage return and form feed.
					// StringTokenizer drops empty tokens, so only lines made of spaces or tabs
					// count as blank here.
					java.util.StringTokenizer responseParser = 
						new java.util.StringTokenizer( 
							str ,
							"\n\r\f" ) ;
					
					boolean done = false ;
					
					// The resp >= 0 test ends the loop right after an "End" or blank line sets -1.
					// The size test truncates a block that carries more rows than the range still
					// needs.
					while (  ( done == false )  
						&& ( responseParser.hasMoreTokens(  ) )
						&& ( resp >= 0 )
						&& ( resultVector.size(  ) < ( upperIndex - lowerIndex + 1 ) )  ) {
						alarmListDefOnLine = responseParser.nextToken(  ) ;
						if ( alarmListDefOnLine.trim(  ).length(  ) > 0 ) {
										
							if ( alarmListDefOnLine.trim(  ).equals( "End" ) ) {
								done 	= true ;
								resp 	= -1 ;
							}
						
							if ( done == false ) {
						
								// "Done" is matched regardless of case. It ends parsing while
								// keeping resp as the count added so far.
								if ( alarmListDefOnLine.trim(  ).toLowerCase(  ).compareTo( "Done".toLowerCase(  ) ) 
									!= 0 ) {
										
									java.util.StringTokenizer lineParser = 
										new java.util.StringTokenizer(
											alarmListDefOnLine,
											";" ) ; 
											
									String token = "" ;
									AlarmDefItem actualAlarmDefItem = new AlarmDefItem(  ) ;
								
									// When the owner has ilr2Active or ilr3Active set, both times
									// of the new item get the default colour.
									if (	 ( AppState.appletOwner != null ) && 
								         ( ( AppState.appletOwner.ilr2Active == true ) ||
								           ( AppState.appletOwner.ilr3Active == true ) ) ) {
								           
								    	actualAlarmDefItem.timeOn.color = Colors.defaultColor ;
								    	actualAlarmDefItem.timeOff.color = Colors.defaultColor ;
								    }   
									 	
							
									// 1. get token alarmTypeID
									if ( lineParser.hasMoreTokens(  ) ) { 
										// Every field below follows the same rule. A missing,
										// empty or unparsable field is logged and leaves the
										// item's default value, and the row is still added.
										token = lineParser.nextToken(  );
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												actualAlarmDefItem.alarmId = Integer.parseInt( token.trim(  ) ) ;
											} catch ( Exception e ) {
												System.out.println( 
													"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
														+ " while converting integer alarmTypeID token in alarmListDefOnLinei " 
														+ alarmListDefOnLine + " " +e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " should read alarmTypeID found no token in" 
													+ " alarmListDefOnLinei "
													+ alarmListDefOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read alarmTypeID found no token in" 
												+ " alarmListDefOnLinei "
												+ alarmListDefOnLine ) ;
									}
								
									// 2. get token alarmCounter
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												actualAlarmDefItem.counter 
													= Integer.parseInt( token.trim(  ) ) ;
												
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
														+ " while converting integer alarmCounter token " 
														+ "in alarmListDefOnLinei " 
														+ alarmListDefOnLine + " " +e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " should read alarmCounter found no token in" 
													+ " alarmListDefOnLinei " 
													+ alarmListDefOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read alarmCounter found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine ) ;
									}
									
									// 3. get token timeOn
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												// On and off times are read as hexadecimal. Example:
												// "1F4" becomes 500.
												actualAlarmDefItem.timeOn.value 
												= Long.valueOf ( token.trim(  ) , 
													16 ).longValue(  ) ;
	
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " while converting long TimeON token in alarmListDefOnLinei " 
													+ alarmListDefOnLine + " " +e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read TimeON found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read TimeON found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine ) ;
									}	
									
									// 4. get token timeOff
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												actualAlarmDefItem.timeOff.value = 
												Long.valueOf ( token.trim(  ) , 
													16 ).longValue(  ) ;
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " while converting long TimeOFF token in alarmListDefOnLinei " 
													+ alarmListDefOnLine + " " +e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read TimeOFF found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmList.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read TimeOFF found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine ) ;
									}	
											
									// 5 get token ackState acknowledged or not
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											// The ack token must equal one of the two IMasterAlarm
											// tokens exactly after trimming. Any other non-empty
											// token is logged and treated as not acknowledged.
											if ( token.trim(  ).equals( IMasterAlarm.ackedToken ) ) {
												actualAlarmDefItem.ackState 
													= IMasterAlarm.ackedState  ;
											}
											else if ( token.trim(  ).equals( IMasterAlarm.notAckedToken ) ) {
												actualAlarmDefItem.ackState 
													= IMasterAlarm.notAckedState ;
											}
											else {
												actualAlarmDefItem.ackState = IMasterAlarm.notAckedState ; 
												System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " should read alarm Ack token "
													+ "found does not represent a valid state ! "
													+ token) ;
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read alarm Ack state found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine 	) ;
									
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
												+ " should read alarm Ack state found no token in"
												+ " alarmListDefOnLinei " 
												+ alarmListDefOnLine ) ;
									}	
										
										
									// 6. get token historyEntry
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												actualAlarmDefItem.historyEntry 
													= ( Integer.parseInt( token.trim(  ) ) ) ;
													
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " while converting integer historyEntry token in"
													+ " alarmListDefOnLinei " 
													+ alarmListDefOnLine + " " +e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStr()"
													+ " should read historyEntry found no token in" 
													+ " alarmListDefOnLinei " 
													+ alarmListDefOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()"
													+ " should read historyEntry found no token in"
													+ " alarmListDefOnLinei " 
													+ alarmListDefOnLine ) ;
									}		
									
									// 7. set the text associated to this type
									
									actualAlarmDefItem.text = 
										getAlarmDefText( actualAlarmDefItem.alarmId ) ;
									// The item is attached to this list before it is stored. Its
									// text was just taken from getAlarmDefText for the parsed
									// alarm id, which stays at the item's default if the id field
									// failed.
									actualAlarmDefItem.attach( this ) ;
									
									// Increasing order appends. Decreasing order inserts at
									// position resp, so a block keeps its received order but goes
									// in front of earlier blocks. Example: [A, B] from an earlier
									// block plus a new block C, D gives [C, D, A, B].
									// definitionIds is reordered the same way, so its first and
									// last entries always match the first and last rows.
									if (this.statusIncreased){
										resultVector.addElement( actualAlarmDefItem ) ;
										this.definitionIds.addElement( 
											new Integer(  actualAlarmDefItem.alarmId ) ) ;
									}
									else {
										resultVector.insertElementAt( actualAlarmDefItem , resp ) ;
										this.definitionIds.insertElementAt( 
											new Integer(  actualAlarmDefItem.alarmId ) , resp ) ;
									}
									
									// resp counts only rows added by this call, which is the block
									// size the caller's fill loop tests against zero.
									resp++ ;
								}
								else {
									done = true ;
								}
							}
						}
						else {
							// A whitespace-only line ends parsing with -1, and the caller's fill
							// loop stops.
							resp = -1 ;

						}
					} // end of while
				}// end of if checkPosAnswerFromSaia 
				else {
					resp = -1 ;
				}
			}catch ( Exception e ) {
					resp = -1 ;
					System.out.println( 
						"! Exception in AlarmListSaia.parseNUpdateAlarmDefOnListVStrForIndexes()" 
						+ e.toString(  ) ) ;
			} finally {
			}
					
			return resp ;
		}





	/**
	 * PROCEDURE DESCRIPTION
	 * NAME :loadProperties 
	 * GENERAL NOTE: not supported for this list, always returns null
	 */ 
	@Override
	public java.util.Properties loadProperties ( int maxAlarmsFilterCfgLevel ,  int pageSize ) {
		return null ;
	}

	/**
	 * Loads history rows lowerIndex to upperIndex as AlarmHistCsvRecord objects, with "lbk&his"
	 * requests built like the definition ones but with no sort or filter fields. The range is
	 * clamped to histLevel rows. Page -1 takes a separate single-request path that reads forwards.
	 * Other pages use the stored start ids, retry with ids from historyIds, fill the range block
	 * by block and record neighbour start ids. negativeRequestPending is updated only on paths
	 * that do not return early.
	 */
	@Override
	public java.util.Vector readAlarmHisOnListVForIndexes ( int lowerIndex , 
		int upperIndex , int pageNumber ) {
		
		java.util.Vector resultVector = new java.util.Vector(  )  ;		
		 
	 	
		// create the index key string to idtify eventual request repetition 
		String indKey = "" ; 
		
		if ( this.alarmListNr.length(  ) > 0 ) {
			try {
				// The key holds only the indexes and page, then the replies; history requests have
				// no sort or filter part.
				indKey = Integer.toString ( lowerIndex ) ;
				indKey = indKey + Integer.toString ( upperIndex ) ;
				indKey = indKey + Integer.toString ( pageNumber ) ;
				
				if (  ( lowerIndex >=0 )
					&& ( upperIndex >=0 ) ) 
				{

					String 	alarmHisReqStr ;
					
								
					// Example: with histLevel 50, a range of 40..59 becomes 40..49.
					if ( ( upperIndex + 1 ) >= this.histLevel ) {
						upperIndex = this.histLevel - 1 ;
					}
										
									
					// For page -1 the start is "0" when the inherited alarms vector is empty.
					// Otherwise it is the last id in historyIds, or "0" if that vector is empty
					// too. Example: list "2", empty alarms, range 0..9 and blockSize 25 give
					// "cgi-bin/alarm.exe?2&lbk&his&0,10".
					if ( pageNumber == -1 ) {
						// load from the start of the list, or from the last loaded item
						alarmHisReqStr = "";	
						
						try{
							if ( this.alarms.size(  ) <= 0 ) {
								alarmHisReqStr = "cgi-bin/alarm.exe?" 
									+ this.alarmListNr + "&lbk&his&" 
									+ "0" 
									+ "," ;
							
										
								if ( ( upperIndex - lowerIndex + 1 ) < this.blockSize ) {
									alarmHisReqStr = alarmHisReqStr 
										+ Integer.toString ( 
											( upperIndex - lowerIndex + 1 ) ) ;
								}
								else alarmHisReqStr = alarmHisReqStr 
									+ Integer.toString ( this.blockSize ) ;
										
							}
							else {
								alarmHisReqStr = "cgi-bin/alarm.exe?" 
									+ this.alarmListNr + "&lbk&his&" ;
								String itemId = "0";
								if ( this.historyIds.size(  ) > 0 ) { 
									itemId = 
										(
	 									(Integer) (
	 									this.historyIds.elementAt(
	 									this.historyIds.size(  ) - 1) )
	 									).toString(  ) ;
								}
								 
								 
								 
								if ( itemId.length(  ) > 0 ) {						
									alarmHisReqStr = alarmHisReqStr + itemId ;
								}
								else {
									System.out.println( 
										"ERROR" 
										+ "  in offline load part can't find the needed startID" 
										+ " for Saia Cgi request from last load" 
										+ " so returns in" 
										+ " AlarmListSaia.readAlarmHisOnListVForIndexes( "  
										+ Integer.toString ( lowerIndex ) + " , " 
										+ Integer.toString ( upperIndex )  
										+ " )" 
										+ "    "  ) ;
									return resultVector ;
								}
								alarmHisReqStr = alarmHisReqStr + ",";
										
								if ( ( upperIndex - lowerIndex + 1 ) < this.blockSize ) {
									alarmHisReqStr = alarmHisReqStr 
										+ Integer.toString ( ( upperIndex - lowerIndex + 1 ) ) ;
								}
								else alarmHisReqStr = 
									alarmHisReqStr + Integer.toString ( this.blockSize ) ;
								
							} 
						
							String response = "" ;
						
						
							if( AppState.appletInstance != null 
								&& AppState.dataServ != null ){
								response = AppState.dataServ.cgiCallAlarmTrend ( alarmHisReqStr ) ;
							}
								
							// statusIncreased is set to true before parsing, so rows are appended
							// and later page requests read forwards. On this path historyIds is
							// not cleared, so the new ids follow the earlier ones. The return
							// skips the fill loop and the negativeRequestPending update.
							this.statusIncreased = true ;
							parseAlarmHisList ( response , resultVector , lowerIndex , upperIndex ) ;
							return resultVector ;
						} catch ( Exception e ) {
							System.out.println( 
								"Exception in offline load part AlarmListSaia.readAlarmHisOnListVForIndexes( " 
								+ Integer.toString ( lowerIndex ) + " , " 
								+ Integer.toString ( upperIndex ) 
								+ " ) indexes error for alarmListReadCfgHistLevel = " 
								+ Integer.toString ( this.histLevel )  
								+ e.toString(  ) ) ;
							return resultVector ;
						} finally {
						}
				
					}
					else {
											
						//since Saia special first alarm ID is used in positive
						// or negative 
						// sens depending on updating context.
						alarmHisReqStr = "cgi-bin/alarm.exe?" 
							+ this.alarmListNr + "&lbk&his&" ;
					
						// With a stored start id the request ends in "<start>,<count>" when
						// reading forwards or "<start>,-<count>" when reading backwards. The count
						// is the wanted number of rows capped at blockSize. Example: start "120",
						// range 0..9, blockSize 25, decreasing gives "...&lbk&his&120,-10".
						if ( this.statusIncreased ) {
					
							String firstAlarmIndexStr = 
								getFirstAlarmIdPositive( pageNumber ) ;
								
							// No start id recorded for this page means nothing can be requested,
							// so an empty result is returned and the pending flag is left
							// unchanged.
							if ( firstAlarmIndexStr.length(  ) > 0 ) {						
								alarmHisReqStr = alarmHisReqStr + firstAlarmIndexStr ;
							}
							else {											
								System.out.println( 
									"ERROR"
									+ "  can't find the needed startID" 
									+ " for Saia Cgi request from last load" 
									+ " so returnsin" 
									+ " AlarmListSaia.readAlarmHisOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex )  
									+ " ) "
									 ) ;
									
								return resultVector ;
							}
						
							alarmHisReqStr = alarmHisReqStr + ",";
							
							if( ( upperIndex - lowerIndex + 1 ) 
								< this.blockSize ){
								alarmHisReqStr = alarmHisReqStr 
								+ Integer.toString ( 
								( upperIndex - lowerIndex + 1 ) ) ;
							}
							else alarmHisReqStr = 
								alarmHisReqStr + Integer.toString ( this.blockSize ) ;	
						
								
						}
						else {	
							
							String firstAlarmIndexStr = 
								getFirstAlarmIdNegative( pageNumber ) ;
								
							if ( firstAlarmIndexStr.length(  ) > 0 ) {						
								alarmHisReqStr = alarmHisReqStr + firstAlarmIndexStr ;
							}
							else {											
								System.out.println( 
									"ERROR"
									+ "  can't find the needed startID" 
									+ " for Saia Cgi request from last load" 
									+ " so returnsin" 
									+ " AlarmListSaia.readAlarmHisOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex )  
									+ " )"
									 ) ;
									
								return resultVector ;
							}
							
							alarmHisReqStr = alarmHisReqStr + ",-";
							
							if ( ( upperIndex - lowerIndex + 1 ) < this.blockSize ) {
								alarmHisReqStr = 
									alarmHisReqStr + Integer.toString ( 
									( upperIndex - lowerIndex + 1 ) ) ;
							}
							else alarmHisReqStr = 
								alarmHisReqStr + Integer.toString ( this.blockSize ) ;	
					
								
						}	
					}
						
						
					String response = "" ;
					try {
						if( AppState.appletInstance != null 
							&& AppState.dataServ != null ){
							response = AppState.dataServ.cgiCallAlarmTrend ( alarmHisReqStr ) ;
							indKey = indKey + response ;
						}
						// As for definitions, an error on page 0 is only logged. On other pages
						// the ids from the previous load are tried: from the front when reading
						// forwards, from the back when reading backwards.
						if ( checkRequestResponse ( response.trim(  ) ) == -1 ) {
							if ( pageNumber == 0 ) {
								System.out.println( 
									"ERROR returned cgi load blk error AlarmListSaia.readAlarmHisOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex ) 
									+ " )"
									+ "for cgi req callExe = " 
									+ alarmHisReqStr ) ;
							}
							else {								
								int listPos = 0;
							
								// The loop ends at the first reply that is not an error code, or
								// once every stored id has been tried.
								while ( ( listPos < this.historyIds.size(  ) )  
									&& ( checkRequestResponse ( response.trim(  ) ) == -1 ) ) {
										
									System.out.println( 
										"ERROR"
										+ "  used startID for Saia Cgi request from last load"
										+ " seems not ok may have beed deleted" 
										+ " so tries again with the actual last loaded displayed alarms indexes"
										+ " in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
										+ Integer.toString ( lowerIndex ) 
										+ " , " 
										+ Integer.toString ( upperIndex ) 
										+ " ) "
										+ "last cgi req callExe = " 
										+ alarmHisReqStr ) ;
										
									alarmHisReqStr = "cgi-bin/alarm.exe?" 
										+ this.alarmListNr + "&lbk&his&" ;
										
									if ( this.statusIncreased == true ){
										
										String alarmReqStr = 
											( ( Integer ) ( this.historyIds.elementAt(listPos) ) ).toString(  ) ;
											
										if ( alarmReqStr.length(  ) > 0 ) {						
											alarmHisReqStr = alarmHisReqStr + alarmReqStr ;
										}
										else {								
											System.out.println( 
												"ERROR"
												+ "  can't find the needed startID"
												+ " for Saia Cgi request from last load" 
												+ " so returns" 
												+ " in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
												+ Integer.toString ( lowerIndex ) 
												+ " , " 
												+ Integer.toString ( upperIndex ) 
												+ " ) "
												+ " " 
												 ) ;
									
											return resultVector ;
										}
											
										alarmHisReqStr = alarmHisReqStr
											+ ","  ;	
										if(  ( upperIndex - lowerIndex + 1 ) 
											< this.blockSize ){
											alarmHisReqStr = 
											alarmHisReqStr 
											+ Integer.toString ( 
											( upperIndex - lowerIndex + 1 ) ) ;
										}
										else alarmHisReqStr = 
												alarmHisReqStr 
												+ Integer.toString ( this.blockSize ) ;		
									}
									else {
										String alarmReqStr = 
											(
											(Integer) (this.historyIds.elementAt(this.historyIds.size(  ) - 1 - listPos ) )
											).toString(  ) ;
													
										if ( alarmReqStr.length(  ) > 0 ) {						
											alarmHisReqStr = alarmHisReqStr + alarmReqStr ;
										}
										else {								
											System.out.println( 
												"ERROR"
												+ "  can't find the needed startID" 
												+ " for Saia Cgi request from last load" 
												+ " so returns" 
												+ "in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
												+ Integer.toString ( lowerIndex ) 
												+ " , " 
												+ Integer.toString ( upperIndex )  
												+ " ) "
												 ) ;
											return resultVector ;
										}
											
										alarmHisReqStr = 
											alarmHisReqStr + ",-"  ;	
										if( ( upperIndex - lowerIndex + 1 ) < this.blockSize ) {
											alarmHisReqStr = alarmHisReqStr 
											+ Integer.toString ( 
											( upperIndex - lowerIndex + 1 ) ) ;
										}
										else alarmHisReqStr = 
												alarmHisReqStr 
												+ Integer.toString ( this.blockSize ) ;		
									}
	
									if( AppState.appletInstance != null 
										&& AppState.dataServ != null ){
										response = AppState.dataServ.cgiCallAlarmTrend ( alarmHisReqStr ) ;
										indKey = indKey + response ;
												
										// A fallback id that gets a valid reply becomes this
										// page's stored start id for the direction in use.
										if ( checkRequestResponse ( response.trim(  ) ) == 1 ){
		
											if ( this.statusIncreased == true ){
														
												setFirstAlarmIdPositive ( pageNumber, 
													( (Integer) (this.historyIds.elementAt(listPos) ) ).toString(  )  ) ;
											}
											else {
												setFirstAlarmIdNegative ( pageNumber, 
													( (Integer) ( this.historyIds.elementAt(this.historyIds.size(  ) - 1 - listPos) ) ).toString(  )  
														 ) ;
											}
										}
									}
							
									listPos++ ;
								}
							}
						}
											
						// historyIds is cleared only after the retry loop has used it.
						// parseAlarmHisList refills it with the item ids of the rows it adds.
						this.historyIds = new java.util.Vector (  ) ;
							
						// lastNewsListSize is the number of rows this block added, or -1 when the
						// reply was an error code, contained an "End" or blank line, or failed.
						int lastNewsListSize = parseAlarmHisList ( response , resultVector ,
							lowerIndex , upperIndex ) ;
		
						// Further blocks are requested while the last one added rows and the range
						// is not full. Each block asks for the still-missing count capped at
						// blockSize, as in the definition loader.
						while ( ( lastNewsListSize > 0 ) && 
							( ( resultVector.size(  ) ) < ( upperIndex - lowerIndex + 1 ) ) ) {
						
							try {
									
								alarmHisReqStr = "cgi-bin/alarm.exe?" + this.alarmListNr + "&lbk&his&" ;
						
								if ( this.historyIds.size(  ) > 0 ) {
							
									// Forwards, the next block starts at the item id of the last
									// row added so far.
									if ( this.statusIncreased == true ){
											// continue loading in positive order
											// from the last loaded item id
											String alarmReqStr = 
											(
											(Integer) this.historyIds.elementAt(this.historyIds.size(  ) - 1 )
											).toString(  ) ;
											
											if ( alarmReqStr.length(  ) > 0 ) {						
												alarmHisReqStr = alarmHisReqStr + alarmReqStr ;
												
												alarmHisReqStr = alarmHisReqStr + ","  ;	
												if( ( upperIndex - lowerIndex + 1 
													- resultVector.size(  ) ) < this.blockSize ){	
													alarmHisReqStr = alarmHisReqStr 
													+ Integer.toString ( ( 
													upperIndex - lowerIndex + 1 
													- resultVector.size(  ) ) ) ;	
												}
												else {	 
													alarmHisReqStr = alarmHisReqStr 
													+ Integer.toString ( this.blockSize ) ;	
												}
											}
											else {								
												System.out.println( 
													"ERROR"
													+ "  can't find the needed startID" 
													+ " for Saia Cgi request from last load" 
													 + " so returns" 
													+ "in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
													+ Integer.toString ( lowerIndex ) 
													+ " , " 
													+ Integer.toString ( upperIndex )  
													+ " )"
													 ) ;
									
												lastNewsListSize = -1 ;
											}
									} // end ( this.statusIncreased == true )
									else {// load in negative sens
											// continue loading in negative order
											// from the first loaded item id
											String alarmReqStr = 
												(
												(Integer) this.historyIds.elementAt(0)
												).toString(  ) ;
											
											// Backwards, the next block starts at element 0, the
											// first row of the most recently parsed block after
											// front insertion.
											if ( alarmReqStr.length(  ) > 0 ) {						
												alarmHisReqStr = alarmHisReqStr + alarmReqStr ;
											}
											else {								
												System.out.println( 
													"ERROR"
													+ "  can't find the needed startID" 
													+ " for Saia Cgi request from last load" 
													+ " so returns" 
													+ "in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
													+ Integer.toString ( lowerIndex ) 
													+ " , " 
													+ Integer.toString ( upperIndex )  
													+ " ) "
													 ) ;
													
												return resultVector ;
											}
												
											alarmHisReqStr = alarmHisReqStr + ",-"  ;	
											if ( ( upperIndex - lowerIndex + 1 
												- resultVector.size(  ) ) < this.blockSize ){
												alarmHisReqStr = 
													alarmHisReqStr 
													+ Integer.toString ( 
													( upperIndex - lowerIndex + 1 
													- resultVector.size(  ) ) ) ;
											}
											else {
												alarmHisReqStr = alarmHisReqStr 
												+ Integer.toString ( this.blockSize ) ;	
												lastNewsListSize = -1 ;
											}
		
									}
									if( AppState.appletInstance != null 
										&& AppState.dataServ != null ){
										response = AppState.dataServ.cgiCallAlarmTrend ( 
											alarmHisReqStr ) ;
										indKey = indKey + response ;
											
										lastNewsListSize = parseAlarmHisList ( 
											response , resultVector ,
											lowerIndex , upperIndex ) ;
									}
									
								}// end if ( this.historyIds.size(  ) > 0 ) {
								else {
									// Without stored ids there is no start id for another block,
									// so filling stops.
									lastNewsListSize = -1 ;
								}	

							} catch ( Exception e ) {
								System.out.println( 
									"Exception in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
									+ Integer.toString ( lowerIndex ) 
									+ " , " 
									+ Integer.toString ( upperIndex ) 
									+ " ) indexes error for alarmListReadCfgHistLevel = " 
									+ Integer.toString ( this.histLevel )  
									+ e.toString(  ) ) ;
					
								// An exception in one block ends filling but keeps the rows
								// already gathered.
								lastNewsListSize = -1 ;
					
							} finally {
							}
						}//end while lastNewsListSize > 0 latest gained alarms
					
					
						// The last item id goes to setFirstAlarmIdPositive for the next page, and
						// the first to setFirstAlarmIdNegative for the previous page, as in the
						// definition loader.
						if ( this.historyIds.size(  ) > 0 ) {

							setFirstAlarmIdPositive ( pageNumber +1, 
								( (Integer) (this.historyIds.elementAt( 
								this.historyIds.size(  ) - 1) ) ).toString(  )  ) ;
							setFirstAlarmIdNegative ( pageNumber - 1, 
								( (Integer) ( this.historyIds.elementAt( 0) ) ).toString(  )  ) ;
							
						} 
					} catch ( Exception e ) {
						System.out.println( 
							"Exception in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
							+ Integer.toString ( lowerIndex ) 
							+ " , " 
							+ Integer.toString ( upperIndex ) 
							+ " ) indexes error for alarmListReadCfgHistLevel = " 
							+ Integer.toString ( this.histLevel )  
							+ e.toString(  ) ) ;
					} finally {
					}
				}
				else {
					System.out.println( 
						"Error in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
						+ Integer.toString ( lowerIndex ) 
						+ " , " 
						+ Integer.toString ( upperIndex ) 
						+ " ) indexes error for alarmListReadCfgHistLevel = " 
						+ Integer.toString ( this.histLevel ) ) ;
				}
			} catch ( Exception e ) {
				System.out.println( 
					"Exception in AlarmListSaia.readAlarmHisOnListVForIndexes( " 
					+ Integer.toString ( lowerIndex ) 
					+ " , " 
					+ Integer.toString ( upperIndex ) 
					+ " ) indexes error for alarmListReadCfgHistLevel = " 
					+ Integer.toString ( this.histLevel )  
					+ e.toString(  ) ) ;
			} finally {
			}
		}
		else System.out.println( 
			"ERROR in AlarmListSaia.readAlarmHisOnListVForIndexes() the alarmListNr is empty" ) ;
		
		// When the key differs from the last one, the request is flagged pending and the key kept;
		// an unchanged key clears the flag.
		if ( !this.negativeRequestStr.equals( indKey ) ) {
				
			//the negativeRequestStr is updated with new value
			this.negativeRequestPending = true ;
			this.negativeRequestStr = indKey ;
			
		}
		else {
			//there is no modification of the alarmList (changing of the index key string
			this.negativeRequestPending = false ;
		}
	
		
		return resultVector ;
	}

	 	
	/**
	 * Parses a history reply into AlarmHistCsvRecord objects with the same stop rules and return
	 * values as parseAlarmDefList. Each data line holds six ";"-separated fields: block sequence
	 * number, item id, alarm type id, on time in hex, off time in hex, ack token. Example:
	 * "3;120;7;1F4;1F5;" followed by an ack token gives blockSeqNr 3, itemId 120, alarmId 7, on
	 * time 500 and off time 501. historyIds receives the item id, while the text is looked up by
	 * alarm type id.
	 */
	public int parseAlarmHisList ( String str , java.util.Vector resultVector ,
		int lowerIndex , int upperIndex ) {
		 
			int actualTimeIntervalNewHistListSize 	= 0 ;
			String alarmListHisOnLine 			= "" ; 
						
			try{ 
				// An error-code reply adds nothing and returns -1.
				if (  checkRequestResponse ( str.trim(  ) ) != -1 ) {
					java.util.StringTokenizer responseParser = 
						new java.util.StringTokenizer( 
							str ,
							"\n\r\f" ) ;
					
					boolean done = false ;
					
					// The loop stops on "Done", on "End", on a blank line, when the reply runs
					// out, or when resultVector already holds the whole range.
					while ( ( done == false )  
						&& ( responseParser.hasMoreTokens(  ) ) 
						&& ( actualTimeIntervalNewHistListSize >= 0 ) 
						&& ( resultVector.size(  ) < ( upperIndex - lowerIndex + 1 ) ) ) {
						
						alarmListHisOnLine = responseParser.nextToken(  ) ;
						// parse the value to extract the one wanted
						if ( alarmListHisOnLine.trim(  ).length(  ) > 0 ) {
										
							if ( alarmListHisOnLine.trim(  ).equals( "End" ) ) {
								done 	= true ;
								actualTimeIntervalNewHistListSize 	= -1 ;
							}
								
							if ( done == false ) {
					
								// "Done" is matched regardless of case and ends parsing with the
								// count added so far.
								if  ( alarmListHisOnLine.trim(  ).toLowerCase(  ).compareTo( 
									"Done".toLowerCase(  ) )  != 0 ) {
										
									java.util.StringTokenizer lineParser = 
										new java.util.StringTokenizer(
											alarmListHisOnLine,
											";" ) ; 
											
									String token = "" ;
									AlarmHistCsvRecord actualAlarmHisItem = 
										new AlarmHistCsvRecord(  ) ;
								
									// When the owner has ilr2Active or ilr3Active set, both times
									// of the new record get the default colour.
									if ( ( AppState.appletOwner != null ) && 
								    	    ( ( AppState.appletOwner.ilr2Active == true ) ||
								              ( AppState.appletOwner.ilr3Active == true ) ) ) {
								           
								    	actualAlarmHisItem.timeOn.color = Colors.defaultColor ;
								    	actualAlarmHisItem.timeOff.color = Colors.defaultColor ;
								    }   
									 	 
									// 1. get token string alarmBlockSeqNr
									if ( lineParser.hasMoreTokens(  ) ) { 
										// Each field below follows the same rule. A missing, empty
										// or unparsable field is logged and leaves the record's
										// default value, and the row is still added.
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {				
											try {
												actualAlarmHisItem.blockSeqNr = 
													Integer.parseInt( token.trim(  ) ) ;
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
													+ " while converting integer alarmBlockSeqNr token in " 
													+ "alarmListHisOnLinei " 
													+ alarmListHisOnLine + e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarmBlockSeqNr found no token in" 
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarmBlockSeqNr found no token in"
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
									}
									
									
									// 2. get token string alarmItemId
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {				
											try {
												// The item id, not the alarm type id, identifies the
												// row in historyIds and serves as a start id for
												// later requests.
												actualAlarmHisItem.itemId =
													Integer.parseInt( token.trim(  ) ) ;
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
													+ " while converting integer alarmItemID token in " 
													+ "alarmListHisOnLinei " 
													+ alarmListHisOnLine + e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarmItemID found no token in" 
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarmItemID found no token in"
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
									}
									
									// 3. get token string alarmTypeId
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {				
											try {
												actualAlarmHisItem.alarmId = 
													Integer.parseInt( token.trim(  ) ) ;
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
													+ " while converting integer alarmTypeID token in" 
													+ " alarmListHisOnLinei " 
													+ alarmListHisOnLine 
													+ e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarmTypeID found no token in"
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarmTypeID found no token in"
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
									}
							
									
									// 4. get token timeOn
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												// Times are hexadecimal, so "1F4" becomes 500.
												actualAlarmHisItem.timeOn.value 
												= Long.valueOf ( token.trim(  ) , 
													16 ).longValue(  ) ;
	
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()" +
													" while converting long TimeON token in alarmListHisOnLinei " 
													+ alarmListHisOnLine + e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read TimeON found no token in" 
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read TimeON found no token in" 
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
									}	
								
									// 5. get token timeOff
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											try {
												actualAlarmHisItem.timeOff.value =  
													Long.valueOf ( token.trim(  ) , 
														16 ).longValue(  ) ;
											} catch ( Exception e ) {
												System.out.println( 
													"! Exception in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
													+ " while converting long TimeOFF token in alarmListHisOnLinei " 
													+ alarmListHisOnLine + e.toString(  ) );
											} finally {
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read TimeOFF found no token in" 
												+ " alarmListHisOnLineie " 
												+ alarmListHisOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read TimeOFF found no token in" 
												+ " alarmListHisOnLinei " 
												+ alarmListHisOnLine ) ;
									}	
										
									// 6 get token ackState acknowledged or not
									if ( lineParser.hasMoreTokens(  ) ) { 
										token = lineParser.nextToken(  ) ;
								
										if ( token.trim(  ).length(  ) > 0 ) {						
											// The ack token must equal one of the IMasterAlarm
											// tokens exactly after trimming. Any other non-empty
											// token is logged and treated as not acknowledged.
											if ( token.trim(  ).equals( IMasterAlarm.ackedToken ) ) {
												actualAlarmHisItem.ackState 
													= IMasterAlarm.ackedState ;
											}
											else if ( token.trim(  ).equals( IMasterAlarm.notAckedToken ) ) {
												actualAlarmHisItem.ackState 
													= IMasterAlarm.notAckedState ;
											}
											else {
												actualAlarmHisItem.ackState = IMasterAlarm.notAckedState ; 
												System.out.println( 
													"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
														+ " should read alarm Ack token " 
														+ "found does not represent a valid state ! "
														+ token) ;
											}
										}
										else {
											System.out.println( 
												"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
													+ " should read alarm Ack state found no token in string to parse " 
													+ alarmListHisOnLine ) ;
										}
									}
									else {
										System.out.println( 
											"! ERROR in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()"
												+ " should read alarm Ack state found no token in string to parse " 
												+ alarmListHisOnLine ) ;
									}	
										
									// 7. set the text associated to this type
									
									actualAlarmHisItem.text = 
										getAlarmDefText( actualAlarmHisItem.alarmId ) ;
										
									// The record is attached to this list before it is stored; its
									// text came from getAlarmDefText for the alarm type id.
									actualAlarmHisItem.attach( this ) ;
							
									// Forwards, rows are appended. Backwards, each row is inserted
									// at the running count, so this block keeps its order in front
									// of earlier blocks. Example: [A, B] plus a new block C, D
									// becomes [C, D, A, B], and historyIds follows the same order.
									if (this.statusIncreased){
										resultVector.addElement( actualAlarmHisItem ) ;
										this.historyIds.addElement( 
											new Integer(  actualAlarmHisItem.itemId ) ) ;
									}
									else {
										resultVector.insertElementAt( 
											actualAlarmHisItem , actualTimeIntervalNewHistListSize ) ;
										this.historyIds.insertElementAt( 
											new Integer(  actualAlarmHisItem.itemId ) , 
											actualTimeIntervalNewHistListSize ) ;
									}
									
									// The count covers only rows added by this call, which the
									// caller's fill loop tests against zero.
									actualTimeIntervalNewHistListSize++ ;
								}
								else done = true ;
							}							
						}
						else actualTimeIntervalNewHistListSize = -1 ;

					}
				} 
				else {
					actualTimeIntervalNewHistListSize = -1 ;
				}
	
			} catch ( Exception e ) {
				// An exception returns -1, while any rows already added remain in resultVector and
				// historyIds.
				actualTimeIntervalNewHistListSize = -1 ;
					System.out.println(  
						"! Exception in AlarmListSaia.parseNUpdateAlarmHisOnListVStrForIndexes()" 
						+ e.toString(  ) ) ;
			} finally {
			}
							
			return actualTimeIntervalNewHistListSize ;
	} // end of parseNUpdateAlarmHisOnListVStrForIndexes
	
	
	

	}
