/*
 * Uninstaller entry point whose product carries Eclipse, NetBeans and IntelliJ integration
 * components, so Uninstaller.run removes them with it.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import app.jaltator.JaltatorProduct;
import app.ideplugin.EclipseIntegration;
import app.ideplugin.IntelliJIntegration;
import app.ideplugin.NetBeansIntegration;
import app.settings.ComponentSettings;

/**
 * Uninstaller for VP-UML.
 *
 *
 */
public class JALTATOR extends Uninstaller
{
    public static void main(String[] args)
    {
        new JALTATOR().run();
    }
    
    protected Product createProduct()
    {
        Product jaltator = new JaltatorProduct();
        // The integrations are added to the settings before run() loads the product, each built
        // for the product's own edition, so their installed state is loaded and they are
        // uninstalled together with it.
        final ComponentSettings settings = jaltator.getSettings();
        settings.addComponent(new EclipseIntegration(jaltator.getEdition()));
        settings.addComponent(new NetBeansIntegration(jaltator.getEdition()));
        settings.addComponent(new IntelliJIntegration(jaltator.getEdition()));
        return jaltator;
    }
}
