/*
 * Runs IDELauncher for EclipseEdition, giving it the product, the launcher jar to find in the
 * feature folders and the sde.idetype value.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import ide.detect.EclipseDetector;
import app.sde.EclipseEdition;
import p.product2.ModelProduct;

public class SDEEC extends IDELauncher {

    public static void main(String[] args) {
        new SDEEC().run();
    }

    @Override
    protected ModelProduct createProduct() {
        return new EclipseEdition();
    }

    @Override
    protected String getLauncherLibraryName() {
        return "startsdeec.jar";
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
