/*
 * Describes one graph axis scale and turns a tick index into the label text drawn for it. load
 * parses a tab- or semicolon-separated definition into a start value, a step and an optional
 * cutoff. getUnitAt then computes start plus step times index, or, when logBase is non-zero,
 * interpolates logarithmically between the min and max texts. Those texts, set through setMinText
 * and setMaxText, also decide how numbers are formatted, and the resulting NumberFormat is cached
 * in format until one of the setters clears it. paint2 draws nothing.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.StringTokenizer;

/*
 *****************************************************************
 * Objekt class for trendgraigs
 *****************************************************************/

public class GUnit extends BaseUnit
{
	// default orientation is x axis
	public boolean yAxis = false;
	// label string
	public String label = "";
	/**
	 * Scale origin and increment as parsed floats. startInt and stepInt hold the same values
	 * truncated toward zero and are used only when integer is true and no min/max texts are set.
	 */
	public float startPoint,step;
	public int startInt = 0, stepInt = 0;
	/**
	 * Cleared by load when the start or step token is missing or is not a number.
	 */
	public boolean valid = true;
	/**
	 * True when both start and step are whole numbers. getUnitAt recomputes it from the min/max
	 * texts whenever both texts are non-blank.
	 */
	public boolean integer = true;
	/**
	 * Scratch outputs of parseIsInteger and isIntegerString. Each call overwrites them, so callers
	 * copy them out right after the call.
	 */
	public int intValue;
	public float floatValue;
	
	// format
	private NumberFormat format = null;
	/**
	 * Range texts. When both are non-blank they choose the number format, and in log mode they are
	 * also the end points of the scale.
	 */
	private String minText = "";
	private String maxText = "";
	/**
	 * Holds the larger count of digits before the decimal point of the two range texts, sign
	 * removed; e.g. "-12.5" and "300" give 3.
	 */
	private int fractionDigits =0; 
	
	// Limit define's if there is additionally a second value for alpha numerical unit at is higher as this values
	public float limit;
	/**
	 * Once a limit token parses, any tick value at or above limit is shown as limitValue (default
	 * 0) instead; e.g. limit 100 and limitValue 99 turn both 100 and 110 into 99.
	 */
	public boolean hasLimit = false;
	public float limitValue = 0;
	
	// Log format 
	public double logBase = 0;
	
	// Constructor
	public GUnit()
	{
		this(1007, -1, "", ""); 
	}
	
	// General constructor
	public GUnit(int unitKind, int axis, String first, String last)
	{
		super(unitKind,axis,first,last);
	}

	
	/*
	***************************************************************************************************
	* Load scale info from string :
	* Form	: axis (x or y) ; label ; start ; step [; limit [; limit value]]
	***************************************************************************************************
	*/
	@Override
	public int load(String inString)
	{
		// Stays -1 if the outer try fails; on success the input length is returned.
		int retVal = -1;
			
		try
		{
			// asume numer integer
			this.integer = true;
			String tempString = inString.substring(0);
			// Tokens split on tab or semicolon. StringTokenizer skips empty fields, so "x;;L;0;1"
			// still reads L as the label.
			StringTokenizer myToksY = new StringTokenizer(tempString, "\t;");
			//x or y
			String axisToken = myToksY.nextToken();
	        // Any axis token other than x or y leaves yAxis as it was. A missing axis or label
	        // token throws, and the outer catch turns that into the -1 result.
	        if(axisToken.equals ("x"))
	            this.yAxis = false;
	        else if(axisToken.equals ("y"))
	            this.yAxis = true;
	        //label
	        this.label = myToksY.nextToken();
	        //range
	        try
	        {
	        	// Start is copied out before the step is parsed, because the second parseIsInteger
	        	// call overwrites intValue and floatValue. Example: "0" and "2.5" give startInt 0,
	        	// step 2.5, stepInt 2 and integer false.
	        	boolean tempInteger = this.parseIsInteger(myToksY.nextToken());
	        	this.startInt = this.intValue;
	        	this.startPoint = this.floatValue;
	        	boolean tempInteger2 = this.parseIsInteger(myToksY.nextToken());
	        	this.stepInt = this.intValue;
	        	this.step = this.floatValue;
		        this.integer = tempInteger & tempInteger2;  
	        }
	        catch (Exception e)
	        {
	            // A bad or missing start/step only marks the unit invalid. Parsing still goes on
	            // to the optional limit, and load still returns success.
	            this.valid = false;
	        }
	
	        // check for limit parameter
	        try
	        {
	        	// hasLimit becomes true only after limit parses. A failing limitValue leaves
	        	// hasLimit true with limitValue unchanged, and every failure here is ignored.
	        	if (myToksY.hasMoreTokens())
	        	{
	        		this.limit = Float.valueOf((myToksY.nextToken()).trim()).floatValue();
	        		this.hasLimit = true;
	        		if (myToksY.hasMoreTokens())
	        			this.limitValue = Float.valueOf((myToksY.nextToken()).trim()).floatValue();
	        	}
	        }
	        catch (Exception e)
	        {
	        }

	        // Example: "y;Temp;0;2.5;100;99" sets yAxis, label Temp, start 0, step 2.5, limit 100
	        // and limitValue 99, and returns 19.
	        retVal = inString.length();
		}
		catch (Exception e)
		{
			System.out.println("! GUnit.load() failed, "+e.getMessage());
		}
        return retVal;
	}


	/*
	 ***************************************************************************************************************
	 * try to parse string as floating point.
	 * Output Parameter : "float:" the parsed floating point.
	 * "int:" the parsed integer.
	 * Return Value     : TRUE in case of successful integer parsing, FALSE otherwise.
	 ***************************************************************************************************************/
	public boolean parseIsInteger(String inString)
	{
	    // Float.valueOf throws NumberFormatException on non-numeric text, which the callers' try
	    // blocks catch. The int cast truncates toward zero, so "2.5" gives 2 and false, while
	    // "3.0" gives 3 and true.
	    this.floatValue = Float.valueOf(inString.trim()).floatValue();
	    this.intValue = (int)this.floatValue;
	    return (this.floatValue == (float)this.intValue);
	}


	/*
	 ***************************************************************************************************************
	 * See if a string can be parsed as integer :
	 * Parameter : The string in question.
	 * Value     : TRUE if the string represents an integer, and FALSE otherwise.
	 ***************************************************************************************************************/
	public boolean isIntegerString(String inString)
	{
	    this.floatValue = Float.valueOf(inString.trim()).floatValue();
	    this.intValue = (int)this.floatValue;
	    // Stricter than parseIsInteger: the text must also contain no decimal point and no
	    // exponent. So "3.0" and "1e2" are both false although their values are whole.
	    boolean retVal = ((this.floatValue == (float)this.intValue)&
	    		          (inString.toLowerCase().indexOf("e") < 0)&
						  (inString.trim().indexOf(".") < 0));
	    return retVal;
	}


	/*
	 ***************************************************************************************************************
	 * Sets the min text of the axis display unit and resets the format.
	 ***************************************************************************************************************/
	public void setMinText(String inString)
	{
	    this.minText = inString; 
	    // Clearing format forces getUnitAt to rebuild it from the new text. The setters are the
	    // only places the cache is dropped, so a changed integer flag alone does not change the
	    // format.
	    this.format = null;
	}


	/*
	 ***************************************************************************************************************
	 * Sets the max text of the axis display unit and resets the format.
	 ***************************************************************************************************************/
	public void setMaxText(String inString)
	{
    	this.maxText = inString;
	    this.format = null;
	}


	/*
	 ****************************************************************************
	 * Returns unit string at index
	 ****************************************************************************/
	public String getUnitAt(int index)
	{
	    String retVal = "";
	    
	    // A non-zero logBase selects the logarithmic scale. That scale ignores start, step and
	    // limit and needs both range texts; logBase's value is not otherwise used.
	    if (this.logBase != 0)
	    {
	     	try
	     	{	
	     		if ((this.minText.trim()).length() > 0 && (this.maxText.trim()).length() > 0)
	     		{
		        	// Index 0 and 10 return the texts unchanged, so the log scale has ten
		        	// intervals.
		        	if (index == 0)
		        		retVal = this.minText;
		        	else if (index == 10)
		        		retVal = this.maxText;
		        	else
		        	{
		        		// Logarithmic interpolation between min and max
		        		double min = Double.valueOf(this.minText.trim()).doubleValue();
		        		double max = Double.valueOf(this.maxText.trim()).doubleValue();
		        		// Logarithms need min > 0 and max > min; otherwise the result stays empty.
		        		if (min > 0 && max > min)
		        		{
		        			// Computes min^(1-index/10) * max^(index/10). E.g. min 1, max 1000,
		        			// index 5 gives the square root of 1000, about 31.62, shown as 31.623
		        			// because the default format keeps three fraction digits.
		        			double erg = Math.exp(((0.1*index)*Math.log(max)) + ((10-index)*0.1*Math.log(min)));
		        			retVal = Double.toString(erg);
		        			// Plain decimal texts use a default NumberFormat without grouping.
		        			// Texts with an exponent get a scientific pattern built below instead.
		        			if (this.minText.toLowerCase().indexOf("e") < 0 && this.maxText.toLowerCase().indexOf("e") < 0)
		        			{
				        		// Create format object for floating point numbers		    
				        		if (this.format == null)
				        		{
				        		    this.format = NumberFormat.getInstance();
				        		    // Indicate how many digits are necessary for exact display ...
				        		    String minStr = new String(this.minText.trim());
				        		    String maxStr = new String(this.maxText.trim());
				        		    if (minStr.trim().startsWith("-"))
				        		    	minStr = minStr.substring(1);
				        		    if (maxStr.trim().startsWith("-"))
				        		    	maxStr = maxStr.substring(1);
				        		    int  minDigits = 0, maxDigits = 0;
				        		    if (minStr.indexOf(".") >= 0)
				        		    {
				        		    	minDigits = (minStr.length()-(minStr.indexOf(".")+1)); 
				        		    	this.fractionDigits = minStr.indexOf(".");
				        		    }
				        		    else
				        		    	this.fractionDigits = minStr.length();
				        		    if (maxStr.indexOf(".") >= 0)
				        		    {
				        		    	maxDigits = (maxStr.length()-(maxStr.indexOf(".")+1));
					        		    this.fractionDigits = Math.max(this.fractionDigits, maxStr.indexOf("."));
				        		    }
				        		    else
				        		    	this.fractionDigits = Math.max(this.fractionDigits, maxStr.length());
				        		    this.format.setMinimumFractionDigits(0);
				        		    this.format.setGroupingUsed(false);
				        		}
		        			}
		        			else
		        			{
				        		// Create format object for floating point numbers  with exponent	    
				        		if (this.format == null)
				        		{
				        		    //indicate how many digits are necessary for exact display ...
				        		    String minStr = new String("0");
				        		    String minStr2 = this.minText.trim(); 
				        		    String maxStr = this.maxText.trim(); 
				        		    if (minStr2.trim().startsWith("-"))
				        		    	minStr2 = minStr2.substring(1);
				        		    if (maxStr.trim().startsWith("-"))
				        		    	maxStr = maxStr.substring(1);
				        		    int  minDigits = 0;
				        		    // minDigits counts the digits between the point and the
				        		    // exponent, taking the larger of the two texts. E.g. "1.5e-3"
				        		    // and "2.25e2" give 2, the pattern "0.##E0" and always exactly
				        		    // two fraction digits.
				        		    if (minStr2.indexOf(".") >= 0 && minStr2.toLowerCase().indexOf("e") >= 0)
				        		    	minDigits = (minStr2.toLowerCase().indexOf("e")-minStr2.indexOf(".")-1);
				        		    if (maxStr.indexOf(".") >= 0 && maxStr.toLowerCase().indexOf("e") >= 0)
				        		    	minDigits = Math.max(minDigits, (maxStr.toLowerCase().indexOf("e")-maxStr.indexOf(".")-1));
				    		    	if (minDigits > 0)
				    		    		minStr = minStr + ".";
				    		    	for (int i=minDigits;i>0;i--)
				    		    		minStr = minStr + "#";
				    		    	minStr = minStr + "E0";				
		
				    		    	this.format = new DecimalFormat(minStr);
				    		    	this.format.setMinimumFractionDigits(minDigits);
				    		    	this.format.setMaximumFractionDigits(minDigits);
				    		    	this.format.setGroupingUsed(false);
				        		}
		        			}
			        		// format is non-null here because both branches build it when it is
			        		// missing.
			        		retVal = String.valueOf(this.format.format(erg));
		        		}
		        	}
	     		}
	     	}
	    	catch (Exception e)
	    	{
	    		System.out.println("!!ERROR in gunit.getUnitAt() for LOG displaying curves!");
	    	}
	        return retVal;
	    }
	    
	    if ((this.minText.trim()).length() > 0 && (this.maxText.trim()).length() > 0)
	    {
	    	// When both texts are set, their written form rather than the parsed start and step
	    	// decides integer formatting; e.g. min "0" and max "100.0" turn integer off.
	    	this.integer = (this.isIntegerString(this.minText.trim())&
	                   this.isIntegerString(this.maxText.trim()));
	    }
	    if ((this.minText.trim()).length() > 0 && (this.maxText.trim()).length() > 0)
	    {
	    	if (this.integer)
	    	{
	    		// Create format object for exact floating point numbers		    
	    		if (this.format == null)
	    		{
	    			this.format = NumberFormat.getInstance();
	    			// Indicate how many digits are necessary for exact display ...
	    			String minStr = new String(this.minText.trim());
	    			String maxStr = new String(this.maxText.trim());
	    			if (minStr.trim().startsWith("-"))
	    				minStr = minStr.substring(1);
	    			if (maxStr.trim().startsWith("-"))
	    				maxStr = maxStr.substring(1);
	    			this.fractionDigits = Math.max(minStr.length(), maxStr.length());
	    			this.format.setGroupingUsed(false);
	    		}
	    	}
	    	else if ((this.minText.toLowerCase().indexOf("e") < 0 && this.maxText.toLowerCase().indexOf("e") < 0))
	    	{
	    		// Create format object for floating point numbers		    
	    		if (this.format == null)
	    		{
	    			this.format = NumberFormat.getInstance();
	    			// Indicate how many digits are necessary for exact display ...
	    			String minStr = new String(this.minText.trim());
	    			String maxStr = new String(this.maxText.trim());
	    			if (minStr.trim().startsWith("-"))
	    				minStr = minStr.substring(1);
	    			if (maxStr.trim().startsWith("-"))
	    				maxStr = maxStr.substring(1);
	    			int  minDigits = 0, maxDigits = 0;
	    			if (minStr.indexOf(".") >= 0)
	    			{
	    				minDigits = (minStr.length()-(minStr.indexOf(".")+1)); 
	    				this.fractionDigits = minStr.indexOf(".");
	    			}
	    			else
	        		    this.fractionDigits = minStr.length();
	    			if (maxStr.indexOf(".") >= 0)
	    			{
	    				maxDigits = (maxStr.length()-(maxStr.indexOf(".")+1));
	    				this.fractionDigits = Math.max(this.fractionDigits, maxStr.indexOf("."));
	    			}
	    			else
	        		    this.fractionDigits = Math.max(this.fractionDigits, maxStr.length());
	    			this.format.setMinimumFractionDigits(0);
	    			// as many digits as the texts have, at least the format's own
	    			this.format.setMaximumFractionDigits(Math.max(this.format.getMaximumFractionDigits(), Math.max(minDigits, maxDigits)));
	    			this.format.setGroupingUsed(false);
	    		}
	    	}
	    	else
	    	{
	    		// Create format object for floating point numbers  with exponent	    
	    		if (this.format == null)
	    		{
	    			//indicate how many digits are necessary for exact display ...
	    			String minStr = new String("0");
	    			String minStr2 = this.minText.trim(); 
	    			String maxStr = this.maxText.trim(); 
	    			if (minStr2.trim().startsWith("-"))
	    				minStr2 = minStr2.substring(1);
	    			if (maxStr.trim().startsWith("-"))
	    				maxStr = maxStr.substring(1);
	    			int  minDigits = 0;
	    			if (minStr2.indexOf(".") >= 0 && minStr2.toLowerCase().indexOf("e") >= 0)
	    				minDigits = (minStr2.toLowerCase().indexOf("e")-minStr2.indexOf(".")-1);
	    			if (maxStr.indexOf(".") >= 0 && maxStr.toLowerCase().indexOf("e") >= 0)
	    				minDigits = Math.max(minDigits, (maxStr.toLowerCase().indexOf("e")-maxStr.indexOf(".")-1));
	    	    	if (minDigits > 0)
	    	    		minStr = minStr + ".";
	    	    	for (int i=minDigits;i>0;i--)
	    	    		minStr = minStr + "#";
	    	    	minStr = minStr + "E0";				
	
	    	    	this.format = new DecimalFormat(minStr);
	    		    this.format.setMinimumFractionDigits(minDigits);
	    		    this.format.setMaximumFractionDigits(minDigits);
	    		    this.format.setGroupingUsed(false);
	    		}
	    	}

	    	// Hier kommt der Wert...
	    	double erg = this.startPoint+(this.step*index);
	    	// Values at or above limit are replaced. E.g. start 0, step 2.5, limit 10 and
	    	// limitValue 99: index 3 shows 7.5 and index 4 shows 99.
	    	if (this.hasLimit && erg >= this.limit)
	    		erg = this.limitValue;
	    	retVal = String.valueOf(this.format.format(erg));
	    }
	    else
	    {
			// Without range texts, the integer flag from load applies. The tick uses pure int
			// arithmetic with limitValue truncated; e.g. start 5 and step 10 give "35" at index 3.
			if (integer)
			{
				int step = this.startInt+(index*this.stepInt);
	    		if (this.hasLimit && step >= this.limit)
	    			step = (int)this.limitValue;
				retVal = String.valueOf(step);
			}
			else
			{		
	    		// Default format with up to three fraction digits and no grouping; e.g. start 0.5,
	    		// step 0.25, index 3 shows 1.25.
	    		if (this.format == null)
	    		{
	    		    String maxStr = String.valueOf(this.step);
	    		    int lastdigit = (maxStr.length()-maxStr.indexOf('.')-1);
	    		    this.format = NumberFormat.getInstance();
	    		    this.format.setMinimumFractionDigits(0);
	    		    this.format.setGroupingUsed(false);
	    		}
	    		double erg = this.startPoint+(this.step*index);
	    		if (this.hasLimit && erg >= this.limit)
	    			erg = this.limitValue;
	
	    		retVal = String.valueOf(this.format.format(erg));
			}
	    }
	    return retVal;
	}
	
	/*
	 ****************************************************************************
	 * Drawing of the unit, nothing to draw here
	 ****************************************************************************/
	@Override
	public void paint2
	(
		Graphics g,
		double x,
		double y,
		int startX,
		int endX,
		double xmin,
		double xmax,
		double ymin,
		double ymax,
		Color col,
		int width,
		int dashLen,
		int firstSpace,
		int restSpace
	)
	{
	}
	
	
	@Override
	public String toString()
	{
		// Debug text such as "GUnit Temp Start Point=0.0 Step=2.5", using the runtime class name.
		return (this.getClass().getName()+" "+this.label+" "+"Start Point="+this.startPoint+" "+"Step="+this.step); 
	}
}
