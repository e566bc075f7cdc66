package app.launcher;

import com.install4j.api.launcher.StartupNotification;

import java.io.File;

/**
 * Handles an install4j startup notification by passing a path that names an existing file to
 * LauncherMain.notifyOpened; a null or missing path is ignored.
 */
final class StartupListener implements StartupNotification.Listener {

	public void startupPerformed(String str) {
		if (str != null) {
			File file = new File(str);
			if (file.exists()) {
				LauncherMain.notifyOpened(file);
			}
		}
	}
}
