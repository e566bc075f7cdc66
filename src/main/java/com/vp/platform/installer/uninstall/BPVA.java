/*
 * Uninstaller entry point whose createProduct supplies a BpvaProductEdition for Uninstaller.run to
 * check and remove.
 */
package com.vp.platform.installer.uninstall;

import app.braratro.BpvaProductEdition;
import p.product2.Product;

/**
 * Uninstaller for BPVA.
 *
 *
 */
public class BPVA extends Uninstaller
{
    public static void main(String[] args)
    {
        new BPVA().run();
    }
    
    protected Product createProduct()
    {
        return new BpvaProductEdition();
    }
}
