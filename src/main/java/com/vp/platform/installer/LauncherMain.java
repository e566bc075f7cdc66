/*
 * Entry point that forwards its arguments unchanged to app.launcher3.Launcher.main.
 */
package com.vp.platform.installer;

import app.launcher3.Launcher;

public class LauncherMain {
	
	public static void main(String[] args) {
		Launcher.main(args);
	}

}
