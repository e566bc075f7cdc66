/*
 * Bound to Escape by SimpleDialog.setCancelButton; clicks the dialog's cancel button, read at each
 * press so the latest one set is used.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * Presses a SimpleDialog's cancel button.
 */
class EscapeAction implements ActionListener {

	private final SimpleDialog dialog;

	EscapeAction(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		JButton button = SimpleDialog.getCancelButton(dialog);
		if (button != null) {
			button.doClick();
		}
	}
}
