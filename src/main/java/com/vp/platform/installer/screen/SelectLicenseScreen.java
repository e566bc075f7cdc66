/*
 * Custom screen for the license page, built with its InitInstallerScreen id; on macOS it lets file
 * choosers open app bundles and packages.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class SelectLicenseScreen extends AbstractCustomScreen {
  public SelectLicenseScreen() {
    super(InitInstallerScreen.PRODUCT_LICENSE_SCREEN);
    if (Platform.isMac()) {
      UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
      UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
    }
  }
}
