/*
 * Uninstaller entry point whose createProduct supplies an EclipseEdition for Uninstaller.run to
 * check and remove.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import app.sde.EclipseEdition;

/**
 * Uninstaller for SDE-EC.
 *
 *
 */
public class SDEEC extends Uninstaller
{
    public static void main(String[] args)
    {
        new SDEEC().run();
    }
    
    protected Product createProduct()
    {
        return new EclipseEdition();
    }
}
