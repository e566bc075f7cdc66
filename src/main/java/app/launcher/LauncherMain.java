/*
 * Starts the viewer. It sets up a log file, then reads the arguments: -debug turns on debug
 * logging, and any other argument naming an existing path becomes the file to open. When the
 * platform supports startup notification it registers a listener and waits one second. It then
 * passes the file to ServerLauncher. Failures in log setup and in launching are swallowed.
 */
package app.launcher;

import java.io.File;

import app.license.ServerLauncher;
import app.logging.LogFileSetup;
import app.util.Log;
import app.util.Platform;

public class LauncherMain {

	public static void main(String[] args) {

		try {
			LogFileSetup.init("license_viewer", ".log", false);
		} catch (Throwable i) {
		}

		// Each later existing path replaces an earlier one, so the last existing path wins; paths
		// that do not exist are ignored.
		File file = null;
		int nSize = args == null ? 0 : args.length;
		for (int i = 0; i < nSize; i++) {
			if ("-debug".equals(args[i])) {
				Log.setDebug(true);
			} else {
				try {
					File temp = new File(args[i]);
					if (temp.exists())
						file = temp;
				} catch (Exception e) {
				}
			}
		}

		try {
			if (Platform.supportsStartupNotification()) {
				StartupRegistrar.registerListener();
				try {
					Thread.sleep(1000);
				} catch (Exception e) {
					Log.debug(e);
				}
			}
		} catch (Throwable t) {
			Log.debug(t);
		}

		notifyOpened(file);
	}

	/**
	 * Called from main and from StartupListener, and synchronized so that the two callers launch
	 * one at a time; a null file launches with no arguments.
	 */
	static synchronized void notifyOpened(File licenseFile) {
		try {
			if (licenseFile != null) {
				ServerLauncher.launch("v.RD",
						new String[] { licenseFile.getAbsolutePath() });
			} else {
				ServerLauncher.launch("v.RD", null);
			}
		} catch (Exception e) {
		}
	}
}
