/*
 * Uninstaller entry point whose createProduct supplies a NetBeansEdition for Uninstaller.run to
 * check and remove.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import app.sde.NetBeansEdition;

/**
 * Uninstaller for SDE-NB.
 *
 *
 */
public class SDENB extends Uninstaller
{
    public static void main(String[] args)
    {
        new SDENB().run();
    }
    
    protected Product createProduct()
    {
        return new NetBeansEdition();
    }
}
