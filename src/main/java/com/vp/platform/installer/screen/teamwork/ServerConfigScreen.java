/*
 * A screen bound to the Teamwork server config key, which the init screen pairs with its
 * TeamworkServerPage. On macOS it also opens bundles and packages to file choosers.
 */
package com.vp.platform.installer.screen.teamwork;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import app.util.Platform;

public class ServerConfigScreen extends AbstractCustomScreen {
	public ServerConfigScreen() {
		super(TeamworkServerInitInstallerScreen.TEAMWORK_SERVER_CONFIG_SCREEN);	

		// Non-Mac systems are untouched. Each construction repeats the same two puts with
		// identical values.
		if (Platform.isMac()) {
			// fix JFileChooser doesn't traverse Mac application bundles
			javax.swing.UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
			javax.swing.UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
		}	   
	}
}
