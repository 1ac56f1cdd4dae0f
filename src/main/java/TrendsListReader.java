/*
 * Sends requests to the target's trend CGI through AppState.dataServ. Two methods send one-off
 * commands, reinitialising trending and clearing the trend log files, and report whether the reply
 * passed checkResponse. readNUpdateTrendsListCfg fetches the trends list configuration and passes
 * it to parseNUpdateTrdListCfgStr, which fills version, trendsListName, blockSize, trendCount and
 * trendNames. Each request gets the "trendingAlarming.dll?" prefix when the owner's dirtyView flag
 * is set. Each configuration read resets the parsed fields first, and loaded becomes true only
 * once a non-empty reply has been parsed.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class TrendsListReader extends CgiReaderBase
{
	/**
	 * Set only by parseNUpdateTrdListCfgStr after it processes a non-empty reply; cleared at the
	 * start of each configuration read.
	 */
	boolean loaded = false;
	public String version = "";
	public String trendsListName = "";
	public int blockSize = CgiReaderBase.defaultBlockSize;
	public int trendCount = 0;
	public Vector trendNames = new Vector();

	//asks the target to reinit trending
	public boolean restartTargetTrending()
	{
		boolean bResult = false;
		String reqStr = "cgi-bin/trend.exe?trendsList=0&action=reinitTrending";
		String resultStr = "";
		try
		{

			if (AppState.appletInstance != null)
			{
				if (AppState.appletOwner != null)
				{

					if (AppState.appletOwner.dirtyView)
					{
						// With dirtyView set, the request becomes
						// "trendingAlarming.dll?cgi-bin/trend.exe?trendsList=0&action=reinitTrending".
						reqStr = "trendingAlarming.dll?" + reqStr;
					}

				}

				// Without an applet instance or data server, the reply stays empty, and the
				// outcome depends on what checkResponse returns for an empty string.
				if (AppState.dataServ != null)
				{
					resultStr = AppState.dataServ.cgiCallAlarmTrend(reqStr); //normal case
				}

			}

			// Any result from checkResponse other than -1 counts as success.
			if (checkResponse(resultStr.trim()) == -1)
			{
				System.out.println("! ERROR in MOFTReaderTrendsList.restartTargetTrending() cgi request returned error string " + resultStr);
				bResult = false;
			}
			else
			{
				bResult = true;
			}

		}
		catch (Exception e)
		{
			System.out.println("! Exception in MOFTReaderTrendsList.restartTargetTrending()" + e.toString());
		}
		return bResult;
	}


	/**
	 * Follows the same request and response flow as restartTargetTrending, only with
	 * action=clearTrdLogFiles.
	 */
	public boolean clearTargetTrendsLogFiles()
	{
		boolean bResult = false;
		String reqStr = "cgi-bin/trend.exe?trendsList=0&action=clearTrdLogFiles";
		String resultStr = "";
		try
		{

			if (AppState.appletInstance != null)
			{
				if (AppState.appletOwner != null)
				{

					if (AppState.appletOwner.dirtyView)
					{
						reqStr = "trendingAlarming.dll?" + reqStr;
					}

				}

				if (AppState.dataServ != null)
				{
					resultStr = AppState.dataServ.cgiCallAlarmTrend(reqStr); //normal case
				}

			}

			if (checkResponse(resultStr.trim()) == -1)
			{
				System.out.println("! ERROR in MOFTReaderTrendsList.clearTargetTrendsLogFiles() cgi request returned error string " + resultStr);
				bResult = false;
			}
			else
			{
				bResult = true;
			}

		}
		catch (Exception e)
		{
			System.out.println("! Exception in MOFTReaderTrendsList.clearTargetTrendsLogFiles()" + e.toString());
		}
		return bResult;
	}



	public TrendsListReader()
	{
		loaded = false;
	}

	public int readNUpdateTrendsListCfg()
	{
		int nResult = -1;
		// All parsed state is reset before the request. On failure, callers see empty strings,
		// trendCount 0, no names, loaded false and blockSize back at
		// CgiReaderBase.defaultBlockSize.
		version = "";
		blockSize  = CgiReaderBase.defaultBlockSize;
		trendCount = 0;
		trendsListName = "";
		trendNames.removeAllElements();
		loaded = false;

		String requestStr = "cgi-bin/trend.exe?trendsList=0&action=config";
		String resultStr = "";

		try
		{
			if (AppState.appletInstance != null)
			{
				if (AppState.appletOwner != null)
				{

					if (AppState.appletOwner.dirtyView)
					{
						requestStr = "trendingAlarming.dll?" + requestStr;
					}

				}

				if (AppState.dataServ != null)
				{
					resultStr = AppState.dataServ.cgiCallAlarmTrend(requestStr); //normal case
				}

			}

			// A reply rejected by checkResponse keeps nResult at -1; otherwise the parser's 1, 0
			// or -1 is returned.
			if (checkResponse(resultStr.trim()) == -1)
			{
				System.out.println("! ERROR in MOFTReaderTrendsList.readNUpdateTrendsListCfg() cgi request returned error string " + resultStr);

			}
			else
			{
				nResult = parseNUpdateTrdListCfgStr(resultStr);
			}

		}
		catch (Exception e)
		{
			System.out.println("! Exception in MOFTReaderTrendsList.readNUpdateTrendsListCfg()" + e.toString());
		}
		return nResult;
	}

	public int parseNUpdateTrdListCfgStr(String strToParse)
	{
		int nResult = -1;
		String result = "";
		try
		{

			// Null and blank input both return 0, meaning nothing was parsed, and leave loaded as
			// it was.
			if (strToParse == null)
			{
				nResult = 0;
				return nResult;
			}

			if (strToParse.trim().length() > 0)
			{

				if (checkResponse(strToParse.trim()) == -1)
				{
					System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() cgi request error string " + strToParse + " so tries open cgi request again");
					nResult =  -1;
				}

				// The expected layout is version;listName;blockSize;trendCount;name1;…;nameN. For
				// example, "V1;List;50;2;T1;T2" gives blockSize 50, trendCount 2 and the names T1
				// and T2. Empty fields are skipped by StringTokenizer, which shifts every later
				// value one place left.
				StringTokenizer parser = new StringTokenizer(strToParse, ";");

				if (parser.hasMoreTokens() == true)
				{
					version = parser.nextToken();

				}
				else
				{
					System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read version string found no token in string to parse " + strToParse);
				}

				if (parser.hasMoreTokens() == true)
				{
					trendsListName = parser.nextToken();

				}
				else
				{
					System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read trdsListNameStr string found no token in string to parse " + strToParse);
				}

				String trdsListReadCfgBlockSizeStr = "";
				if (parser.hasMoreTokens() == true)
				{
					trdsListReadCfgBlockSizeStr = parser.nextToken();
					if (trdsListReadCfgBlockSizeStr.trim().length() > 0)
					{
						try
						{
							// A non-numeric block size is logged and leaves blockSize at its
							// previous value.
							blockSize = Integer.parseInt(trdsListReadCfgBlockSizeStr.trim());
						}
						catch (Exception e)
						{
							System.out.println("! Exception in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() while converting integer token in string to parse " + strToParse + e.toString());
						}

					}
					else
					{
						System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read trdsListReadCfgBlockSize found no token in string to parse " + strToParse);
					}

				}
				else
				{
					System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read trdsListReadCfgBlockSize found no token in string to parse " + strToParse);
				}


				String trdsListReadCfgNbrTrendsStr =  "";
				if (parser.hasMoreTokens() == true)
				{
					trdsListReadCfgNbrTrendsStr = parser.nextToken();
					if (trdsListReadCfgNbrTrendsStr.trim().length() > 0)
					{
						try
						{
							// A bad count leaves trendCount as it was, which is 0 when called
							// through readNUpdateTrendsListCfg, so no names are read.
							trendCount = Integer.parseInt(trdsListReadCfgNbrTrendsStr.trim());
						}
						catch (Exception e)
						{
							System.out.println("! Exception in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() while converting integer token in string to parse " + strToParse + e.toString());
						}

					}
					else
					{
						System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read trdsListReadCfgNbrTrends found no token in string to parse " + strToParse);
					}

				}
				else
				{
					System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read trdsListReadCfgNbrTrends found no token in string to parse " + strToParse);
				}


				// Reads exactly trendCount names. If the reply holds fewer, each missing one is
				// logged and trendNames ends up shorter than trendCount.
				for (int i = 0; i < trendCount; i ++)
				{
					String tokenStr = "";
					if (parser.hasMoreTokens() == true)
					{
						tokenStr = parser.nextToken();

						trendNames.addElement(tokenStr);

					}
					else
					{
						System.out.println("! ERROR in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr() should read trend [ " + i + "]  name but found no token in string to parse " + strToParse);


					}
				}

				// Reached even when some fields were missing or unparsable, so loaded and a result
				// of 1 mean that a non-empty reply was processed.
				loaded = true;
				nResult = 1;
			}
			else
			{
				nResult = 0;
			}

		}

		catch (Exception e)
		{
			// An exception here leaves nResult at -1 and loaded unchanged, with the fields parsed
			// so far kept.
			System.out.println("! Exception in MOFTReaderTrendsList.parseNUpdateTrdListCfgStr()" + e.toString());
		}
		return nResult;
	}



}
