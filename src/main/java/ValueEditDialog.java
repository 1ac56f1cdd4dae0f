import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// the "POP UP A TOUCH DIALOG" editor: a keypad with big buttons for screens without a keyboard
public class ValueEditDialog extends Dialog implements ActionListener {
	private final static String[] KEYS = { "7", "8", "9", "4", "5", "6", "1", "2", "3", "0", ".", "-", "Clear", "Back", "OK",
			"Cancel" };
	protected ConfigConstants variable = null;
	protected Label nameLabel = new Label();
	protected TextField display = new TextField(12);

	public ValueEditDialog(Frame owner, String title, boolean modal, ConfigConstants variable) {
		super(owner, title, modal);
		Font big = new Font("Dialog", Font.BOLD, 20);
		setLayout(new BorderLayout());
		Panel top = new Panel(new GridLayout(2, 1));
		top.add(nameLabel);
		display.setFont(big);
		display.addActionListener(this);
		top.add(display);
		add(top, BorderLayout.NORTH);
		Panel keys = new Panel(new GridLayout(6, 3, 4, 4));
		for (int i = 0; i < KEYS.length; i++) {
			if (i == 14) {
				keys.add(new Label()); // Clear, Back and an empty cell, then OK, Cancel
			}
			Button b = new Button(KEYS[i]);
			b.setFont(big);
			b.addActionListener(this);
			keys.add(b);
		}
		add(keys, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}
		});
		setVariable(variable);
	}

	public void setVariable(ConfigConstants v) {
		variable = v;
		nameLabel.setText(v.name);
		display.setText(v.getValue());
		if (v.type.equals(ConfigConstants.TYPE_PPO_MASKED) || v.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED)) {
			display.setEchoChar('*');
		} else {
			display.setEchoChar((char) 0);
		}
		pack();
		setLocationRelativeTo(getOwner());
	}

	public void actionPerformed(ActionEvent e) {
		String key = e.getSource() == display ? "OK" : e.getActionCommand();
		String text = display.getText();
		if (key.equals("OK")) {
			try {
				variable.setValue(text);
			} catch (Exception ex) {
				System.out.println("! Exception in ValueEditDialog.actionPerformed() " + ex);
			}
			setVisible(false);
		} else if (key.equals("Cancel")) {
			setVisible(false);
		} else if (key.equals("Clear")) {
			display.setText("");
		} else if (key.equals("Back")) {
			if (text.length() > 0) {
				display.setText(text.substring(0, text.length() - 1));
			}
		} else {
			display.setText(text + key);
		}
	}
}
