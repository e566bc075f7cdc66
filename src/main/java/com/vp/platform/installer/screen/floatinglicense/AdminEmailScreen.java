/*
 * A screen bound to the license admin email key, which the license-server init screen's static
 * block pairs with its NotificationPage. On macOS it also changes two Swing defaults for file
 * choosers.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.vp.platform.installer.screen.AbstractCustomScreen;

import app.util.Platform;

public class AdminEmailScreen extends AbstractCustomScreen {
	public AdminEmailScreen() {
		super(LicenseServerInitInstallerScreen.LICENSE_ADMIN_EMAIL_SCREEN);	

		// Only macOS gets the change, and it runs on every construction. Writing the same "always"
		// values again leaves the defaults as they were.
		if (Platform.isMac()) {
			// fix JFileChooser doesn't traverse Mac application bundles
			javax.swing.UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
			javax.swing.UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
		}	   
	}
}
