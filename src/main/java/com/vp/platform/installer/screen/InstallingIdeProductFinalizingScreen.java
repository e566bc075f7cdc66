/*
 * Custom screen for the IDE finalizing page, built with its InitInstallerScreen id; on macOS it
 * sets process-wide UIManager defaults so file choosers can traverse app bundles and packages.
 */
package com.vp.platform.installer.screen;

import javax.swing.UIManager;

import app.util.Platform;

public class InstallingIdeProductFinalizingScreen extends AbstractCustomScreen {
    public InstallingIdeProductFinalizingScreen() {
        super(InitInstallerScreen.PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN);
        if(Platform.isMac()){
            UIManager.getDefaults().put("JFileChooser.appBundleIsTraversable", "always");
            UIManager.getDefaults().put("JFileChooser.packageIsTraversable", "always");
       }
    }


}
