/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): only the members this project calls. */
package com.install4j.api.launcher;

import java.util.ArrayList;
import java.util.List;

/** Tells a running program that it was started again with a file. */
public class StartupNotification {
	public interface Listener {
		void startupPerformed(String parameters);
	}

	private static final List listeners = new ArrayList();

	public static synchronized void registerStartupListener(Listener listener) {
		listeners.add(listener);
	}

	/** What the install4j launcher does when the program is started again with parameters. */
	public static void notifyStartup(String parameters) {
		Listener[] all;
		synchronized (StartupNotification.class) {
			all = (Listener[]) listeners.toArray(new Listener[listeners.size()]);
		}
		for (int i = 0; i < all.length; i++) {
			all[i].startupPerformed(parameters);
		}
	}
}
