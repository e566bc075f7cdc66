/*
 * Path-change callback that makes its DirectoryPanel run isPathValid each time a path field
 * reports a change.
 */
package app.setup;

import app.path.PathField;
import app.path.PathValidator;

class ConfigListener implements PathValidator {

	private final DirectoryPanel panel;

	ConfigListener(DirectoryPanel panel) {
		this.panel = panel;
	}

	public void onChanged(PathField pathField) {
		panel.isPathValid();
	}

}
