/*
 * Entry point that forwards its arguments unchanged to app.launcher.LauncherMain.main.
 */
package com.vp.platform.installer;

public class LicenseViewerMain {

	public static void main(String[] args) {
		app.launcher.LauncherMain.main(args);
	}

}
