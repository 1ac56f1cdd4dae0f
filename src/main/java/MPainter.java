import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.Vector;

/**
 * A painter with data and run-time behaviour: the base of IButtonP, TextFieldP, IBarGraphP, EventP and IGraphicP.
 * Its public fields are the teq properties (key = field name).
 */
public class MPainter extends Painter
{
	public Color foregroundColor = Color.black;
	public Color backgroundColor = Color.white;
	public Color textColor = null;
	public Color barColor = null;
	public Font textFont = new Font("Dialog", Font.PLAIN, 12);
	public boolean filled = false;
	public boolean bordered = false;
	public boolean framed = false;
	public boolean hidden = false;
	public boolean multiLine = false;
	public int horizontalAlignment = 0;
	public int verticalAlignment = 0;
	public int textMargin = 2;
	public boolean centerHorizontal = false;
	public boolean alignRight = false;
	public boolean centerVertical = false;
	public boolean alignBottom = false;
	public boolean inlineEditing = false;
	public boolean readOnly = false;
	public int offsetX = 0;
	public int offsetY = 0;
	public int offsetWidth = 0;
	public int offsetHeight = 0;
	public boolean scaleImage = false;
	public double rotation = 0.0;
	public double minValue = 0.0;
	public double maxValue = 100.0;
	public double lowLimit = 0.0;
	public double highLimit = 100.0;
	public double startAngle = 0.0;
	public double endAngle = 180.0;
	public boolean reversed = false;
	public boolean flipped = false;
	public boolean showTicks = false;
	public boolean showLowLimit = false;
	public boolean showHighLimit = false;
	public boolean showLabel = false;
	public int orientation = 0;
	public double tickStep = 0.0;
	public int labelCount = 0;

	/* refs, by role */
	public ConfigConstants variable = null;
	public ConfigConstants normalValue = null;
	public ConfigConstants pressedValue = null;
	public ConfigConstants highlightValue = null;

	public MouseActionList mouseActions = new MouseActionList();
	public KeyBindings keyBindings = null;
	/* name -> name of every loaded ref with a name */
	public Properties pageObjects = new Properties();
	public Component ownerComponent = null;

	/* run-time flags */
	public boolean disabled = false;
	public boolean blocked = false;
	public boolean forcedHidden = false;
	public boolean invalid = false;
	/* the APPLET INIT actions ran */
	boolean appletInitDone = false;
	public boolean paused = false;

	public MPainter()
	{
	}

	/* after the bounds: int n, n x (UTF key, UTF value); int n, n x (UTF role, ref); int n, n x action */
	public void loadFrom(DataInputStream in) throws IOException
	{
		super.loadFrom(in);
		int n = in.readInt();
		for(int i = 0; i < n; i++){
			String key = in.readUTF();
			setProperty(key, in.readUTF());
		}
		n = in.readInt();
		for(int i = 0; i < n; i++){
			String role = in.readUTF();
			ConfigConstants ref = new ConfigConstants();
			ref.loadFrom(in);
			if(ref.name.length() > 0){
				pageObjects.put(ref.name, ref.name);
			}
			ref = definitionCopy(ref);
			if(role.equals("variable")){
				variable = ref;
			}else if(role.equals("normalValue")){
				normalValue = ref;
			}else if(role.equals("pressedValue")){
				pressedValue = ref;
			}else if(role.equals("highlightValue")){
				highlightValue = ref;
			}else{
				System.out.println("! MPainter.loadFrom() ignores the ref role " + role);
			}
		}
		n = in.readInt();
		for(int i = 0; i < n; i++){
			RuntimeMouseAction a = new RuntimeMouseAction();
			a.loadFrom(in);
			mouseActions.items.addElement(a);
		}
	}

	/* a PPO ref becomes a copy of its definition (ConfigConstants.loadFrom made a default one), as RuntimeMouseAction.loadFrom does */
	private ConfigConstants definitionCopy(ConfigConstants ref)
	{
		if(AppState.ppoMap == null || !(ref.type.equals(ConfigConstants.TYPE_PPO) || ref.type.equals(ConfigConstants.TYPE_PPO_MASKED))
				|| !AppState.ppoMap.containsKey(ref.name)){
			return ref;
		}
		AlarmListNrInfo copy = ((AlarmListNrInfo)AppState.ppoMap.get(ref.name)).copy();
		ref.copyTo(copy);
		return copy;
	}

	/* sets the public field named key from its text: boolean, int, double, String, Color #RRGGBB, Font Name-STYLE-size */
	protected void setProperty(String key, String value)
	{
		try{
			Field f = getClass().getField(key);
			Class t = f.getType();
			if(t == boolean.class){
				f.setBoolean(this, value.trim().equals("true"));
			}else if(t == int.class){
				f.setInt(this, Integer.parseInt(value.trim()));
			}else if(t == double.class){
				f.setDouble(this, Double.parseDouble(value.trim()));
			}else if(t == String.class){
				f.set(this, value);
			}else if(t == Color.class){
				f.set(this, value.trim().length() == 0 ? null : Color.decode(value.trim()));
			}else if(t == Font.class){
				f.set(this, Font.decode(value.trim()));
			}else{
				System.out.println("! MPainter.setProperty() can't set " + key + " of type " + t.getName());
			}
		}catch(Exception e){
			System.out.println("! Exception in MPainter.setProperty() " + key + "=" + value + " " + e);
		}
	}

	public void paint(Graphics g, int x, int y, int w, int h, Color bg, Color fg, boolean refreshWanted,
			boolean insideContainer, Component c, int paintMode, int borderStyle, int borderSize)
	{
		ownerComponent = c;
		g.setFont(textFont);
	}

	/* disabled / blocked: a DISABLE (GROUP) ACTIONS ON CONDITION action whose condition is true */
	public void refresh()
	{
		boolean d = false;
		boolean b = false;
		for(int i = 0; i < mouseActions.count(); i++){
			RuntimeMouseAction a = mouseActions.actionAt(i);
			if(a.action.equals(RuntimeMouseAction.DISABLE_ON_CONDITION) && a.condition.isTrue()){
				d = true;
			}else if(a.action.equals(RuntimeMouseAction.DISABLE_GROUP_ON_CONDITION) && a.condition.isTrue()){
				b = true;
			}
		}
		disabled = d;
		blocked = b;
	}

	public int runtimeMouseDown(int x, int y)
	{
		refresh();
		getHitTester().clickCount++;
		return 0;
	}

	public int runtimeMouseUp(int x, int y)
	{
		refresh();
		return 0;
	}

	/* 1 when the painter takes mouse events (it then gets the mouse up) */
	public int selectionValue()
	{
		if(hidden || forcedHidden){
			return 0;
		}
		for(int i = 0; i < mouseActions.count(); i++){
			RuntimeMouseAction a = mouseActions.actionAt(i);
			if(a.event.equals(RuntimeMouseAction.MOUSE_DOWN_EVENT) || a.event.equals(RuntimeMouseAction.MOUSE_UP_EVENT)){
				return 1;
			}
		}
		return 0;
	}

	public void initRuntime()
	{
		reset();
		refresh();
		if(!appletInitDone){
			appletInitDone = true;
			for(int i = 0; i < mouseActions.count(); i++){
				if(mouseActions.actionAt(i).event.equals(RuntimeMouseAction.APPLET_INIT)){
					mouseActions.actionAt(i).doTheAction2(this);
				}
			}
		}
		viewGainedFocus();
	}

	public void disposeRuntime()
	{
		viewLostFocus();
		hidePopup();
	}

	public int viewGainedFocus()
	{
		return 0;
	}

	public int viewLostFocus()
	{
		return 0;
	}

	public int hidePopup()
	{
		return 0;
	}

	public void reset()
	{
		disabled = false;
		blocked = false;
		getHitTester().clickCount = 0;
	}

	/* the last mouse-down point of the applet lies on this painter */
	public boolean isMouseInside()
	{
		if(AppState.appletOwner == null){
			return false;
		}
		return getHitTester().contains(AppState.appletOwner.mouseDownX, AppState.appletOwner.mouseDownY);
	}

	public boolean hasFocus()
	{
		return getComponent() != null && getComponent().hasFocus();
	}

	public Component getComponent()
	{
		return null;
	}

	public int getMinHeight()
	{
		return textFont.getSize() + 2 * textMargin;
	}

	public int getPaddingLeft()
	{
		return textMargin;
	}

	public int getPaddingTop()
	{
		return textMargin;
	}

	public int getPaddingRight()
	{
		return textMargin;
	}

	public int getPaddingBottom()
	{
		return textMargin;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public boolean isLocked()
	{
		return disabled || blocked;
	}

	/* breaks the lines into pieces that fit the painter's width, at blanks where possible */
	public Vector wrapLines(Vector lines)
	{
		if(ownerComponent == null){
			return lines;
		}
		FontMetrics fm = ownerComponent.getFontMetrics(textFont);
		int max = getWidth() + offsetWidth - 4;
		Vector out = new Vector();
		for(int i = 0; i < lines.size(); i++){
			String s = (String)lines.elementAt(i);
			while(s.length() > 1 && fm.stringWidth(s) > max){
				int cut = s.length() - 1;
				while(cut > 1 && fm.stringWidth(s.substring(0, cut)) > max){
					cut--;
				}
				int blank = s.lastIndexOf(' ', cut);
				if(blank > 0){
					out.addElement(s.substring(0, blank));
					s = s.substring(blank + 1);
				}else{
					out.addElement(s.substring(0, cut));
					s = s.substring(cut);
				}
			}
			out.addElement(s);
		}
		return out;
	}
}
