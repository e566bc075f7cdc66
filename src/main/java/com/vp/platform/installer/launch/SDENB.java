/*
 * Runs IDELauncher for NetBeansEdition, giving it the product, the launcher jar to find in the
 * feature folders and a fixed sde.idetype of sdenb.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.sde.NetBeansEdition;
import p.product2.ModelProduct;

public class SDENB extends IDELauncher {

    public static void main(String[] args) {
        new SDENB().run();
    }

    @Override
    protected ModelProduct createProduct() {
        return new NetBeansEdition();
    }

    @Override
    protected String getLauncherLibraryName() {
        return "startsdenb.jar";
    }

    @Override
    protected String getIdeType(ModelProduct product, File installDir) {
        return "sdenb";
    }
}
