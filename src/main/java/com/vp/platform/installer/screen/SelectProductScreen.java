/*
 * Custom screen for the product-selection page. On activation it rejects an install directory that
 * PathValidator refuses, shows an error and sends the wizard to install4j's installation-directory
 * screen. It then loads the product list into InstallationRegistry and enters the page before the
 * base activation runs.
 */
package com.vp.platform.installer.screen;

import com.install4j.runtime.beans.screens.InstallationDirectoryScreen;

import javax.swing.JOptionPane;
import javax.swing.UIManager;

import app.license.PathValidator;
import app.update.InstallerContext2;
import app.update.InstallerInstallTarget;
import app.dialog.Dialogs;
import app.install.InstallationRegistry;
import app.util.Log;
import app.util.Platform;

public class SelectProductScreen extends AbstractCustomScreen {
  public SelectProductScreen() {
    super(InitInstallerScreen.PRODUCT_SELECTION_SCREEN);
    if (Platform.isMac()) {
      UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
      UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
    }
  }

  @Override
  public void activated() {
    if (!PathValidator.isValid(InstallerContext2.getInstance().getInstallDirectory())) {
      // Any exception from building the message, such as resolving the canonical path, or from
      // switching screens is logged rather than thrown.
      try {
        Dialogs.showMessage(getComponent(), "Cannot install " + InstallerContext2.getInstance().getProduct().getName() + " in " +
                InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath() + " \n" +
                "because the path contains exclamation mark ( ! ), please select another folder.", "Invalid Installation Directory", JOptionPane.ERROR_MESSAGE);
        InstallerInstallTarget target = (InstallerInstallTarget) InstallerContext2.getInstance().getInstallLocation();
        target.getContext().gotoScreen(target.getContext().getFirstScreen(InstallationDirectoryScreen.class));
      } catch (Exception e) {
        Log.error(e);
      }
    }

    // Uses the product that InitInstallerScreen's static block stored in InstallerContext2.
    InstallationRegistry.loadProducts(InstallerContext2.getInstance().getProduct().toItemArray());
    getScreen().onEnter();

    super.activated();
  }
}
