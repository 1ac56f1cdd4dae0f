import java.awt.Component;
import java.awt.Graphics;
import java.io.File;
import java.net.URL;
import java.util.Vector;

/*
 *****************************************************************
 * Class to load a picture and its painters. The IPicture holds
 * the painters and draws them.
 *****************************************************************/
public class PictureLoader
{
	// reference to the component where to draw
	protected Component component = null;
	// Storage for graphics object
	protected Graphics graphics   = null;
	// File with source code of a picture
	protected File file = null;
    // List of Painters of this iPicture
	protected PainterList painters = new PainterList();
	
	/**
	 * Set once by the constructor, either for a URL or for a local file.
	 */
	private DataLoader loader = null;
	
	/*
	 ******************************************************************
	 * Constructor, parses the source code for the picture and
	 * create and initialise drawer objects respectively.
	 * 
	 * @param comp reference to the componente where to draw
	 * @param file textfile with the source code of the iPicture
	 ******************************************************************/
	public PictureLoader(Component comp, File file) throws Exception
	{
		this.component = comp;
		// Component.getGraphics returns null for a component that is not displayable. repaint asks
		// again in that case.
		this.graphics  = component.getGraphics();
		this.file      = file;
        try
		{
			// Inside an applet the picture is fetched by URL. Otherwise it is read from the local
			// file.
			if ((AppState.appletInstance != null) )
			{
				URL url = null;
				// Check if we have indicated the use of a port Project Name! !
				if (AppState.dataServ != null && AppState.eclipseIpAddress != null && AppState.eclipseIpAddress.length() > 0) // if YES
				{
					// Read Teq from port project!
					String urlString = AppState.dataServ.protocol+ "//" + AppState.eclipseIpAddress +"/"+this.file.getName();
					url = new URL ( urlString );
				}
				// Without a configured host, the name is resolved against the applet's document
				// base.
				if (url == null) // if NO
					url = new URL (AppState.appletInstance.getDocumentBase(),this.file.getName());
				this.loader = new DataLoader(url);
			}
			else
				this.loader = new DataLoader(file);
		}
		catch (Exception e ) 
		{
			// Only URL and loader creation are wrapped here. Exceptions from load and prepare
			// below propagate unchanged.
			System.out.println(" error0 while parsing TeqFile in IPicture for file " +this.file.getName()+ e.getMessage());
			throw new Exception ("Exception in IPicture constructor for file " +this.file.getName()+ e.getMessage());
		}
		// The loaded list replaces the empty initial one and is prepared before any draw.
		this.painters = this.loader.load();			
		this.painters.prepare();
	}
	
	/*
	 ******************************************************************
	 * Constructor taking the path of the picture source file
	 ******************************************************************/
	public PictureLoader(Component comp, String file) throws Exception
	{
		this(comp, new File(file));
	}
	
	
	/*
	 ******************************************************************
	 * Provides component to drawn on
	 ******************************************************************/
	public Component getComponent()
	{
		return this.component;
	}
	
	/*
	 ******************************************************************
	 * Provides the source file of the picture
	 ******************************************************************/
	public File getFile()
	{
		return this.file;	
	}
	
	/*
	 ******************************************************************
	 * Provides the painters of the picture
	 ******************************************************************/
	public PainterList getPainters()
	{
		return this.painters;
	}
		
	/*
	 ******************************************************************
	 * Set the graphic for the iPicture to draw on and repaint
	 * @param graphic object 
	 ******************************************************************/
	public void setGraphics(Graphics g)
	{
		this.graphics = g;
		// Setting a graphics object triggers an immediate repaint.
		this.repaint();	
	}

	/*
	 ******************************************************************
	 * Draw iPicture
	 ******************************************************************/
	public void repaint()
	{
		// paintMode is static, so this affects every PainterList.
		PainterList.paintMode = 1;
		// Without a component nothing is drawn.
		if (this.component != null)
		{
			// If stored graphics are null then get new one
			if (this.graphics == null)
				this.graphics=this.component.getGraphics();
			
			this.painters.draw(this.graphics, this.component);
		}	
	}
	/*
	 ******************************************************************
	 * Handle mouse down for iPicture 
	 * Is processed for the PicturePainter list and excecutes 
	 * painter specific handle mouse down.
	 * @param clientX (Mouse position) 
	 * @param clientY (Mouse position) 
	 ******************************************************************/
	public int mouseDown(int clientX, int clientY)
	{
		Painter p = null;
		int retVal = 0,res=0,res0=0;
		try
		{

		
		if (AppState.appletOwner != null)
		{
		// delete all runtime selections
		AppState.appletOwner.mainPainter=null;
		AppState.appletOwner.mousePainter = null;
	    // search all painters to get a selection ...	    
	    if (this.painters.contains(clientX, clientY) == true)
	    {
	    	Vector mouseList = this.painters.getEntriesAt(clientX, clientY);
	    	// With entry state in use, only entries whose state is 1 take part.
	    	if (AppState.useEntryState())
	    	{
				// Walks the hit entries from last to first and stops once a selection value above
				// 0 is reached. EventP painters receive the mouse-down but never add to retVal and
				// never become mainPainter.
				for (int i=(mouseList.size()-1);(i>=0 && retVal<=0);i--)
				{
					PainterEntry element = (PainterEntry) mouseList.elementAt(i);
					if (element.state == 1) 
					{
						p = element.getPainter();
						if (p instanceof EPainter && AppState.appletOwner != null)
						{
							if (!(p instanceof EventP))
								retVal += ((EPainter)p).selectionValue(); 
							((EPainter)p).runtimeMouseDown(clientX,clientY);
							if (retVal > 0 && !(p instanceof EventP))
								AppState.appletOwner.mainPainter = p;
						}
					}
				}
	    	}
	    	else
	    	{
				for (int i=(mouseList.size()-1);(i>=0 && retVal<=0);i--)
				{
					PainterEntry element = (PainterEntry) mouseList.elementAt(i);
					p = element.getPainter();
					if (p instanceof EPainter && AppState.appletOwner != null)
					{
						if (!(p instanceof EventP))
							retVal += ((EPainter)p).selectionValue(); 
						((EPainter)p).runtimeMouseDown(clientX,clientY);
						if (retVal > 0 && !(p instanceof EventP))
							AppState.appletOwner.mainPainter = p;
					}
				}
	    	}
	    }
		}	              
		}
		catch (Exception e)
		{
			System.out.println("! Excetion in IPicture.runtimeMouseDown() "+e.getMessage());
		}
		// Returns the summed selection value. It is 0 when nothing was selected, appletOwner is
		// null or an exception occurred.
		return retVal;
	}

	/*
	 ******************************************************************
	 * Handle mouse up for iPicture 
	 * Is redirected to the current selected Painter and executes 
	 * painter specific handle mouse up.
	 * @param clientX (Mouse position) 
	 * @param clientY (Mouse position) 
	 ******************************************************************/
	public int mouseUp(int clientX, int clientY)
	{
		int retVal = 0;
		
		if (AppState.appletOwner != null)
		{
			// The finally block clears both selections even if the painter's mouse-up throws.
			try
			{
				// for the selected painter execute the runtime mouse up method
				if (AppState.appletOwner.mainPainter != null)
				{
					retVal += ((EPainter)AppState.appletOwner.mainPainter).runtimeMouseUp(clientX, clientY);	
				}
			}
			catch (Exception e)
			{
				System.out.println("! Excetion in IPicture.runtimeMouseUp() "+e.getMessage());
			}
			finally
			{
		        // delete all runtime selections
		        AppState.appletOwner.mainPainter = null;
		        AppState.appletOwner.mousePainter = null;
			}
		}
        return retVal;
	}

    /*
     ***************************************************************************************************
     * Initialises the runtime of all EPainters of this picture
     ***************************************************************************************************/
    public int initPainters ( ) 
    {
    	Painter painter = null;
    	int retVal = 0;
        // Only EPainter entries are initialised. The return value is always 0.
        for(int i = 0; i < this.painters.getEntries().size();i++)
        {
        	painter = this.painters.getEntries().entryAt(i).getPainter();
            if (painter instanceof EPainter)
                ((EPainter)painter).initRuntime();
        }
        return retVal;
    }

    /*
     ***************************************************************************************************
     * Disposes the runtime of all EPainters of this picture
     ***************************************************************************************************/
    public int disposePainters ( ) 
    {
    	Painter painter = null;
    	int retVal = 0;
        for(int j = 0; j < this.painters.getEntries().size();j++)
        {
        	painter = this.painters.getEntries().entryAt(j).getPainter();
            if (painter instanceof EPainter)
                ((EPainter)painter).disposeRuntime();
        }
        return retVal;
    } 
}
