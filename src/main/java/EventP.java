/*
 * Draws a grey placeholder box in design mode, and at runtime uses each paint call as a trigger
 * for the mouse actions bound to the repaint event instead of drawing anything. The same action
 * list also runs the actions bound to view focus gained and lost. An action of type
 * GO_TO_ACTION_INDEX moves the loop position, so the list can jump or repeat. loadFrom reads the
 * painter through the superclass and then points pageState at the loaded actions, page objects and
 * key bindings.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;

public class EventP extends MPainter implements EPainter {
	/**
	 * Receives references to the loaded action list, page objects and key bindings in loadFrom, so
	 * it is only filled after loading.
	 */
	protected PainterBinding pageState = new PainterBinding(); 
	protected Frame frame = null;
	
	public EventP() {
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
		Color bgColor, Color fgColor, boolean refreshWanted, boolean insideContainer, Component frame, int paintMode, int borderStyle, int borderSize) {
			
		// Set before the branch, so ownerComponent holds the passed component in both design mode
		// and runtime.
		ownerComponent = frame;
		try{
			if (AppState.appletInstance == null){
				// without a runtime component only a placeholder is drawn
				Graphics g2 = g.create( x,  y,  width,  height);
				g2.setColor(java.awt.Color.black);
				g2.setColor(java.awt.Color.gray);
				g2.drawRect(0, 0,  width-1, height-1);
				String inf = "EventP";
				g2.drawString(inf,5,15);
				g2.dispose();
			}else{
				// At runtime nothing is drawn; each repaint runs the actions bound to the repaint
				// event.
				doAction2(); 
			}
		}catch(Exception e){
			System.out.println("Exception in EventP paint() " + e.getMessage());
		}
	}
	/**
	 * Always returns 0. Scans the actions in list order and runs only those whose event is the
	 * repaint event, stopping early when the app is not ready or the painter is disabled or
	 * blocked.
	 */
	public int doAction2(){
		int retVal = 0;
		try{
			if (!AppState.appReady) {return retVal;}
			
			isMouseInside();
			hasFocus();

			if (disabled || blocked) {return retVal;}
			for (int i = 0; i < mouseActions.count();i++){
				RuntimeMouseAction ma = mouseActions.actionAt(i );		
				if (ma.event.equals(RuntimeMouseAction.APPLET_REPAINT_EVENT)){
					// When a click is required, actions run only while the hit tester reports
					// exactly one click; otherwise they run on every repaint.
					if (AppState.isClickRequired()){
						if (getHitTester().clickCount == 1) {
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
									// continue with the action at the index given by the source value
									i = Integer.parseInt(ma.source.getValue().trim());
									// The jump target comes from the source text, e.g. "3" sets i
									// to 3 and the decrement makes it 2, so the loop increment
									// runs action 3 next. A negative value restarts at action 0, a
									// value past the end ends the loop, and non-numeric text
									// throws and ends the whole scan in the catch below.
									if ( i < 0) {i = 0;}
									i--;
								}
							}else{
								ma.doTheAction2(this);
							}
						}
						
					}else{
						// Same jump-or-run handling as the click branch, without the click count
						// check.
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
							}
						}else{
							ma.doTheAction2(this);
						}
					}
				}
			}
		} catch(Exception e){
			System.out.println("Exception in EventP doAction() " + e.getMessage());
		}	
		return retVal;
	}
	@Override
	public void loadFrom(DataInputStream in) throws IOException{
		try{
			super.loadFrom(in);
			pageState.actions = this.mouseActions;
			pageState.pageObjects = pageObjects;
			pageState.keyBindings = keyBindings;
		}catch(Exception e){
			System.out.println("! Exception in Event.loadFrom(), " + e.getMessage());
			// Only an IOException is passed on to the caller; other failures are printed and
			// swallowed.
			if (e instanceof IOException) throw (IOException)e;
		}
	}	
	@Override
	public int viewGainedFocus() {
		int returnCode = 0; 		
		// The superclass mouse-up runs with coordinates 0,0 before the disabled check, so it
		// happens even when the painter is disabled or blocked.
		super.runtimeMouseUp(0,0);			
		if (disabled || blocked) {return returnCode;}
		try{
			if (!AppState.appReady) {return returnCode;}			
			for (int i = 0; i < mouseActions.count();i++){
				RuntimeMouseAction ma = mouseActions.actionAt(i );
				// Only focus-gained actions run here, each through doTheAction2; no index jump is
				// handled in this loop.
				if (ma.event.equals(RuntimeMouseAction.VIEW_GAINED_FOCUS)){
					ma.doTheAction2(this);				
				}
			}			
		} catch(Exception e){
			System.out.println("Exception in EventP viewGainedFocus() " + e.getMessage());
		}
		return returnCode;			
	}
	@Override
	public int viewLostFocus() {
		int returnCode = 0; 		
		super.runtimeMouseUp(0,0);			
		if (disabled || blocked) {return returnCode;}
		try{
			if (!AppState.appReady) {return returnCode;}
			for (int i = 0; i < mouseActions.count();i++){
				RuntimeMouseAction ma = mouseActions.actionAt(i );	
				// Only focus-lost actions run, each through doTheAction2, in list order.
				if (ma.event.equals(RuntimeMouseAction.VIEW_LOST_FOCUS)){
					ma.doTheAction2(this);				
				}
			}
		} catch(Exception e){
			System.out.println("Exception in EventP viewLostFocus() " + e.getMessage());
		}	
		return returnCode;					
	}
}
