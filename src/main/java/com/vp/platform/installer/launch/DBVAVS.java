/*
 * Starts the DbvaVisualStudio product through a native executable rather than a child JVM. The
 * constructor sets up the installer context and Bootstrap, loads the product and, if its install
 * path exists, runs startdbvavs.exe from the first feature folder that holds it. When the path or
 * the executable is missing, nothing is started and no message is shown.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import app.selvebex.DbvaVisualStudio;
import app.install.InstallationRegistry;
import app.installer.SuiteInstaller;
import app.license.Bootstrap;
import app.util.Log;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import p.product2.Product;

public class DBVAVS {
    public static void main(String[] args) {
        // The constructor does all the work, so main only creates the instance.
        new DBVAVS();
    }

    public DBVAVS() {
        // The installer settings and the current working directory as install location must be set
        // before Bootstrap.init and before products are loaded.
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
            // Example: install dir D with features {f1, f2} tries D/f1/startdbvavs.exe, then
            // D/f2/startdbvavs.exe, and the loop stops at the first that exists.
            File bin64file = new File(new File(installDir,featureNames[0]), "startdbvavs.exe");

            if (!bin64file.exists()) {
                int l = featureNames.length;
                for (int i = 1; !bin64file.exists() && i < l; i++) {
                    bin64file = new File(new File(installDir,featureNames[i]), "startdbvavs.exe");
                }
            }

            if (bin64file.exists()) {
                String[] cmd = {bin64file.getAbsolutePath()};

                try {
                    // Runtime.exec returns once the process has started and nothing waits for it;
                    // a failure to start is only logged.
                    Runtime.getRuntime().exec(cmd);
                } catch (Exception e) {
                    Log.warn(e);
                }
            }
        }
    }

    protected Product createProduct() {
        return new DbvaVisualStudio();
    }

    protected String getLauncherLibraryName() {
        return "startdbvavs.exe";
    }
}
