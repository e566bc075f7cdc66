/*
 * Entry point that launches the target named v.RF through ServerLauncher with no arguments and
 * logs any exception.
 */
package com.vp.platform.installer.floatinglicense;

import app.license.ServerLauncher;
import app.util.Log;

public class ServerControlPanelMain {

	public static void main(String[] args) {
		try {
			ServerLauncher.launch("v.RF", new String[0]);
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
}
