/*
 * Custom screen for the download page, built with its InitInstallerScreen id; on macOS it sets
 * process-wide UIManager defaults so file choosers traverse app bundles and packages.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class InternetDownloadScreen extends AbstractCustomScreen {
    public InternetDownloadScreen() {
        super(InitInstallerScreen.PRODUCT_DOWNLOAD_SCREEN);
        if(Platform.isMac()){
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
       }
    }
}
