/*
 * Forwards a SimpleDialog's window activation and deactivation to the onActivate and onDeactivate
 * of its content. The content is looked up at each event, so replaced content is reached; with no
 * content set, nothing happens.
 */
package app.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Tells a SimpleDialog's content when the dialog gains or loses activation.
 */
class ContentActivationListener extends WindowAdapter {

	private final SimpleDialog dialog;

	ContentActivationListener(SimpleDialog dialog) {
		this.dialog = dialog;
	}

	public void windowActivated(WindowEvent e) {
		DialogContent c = SimpleDialog.getContent(dialog);
		if (c != null) {
			c.onActivate();
		}
	}

	public void windowDeactivated(WindowEvent e) {
		DialogContent c = SimpleDialog.getContent(dialog);
		if (c != null) {
			c.onDeactivate();
		}
	}
}
