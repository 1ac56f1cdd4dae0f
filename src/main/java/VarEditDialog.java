import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

// the "POP UP A DIALOG" editor: type a new value for a PPO or container
public class VarEditDialog extends Dialog implements ActionListener {
	protected ConfigConstants variable = null;
	protected Label nameLabel = new Label();
	protected TextField valueField = new TextField(20);
	protected Button okButton = new Button("OK");
	protected Button cancelButton = new Button("Cancel");

	public VarEditDialog(Frame owner, String title, boolean modal, ConfigConstants variable) {
		super(owner, title, modal);
		setLayout(new BorderLayout());
		add(nameLabel, BorderLayout.NORTH);
		add(valueField, BorderLayout.CENTER);
		Panel buttons = new Panel(new FlowLayout());
		buttons.add(okButton);
		buttons.add(cancelButton);
		add(buttons, BorderLayout.SOUTH);
		valueField.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				setVisible(false);
			}

			// a dialog shown again gives the focus back to the button that closed it: the value is to be overtyped
			public void windowActivated(WindowEvent e) {
				valueField.requestFocus();
			}
		});
		setVariable(variable);
	}

	public void setVariable(ConfigConstants v) {
		variable = v;
		nameLabel.setText(v.name);
		valueField.setText(v.getValue());
		if (v.type.equals(ConfigConstants.TYPE_PPO_MASKED) || v.type.equals(ConfigConstants.TYPE_CONTAINER_MASKED)) {
			valueField.setEchoChar('*');
		} else {
			valueField.setEchoChar((char) 0);
		}
		pack();
		setLocationRelativeTo(getOwner());
		valueField.selectAll();
	}

	// OK or Enter writes the value, Cancel only closes
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() != cancelButton) {
			try {
				variable.setValue(valueField.getText());
			} catch (Exception ex) {
				System.out.println("! Exception in VarEditDialog.actionPerformed() " + ex);
			}
		}
		setVisible(false);
	}
}
