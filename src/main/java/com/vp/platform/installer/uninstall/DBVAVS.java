/*
 * Uninstaller entry point whose createProduct supplies a DbvaVisualStudio product for
 * Uninstaller.run to check and remove.
 */
package com.vp.platform.installer.uninstall;

import app.selvebex.DbvaVisualStudio;
import p.product2.Product;

/**
 * Uninstaller for DBVA-VS.
 *
 *
 */
public class DBVAVS extends Uninstaller
{
    public static void main(String[] args)
    {
        new DBVAVS().run();
    }
    
    protected Product createProduct()
    {
        return new DbvaVisualStudio();
    }
}
