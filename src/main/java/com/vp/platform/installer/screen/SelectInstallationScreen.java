package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class SelectInstallationScreen extends AbstractCustomScreen {
  public SelectInstallationScreen() {
    // Bound to the configuration page, where the installation directories are chosen.
    super(BPVAInitInstallerScreen.PRODUCT_CONFIG_SCREEN);
    if (Platform.isMac()) {
      UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
      UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
    }
  }
}
