package app.license;

import app.ui.LookAndFeel;

/**
 * The set-up every standalone program runs first; later calls do nothing.
 */
public class Bootstrap {

	private static boolean done;

	private Bootstrap() {
	}

	/**
	 * Synchronized so that two threads cannot both see done as false and install the look and feel
	 * twice.
	 */
	public static synchronized void init() {
		if (done) {
			return;
		}
		done = true;
		LookAndFeel.install();
	}
}
