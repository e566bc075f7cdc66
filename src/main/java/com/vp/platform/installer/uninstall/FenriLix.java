/*
 * Uninstaller entry point whose createProduct supplies a FenriLixInstaller product for
 * Uninstaller.run to check and remove.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import app.fenrilix.FenriLixInstaller;

/**
 * Uninstaller for FenriLix.
 *
 */
public class FenriLix extends Uninstaller
{
    public static void main(String[] args)
    {
        new FenriLix().run();
    }
    
    protected Product createProduct()
    {
        return new FenriLixInstaller();
    }
}
