/*
 * Entry point that forwards its arguments unchanged to DbvaIdeIntegrationInstaller.main.
 */
package com.vp.platform.installer;

import app.installer.DbvaIdeIntegrationInstaller;

public class InstallDBVAIDEIntegration {

	public static void main(String[] args) {
		DbvaIdeIntegrationInstaller.main(args);
	}

}
