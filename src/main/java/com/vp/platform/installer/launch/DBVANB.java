/*
 * Runs IDELauncher for DbvaNetBeans, giving it the product, the launcher jar to find in the
 * feature folders and a fixed sde.idetype of sdenb.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.selvebex.DbvaNetBeans;
import p.product2.ModelProduct;

public class DBVANB extends IDELauncher {

    public static void main(String[] args) {
        new DBVANB().run();
    }

    @Override
    protected ModelProduct createProduct() {
        return new DbvaNetBeans();
    }

    @Override
    protected String getLauncherLibraryName() {
        return "startdbvanb.jar";
    }

    @Override
    protected String getIdeType(ModelProduct product, File installDir) {
        return "sdenb";
    }
}
