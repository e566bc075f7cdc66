package app.path;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Passes every edit of a PathField's text to its validator.
 */
class PathChangeNotifier implements DocumentListener {

	private final PathField owner;

	PathChangeNotifier(PathField owner) {
		this.owner = owner;
	}

	public void insertUpdate(DocumentEvent e) {
		PathField.pathChanged(owner);
	}

	public void removeUpdate(DocumentEvent e) {
		PathField.pathChanged(owner);
	}

	/**
	 * Attribute changes leave the text as it is, so the validator is not told.
	 */
	public void changedUpdate(DocumentEvent e) {
	}
}
