/*
 * Displays a variable's value as text inside a rectangle and lets the user edit that value at
 * runtime. paint lays out the formatted value, masking it or wrapping it over several lines, and
 * records the painted rectangle and the mask state. runtimeAction, reached from mouse down and
 * mouse up, then either opens an edit dialog or places an AWT TextField over that same rectangle.
 * The inline field reports back through the listener methods here: Enter commits through
 * commitText, Escape restores the shown text, and hidePopup tears the field down. The inline field
 * is positioned from the rectangle of the latest paint call.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TextFieldP extends MPainter implements EPainter, ActionListener, FocusListener, KeyListener
{
	/**
	 * Filled in by loadFrom with the loaded mouse actions, page objects and key bindings.
	 */
	protected PainterBinding renderState = new PainterBinding();
	protected Frame frame = null;
	/**
	 * Font metrics from the latest paint call, used to lay out the lines.
	 */
	private FontMetrics metrics = null;
	/**
	 * Vertical gap used instead of the border inset when the painter is framed.
	 */
	private int topMargin = 2;
	/**
	 * Horizontal gap between the edge of the painted rectangle and the text.
	 */
	private int margin = 2;
	Color backColor = Color.white;
	/**
	 * Each edit dialog is built on first use and then reused, with the variable rebound before
	 * each showing.
	 */
	private VarEditDialog varEditDialog = null;
	private ValueEditDialog valueEditDialog = null;

	/**
	 * Inline editor; null until the first inline edit and again after hidePopup.
	 */
	protected TextField textField = null;


	/**
	 * Rectangle from the last paint call, with the offsets already applied; the inline editor is
	 * positioned from it.
	 */
	protected int paintX;
	protected int paintY;
	protected int paintWidth;
	protected int paintHeight = 0;
	/**
	 * Text shown by the last paint, which may be asterisks for a masked variable; runtimeAction
	 * resets it to the raw value before inline editing, and commitText sets it to the committed
	 * value.
	 */
	protected String text = "";
	/**
	 * Set by paint for masked variable types; runtimeAction reads it to give the inline editor an
	 * echo character.
	 */
	protected boolean masked = false;

	private Vector lines = null;

	public TextFieldP()
	{
	// Starts with bindings for the F1, F2 and F3 keys.
	keyBindings = new KeyBindings();
	keyBindings.bindings = new Vector();
	keyBindings.add(new KeyBinding(KeyBindings.KEY_F1,"F1"));
	keyBindings.add(new KeyBinding(KeyBindings.KEY_F2,"F2"));
	keyBindings.add(new KeyBinding(KeyBindings.KEY_F3,"F3"));

	}

	@Override
	public Component getComponent()
	{
		// Null whenever no inline editor exists.
		return textField;
	}

	@Override
	public int getLeft()
	{
		return super.getLeft();
	}

	@Override
	public int getTop()
	{
		return super.getTop();
	}

	@Override
	public int getWidth()
	{
		return super.getWidth();
	}


	@Override
	public int getHeight()
	{
		return super.getHeight();
	}


	@Override
	public void refresh()
	{
		super.refresh();
	}

	@Override
	public void paint(Graphics g, int pX, int pY, int pWidth, int pHeight, Color bgColor,
			Color fgColor, boolean refreshWanted, boolean insideContainer, Component c, int paintMode, int borderStyle, int borderSize)
	{

		super.paint(g,pX,pY,pWidth,pHeight,bgColor,fgColor,
				refreshWanted,insideContainer,c,paintMode,borderStyle, borderSize);


		// Offsets shift and resize the area given by the caller, and the adjusted values are kept
		// for placing the inline editor.
		pX = pX + offsetX;
		pY = pY + offsetY;
		pWidth += offsetWidth;
		pHeight += offsetHeight;
		ownerComponent = c;

		paintX = pX;
		paintY = pY;
		paintWidth = pWidth;
		paintHeight = pHeight;

		int shadowOffset = 0;
		int xLoc = 0;


		try{

	    	// A hidden painter still stores its rectangle above but draws nothing.
	    	if(hidden || forcedHidden) return;


			text = "";
			int real_y = 0;
			int real_x = 0;

			masked = false;

			int inset = 0;
			if(bordered)
			{ inset = borderSize;
			}





			// All drawing below uses a clipped copy whose origin is the corner of the painted
			// rectangle, so every coordinate is relative to it.
			Graphics g1 = g.create(pX,pY,pWidth,pHeight);


			if(filled)
			{
				g1.setColor(backgroundColor);
				g1.fillRect(inset + 0, inset + 0, pWidth -  2 * inset,pHeight -  2 * inset);
			}

			if(variable != null){
			text = variable.getValue();
			// masked variables show asterisks instead of their value
			if(variable.type.equals(ConfigConstants.TYPE_PPO_MASKED) || variable.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED))
			{
				// A container-masked value shows one asterisk per character, while a masked PPO
				// always shows four, so its length is hidden.
				if(variable.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED))
				{
					int len = text.length(); text = "";
					for(int i = 0; i < len; i++)
						text += "*";
				}else
				{
					text = "****";
				}
				masked = true;
			}

			// Masked text is never wrapped, so it always stays on one line.
			if(multiLine && !masked){
				lines = this.wrapLines(FileViewerP.splitLines(text));
			}else
			{lines = new Vector();
			lines.clear();
			lines.add(text);
			}

		     metrics = g.getFontMetrics();

			// real_y is a text baseline, so it starts one maximum ascent below the top.
			real_y = metrics.getMaxAscent();
			       real_x = this.margin;

			   // Centering example: two lines with ascent 10 and descent 3 give a block height of
			   // 26; in a height of 40 the first baseline is 10 + (40 - 26) / 2 = 17.
			   if(centerVertical)
			   {
					int tth = 0;
					tth += (lines.size() * (metrics.getMaxAscent() + metrics.getMaxDescent()));
					if(lines.size() > 1)
 						tth += (lines.size() - 1) * 0;
					real_y += ((pHeight - tth)/2);
			   }

			   // Bottom alignment counts the top and bottom margins in the block height. Framed
			   // with topMargin 2, one line of 10 + 3 in a height of 30 gives 4 + 13 = 17, so the
			   // baseline becomes (30 - 17 + 2) + 10 = 25. If the block does not fit, the baseline
			   // stays just below the top margin.
			   if(alignBottom)
			   {
				if(framed) real_y += topMargin;
				else  real_y += 1 + inset;

			    int tth = 0;
				if(framed) tth += 2 * topMargin;
				else  tth += 2 * (1 + inset);

				tth += (lines.size() * (metrics.getMaxAscent() + metrics.getMaxDescent()));
				   if(lines.size() > 0)
 					tth += (lines.size() - 1) * 0;
					if(tth < pHeight)
					{
					   int iH = pHeight - tth;
					   if(framed) iH += topMargin;
					   else iH += (1 + inset);
					   real_y = iH + metrics.getMaxAscent();
					}

				}


		   // Top alignment: framed painters skip topMargin, others skip one pixel plus the border
		   // inset.
		   if(!centerVertical && !alignBottom)
		   {
				if(framed) real_y += topMargin;
				else real_y += 1 + inset;
		   }



		    // This placement uses the width of the formatted text and applies only to the
		    // single-line draw; wrapped lines are placed one by one further down.
		    if(centerHorizontal)
		    {
				real_x += ((pWidth - (2 * this.margin)) - metrics.stringWidth(variable.format(text)))/2;
			}


		   if(alignRight)
		   {
				// Right alignment example: a width of 100, margin 2 and text width 40 put the text
				// at x 58, or at 57 with a border of size 1.
				real_x = pWidth - this.margin - metrics.stringWidth(variable.format(text));
				if(bordered) real_x -= inset;
		   }


 		   if(bordered && !centerHorizontal && !alignRight)
 		   real_x += inset;
		}

		// The frame is drawn before the text so that the text stays on top; the frame is filled
		// only when the painter is filled.
		if(framed){
			if(filled)
			FrameRenderer.draw(g1,"",0,0,pWidth,pHeight,foregroundColor,backgroundColor);
			else
			FrameRenderer.draw(g1,"",0,0,pWidth,pHeight,foregroundColor,null);
		}



		g1.setColor(foregroundColor);
		if(textColor != null) g1.setColor(textColor);
		// Text is drawn only for a valid variable; an invalid one leaves just the background,
		// frame and border.
		if(variable != null && variable.isValid())
			if(lines.size() == 1)
				g1.drawString(variable.format(text), real_x + xLoc, real_y);
			else
			{
				// Each wrapped line gets its own horizontal position from its own width, and the
				// baseline then moves down by one ascent plus descent.
				for(int i = 0; i < lines.size(); i++)
				{
					String lt = (String)  lines.elementAt(i);
					int myx = this.margin;

				    if(centerHorizontal)
						{myx += ((pWidth - (2 * this.margin)) - metrics.stringWidth(lt))/2;
					}

					if(alignRight)
					{
						myx = pWidth - this.margin - metrics.stringWidth(lt);
						if(bordered) myx -= inset;
					}
			 		if(bordered && !centerHorizontal && !alignRight) myx += inset;


					g1.drawString(lt, myx, real_y);
					real_y += (metrics.getMaxAscent() + metrics.getMaxDescent());
					real_y += 0;
				}
			}




			// The border is drawn last, over the text.
			if(bordered){
				g1.setColor(foregroundColor);
				AppState.drawBorder(g1,0,0,pWidth,pHeight,foregroundColor,borderStyle,borderSize);
			}

				g1.dispose(); g1.finalize(); g1 = null;

		}catch(Exception e){
					// Any failure while painting is logged and not rethrown.
					System.out.println("Exception in TextFieldP.paint() " + e.getMessage());
		}

	}

	@Override
public void loadFrom(DataInputStream dataStream) throws IOException
	{
		try
		{
			super.loadFrom(dataStream);

			// Copies the loaded actions and bindings into renderState. An IOException from loading
			// is rethrown; other failures are only logged.
			renderState.actions = mouseActions;
			renderState.pageObjects = pageObjects;
			renderState.keyBindings = keyBindings;

		}catch(Exception e) { System.out.println("! Exception in TextFieldP.loadFrom(), " + e.getMessage());
			if(e instanceof IOException) throw (IOException)e;}

	}


	@Override
	public int runtimeMouseDown(int x, int y)
	{
	      int reply = 0;
		super.runtimeMouseDown(x,y);

			// Mouse down runs the actions bound to that event and then repaints the applet.
			reply = runtimeAction(RuntimeMouseAction.MOUSE_DOWN_EVENT);
if(AppState.appletInstance != null) AppState.appletInstance.repaint();
		return reply;
	}

	@Override
	public int runtimeMouseUp(int px, int py)
	{
		int reply = 0;
		Object treeP = null;
		try{
		super.runtimeMouseUp(px,py);
// A blocked or disabled painter ignores the release and returns 0.
if( blocked || disabled)
{
return reply;
}
HitTester hitTester = getHitTester();
		if(hitTester != null)
		{

			// A release outside the hit area still counts when this painter took the preceding
			// mouse down, as recorded in runtimeAction.
			if(hitTester.contains(px,py))
				reply = 1;

			else if(AppState.appletOwner.mousePainter != null)
			{
				if(AppState.appletOwner.mousePainter == this)
				reply = 1;
			}

			if(reply == 1)
			{
				reply = runtimeAction(RuntimeMouseAction.MOUSE_UP_EVENT);

			}
		}

			if(AppState.appletInstance != null) AppState.appletInstance.repaint();



		}
		catch(Exception e)
		{
		System.out.println("Exception in TextFieldP Painter runtimeMouseUp " + e.getMessage());
		}
		return reply;
	}

/**
 * Runs every mouse action registered for the given event. It returns 1 if at least one popup-type
 * action had a true condition, otherwise 0. For each such match it publishes the PPO limits and
 * unit, then opens an edit dialog or the inline editor. Only container and PPO variable types,
 * masked or not, with a non-empty name are edited.
 */
private  int runtimeAction(String Action)
{
if( blocked || disabled)
{
return 0;
}

	int reply = 0;
	boolean actionmatched = false;
	try{
	RuntimeMouseAction mA = null;
		for(int i = 0; i < mouseActions.count(); i++)
		{
			mA = mouseActions.actionAt(i);
			actionmatched = false;
			if(mA.event.equals(Action)){

				if(mA.action.equals(RuntimeMouseAction.POP_UP_DIALOG) ||
				mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE) ||
				mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE_RELATIVE) ||
				mA.action.equals(RuntimeMouseAction.POP_UP_TOUCH_DIALOG))
				{
					if(mA.condition.isTrue())
					{
						reply = 1;
						actionmatched = true;
						// Recording the painter on mouse down lets runtimeMouseUp accept the
						// release even when the pointer has left the hit area.
						if(mA.event.equals(RuntimeMouseAction.MOUSE_DOWN_EVENT) &&
								AppState.appletOwner != null)
							AppState.appletOwner.mousePainter = this;
					}

				}

				if(actionmatched && AppState.appletInstance != null)
				{
				if(variable != null)
				{
				if( !(variable.type.equals(ConfigConstants.TYPE_CONTAINER) ||
						variable.type.equals(ConfigConstants.TYPE_PPO)||
						variable.type.equals(ConfigConstants.TYPE_PPO_MASKED)||
						variable.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED))
						)
				{
					System.out.println("In TextFieldP the variable to edit isn't a PPO or CONTAINER so it make no sens to pup up a dialogs that permits user to modify the PPO's value ! ");
				}else
				{

				if(variable.name.length() > 0)
				{


				if(AppState.appletInstance != null)
				{

					if((variable.type.equals(ConfigConstants.TYPE_PPO) ||
					  variable.type.equals(ConfigConstants.TYPE_PPO_MASKED)) && variable.name != null)
					{
							String unit = "";
							String minLimit = "";
							String maxLimit = "";
							AlarmListNrInfo aAL;
							// Unit and limits come from the alarm entry with the variable's name,
							// and they stay empty when there is no such entry.
							aAL = AlarmListNrInfo.find(variable.name);
							if(aAL != null)
							{
								unit = aAL.unit;
								minLimit = aAL.minValue;
								maxLimit = aAL.maxValue;
							}

							// a delimited reference is replaced by the referenced variable's text
							if(minLimit.indexOf(AppState.limitRefStart) >= 0)
							{
								// For a limit that holds a reference, only the text after the
								// start marker and before the end marker is kept, and it is
								// replaced by the referenced entry's current value. When no entry
								// matches, the bare name is kept as the limit. The end marker is
								// searched from index 1, so one right at the start is not taken as
								// the end.
								minLimit = minLimit.substring(minLimit.indexOf(AppState.limitRefStart) + AppState.limitRefStart.length());
								if(minLimit.indexOf(AppState.limitRefEnd, 1) >= 0)
									minLimit = minLimit.substring(0, minLimit.indexOf(AppState.limitRefEnd, 1));
								if(minLimit.length() > 0)
								{
									AlarmListNrInfo refInfo = AlarmListNrInfo.find(minLimit);
									if(refInfo != null)
										minLimit = refInfo.getValue();
								}
							}

							if(maxLimit.indexOf(AppState.limitRefStart) >= 0)
							{
								maxLimit = maxLimit.substring(maxLimit.indexOf(AppState.limitRefStart) + AppState.limitRefStart.length());
								if(maxLimit.indexOf(AppState.limitRefEnd, 1) >= 0)
									maxLimit = maxLimit.substring(0, maxLimit.indexOf(AppState.limitRefEnd, 1));
								if(maxLimit.length() > 0)
								{
									AlarmListNrInfo refInfo = AlarmListNrInfo.find(maxLimit);
									if(refInfo != null)
										maxLimit = refInfo.getValue();
								}
							}

// The limits and unit are stored under shared keys on every matched edit, as empty strings when no
// alarm entry exists.
if(AppState.keyValueStore != null)
{
	AppState.keyValueStore.set(AppState.ppoMinKey, minLimit);
	AppState.keyValueStore.set(AppState.ppoMaxKey, maxLimit);
	AppState.keyValueStore.set(AppState.ppoUnitKey, unit);

}
}








							try{
							// Without inline editing, the dialog and keypad actions open the
							// variable dialog, and the touch action opens the value dialog.
							if(!inlineEditing)
							{
							if(mA.action.equals(RuntimeMouseAction.POP_UP_DIALOG) ||
							   mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE) ||
							   mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE_RELATIVE))
							{

								if(varEditDialog == null)
								varEditDialog = new VarEditDialog(AppState.appFrame, "SET VAR's value", true, variable);
								varEditDialog.setVariable(variable);
								varEditDialog.setVisible(true);

							}

							else if(mA.action.equals(RuntimeMouseAction.POP_UP_TOUCH_DIALOG))
							{
								if(valueEditDialog == null)
								valueEditDialog = new ValueEditDialog(AppState.appFrame, "SET VAR's value", true, variable);
								valueEditDialog.setVariable(variable);
								valueEditDialog.setVisible(true);

							}
							}

							if(inlineEditing)
							if(mA.action.equals(RuntimeMouseAction.POP_UP_DIALOG) ||
							   mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE) ||
							   mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE_RELATIVE) ||
							   mA.action.equals(RuntimeMouseAction.POP_UP_TOUCH_DIALOG))
							{
								if(textField == null)
								{
									textField = new TextField();
									AppState.appletInstance.add(textField);
									textField.addActionListener(this);
									textField.addFocusListener(this);
									textField.addKeyListener(this);

								}
								if(textField != null)
								{
								// The editor sits one pixel inside the last painted rectangle, so
								// its position follows the latest paint call.
								textField.setBounds(+ paintX + 1,paintY + 1,paintWidth - 2,paintHeight - 2);
								if(!textField.isVisible())
									textField.setVisible(true);
									// The raw value replaces any asterisks that paint left in
									// text; a masked value is hidden by the echo character
									// instead.
									if(variable != null)
									text = variable.getValue();
									textField.setText(variable.format(text));
									// A font with a blank name leaves the text field's own font in
									// place.
									if(textFont.getName().trim().length() > 0)
									textField.setFont(textFont);
									if(filled)
									textField.setBackground(backgroundColor);
									else
									textField.setBackground(null);
									textField.setForeground(foregroundColor);
									if(masked)
									textField.setEchoChar('*');

									// When no popup action's condition holds, the field is shown
									// read-only, with no selection and no focus.
									if(canEdit())
								{
									if(!textField.isEditable())
									{
										textField.setEditable(true);
									}
									textField.selectAll();
									textField.requestFocus();

								}else
								{
									if(textField.isEditable())
										textField.setEditable(false);
								}

								}else
								{
									System.out.println("ERROR in TextFieldP.runtimeAction() found no awt textfield component for the popup! ");
								}

							}


}catch(Exception e)
{
							System.out.println("! TextFieldP.runtimeAction() failed, " + e.getMessage());
}

				}
				}
				else
				{
			System.out.println("In TextFieldP the variable to edit's name is null so it makes no sens to pup up a dialogs that permits user to modify the PPO's value ! ");
				}



}
				}
			else
			{
	      System.out.println("In TextFieldP the variable to edit is null or it edit condition isn't checked so it make no sens to pup up a dialogs that permits user to modify the PPO's value ! ");
			}

			}
			}

		}
		}catch(Exception e) {System.out.println("Exception in TextField.RuntimeAction() " + e.getMessage());}


	return reply;

}

	@Override
	public int getMinHeight()
	{
			return super.getMinHeight();
	}

@Override
public int hidePopup()
{
	// Always returns 0. The field and its listeners are removed, so the next inline edit builds a
	// new field.
	int reply = 0;
	if(textField != null)
	if(textField.isVisible())
	{
		textField.setVisible(false);
		// A FOCUS_LOST event is sent by hand as the field is hidden, so its focus listeners see
		// the edit end.
		textField.dispatchEvent(new FocusEvent(textField, FocusEvent.FOCUS_LOST));

		AppState.appletInstance.remove(textField);
		textField.removeActionListener(this);
		textField.removeFocusListener(this);
		textField.removeKeyListener(this);
		textField = null;

		AppState.appletInstance.requestFocus();
	}

	return reply;
}

private boolean canEdit()
{

	// Read-only or locked painters never edit. Otherwise any popup-type action with a true
	// condition allows editing, whatever event it is bound to.
	if(isReadOnly() || isLocked())
		return false;
	boolean reply = false;
	RuntimeMouseAction mA = null;

	for(int i = 0; i < mouseActions.count(); i++)
	{ mA = mouseActions.actionAt(i);
		if(mA.action.equals(RuntimeMouseAction.POP_UP_DIALOG) ||
				mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE) ||
				mA.action.equals(RuntimeMouseAction.POP_UP_KEYPAD_SOURCE_RELATIVE) ||
				mA.action.equals(RuntimeMouseAction.POP_UP_TOUCH_DIALOG))
		{
			if(mA.condition.isTrue())
			{
				return true;
			}
		}
	}

	return reply;
}

/**
 * Returns false and changes nothing when the painter is blocked or disabled, has no variable, or
 * has no visible editor.
 */
boolean commitText()
{

	String userIn = null;
	if(blocked || disabled) return false;

	if(variable == null)
	{
			return false;
	}

	if(textField != null)
	{
		if(textField.isVisible()) userIn = textField.getText();
	}
			if(userIn == null) return false;

				variable.setValue(userIn);


			// text is taken from the variable's valueText after setValue, not from the raw input.
			text = variable.valueText;
if(variable instanceof AlarmListNrInfo)
{
	// For alarm entries, the format registered under the same name takes precedence over this
	// instance's own format.
	String valueFormat = ((AlarmListNrInfo) variable).format;
	AlarmListNrInfo aAL = null;
	aAL = AlarmListNrInfo.find(variable.name);

	if(aAL != null)  valueFormat = aAL.format;
	text = AppState.formatValue(text, valueFormat);

}
			if(textField != null) textField.setText(variable.format(text));

			return true;
}
@Override
public void keyPressed(KeyEvent e){}
@Override
public void keyReleased(KeyEvent e)
{
	// Escape cancels only for key events that come from the current inline editor.
	if(e.getSource() == textField)
	{
		if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelEdit(e);
	}
}
@Override
public void keyTyped(KeyEvent e)
{
	// Any typed key records the input time and resets the idle counters to zero.
	AppState.lastInputTimeMs = AppState.nowMs();
if(AppState.keyValueStore != null)
{
	AppState.keyValueStore.set(AppState.idleSecondsKey, "0");
	AppState.keyValueStore.set(AppState.idleSecondsAltKey, "0");
	AppState.keyValueStore.set(AppState.idleSecondsBKey, "0");
	AppState.keyValueStore.set(AppState.idleMinutesKey, "0");
}
}
/**
 * Restores the editor to the last shown text, hides it without committing, and returns focus to
 * the applet; unlike hidePopup, it keeps the field for reuse.
 */
public void cancelEdit(KeyEvent e)
{
	AppState.lastInputTimeMs = AppState.nowMs();
	if(AppState.keyValueStore != null)
	{
		AppState.keyValueStore.set(AppState.idleSecondsKey, "0");
		AppState.keyValueStore.set(AppState.idleSecondsAltKey, "0");
		AppState.keyValueStore.set(AppState.idleSecondsBKey, "0");
		AppState.keyValueStore.set(AppState.idleMinutesKey, "0");
	}
	if(textField != null)
	{
		if(textField.isVisible())
		{
			textField.setText(variable.format(text));
			textField.setVisible(false);
			textField.dispatchEvent(new FocusEvent(textField, FocusEvent.FOCUS_LOST));

			AppState.appletInstance.requestFocus();
		}
	}
}

@Override
public void actionPerformed(ActionEvent e)
{
	// An AWT TextField fires an action event when Enter is pressed, and that event commits the
	// edit.
	if(e.getSource() == textField)
	{
		acceptEdit(e);
	}
}
/**
 * Commits the editor's text to the variable, then hides the editor the same way as cancelEdit.
 */
public void acceptEdit(ActionEvent e)
{
	AppState.lastInputTimeMs = AppState.nowMs();

	if(AppState.keyValueStore != null)
	{
		AppState.keyValueStore.set(AppState.idleSecondsKey, "0");
		AppState.keyValueStore.set(AppState.idleSecondsAltKey, "0");
		AppState.keyValueStore.set(AppState.idleSecondsBKey, "0");
		AppState.keyValueStore.set(AppState.idleMinutesKey, "0");
	}
	if(textField != null)
	{
		if(textField.isVisible())
		{
			commitText();
			textField.setVisible(false);
			textField.dispatchEvent(new FocusEvent(textField, FocusEvent.FOCUS_LOST));

			AppState.appletInstance.requestFocus();
		}
	}
}

@Override
public void focusLost(FocusEvent e)
{
	if(e.getSource() == textField)
	{
		handleFocusLost(e);
	}
}
@Override
public void focusGained(FocusEvent e)
{
	if(e.getSource() == textField)
	{
		handleFocusGained(e);
	}
}
/**
 * Empty hooks for focus changes of the inline editor.
 */
public void handleFocusLost(FocusEvent e)
{
}
public void handleFocusGained(FocusEvent e)
{
}

}
