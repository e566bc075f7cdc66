/*
 * Starts the VisualStudioEdition product through a native executable. The constructor prepares the
 * installer context and Bootstrap, loads the product and, when its install path exists, runs
 * startsdevs.exe from the first feature folder that contains it. Nothing is started and no message
 * is shown when the path or the executable is missing.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.util.Log;
import app.installer.SuiteInstaller;
import app.license.Bootstrap;
import app.install.InstallationRegistry;
import app.sde.VisualStudioEdition;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import p.product2.Product;

public class SDEVS {
    public static void main(String[] args) {
        // The constructor does the whole job, so main only creates the instance.
        new SDEVS();
    }

    public SDEVS() {
        // The settings and install location must be set before Bootstrap.init and before products
        // are loaded.
        InstallerContext2.getInstance().setProduct(new SuiteInstaller());
        InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(
                new File(".")));
        Bootstrap.init();

        Product product =  createProduct();
        InstallationRegistry.loadProducts(new Product[]{product});
        String installDir = product.getSettings().getInstallPath();

        if (installDir != null  // installed product
                && new File(installDir).exists()) {
            String[] featureNames = product.getFeatureNames();
            // Example: features {x, y} under install dir D try D/x/startsdevs.exe and then
            // D/y/startsdevs.exe, stopping at the first one found.
            File bin64file = new File(new File(installDir,featureNames[0]), "startsdevs.exe");

            if (!bin64file.exists()) {
                int l = featureNames.length;
                for (int i = 1; !bin64file.exists() && i < l; i++) {
                    bin64file = new File(new File(installDir,featureNames[i]), "startsdevs.exe");
                }
            }

            if (bin64file.exists()) {
                String[] cmd = {bin64file.getAbsolutePath()};

                try {
                    // Runtime.exec returns once the process has started and this launcher does not
                    // wait for it; a failure to start only goes to the log.
                    Runtime.getRuntime().exec(cmd);
                } catch (Exception e) {
                    Log.warn(e);
                }
            }
        }
    }

    protected Product createProduct() {
        return new VisualStudioEdition();
    }

    protected String getLauncherLibraryName() {
        return "startsdevs.exe";
    }
}
