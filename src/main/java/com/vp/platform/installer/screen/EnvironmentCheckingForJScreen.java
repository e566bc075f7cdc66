/*
 * Custom screen for the environment-checking page, built with its InitInstallerScreen id; on macOS
 * it also lets file choosers open app bundles and packages as folders.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class EnvironmentCheckingForJScreen extends AbstractCustomScreen {
    public EnvironmentCheckingForJScreen() {
        super(InitInstallerScreen.ENVIRONMENT_CHECKING_SCREEN);
        if(Platform.isMac()){
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
       }
    }
}
