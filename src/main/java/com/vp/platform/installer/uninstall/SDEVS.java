/*
 * Uninstaller entry point whose createProduct supplies a VisualStudioEdition for Uninstaller.run
 * to check and remove.
 */
package com.vp.platform.installer.uninstall;

import p.product2.Product;
import app.sde.VisualStudioEdition;

/**
 * Uninstaller for SDE-VS.
 *
 *
 */
public class SDEVS extends Uninstaller
{
    public static void main(String[] args)
    {
        new SDEVS().run();
    }
    
    protected Product createProduct()
    {
        return new VisualStudioEdition();
    }
}
