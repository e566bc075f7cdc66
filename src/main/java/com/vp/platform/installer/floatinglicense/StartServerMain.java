/*
 * Entry point that launches LicenseServer through ServerLauncher with an empty argument list and
 * logs any exception instead of rethrowing it.
 */
package com.vp.platform.installer.floatinglicense;

import app.license.ServerLauncher;
import app.util.Log;

public class StartServerMain {

	public static void main(String[] args) {
		try {
			ServerLauncher.launch("LicenseServer", new String[0]);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
