/*
 * Runs IDELauncher for IntelliJEdition, giving it the product, the launcher jar to find in the
 * feature folders and a fixed sde.idetype of sdeij.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.sde.IntelliJEdition;
import p.product2.ModelProduct;

public class SDEIJ extends IDELauncher {

    public static void main(String[] args) {
        new SDEIJ().run();
    }

    @Override
    protected ModelProduct createProduct() {
        return new IntelliJEdition();
    }

    @Override
    protected String getLauncherLibraryName() {
        return "startsdeij.jar";
    }

    @Override
    protected String getIdeType(ModelProduct product, File installDir) {
        return "sdeij";
    }
}
