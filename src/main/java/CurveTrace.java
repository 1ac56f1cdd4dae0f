import java.awt.Color;
import java.awt.Graphics;
import java.util.StringTokenizer;

/**
 * A trace of time/value points loaded from text and drawn either as a polyline or as steps. Every
 * instance carries unitKind 1001.
 */
public class CurveTrace extends BaseUnit
{

	// =====================================================================
	/**
	* Points in this trace.
	*/

	public PointList points ;

	public boolean closed ;

	public boolean modified = false ;
	/**
	* Version number of the curve, read from the first token of the loaded string.
	*/
	public int version;
	/**
	* True if the curve is drawn as steps (horizontal, then vertical).
	*/
	public boolean binary = false ;

	// =====================================================================
	/**
	* Contructor.
	*/

	public CurveTrace()
	{
		// Starts empty, with an all-zero area, and not closed.
		this( new PointList(),
				new Area( 0.0,0.0,0.0,0.0), false );
	}

	// =====================================================================
	/**
	* Contructor.
	*/

	public CurveTrace( PointList aPoints,
						Area aArea,  
						boolean aClosed )

	{
		points  = aPoints;
		area  = aArea ;
		closed  = aClosed;
		modified = false;
		binary = false ;
		unitKind = 1001;
	}

	// =====================================================================
	/**
	* Answer this trace's points.
	*/

	public PointList getPoints()
	{
		return points;
	}
	
	public int getPointCount() {
		return points.size() ;
	}

	// =====================================================================
	/**
	* Add a point to this trace.
	*/

	public void addPoint( TrendPoint aPoint )
	{
		points.add( aPoint );
	}

	// =====================================================================
	/**
	* Remove the point at the given index.
	*/

	public void removePoint( int aPointIndex )
	{
		points.removePointAt( aPointIndex );
	}

	// =====================================================================
	/**
	* Parse the points of this trace from a string.
	*/
	@Override
	public int load( String inpString )
	{
		// Returns -1 on failure. Otherwise it returns 1 plus length+1 for every token read after
		// the version token.
		int result = -1;
		String valToken = "";
		// Space is not a delimiter, so tokens are trimmed below and tokens holding only whitespace
		// are skipped.
		String delimiters = "\t\n\r\f;";
		String delimiters2 = ",";
		int x_i;

		StringTokenizer tokenizer2 = null ;

		int i = 0;
		int k = 0;

		try
		{
			if ( AppState.debugFlag ) System.out.println("> Curve.load()..." );

			// The previous points are dropped before parsing, so a null input or an unparsable
			// version token leaves the trace empty.
			points = new PointList();

			String localStr = inpString.substring(0);
			StringTokenizer tokenizer = new StringTokenizer( localStr, delimiters);

			// Input "3;10,2.5" gives 1 + 7 = 8, because the version token "3" is not counted.
			result = result + 2;

			// A first token without a comma is the version number. With a comma it is old format
			// with no version: the tokenizer restarts, the token is read as a point, and version
			// keeps its previous value. An unparsable version goes to the outer catch and returns
			// -1.
			if (tokenizer.hasMoreTokens())
			{
				valToken = tokenizer.nextToken();
				x_i = valToken.indexOf(',');
				if (x_i == -1)
				{
					version = Integer.parseInt(valToken.trim());

				}
				else
				// old format
				{
					tokenizer = new StringTokenizer( localStr, delimiters);
				}
			}

			while (tokenizer.hasMoreTokens())
			{
				valToken = tokenizer.nextToken();
				result = result + valToken.length() + 1;
				valToken = valToken.trim();

				if ( !( valToken.equals( "" ) ) )
				{
					i++;

					try
					{
						tokenizer2 = new StringTokenizer( valToken, delimiters2);
						// Each point is "time,value". The time is cut toward zero, so "12.9,3"
						// gives time 12 and value 3.0. A point with no value is logged and
						// skipped, yet still counted in i.
						double x_val = Double.valueOf(tokenizer2.nextToken().trim());
						float y_val = Float.valueOf(tokenizer2.nextToken().trim());

						points.addElement( new TrendPoint( Colors.KIND_LOADED,
																			y_val,
								(long) x_val));

						k++;

					}
					catch (Exception excep)
					{
						System.out.println("! Point at " + Integer.toString(i) + " failed, " + excep.getMessage());
					}
				}
			}

			if ( AppState.debugFlag )
			{

				System.out.println( this );
				System.out.println( "> Number of points successfully parsed: " 
								+ Integer.toString(k) + " / " + Integer.toString(i) );
			}

		}
		catch (Exception excep)
		{
			result = -1;
			System.out.println("! Curve.load() failed at point " 
				+ Integer.toString(i) + ", "
				+ excep.getMessage());
		}

		return result;
	}

	// =====================================================================
	/**
	* Paint the receiver.
	* @param g graphics to draw on
	* @param theMultX horizontal scale
	* @param theMultY vertical scale
	* @param theStartX horizontal pixel origin
	* @param theOrigoY vertical pixel origin
	* @param theLeft x value drawn at theStartX
	* @param theBottom y value drawn at theOrigoY
	* @param theUpdatedColor color used when the unit has no color of its own
	* @param theDrawStyle passed on to line and marker drawing
	* @param theLineSpecial passed on to line and marker drawing
	*/
	@Override
	public void paint2(	Graphics g, 
			double theMultX,
			double theMultY,
			int theStartX,
			int theOrigoY,
			double theLeft,
			double theBottom,
			double theLineStartX,
			double theLineEndX,
			Color theUpdatedColor,
			int theDrawStyle,
			int theLineSpecial,
			int x0, int x1)
	{
		double x    = 0;
		double y    = 0;

		double   x2    = 0;
		double   y2    = 0;

		// true when the previous point was a bad point, so no line leads away from it
		boolean lastPointBad = false ;


		try { 

			// An empty trace draws nothing and leaves the graphics color untouched.
			if ( points.size() > 0 ) {
				Color oldColor = g.getColor() ;
				// use the unit's own color if set, else the given one
				if ( unitColor != null ) 
					g.setColor( unitColor ) ;
				else
					g.setColor( theUpdatedColor ) ;

				TrendPoint firstCurvePoint = ((TrendPoint) points.elementAt( 0 )) ;

				// Time maps left to right and value bottom to top, since screen y grows downward.
				// With theStartX 10, theMultX 0.5, theLeft 100 and time 140, x is 30. With
				// theOrigoY 200, theMultY 2, theBottom 0 and value 15, y is 170.
				x2 = theStartX + Math.round(theMultX *
															(firstCurvePoint.asDouble() - theLeft ));
				y2 = theOrigoY - Math.round(theMultY *
															(firstCurvePoint.value - theBottom ));

				// Only CURVE-kind points can be bad. A bad point is pinned to theOrigoY and drawn
				// as a marker, with no line into or out of it.
				if ( firstCurvePoint.time.color == Colors.CURVE && firstCurvePoint.isBad() ) 
				{
					lastPointBad = true ;
					y2 = theOrigoY ;
					firstCurvePoint.drawMarker( g, (int) x2, (int) y2, theUpdatedColor, theDrawStyle, theLineSpecial ) ;
				}

				for ( int xCurve = 1 ; xCurve < points.size() ; xCurve++ ){

					TrendPoint cPoint = (TrendPoint)	points.elementAt(xCurve);

					// x and y hold the previous point's pixels, already pinned to theOrigoY if
					// that point was bad.
					x = x2; 
					y = y2;

					double xDouble = cPoint.asDouble() - theLeft;
					double yDouble = cPoint.value - theBottom;
					x2 = theStartX + Math.round(theMultX * xDouble);
					y2 = theOrigoY - Math.round(theMultY * yDouble);

					if ( cPoint.time.color == Colors.CURVE )
					{               
						if ( cPoint.isBad( ) ) 
						{
							y2 = theOrigoY ;
							cPoint.drawMarker( g, (int) x2, (int) y2, theUpdatedColor, theDrawStyle, theLineSpecial ) ;
						}
						else if ( lastPointBad == false ) 
						{
							// Binary mode draws a step: first horizontal at the old value, then
							// vertical at the new time.
							if ( ! binary ) 
								AppState.drawLine( g, (int) x, (int) y, (int) x2, (int) y2, g.getColor(), theDrawStyle, theLineSpecial);
							else 
							{
								// horizontal step to the new x
								AppState.drawLine( g, (int) x, (int) y, (int) x2, (int) y, g.getColor(), theDrawStyle, theLineSpecial);
								// vertical step to the new value
								AppState.drawLine( g, (int) x2, (int) y, (int) x2, (int) y2, g.getColor(), theDrawStyle, theLineSpecial);
							}
						}
					}
					else if (  lastPointBad == false )
					{ // draw line from last point to new point 

						if ( ! binary ) 
							AppState.drawLine( g, (int) x, (int) y, (int) x2, (int) y2, g.getColor(), theDrawStyle, theLineSpecial);
						else 
						{
							// horizontal step to the new x
							AppState.drawLine( g, (int) x, (int) y, (int) x2, (int) y, g.getColor(), theDrawStyle, theLineSpecial);
							// vertical step to the new value
							AppState.drawLine( g, (int) x2, (int) y, (int) x2, (int) y2, g.getColor(), theDrawStyle, theLineSpecial);
						}

					}

					// Recomputed for every point, so only the point directly after a bad one loses
					// its connecting line.
					lastPointBad = false ;
					if ( cPoint.time.color == Colors.CURVE    )          
						if (  cPoint.isBad() )
							lastPointBad = true ;
				}

				g.setColor( oldColor ) ;
			}
		}
		catch (Exception e)
		{
			System.out.println("Exception in Curve paint() " +e.getMessage());
		}
	}

	// =====================================================================
	/**
	* Answer a string representation of this object.
	*/

	@Override
	public String toString()
	{
		return getClass().getName()   + " [" + version + "] " 
					+" curveIsBinare = " + binary ;
	}


}
