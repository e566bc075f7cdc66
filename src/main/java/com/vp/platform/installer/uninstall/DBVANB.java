/*
 * Uninstaller entry point whose createProduct supplies a DbvaNetBeans product for Uninstaller.run
 * to check and remove.
 */
package com.vp.platform.installer.uninstall;

import app.selvebex.DbvaNetBeans;
import p.product2.Product;

/**
 * Uninstaller for DBVA-NB.
 *
 *
 */
public class DBVANB extends Uninstaller
{
    public static void main(String[] args)
    {
        new DBVANB().run();
    }
    
    protected Product createProduct()
    {
        return new DbvaNetBeans();
    }
}
