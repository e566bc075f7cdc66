package com.vp.platform.installer.uninstall;

import app.selvebex.DbvaProduct;
import shared.dbvacomponents.DbvaCoreComponent;
import shared.dbvacomponents.DbvaDocComponent;
import shared.dbvacomponents.DbvaSchemaComponent;
import shared.settings.ComponentSettings;
import p.product2.Product;

/**
 * Uninstaller for DBVA.
 *
 *
 */
public class DBVA extends Uninstaller
{
    public static void main(String[] args)
    {
        new DBVA().run();
    }
    
    /**
     * The schema, core and doc components are registered before run() loads the product, so their
     * installed state is checked and they are removed with it.
     */
    protected Product createProduct()
    {
        Product product = new DbvaProduct();
        ComponentSettings settings = product.getSettings();
        settings.addComponent(new DbvaSchemaComponent());
        settings.addComponent(new DbvaCoreComponent());
        settings.addComponent(new DbvaDocComponent());
        return product;
    }
}
