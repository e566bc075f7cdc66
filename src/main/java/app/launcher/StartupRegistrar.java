package app.launcher;

import com.install4j.api.launcher.StartupNotification;

/**
 * Registers a new StartupListener with install4j's StartupNotification.
 */
public class StartupRegistrar {

	public static void registerListener() {
		StartupNotification.registerStartupListener(new StartupListener());
	}
}
