/*
 *****************************************************************
 * Class to read out the layout of the trends buffer (HDA)
 * from a PLC database
 ****************************************************************/

public class TrendsDbInfo extends PpoDbInfoSource
{
	public int mode = 2;
	
	/**
	 * The layout values stay -1 until readDbProps fills them. The index helpers rely on
	 * totalMemElements, dbSizeElements and dbCount from it, so readDbProps must run first.
	 */
	public String version ="";
	public int bufferSizeKb = -1;
	public int firstHdaAddress = -1;
	public int lastHdaAddress = -1;
	public int lastHdaSize = -1;
	public int trendsNbr = -1;
	public int dbCount = -1;
	public int dbSizeElements = -1;
	public int totalMemElements = -1;
		
	/*
	 ******************************************************************
	 * Constructor, for the info database of a trends connection
	 ******************************************************************/
	public TrendsDbInfo(ConfigConstants constants)
	{
		super(constants);
		this.pageIndex = 1;
		// PostFix of the requested objects
		this.requestSuffix = ",D";
		// We readout one element
		this.elementCount  = 1;
	}
	
	/*
	 *****************************************************************
	 * Readout of the HDA attributes and calculation of the
	 * DB count and sizes
	 *****************************************************************/
	public boolean readDbProps()
	{
		// Asume that readout is good
		this.loaded = true;
		
		try
		{
			// PostFix of the requested objects
			this.requestSuffix = ",D";
			// We readout one element
			this.elementCount  = 1;
		
			String strMsg = "";
			try
			{
				// Each value is read after setting dbBlockNr to its position, 0 to 5. Failures
				// reading the version or trend count are only logged. The four layout values end
				// the method with false at the first failure, leaving later fields as they were.
				this.dbBlockNr  = 0;
				this.version = this.readElement();				
			}
			catch (Exception e1)
			{
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+
						"during read version" + e1.toString());
			}
		
			try
			{
				this.dbBlockNr = 1;
				this.bufferSizeKb = Integer.parseInt(this.readElement().trim());
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+
						"during read Trends Buffer Size (KB)" + e1.toString());
				return this.loaded;
			}
		
			try
			{
				this.dbBlockNr = 2;
				this.firstHdaAddress = Integer.parseInt(this.readElement().trim());
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+
						"during read Trends First HDA Adress" + e1.toString());
				return this.loaded;
			}
		
			try
			{
				this.dbBlockNr = 3;
				this.lastHdaAddress = Integer.parseInt(this.readElement().trim());
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+
						"during read Trends Last HDA Adress" + e1.toString());
				return this.loaded;
			}
		
			try
			{
				this.dbBlockNr = 4;
				this.lastHdaSize = Integer.parseInt(this.readElement().trim());
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+
						"during read Trends Last HDA Size (Elements)" + e1.toString());
				return this.loaded;
			}
		
			try
			{
				this.dbBlockNr = 5;
				this.trendsNbr = Integer.parseInt(this.readElement().trim());
			}
			catch (Exception e1)
			{
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+
						"during read  Nbr of Trends " + e1.toString());
			}
		
			try
			{
				// Number of HDA blocks spanned, counted inclusively and in either direction; e.g.
				// first 10 and last 13 give 4.
				this.dbCount = 1+Math.max(0,Math.abs(this.lastHdaAddress-this.firstHdaAddress)); 				
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps() "+
						"while calculates myTrendsNbrDBs" + e1.toString());
				return this.loaded;
			}
		
			try
			{
				// Uses 256 elements per kilobyte; e.g. 16 KB gives 4096 elements.
				this.totalMemElements = this.bufferSizeKb*256;				
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps() "+
						"while calculates myTrendsTotalMemElemt" + e1.toString());
				return this.loaded;
			}
		
			try
			{
				// The last block holds lastHdaSize elements, and the other blocks share the
				// remainder by integer division. E.g. 4096 total, last size 1000 and 4 blocks give
				// (4096-1000)/3 = 1032. A single block uses lastHdaSize alone.
				if (this.dbCount > 0)
					this.dbSizeElements = this.lastHdaSize;	
				if (this.dbCount > 1)
					this.dbSizeElements = (this.totalMemElements-this.lastHdaSize)/(this.dbCount-1);				
			}
			catch (Exception e1)
			{
				this.loaded = false;
				System.out.println ("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps() "+
						"while calculates myDBSizeElemt" + e1.toString());
				return this.loaded;
			}
		
		}
		catch (Exception e)
		{
			this.loaded = false;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"readUpdateBaseHDADBProps()"+e.toString());
		}
		return this.loaded;
	} 	      
   
	/*
	 *****************************************************************
	 * Readout of DB Nr
	 *****************************************************************/
	public int getDbNbr(int absolutElementIndex)
	{
		int retVal = -1;
		try
		{
			// Indexes outside 0 to totalMemElements-1 return -1.
			if ((absolutElementIndex >= 0) && (absolutElementIndex < this.totalMemElements))
			{
			    retVal = this.firstHdaAddress;
			    int j = 1;
				// Subtracts one block size per step, starting from firstHdaAddress and stopping at
				// the last block, which absorbs any remainder. E.g. with blocks 10 to 13 of size
				// 1032, index 3100 ends in block 13.
				while (((absolutElementIndex-this.dbSizeElements) >= 0) && (j < this.dbCount))
			    {
					absolutElementIndex = absolutElementIndex-this.dbSizeElements;
					retVal++;
					j++;
			    }
			}
		}
		catch (Exception e)
		{
			retVal = -1;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"getDBNbrForAbsolutElementIndex()"+e.toString());
		}
		if (AppState.debugFlag)
			System.out.println(" InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"getDBNbrForAbsolutElementIndex("+absolutElementIndex+") = "+retVal);
		return retVal;
	}

	/*
	 *****************************************************************
	 * Readout of Relative Max Index in DB Nr
	 *****************************************************************/
	public int getRelativeMaxIndex(int hdaNr)
	{
		int retVal = -1;

		try
		{
			// Every block but the last spans dbSizeElements, and the last spans lastHdaSize; in
			// the example above that gives 1031 or 999.
			retVal = (this.dbSizeElements-1);
			if (hdaNr == this.lastHdaAddress)
				retVal = (this.lastHdaSize-1);	
		}
		catch (Exception e)
		{
			retVal = -1;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"getRelativeMaxIndexInDBNr()"+e.toString());
		}
		return retVal;
	}
   
	/*
	 *****************************************************************
	 * Readout of Relative Index in DB Nr
	 *****************************************************************/
	public int getRelativeIndex(int absolutElementIndex, int dbNr)
	{
		int retVal = -1;
		try
		{
			if ((absolutElementIndex >= 0) && (absolutElementIndex < this.totalMemElements))
			{
			    // Offset of the absolute index inside block dbNr; e.g. index 3100 in block 13 with
			    // first block 10 gives 3100 - 3*1032 = 4.
			    retVal = (absolutElementIndex-(dbNr-this.firstHdaAddress)*this.dbSizeElements);
			}
		}
		catch (Exception e)
		{
			retVal = -1;
			System.out.println("! Exception in InfoSourceNDestinationExtendedMOFTDBSAIABaseHDA."+"getRelativeIndexInDBNrForAbsolutElementIndex()"+e.toString());
		}
		return retVal;
	}
}
