/*
 * Shared launch sequence for the IDE integrations. run() prepares the installer context and
 * Bootstrap, loads the product a subclass creates, and checks that the product is installed and
 * belongs to the running suite. It then starts a child JVM on the product's launcher jar with
 * sderunner.SDERunner as the main class. Subclasses supply the product, the jar name and the
 * sde.idetype value, and they may extend sde.idepath through getExtraPathForIDE. The VM ends
 * through System.exit(0) once the launch or an error dialog is done.
 */
package com.vp.platform.installer.launch;

import java.io.File;

import javax.swing.JOptionPane;

import app.util.Log;
import app.install.InstallationRegistry;
import app.installer.SuiteInstaller;
import app.items.NamedItem;
import app.license.Bootstrap;
import app.process.LaunchCommand;
import app.process.ProcessManager;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import p.product2.ModelProduct;
import p.product2.Product;

public abstract class IDELauncher {

    /**
     * Final, so subclasses can change only the hooks below and not the order of setup and launch.
     */
    public final void run() {
        InstallerContext2.getInstance().setProduct(new SuiteInstaller());
        InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(
                new File(".")));
        Bootstrap.init();

        try {
            // This holds java.home, so the child process uses the same JRE as this launcher.
            String javaHome = System.getProperty("java.home");
            // With java.home /opt/jre and separator / this yields /opt/jre/bin/java.
            String jrePath =  new StringBuffer().append(javaHome).append(File.separator).append("bin").append(File.separator).append(
						"java").toString();

            ModelProduct product =  createProduct();
            InstallationRegistry.loadProducts(new Product[]{product});
            // A null item is treated as not installed: a dialog is shown, and run() still goes on
            // to System.exit.
            NamedItem launchItem = product.getSettings().getInstalledItem();

            if (launchItem == null) {
                JOptionPane.showMessageDialog(null ,
                        new StringBuffer().append(product.getFullDirName()).append(" has not been installed.").toString(),
                        "Sample Modeler", JOptionPane.OK_OPTION);
            } else {
                String installDir = product.getSettings().getInstallPath();
                File installDirFile = null;
                if (installDir != null) {
					installDirFile = new File(installDir);
				}

                if (installDirFile != null  // installed product
                        && installDirFile.exists()) {
                    File runningSuiteInstallDir = InstallerContext2.getInstance().getInstallDirectory();
                    try {
                        // The item's extra value is compared as a string with the running suite's
                        // canonical path; on a mismatch the user is told to start the product from
                        // that other directory.
                        if (runningSuiteInstallDir.getCanonicalPath().equals(launchItem.getExtra())) {
                            String[] featureNames = product.getFeatureNames();
                            int l = featureNames.length;
                            int i = 0;
                            // Checks installDir/feature/jar for each feature in order and stops at
                            // the first that exists; for example, features {a, b} with
                            // startsdeec.jar try installDir/a/startsdeec.jar, then
                            // installDir/b/startsdeec.jar.
                            File bin64file = new File(new StringBuffer(installDir).append(File.separator).append(featureNames[i++]).append(File.separator).append(getLauncherLibraryName()).toString());
                            while (!bin64file.exists() && i < l) {
                                bin64file = new File(new StringBuffer(installDir).append(File.separator).append(featureNames[i++]).append(File.separator).append(getLauncherLibraryName()).toString());
                            }

                            String bin64 = bin64file.getPath();
                            // The child JVM gets the IDE type and path as system properties and
                            // runs sderunner.SDERunner with only the jar that was found on its
                            // classpath.
                            String[] cmd =
                                new String[] {jrePath, 
											  new StringBuffer("-Dsde.idetype=").append(getIdeType(product, installDirFile)).toString(), 
											  new StringBuffer("-Dsde.idepath=").append(installDir).append(getExtraPathForIDE()).toString(), 
											  "-classpath",
											  bin64, 
											  "sderunner.SDERunner"};
                            // The parts are joined with spaces only for the log line; the process
                            // itself is given the array.
                            StringBuffer outStr = new StringBuffer();
                            for (int j = 0, t = cmd.length; j < t; j++) {
								outStr.append(new StringBuffer().append(cmd[j]).append(" ").toString());
							}
                            Log.info(new StringBuffer().append("************ launch : ").append(System.getProperty("line.separator")).append(outStr.toString()).toString());
                            LaunchCommand launchCommand = ProcessManager.getInstance().createCommand();
                            launchCommand.setCommand(cmd);
                            // The listener logs text reported through onError at debug level and
                            // drops onOutput text.
                            launchCommand.addListener(new LaunchOutputListener(this));

                            launchCommand.execute(true);
                        } else { // check Suite dir
                            String message = new StringBuffer().append(product.getFullDirName()).append(" (installed by Suite \"").append(installDir).append("\"").append("is not belong to this SM Suite \"").append(runningSuiteInstallDir.getAbsolutePath()).append("\".\n\n").append("Please go to \"").append(launchItem.getExtra()).append("\" to start ").append(product.getFullDirName()).append(".").toString();
                            JOptionPane.showMessageDialog(null ,
                                    message);
                        }
                    } catch(Exception ex) {

                    }
                } else {
                    JOptionPane.showMessageDialog(null ,
                            new StringBuffer("Startup Failed. Installation directory not found: \"").append(installDir).append("\".").toString(),
                            "Sample Modeler", JOptionPane.ERROR_MESSAGE);
                }
            }

        } catch (Exception ex) {
            Log.info(ex);
        }

        // Reached after every branch and after any Exception caught above, so the launcher VM ends
        // whether or not a child was started.
        System.exit(0);
    }

    /**
     * Called once per run, after the installer context and Bootstrap have been set up.
     */
    protected abstract ModelProduct createProduct();

    protected abstract String getLauncherLibraryName();

    /**
     * Receives the loaded product and the existing install directory; the result becomes
     * sde.idetype.
     */
    protected abstract String getIdeType(ModelProduct product, File installDir);

    /**
     * The default adds nothing, so sde.idepath is exactly the install path; subclasses may append
     * to it.
     */
    protected String getExtraPathForIDE() {
        return "";
    }
}
