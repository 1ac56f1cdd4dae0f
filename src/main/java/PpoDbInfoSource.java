/*
 * Reads values from a controller through PDP request strings. updateDbAddressFromPpo first takes
 * the data block number from a configuration constant. readElement then builds a request from
 * dbAddress, dbBlockNr, elementCount and requestSuffix, stores it in the inherited name fields and
 * reads the raw value. For multi-element non-text reads, it also splits the reply into name/value
 * pairs in resultPairs. Call updateDbAddressFromPpo first, because readElement puts dbAddress into
 * the request as it stands, so -1 ends up in the text when no address was parsed.
 */
import java.util.StringTokenizer;
import java.util.Vector;

public class PpoDbInfoSource extends AlarmListNrInfo
{
	public int mode = 2;

	public ConfigConstants trendFactDef = null;
	public int pageIndex = -1;
	public int dbAddress = -1;
	public int dbBlockNr = -1;
	public String requestSuffix = ",D";
	public int elementCount = 1;
	public boolean loaded = false;
	public Vector resultPairs = new Vector();

	public PpoDbInfoSource(ConfigConstants addressSource)
	{

		super();
		trendFactDef = addressSource;

	}

	public boolean updateDbAddressFromPpo()
	{
		boolean bresult = false;
		try
		{

			// Returns false without touching dbAddress when the owner's trending/alarming flag is
			// off.
			if (AppState.appletOwner.trdAlrActive == false)
			{
				return bresult;
			}

			if (trendFactDef == null)
			{
				System.out.println("! Error in InfoSourceNDestinationExtendedMOFTDBSAIA.updateMyDBAdressWithMyMOFTDBAddressPPO(), " +
					"myMOFTDBAddressPPO is null ");
				return false;
			}


			String strDBAdress = trendFactDef.getValue();

			// Blank values and AppState.undefinedValue are rejected and leave dbAddress unchanged;
			// only a failed integer parse resets it to -1.
			if ((strDBAdress.trim().length() > 0) &&
				(strDBAdress.trim().equals(AppState.undefinedValue) != true))
			{
				try
				{
					dbAddress = Integer.parseInt(strDBAdress.trim());
					bresult = true;
				}
				catch (Exception e)
				{
					System.out.println("! exception in InfoSourceNDestinationExtendedMOFTDBSAIA.updateMyDBAdressWithMyMOFTDBAddressPPO()" +
						"while converting read adress " + e.toString());
					bresult = false;
					dbAddress = -1;
				}
			}
			else
			{
				System.out.println("! Error in InfoSourceNDestinationExtendedMOFTDBSAIA.updateMyDBAdressWithMyMOFTDBAddressPPO(), " +
					"myMOFTDBAddressPPO  read val isn't ok ");
				bresult = false;
			}
		}
		catch (Exception e)
		{
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIA.updateMyDBAdressWithMyMOFTDBAddressPPO() " + e.toString());
			bresult = false;
		}
		return bresult;
	}

	public String readElement()
	{
		String readStr = "";
		String PPORequestName = "";

		try
		{
			//PDP,ts1,DB43.44/3;


			if ((requestSuffix.equals(",S") == true))
			{
				// Text read: dbAddress 12 with suffix ",S" gives "PDP,,TEXT12,S".
				PPORequestName = "PDP,,TEXT";
				PPORequestName = PPORequestName + Integer.toString(dbAddress);
				PPORequestName = PPORequestName + requestSuffix;

			}
			else
			{
				// Data block read: dbAddress 43, dbBlockNr 44, elementCount 3 and suffix ",D" give
				// "PDP,,DB43.44/3,D".
				PPORequestName = "PDP,,DB";
				PPORequestName = PPORequestName + Integer.toString(dbAddress);
				PPORequestName = PPORequestName + ".";
				PPORequestName = PPORequestName + Integer.toString(dbBlockNr);
				PPORequestName = PPORequestName + "/";
				PPORequestName = PPORequestName + Integer.toString(elementCount);
				PPORequestName = PPORequestName + requestSuffix;
			}

			// Both inherited name fields are set to the request so that readRawValue reads this
			// element.
			name = PPORequestName;
			resolvedName = PPORequestName;
			readStr  = readRawValue();

			/*parse string if it is not simple text,
			if is not simple text would be of the form
			0;1;0;2
			which should be pairs of var names and values
			pairs are separated by ;
			varName and VarValuse separated by ;*/


			if ((requestSuffix.equals(",S") != true) && (elementCount > 1))
			{
				// Only multi-element non-text reads are split; single values and text leave
				// resultPairs as it was.
				parseResultString(readStr.trim());
			}


		}
		catch (Exception e)
		{
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIA.readElement() for PPORequestName : " + PPORequestName + "  " + e.toString());
		}

		return readStr.trim();
	}

	public void parseResultString(String strToParse)
	{

		if (AppState.debugFlag)
		{
			System.out.println("InfoSourceNDestinationExtendedMOFTDBSAIA parseResultString strToParse = " + strToParse);
		}

		// Earlier pairs are cleared. resultPairs then holds names and values alternately, so
		// "0;1;0;2" gives [0, 1, 0, 2]. A trailing name with no value, as in "0;1;5", is dropped.
		// StringTokenizer skips empty fields, so "a;;b" pairs a with b.
		resultPairs.removeAllElements();
		String tokenStrVarName = "";
		String tokenStrVarVal = "";

		StringTokenizer parser;
		try
		{
			parser = new StringTokenizer(strToParse, ";");
			while (parser.hasMoreTokens())
			{
				tokenStrVarName = parser.nextToken();
				if (parser.hasMoreTokens())
				{
					tokenStrVarVal = parser.nextToken();

					resultPairs.addElement(tokenStrVarName);
					resultPairs.addElement(tokenStrVarVal);
				};

				tokenStrVarName = "";
				tokenStrVarVal = "";
			}




		}
		catch (Exception e)
		{
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIA.parseResultString() for strToParse : " + strToParse + "  " + e.toString());

		}
	}


}
