package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class SelectInstallationScreen extends AbstractCustomScreen {
  public SelectInstallationScreen() {
    // Passes no screen id, so this screen is not bound to any registered step.
    super(null);
    if (Platform.isMac()) {
      UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
      UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
    }
  }
}
