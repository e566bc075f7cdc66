/*
 * A screen bound to the Teamwork admin config key, which TeamworkServerInitInstallerScreen pairs
 * with its AdminConfigPanel. On macOS it lets file choosers browse into bundles and packages.
 */
package com.vp.platform.installer.screen.teamwork;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import app.util.Platform;

public class AdminConfigScreen extends AbstractCustomScreen {
	public AdminConfigScreen() {
		super(TeamworkServerInitInstallerScreen.TEAMWORK_ADMIN_CONFIG_SCREEN);	

		// Gated to macOS. The defaults table keeps the last value put, so repeated construction
		// has no further effect.
		if (Platform.isMac()) {
			// fix JFileChooser doesn't traverse Mac application bundles
			javax.swing.UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
			javax.swing.UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
		}	   
	}
}
