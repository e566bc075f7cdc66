package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the dialog that shows the content.
 */
class CloseListener implements ActionListener {

	private final DialogContent content;

	CloseListener(DialogContent content) {
		this.content = content;
	}

	public void actionPerformed(ActionEvent e) {
		// Does nothing when the content is not shown in a dialog.
		content.close();
	}
}
