/*
 * Connects a model to install4j startup notifications by registering a StartupFileListener for it.
 */
package app.launcher3;

import com.install4j.api.launcher.StartupNotification;

/**
 * Installs the startup listener.
 */
public class StartupRegistrar {
	public static void register(LauncherModel model) {
		StartupNotification.Listener listener = new StartupFileListener(model);
		StartupNotification.registerStartupListener(listener);
	}
}
