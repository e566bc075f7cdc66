package app.launcher3;

import java.io.File;

/**
 * Callback interface for notifications.
 */
public interface SelectionListener {
	/**
	 * Receives null when the file is cleared.
	 */
	void fileChanged(File newValue);
}
