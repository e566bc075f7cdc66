/*
 * Base for the per-product uninstallers, whose main methods call run. run sets up logging and
 * points the installer context at the working directory with a SuiteInstaller. Once the write
 * permission check passes, it loads the product from createProduct into the installation registry.
 * Swing dialogs then confirm and uninstall it, report a missing folder, point to another
 * installation, or say the product is not installed. After the permission check passes, every
 * path, including an exception, ends with System.exit(0).
 */
package com.vp.platform.installer.uninstall;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import app.license.Bootstrap;
import app.settings.ComponentSettings;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.install.InstallationRegistry;
import p.product2.Product;
import app.util.Log;
import app.logging.LogFileSetup;
import app.installer.SuiteInstaller;
import app.uninstall.ItemUninstaller;

/**
 * This class contains common methods that are shared by all uninstaller
 * classes. 
 *
 *
 */
public abstract class Uninstaller { 
    
    /**
     * Asks the shared InstallerContext2 with no parent component; a false result makes run stop
     * before touching any product.
     */
    private boolean checkPermission() {
        return InstallerContext2.getInstance().checkWritePermission((Component) null);
    }
    
    /**
     * Final, so subclasses change behaviour only through createProduct; the context must be set up
     * before checkPermission, which reads it.
     */
    protected final void run() 
    {
        Bootstrap.init();
        LogFileSetup.init("suite_uninstaller_idv", ".log");
        
        // The install location is the working directory, so the uninstaller must be run from
        // inside the installation.
        InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(new File(".")));
        InstallerContext2.getInstance().setProduct(new SuiteInstaller());
        
        // On refusal run returns normally without System.exit and without showing any dialog of
        // its own.
        if (!checkPermission()) return;
        
        try
        {
            Product prod = createProduct();
            // The settings are queried only after loadProducts has run on the product and any
            // components createProduct added to it.
            InstallationRegistry.loadProducts(new Product[] { prod });
            ComponentSettings settings = prod.getSettings();
            if (settings.isInstalled())
            {
                String installDirName = settings.getInstallPath();
                // A null path or a folder that no longer exists leads to the error dialog that
                // quotes the path, which shows "null" in the first case.
                if (installDirName != null && new File(installDirName).exists())
                {
                    int confirm = JOptionPane.showConfirmDialog(
                            null,
                            "Are you sure you want to uninstall " + prod.getFullDirName() + "?",
                            "Uninstall " + prod.getFullDirName(),
                            JOptionPane.YES_NO_OPTION);
                    // Choosing No or closing the dialog uninstalls nothing and falls through to
                    // the final exit.
                    if (confirm == JOptionPane.YES_OPTION)
                    {
                        ItemUninstaller.uninstall(prod);
                        
                        JOptionPane.showMessageDialog(
                                null,
                                prod.getFullDirName() + " has been uninstalled.",
                                "Uninstall " + prod.getInstallDirName(),
                                JOptionPane.INFORMATION_MESSAGE
                        );
                    
                    }
                }
                else
                {
                    JOptionPane.showMessageDialog(
                            null,
                            "Installation directory not found: \""+installDirName+"\".",
                            "Visual Paradigm",
                            JOptionPane.ERROR_MESSAGE
                    );
                }
            }
            else
            {
                // Only an installation elsewhere with a known location gets the warning and an
                // immediate exit; if the location is unknown, it falls through to the "not
                // installed" error.
                if (settings.isInstalledElsewhere())
                {
                    if (settings.getInstalledItem() != null && settings.getInstalledItem().getExtra() != null)
                    {
                        JOptionPane.showMessageDialog(
                                null,
                                prod.getFullDirName() + " is installed in "+
                                "\"" + settings.getInstalledItem().getExtra() + "\".\n"+
                                "Please use the Uninstaller on " +
                                "\"" + settings.getInstalledItem().getExtra() + ".\n",
                                "Visual Paradigm",
                                JOptionPane.WARNING_MESSAGE
                        );
                        
                        System.exit(0);
                        return;
                    }
                }
                
                JOptionPane.showMessageDialog(
                        null,
                        prod.getFullDirName() + " has not been installed.",
                        "Visual Paradigm",
                        JOptionPane.ERROR_MESSAGE
                );
            }
        }
        catch (Exception e)
        {
            // Any exception, including one from createProduct or the uninstall, is only logged,
            // and the process still exits with status 0.
            Log.info(e);
        }
        
        System.exit(0);
    }

    /**
     * Builds the product to uninstall, optionally adding components to its settings, and is called
     * once per run after the permission check.
     */
    protected abstract Product createProduct();
}
