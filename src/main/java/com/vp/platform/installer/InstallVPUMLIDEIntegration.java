/*
 * Entry point that forwards its arguments unchanged to UmlIdeIntegrationInstaller.main.
 */
package com.vp.platform.installer;

import app.installer.UmlIdeIntegrationInstaller;

public class InstallVPUMLIDEIntegration {

	public static void main(String[] args) {
		UmlIdeIntegrationInstaller.main(args);
	}

}
