/*
 * Paints a button: an optional background fill, then a text label or an image chosen from the
 * normal, pressed and highlight values, then a frame and a border. Mouse down sets the pressed
 * flag that paint reads to choose the pressed value, runs the mouse-down actions and records this
 * painter as the owner's mouse painter; mouse up runs the mouse-up actions when the release is
 * inside the hit area or this painter took the mouse down. Both mouse handlers can jump within the
 * action list through GO_TO_ACTION_INDEX. In design mode an image button resizes its target to the
 * image's natural size, or back to the size captured on an earlier paint.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class IButtonP extends MPainter implements EPainter {
	protected PainterBinding pageState = new PainterBinding(); 
	protected Frame frame = null;
	private BackgroundPainter buttonPainter = new BackgroundPainter(); // background painting
	/**
	 * Set by runtimeMouseDown and cleared by runtimeMouseUp unless a field download action is
	 * still running.
	 */
	private boolean pressed=false;
	/**
	 * True only while a field download action runs inside runtimeMouseDown.
	 */
	boolean inMouseDown = false;
	/**
	 * Width and height captured in paint; restored onto the target when the image is drawn scaled
	 * or zoomed in design mode.
	 */
	private int anchorWidth = 0;
	private int anchorHeight = 0;
	
    
	/**
	 * While true, paint records the current size; at runtime it turns false after the first
	 * capture, in design mode it stays true so every paint captures again.
	 */
	private boolean sizeCaptured = true;
	
	/**
	 * Rebuilt on every text paint, holding one entry per label line.
	 */
	private Vector labelLines = null;
	
   /**
    * The value chosen by the latest paint call.
    */
   public ConfigConstants activeImage = null;
   
   
	/**
	 * Starts with its own key bindings for F1, F2 and F3.
	 */
	public IButtonP() {
		keyBindings=new KeyBindings();
		keyBindings.bindings=new Vector();
		keyBindings.add(new KeyBinding(KeyBindings.KEY_F1,"F1"));
		keyBindings.add(new KeyBinding(KeyBindings.KEY_F2,"F2"));
		keyBindings.add(new KeyBinding(KeyBindings.KEY_F3,"F3"));
	}
	@Override
	public int getLeft(){
		return super.getLeft();
	}
	@Override
	public int getTop(){
		return super.getTop();
	};
	@Override
	public int getWidth(){
		return super.getWidth();	
	}
	@Override
	public int getHeight(){
		return super.getHeight();	
	}
	@Override
	public void refresh(){
		super.refresh();
	}
	@Override
	public void paint(Graphics g,int x, int y, int width, int height,
		Color bgColor, Color fgColor, boolean refreshWanted,boolean insideContainer, Component frame, int paintMode, int borderStyle, int borderSize) {		
			// The superclass paints first; this method draws over it.
			super.paint(g, x, y, width, height, bgColor, fgColor, refreshWanted,  insideContainer, frame,  paintMode,  borderStyle, borderSize);
			Graphics g2= null;
			// The offsets shift and resize the drawing rectangle, e.g. x=10 with offsetX=2 gives
			// xT=12, and width 100 with offsetWidth=-4 gives wT=96.
			int xT = x + this.offsetX;
			int yT = y + this.offsetY;
			int wT = width + this.offsetWidth;
			int hT = height + this.offsetHeight;	
			int inset = 0;
			// The fill and text stay inside the border width only when the button is bordered.
			if (bordered)  inset = borderSize;
			 	  ownerComponent = frame;
			 	   if (AppState.appletInstance != null ) {
			 		  ownerComponent = AppState.appletInstance;
			 	   }	
			 	   
			
			 	   // At runtime nothing is drawn and no size is captured until the app is ready.
			 	   if (AppState.appletInstance != null && !AppState.appReady) return;
			 	  
			 	   // remember the initial size, at runtime only once
			 	   if (this.sizeCaptured ){
			 		   if (AppState.appletInstance != null ) {
			 		    	this.sizeCaptured=false;				   
			 		   }
						anchorWidth=wT;
						anchorHeight=hT;
			 	   }
			 	   
			 	   
			// Hidden buttons return only after the size capture above, so the anchor size is still
			// kept.
			if (forcedHidden) return;
			if (hidden){
				return;			
			}
			try{
				// The later assignments win, so highlight beats pressed, which beats normal.
				activeImage = this.normalValue;
				if (pressed && this.pressedValue != null) {
					activeImage = this.pressedValue;
				}
				// Highlight applies on hover or focus, but only when a highlight value exists.
				if ((isMouseInside() || hasFocus()) && highlightValue != null ) {
					activeImage = highlightValue;
				}

				// Everything below draws relative to the button's corner and is clipped to the wT
				// by hT area.
				g2 = g.create( xT,  yT,  wT,  hT);
				
				
				 if (filled){
				 	g2.setColor(this.backgroundColor);	
					// With wT=96 and inset=2 the fill covers 92 pixels starting at 2.
					g2.fillRect(inset,inset,wT-2*inset, hT-2*inset);
					
				 }
				
				 if (activeImage != null && activeImage.isValid()){
				 	// These types are drawn as text; the image type is handled in the branch
				 	// below.
				 	if (activeImage.type.equals(ConfigConstants.TYPE_LABEL ) || activeImage.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED ) ||
				 		activeImage.type.equals(ConfigConstants.TYPE_CONTAINER) || activeImage.type.equals(ConfigConstants.TYPE_TEXT) ||
				 		activeImage.type.equals(ConfigConstants.TYPE_PPO_MASKED) || activeImage.type.equals(ConfigConstants.TYPE_PPO)){
				 	
				 		String txt = activeImage.getValue();		 	
			             boolean passwort = false;
			             // Masked types always show four asterisks and are never split into lines.
			             if (activeImage.type.equals(ConfigConstants.TYPE_PPO_MASKED)){
			             	txt = "****";
			             	passwort=true;
			             }
			             if (activeImage.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED)){
			             	txt = "****";
			             	passwort=true;
			             }
		            	 if (this.multiLine && !passwort){
							labelLines = FileViewerP.splitLines(txt);		            	 
		            	 }else{
		           			labelLines = new Vector(); 
		           			labelLines.clear();
		           			labelLines.add(txt);
		            	 }
						
				 		 int lineCount = this.labelLines.size();
				 		 
				 		 // Several lines are passed as the line list; a single line is passed
				 		 // through activeImage.format. textColor is used when set, otherwise the
				 		 // foreground colour.
				 		 if (lineCount > 1){
				 		 	if (this.textColor != null){
				  	 			this.buttonPainter.paintButton(g2,this.labelLines,pressed,0,0,wT,hT,this.textColor,this.textFont,this.horizontalAlignment,this.verticalAlignment,this.textMargin,inset);
				 		 	}else{				 		 	
				  	 			this.buttonPainter.paintButton(g2,this.labelLines,pressed,0,0,wT,hT,this.foregroundColor,this.textFont,this.horizontalAlignment,this.verticalAlignment,this.textMargin,inset);
				 		 	}
				 		 }else{
				 		 	if (this.textColor != null){
				 		 		this.buttonPainter.paintButton(g2,activeImage.format(txt),pressed,0,0,wT,hT,this.textColor,this.textFont,this.horizontalAlignment,this.verticalAlignment,this.textMargin,inset);					        
				 		 	}else{					
				 		 		this.buttonPainter.paintButton(g2,activeImage.format(txt),pressed,0,0,wT,hT,this.foregroundColor,this.textFont,this.horizontalAlignment,this.verticalAlignment,this.textMargin,inset);
				 		 	}
				 		 }
				 	}else
				 	if (activeImage.type.equals(ConfigConstants.TYPE_IMAGE)) {
				 		
				 		
				 		
				 		// The image observer is the applet at runtime and the owner component in
				 		// design mode.
				 		Component  aComp = null;
				 		if ( AppState.appletInstance != null){
				 			aComp = AppState.appletInstance;
				 		}else{
							aComp = this.ownerComponent;					
				 		}
						Image img = null;
						String filename = null;
						
						// The image name is resolved through AlarmListNrInfo; with no match img
						// stays null and no image is drawn.
						AlarmListNrInfo alarmListNrInfo = AlarmListNrInfo.find(activeImage.name);
						
						if (alarmListNrInfo != null){
							filename=alarmListNrInfo.resolvedName;
							// E.g. "a|b.png" becomes "b.png"; a '|' at position 0 leaves the name
							// unchanged.
							if (filename.toLowerCase().endsWith(".png")){
								// only the part after the '|' separator is the file name
								if (filename.toLowerCase().indexOf("|") > 0){
									filename = filename.substring(filename.toLowerCase().indexOf("|")+"|".length(),filename.length());
								}
							}
							img = AppState.loadImage(filename);						
						}
						
						if (img != null){
	
							// Scaled images fill wT by hT; with a zoom differing from the base the
							// natural size is multiplied, e.g. a 40x20 image at zoom 1.5 is drawn
							// 60x30; otherwise the natural size is used.
							if (scaleImage) { // skaliert zeichnen ?						
								g2.drawImage(img, 0, 0, wT, hT,aComp);						
							}else if (AppState.zoomFactor !=  AppState.baseZoomFactor) {
								int dx = (int)(img.getWidth(aComp) * AppState.zoomFactor);
								int dy = (int)(img.getHeight(aComp) * AppState.zoomFactor);				
								g2.drawImage(img, 0,  0, dx,dy, aComp);						
							}else if (rotation != 0.0){
								int dx = img.getWidth(aComp);
								int dy = img.getHeight(aComp);				
								g2.drawImage(img, 0,  0, dx,dy, aComp);
							}else{
								int dx = img.getWidth(aComp);
								int dy = img.getHeight(aComp);				
								g2.drawImage(img,  0, 0,  dx, dy,aComp);				
							}
															
							// Resizing happens only in design mode, and only once the image
							// reports real dimensions, since AWT returns -1 while they are still
							// unknown.
							if ( AppState.appletInstance == null && img.getWidth(aComp) != -1 && img.getHeight(aComp) != -1 ){
	
								// At natural size the target takes the image size; when scaled or
								// zoomed it gets the anchor size back.
								if ( !scaleImage && AppState.zoomFactor ==  AppState.baseZoomFactor) { // Grösse an das Bild anpassen
									int imgWidth = img.getWidth(aComp);
									int imgHeight = img.getHeight(aComp);								
									if (( wT != imgWidth  || hT != imgHeight ) && getHitTester() != null &&
											 getHitTester().getTarget() != null){   
										getHitTester().getTarget().setHeight(imgHeight);
										getHitTester().getTarget().setWidth(imgWidth);
										// After the resize the next paint sees matching sizes and
										// does not resize again.
										ownerComponent.repaint();
									}
								}else{ // gemerkte Grösse wiederherstellen
									int imgWidth = anchorWidth;
									int imgHeight = anchorHeight;
									if (( wT != imgWidth  || hT != imgHeight ) && getHitTester() != null && getHitTester().getTarget() != null) {   
										getHitTester().getTarget().setHeight(imgHeight);
										getHitTester().getTarget().setWidth(imgWidth);
										ownerComponent.repaint();
									}										
								}							
							}						
						}						
					}
				}
				
				if (framed && bordered){
					// The frame is drawn only when the button is both framed and bordered, before
					// the border line itself.
					buttonPainter.paintFrame(g2,null,pressed,0,0,wT,hT,this.foregroundColor,null,borderStyle,inset);
				}
				
					if (bordered){
						g2.setColor(this.foregroundColor);		
						AppState.drawBorder(g2,0,0,wT,hT,foregroundColor,borderStyle,inset);
					}			 
	            // Disposes the child graphics created above; an exception before this skips it.
	            g2.dispose();
			}catch(Exception e){
				System.out.println("Exception in IButtonP.paint() " + e.getMessage());
			}
	}
	@Override
	public void loadFrom(DataInputStream in) throws IOException{
		try{
			super.loadFrom(in);
			// After the superclass load, pageState points at the loaded actions, page objects and
			// key bindings.
			pageState.actions = this.mouseActions;
			pageState.pageObjects = pageObjects;
			pageState.keyBindings = keyBindings;
		}catch(Exception e){
			System.out.println("! Exception in IButtonP.loadFrom(), " + e.getMessage());
			if (e instanceof IOException) throw (IOException)e;
		}
	}
	@Override
	public int runtimeMouseDown(int x , int y){
		int retVal = 0;
		// The superclass handler runs before the disabled check, so it runs even when the button
		// is disabled.
		super.runtimeMouseDown(x, y);			 				
		int xT = x + this.offsetX;
		int yT = y + this.offsetY;
		
		if (disabled || blocked) {return retVal;}
		
		// The button only looks pressed when it is neither disabled nor blocked.
		pressed = true;			

		try{
			
			for (int i = 0; i < mouseActions.count();i++){
				RuntimeMouseAction ma = mouseActions.actionAt(i );							
					// Only mouse-down actions are considered, in list order.
					if (ma.event.equals(RuntimeMouseAction.MOUSE_DOWN_EVENT)){
						
						if (ma.action.equals(RuntimeMouseAction.GO_TO_ACTION_INDEX)){
								boolean condOK = false;
								Condition con = ma.condition;
								if (con == null) {
									condOK = true;
								}else if (con.type.equals(Condition.TYPE_ALWAYS)){
									condOK = true;
								}else if (con.isTrue()){
									condOK = true;
								}
								
								if (condOK){
									
									// Registering as the owner's mouse painter lets runtimeMouseUp
									// treat a release outside the bounds as a click.
									if (ma.event.equals(RuntimeMouseAction.MOUSE_DOWN_EVENT)&&  AppState.appletOwner != null) {
										AppState.appletOwner.mousePainter = this;
									}								
									// continue with the action at the index given by the source value
									i = Integer.parseInt(ma.source.getValue().trim());
									// Same jump rule as in mouse up: source "3" continues with
									// action 3, a negative value restarts at 0.
									if ( i < 0) {i = 0;}
									i--;
									retVal = 1;
								}
							}else
						if (ma.action.equals(RuntimeMouseAction.FIELD_DOWNLOAD)){
							// The download runs only when its condition is true; unlike the jump,
							// the condition is read without a null check.
							if (ma.condition.isTrue()){
								if (ma.event.equals(RuntimeMouseAction.MOUSE_DOWN_EVENT)&&  AppState.appletOwner != null) {
									AppState.appletOwner.mousePainter = this;
								}								
								// inMouseDown keeps a mouse-up during the action from clearing
								// pressed; pressed is cleared explicitly once the action returns.
								this.inMouseDown = true;
								retVal = ma.doTheAction2(this);
								this.pressed = false;
								this.inMouseDown = false;
							}
						}else{
							// retVal ends up as the result of the last action run, or 1 from a
							// jump.
							retVal = ma.doTheAction2(this);
						}
					}					
			}
			// Repaints the applet so the pressed state is shown.
			if (AppState.appletInstance != null ) AppState.appletInstance.repaint();
			}catch(Exception e){
				System.out.println("Exception in IButtonP.runtimeMouseDown() " + e.getMessage());
			}
						
			return retVal;
	}
	@Override
	public int runtimeMouseUp(int x, int y){	
		int retVal = 0; 		
			Graphics g = null;
		try{
			super.runtimeMouseUp(x, y);			 
			// A release during a running field download leaves the pressed look in place.
			if(!inMouseDown) pressed = false;

			if (disabled || blocked) {return retVal;}						
			
			

			HitTester mTracker =  getHitTester();
			
			if ( mTracker != null ) {
				boolean mhasClicked = false;
				
				// A click is a release inside the hit area, or any release after this painter took
				// the mouse down.
				if (mTracker.contains(x,y)) {	
					mhasClicked = true;
				}else{
					if (AppState.appletOwner.mousePainter != null && AppState.appletOwner.mousePainter == this){
						mhasClicked = true;
					}
				}												
	
				
			if (mhasClicked){
				// A click returns 1 even with no mouse-up actions; each action run overwrites it
				// with its own result.
				retVal = 1;
				for (int i = 0; i < mouseActions.count();i++){
					RuntimeMouseAction ma = mouseActions.actionAt(i );	
					if (ma.event.equals(RuntimeMouseAction.MOUSE_UP_EVENT)){
						if (ma.action.equals(RuntimeMouseAction.GO_TO_ACTION_INDEX)){
							boolean condOK = false;
							Condition con = ma.condition;
							if (con == null) {
								condOK = true;
							}else if (con.type.equals(Condition.TYPE_ALWAYS)){
								condOK = true;
							}else if (con.isTrue()){
								condOK = true;
							}
							if (condOK){
								i = Integer.parseInt(ma.source.getValue().trim());
								if ( i < 0) {i = 0;}
								i--;
								retVal=1;
							}
						}else{
							retVal = ma.doTheAction2(this);
						}			
					}
				}									
			}		
			}
		 	 // Repaints the applet so the released state is shown.
		 	 if (AppState.appletInstance != null ){
		 	 	AppState.appletInstance.repaint();
		 
		 	 }
		}catch(Exception e){
			System.out.println("Exception in IButtonP Painter runtimeMouseUp " + e.getMessage());
		}	
		return retVal;			
	}
}
