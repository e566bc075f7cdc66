/*
 * Entry point that asks ServerLauncher to run LicenseServer with the -shutdown flag and logs any
 * exception.
 */
package com.vp.platform.installer.floatinglicense;

import app.license.ServerLauncher;
import app.util.Log;

public class ShutdownServerMain {

	public static void main(String[] args) {
		try {
			ServerLauncher.launch("LicenseServer", new String[]{"-shutdown"});
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
