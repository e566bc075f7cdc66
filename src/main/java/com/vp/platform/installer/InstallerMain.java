/*
 * Entry point that forwards its arguments unchanged to Installer.main.
 */
package com.vp.platform.installer;

import app.installer.Installer;

public class InstallerMain {
	
	public static void main(String[] args) {
		Installer.main(args);
	}

}
