/*
 * A screen bound to the license server config key, which the init screen's static block pairs with
 * its LicenseServerConfigPage. On macOS it also lets file choosers open bundles and packages.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import app.util.Platform;

public class ServerConfigScreen extends AbstractCustomScreen {
	public ServerConfigScreen() {
		super(LicenseServerInitInstallerScreen.LICENSE_SERVER_CONFIG_SCREEN);	

		// Other platforms keep their look-and-feel defaults. Repeating the puts on later
		// constructions writes the same values again.
		if (Platform.isMac()) {
			// fix JFileChooser doesn't traverse Mac application bundles
			javax.swing.UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
			javax.swing.UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
		}	   
	}
}
