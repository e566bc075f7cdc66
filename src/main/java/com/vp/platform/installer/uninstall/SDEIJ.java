/*
 * Uninstaller entry point whose createProduct supplies an IntelliJEdition for Uninstaller.run to
 * check and remove.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import app.sde.IntelliJEdition;

/**
 * Uninstaller for SDE-IJ.
 *
 *
 */
public class SDEIJ extends Uninstaller
{
    public static void main(String[] args)
    {
        new SDEIJ().run();
    }
    
    protected Product createProduct()
    {
        return new IntelliJEdition();
    }
}
