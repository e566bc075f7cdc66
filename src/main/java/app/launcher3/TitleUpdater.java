package app.launcher3;

import java.io.File;

/**
 * Callback to update the title text of the launcher
 * dialog when the startup file changes.
 */
final class TitleUpdater implements SelectionListener {
	TitleUpdater() {}
	
	/**
	 * A null file resets the title to the plain text without a path.
	 */
	public void fileChanged(File newValue) {
		if (newValue != null) {
			String title = "Product Launcher: "
							+ newValue.getAbsolutePath();
			ProductLauncher.getFrame().setTitle(title);
		} else {
			String title = "Product Launcher";
			ProductLauncher.getFrame().setTitle(title);
		}
	}
}
