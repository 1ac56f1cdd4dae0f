import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import org.junit.After;
import org.junit.Test;

/** J5 type a value: a text field or a bar graph opens the dialog, the touch dialog or an inline field; confirming writes the PPO. */
public class TypeValueTest {
	StandInProject project = new StandInProject();
	Thread clicker;

	public TypeValueTest() throws Exception {
	}

	@After
	public void close() {
		project.close();
	}

	@Test
	public void typedValuesAreWritten() throws Exception {
		project.file("INITPPO.tcr", "A;R1; ; ; ; \nB;R2; ; ; ; \nC;R3; ; ; ; \nD;R4; ; ; ; \nE;R5; ; ; ; \n");
		project.view("Main.teq", "object TextFieldP 10 10 80 24\nref variable PPO:A\naction 0 1 3 - -\n"
				+ "object TextFieldP 10 50 80 24\nref variable PPO:B\naction 0 1 4 - -\n"
				+ "object TextFieldP 10 90 80 24\nprop inlineEditing=true\nref variable PPO:C\naction 0 1 3 - -\n"
				+ "object IBarGraphP 10 130 80 24\nref variable PPO:D\naction 0 1 3 - -\n"
				+ "object TextFieldP 10 170 80 24\nprop inlineEditing=true\nref variable PPO:E\naction 0 1 4 - -\n");
		project.open();
		// the dialog: type in its field, press OK
		Dialog d = openDialog(20, 20);
		((TextField) find(d, TextField.class, null)).setText("12");
		press(find(d, Button.class, "OK"));
		clicker.join(5000);
		StandInProject.waitUntil("A is written", 5000, () -> project.logged("writeVal.exe?R1+12"));
		// the touch dialog: its keys, then OK
		d = openDialog(20, 60);
		press(find(d, Button.class, "Clear"));
		press(find(d, Button.class, "4"));
		press(find(d, Button.class, "2"));
		press(find(d, Button.class, "OK"));
		clicker.join(5000);
		StandInProject.waitUntil("B is written", 5000, () -> project.logged("writeVal.exe?R2+42"));
		// inline: the field opens on the view, a click elsewhere takes the typed text
		project.click(20, 100);
		TextField inline = (TextField) find(project.applet, TextField.class, null);
		inline.setText("7");
		project.click(200, 200);
		StandInProject.waitUntil("C is written", 5000, () -> project.logged("writeVal.exe?R3+7"));
		StandInProject.waitUntil("C shows the new value", 5000, () -> "7".equals(((TextFieldP) project.painter(2)).variable.getValue()));
		// a bar graph opens the same dialog: keys overtype the value, OK by mouse; shown again, the keys still reach the value
		Robot robot = new Robot();
		d = openDialog(20, 140);
		type(robot, d, KeyEvent.VK_3, KeyEvent.VK_0);
		Point ok = find(d, Button.class, "OK").getLocationOnScreen();
		robot.mouseMove(ok.x + 5, ok.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		clicker.join(5000);
		StandInProject.waitUntil("D is written", 5000, () -> project.logged("writeVal.exe?R4+30"));
		type(robot, openDialog(20, 140), KeyEvent.VK_7, KeyEvent.VK_7, KeyEvent.VK_ENTER);
		clicker.join(5000);
		StandInProject.waitUntil("D is written as typed in the dialog shown again", 5000, () -> project.logged("writeVal.exe?R4+77"));
		// inline with a touch dialog action: the field opens on the view and can be typed in
		project.click(20, 180);
		assertTrue(((TextFieldP) project.painter(4)).textField.isEditable());
	}

	/** Waits until the dialog has the keyboard focus, then types the keys. */
	static void type(Robot robot, Dialog d, int... keys) throws Exception {
		StandInProject.waitUntil("the dialog has the focus", 5000, () -> d.getFocusOwner() != null);
		robot.delay(200);
		for (int k : keys) {
			robot.keyPress(k);
			robot.keyRelease(k);
		}
		robot.waitForIdle();
	}

	/** Clicks at x, y on a thread of its own (a modal dialog blocks it) and returns the dialog that opens. */
	Dialog openDialog(int x, int y) throws Exception {
		clicker = new Thread(() -> project.click(x, y));
		clicker.start();
		Dialog[] found = new Dialog[1];
		StandInProject.waitUntil("a dialog opens", 5000, () -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Dialog && w.isShowing()) {
					found[0] = (Dialog) w;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static Component find(Container c, Class type, String label) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (label == null || label.equals(((Button) k).getLabel()))) {
				return k;
			}
			if (k instanceof Container && find((Container) k, type, label) != null) {
				return find((Container) k, type, label);
			}
		}
		return null;
	}

	static void press(Component c) {
		c.dispatchEvent(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, c instanceof Button ? ((Button) c).getLabel() : ""));
	}
}
