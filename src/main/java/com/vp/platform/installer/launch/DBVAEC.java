/*
 * Runs IDELauncher for DbvaEclipse, giving it the product, the launcher jar to find in the feature
 * folders and the sde.idetype value.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import ide.detect.EclipseDetector;
import app.selvebex.DbvaEclipse;
import p.product2.ModelProduct;

public class DBVAEC extends IDELauncher {

    public static void main(String[] args) {
        new DBVAEC().run();
    }

    @Override
    protected ModelProduct createProduct() {
        return new DbvaEclipse();
    }

    @Override
    protected String getLauncherLibraryName() {
        return "startdbvaec.jar";
    }

    @Override
    protected String getIdeType(ModelProduct product, File installDir) {
        // The cast throws ClassCastException unless the product model is an EclipseDetector.
        if (((EclipseDetector) product.getModel()).hasWsappdevLayout(installDir))
            return "sdeecws";
        else
            return "sdeec";
    }

}
