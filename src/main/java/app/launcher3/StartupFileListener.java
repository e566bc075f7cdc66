/*
 * Receives install4j startup notifications and sets the parameter as the model's file, only when
 * it is non-null and names an existing path.
 */
package app.launcher3;

import com.install4j.api.launcher.StartupNotification;

import java.io.File;

/**
 * Listener for startup events.
 */
final class StartupFileListener implements StartupNotification.Listener {
	private final LauncherModel target;
	
	StartupFileListener(LauncherModel target) {
		this.target = target;
	}

	/**
	 * Otherwise the model keeps its current file.
	 */
	public void startupPerformed(String parameter) {
		if (parameter != null) {
			File file = new File(parameter);
			if (file.exists())
				this.target.setFile(file);
		}
	}
}
