/*
 * Custom screen for the failed-installed-files page, built with its InitInstallerScreen id; on
 * macOS it also lets file choosers open app bundles and packages as folders.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class InstallationFailedFilesScreen extends AbstractCustomScreen {
    public InstallationFailedFilesScreen() {
        super(InitInstallerScreen.FAILED_INSTALLED_FILES);
        if(Platform.isMac()){
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
       }
    }
}
