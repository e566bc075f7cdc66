/*
 * Program entry point that sets up a log file, reads command-line arguments, builds the shared
 * model, registers for startup notifications where the platform allows, and opens the launcher
 * window.
 */
package app.launcher3;

import java.io.File;

import app.logging.LogFileSetup;
import app.util.Log;
import app.util.Platform;

/**
 * Main class to run the launcher.
 */
public class Launcher {
	public static void main(String[] args) {
		final String PFX = "vpsuite_launcher";
		final String SFX = ".log";
		
		// A logging setup failure is ignored so the launcher still starts.
		try {
			LogFileSetup.init(PFX, SFX, false);
		} catch (Throwable ignore) {
			// ignore
		}
		
		boolean openBpva = false;
		File formFile = null;
		
		int argCount = (args == null ? 0 : args.length);
		
		// -debug and -bpva are flags; any other argument is a path, and the last existing one
		// wins, e.g. with a and b both present, "a -debug b" selects b.
		for (int argIndex = 0; argIndex < argCount; argIndex++) {
			if ("-debug".equals(args[argIndex])) {
				Log.setDebug(true);
			
			} else if ("-bpva".equals(args[argIndex])) {
				openBpva = true;
			
			} else {
				// treat as file path
				try {
					File tmpFile = new File(args[argIndex]);
					if (tmpFile.exists())
						formFile = tmpFile;
				} catch (Exception ex) {
					// ignore
				}
			}
		}
		
		LauncherModel model = new LauncherModel(formFile);

		try {
			if (Platform.isSupported())
				StartupRegistrar.register(model);
		} catch (Throwable ex) {
			Log.error(ex);
		}

		ProductLauncher.launch(openBpva, model);
	}	
}
