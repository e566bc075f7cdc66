/*
 * Uninstaller entry point whose createProduct supplies a LordaraProduct for Uninstaller.run to
 * check and remove.
 */
package com.vp.platform.installer.uninstall;

import app.lordara.LordaraProduct;
import p.product2.Product;

/**
 * Uninstaller for Lordara.
 *
 *
 */
public class AG extends Uninstaller
{
    public static void main(String[] args)
    {
        new AG().run();
    }
    
    protected Product createProduct()
    {
        return new LordaraProduct();
    }
}
