package com.vp.platform.installer.uninstall;

import app.selvebex.DbvaProduct;
import app.tools.ImportTool;
import app.tools.ReportTool;
import app.tools.ExportTool;
import app.settings.ComponentSettings;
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
     * The export, import and report tools are registered before run() loads the product, so their
     * installed state is checked and they are removed with it.
     */
    protected Product createProduct()
    {
        Product product = new DbvaProduct();
        ComponentSettings settings = product.getSettings();
        settings.addComponent(new ExportTool());
        settings.addComponent(new ImportTool());
        settings.addComponent(new ReportTool());
        return product;
    }
}
