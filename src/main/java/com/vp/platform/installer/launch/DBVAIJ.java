/*
 * Runs IDELauncher for DbvaIntelliJ, giving it the product, the launcher jar to find in the
 * feature folders and a fixed sde.idetype of sdeij.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.selvebex.DbvaIntelliJ;
import p.product2.ModelProduct;

public class DBVAIJ extends IDELauncher {

    public static void main(String[] args) {
        new DBVAIJ().run();
    }

    @Override
    protected ModelProduct createProduct() {
        return new DbvaIntelliJ();
    }

    @Override
    protected String getLauncherLibraryName() {
        return "startdbvaij.jar";
    }

    @Override
    protected String getIdeType(ModelProduct product, File installDir) {
        return "sdeij";
    }
}
