package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import p.bl.Platform;

/**
 * Screen for the FAILED_INSTALLED_FILES step. It also enables bundle traversal in file choosers on
 * macOS.
 */
public class InstallationFailedFilesScreen extends AbstractCustomScreen {
    public InstallationFailedFilesScreen() {
        super(InitInstallerScreen.FAILED_INSTALLED_FILES);
        if(Platform.isMacOs()){
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
       }
    }
}
