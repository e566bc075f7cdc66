/*
 * Service entry point that logs to a file only when installer.debug exists in the temp directory,
 * then starts the server on a separate thread so that main returns at once.
 */
package com.vp.platform.installer.floatinglicense;

import java.io.File;

import app.logging.LogFileSetup;
import app.util.Log;

public class ServiceMain {

	public static void main(String[] args) {
		// If java.io.tmpdir is unset, the current directory is used.
		String tmp = System.getProperty("java.io.tmpdir", ".");
		if ((new File(tmp, "installer.debug")).exists()) {
			LogFileSetup.init("license_server_service", ".log");
		}
		try {
			(new Thread(new ServerStarter(args))).start();
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
