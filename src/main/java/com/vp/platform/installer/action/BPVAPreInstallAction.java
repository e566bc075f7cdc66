/*
 * Unattended pre-install step that uses a BpvaSetup registry and writes its log under the
 * bpva_installer name.
 */
package com.vp.platform.installer.action;

import app.installer.BpvaSetup;
import app.installer.ProductSetup;

public class BPVAPreInstallAction extends PreInstallAction
{
    public ProductSetup createInstallationRegistry() {
        return new BpvaSetup();
    }
    
    public String getLogName() {
        return "bpva_installer";
    }
}
