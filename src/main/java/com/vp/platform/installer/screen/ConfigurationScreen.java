package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

/**
 * Configuration page registered under PRODUCT_CONFIG_SCREEN.
 */
public class ConfigurationScreen extends AbstractCustomScreen {
	public ConfigurationScreen() {
		super(BPVAInitInstallerScreen.PRODUCT_CONFIG_SCREEN);
		if (Platform.isMac()) {
			// to make the JFileChooser show all the files on Mac platform
			// (packages on Mac are directories)
			UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
			UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
		}
	}
}
