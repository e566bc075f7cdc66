/*
 * Uninstaller entry point whose createProduct supplies a DbvaSqlProduct for Uninstaller.run to
 * check and remove.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import shared.dbvasql.DbvaSqlProduct;

/**
 * Uninstaller for DBVA SQL.
 *
 *
 */
public class DBVASQL extends Uninstaller
{
    public static void main(String[] args)
    {
        new DBVASQL().run();
    }
    
    protected Product createProduct()
    {
        return new DbvaSqlProduct();
    }
}
