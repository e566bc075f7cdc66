/*
 * Uninstaller entry point whose createProduct supplies a DbvaIntelliJ product for Uninstaller.run
 * to check and remove.
 */
package com.vp.platform.installer.uninstall;

import app.selvebex.DbvaIntelliJ;
import p.product2.Product;

/**
 * Uninstaller for DBVA-IJ.
 *
 *
 */
public class DBVAIJ extends Uninstaller
{
    public static void main(String[] args)
    {
        new DBVAIJ().run();
    }
    
    protected Product createProduct()
    {
        return new DbvaIntelliJ();
    }
}
