/*
 * A screen bound to the Teamwork config mode key, which the init screen pairs with its
 * InstallTypePage. On macOS it lets file choosers traverse bundles and packages.
 */
package com.vp.platform.installer.screen.teamwork;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import app.util.Platform;

public class ConfigModeScreen extends AbstractCustomScreen {
	public ConfigModeScreen() {
		super(TeamworkServerInitInstallerScreen.TEAMWORK_CONFIG_MODE_SCREEN);	

		// Only macOS takes this branch; writing the same "always" values again on a later
		// construction changes nothing.
		if (Platform.isMac()) {
			// fix JFileChooser doesn't traverse Mac application bundles
			javax.swing.UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
			javax.swing.UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
		}	   
	}
}
