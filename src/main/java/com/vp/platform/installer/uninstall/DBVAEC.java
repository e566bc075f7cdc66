/*
 * Uninstaller entry point whose createProduct supplies a DbvaEclipse product for Uninstaller.run
 * to check and remove.
 */
package com.vp.platform.installer.uninstall;

import app.selvebex.DbvaEclipse;
import p.product2.Product;

/**
 * Uninstaller for DBVA-EC.
 *
 *
 */
public class DBVAEC extends Uninstaller
{
    public static void main(String[] args)
    {
        new DBVAEC().run();
    }
    
    protected Product createProduct()
    {
        return new DbvaEclipse();
    }
}
