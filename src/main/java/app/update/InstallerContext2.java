/*
 * Holds installer-wide state in one instance built when the class loads: the product being
 * installed, its install target, optional updater settings and a lazily created documentation
 * link. Callers set these values and read them back. getProductCode and checkWritePermission
 * combine them, and setInstallLocation must run before the install directory is read.
 * Platform-specific Swing file chooser properties are set before the instance is built.
 */
package app.update;

import java.awt.Component;
import java.io.File;

import javax.swing.JOptionPane;

import app.files.FileUtils;
import app.files.UpdateService;
import app.installer.ProductSetup;
import app.installer.ProductUpdater;
import app.installer.BpvaSetup;
import app.installer.FenriLixInstaller;
import app.util.Log;
import app.util.Platform;
import app.install.server.DocumentLink;
import app.dialog.Dialogs;

public class InstallerContext2 {

    /**
     * Assigned once in the static initializer, after the system properties, and never reassigned.
     */
    private static InstallerContext2 instance;

    private ProductSetup product;
    private InstallTarget installLocation;
    private DocumentLink documentation;
    private PlatformUpdater settings;

    static {
        if (Platform.isMac()) {
            // On macOS this lets JFileChooser browse into application bundles as folders.
            System.setProperty("JFileChooser.appBundleIsTraversable", "always");
        } else if (Platform.getOsType() == Platform.WINDOWS) {
            System.setProperty("swing.disableFileChooserSpeedFix", "true");
        }
        instance = new InstallerContext2();
    }

    /**
     * Returns the singleton instance of the context.
     */
    public static InstallerContext2 getInstance() {
        return instance;
    }
    
    private InstallerContext2() { }

    /**
     * Sets the product to be installed
     */
    public void setProduct(ProductSetup aProduct) {
        product = aProduct;
    }

    /**
     * Returns the product to install
     */
    public ProductSetup getProduct() {
        return product;
    }
    
    public void setInstallLocation(InstallTarget installLocation) {
        this.installLocation = installLocation;
    }
    
    public InstallTarget getInstallLocation() {
        return installLocation;
    }
    
    /**
     * Returns the directory into which the product is installed
     */
    public File getInstallDirectory() {
        // Requires setInstallLocation first; with a null location this throws
        // NullPointerException.
        return installLocation.getInstallDir();
    }

    public DocumentLink getDocumentation() {
        // Built on the first call only; if create throws, the error is logged and null is
        // returned, and the next call tries again because the field stays null.
        if (documentation == null) {
            try {
                documentation = DocumentLink.create(UpdateService.docsUrl, "Acme Modeler Documentation for Installer", "Documentation for Installer to download", false);
            } catch (Exception e) {
                Log.error(e);
            }
        }
        return documentation;
    }

    public void setSettings(PlatformUpdater aSettings) {
        settings = aSettings;
    }

    public PlatformUpdater getSettings() {
        return settings;
    }

    /**
     * Resolution order: a ProductUpdater supplies its own code; otherwise non-null settings with
     * non-null options give the product type; only then does the product class decide. For
     * example, a BpvaSetup that is not a ProductUpdater, with no settings, gives 'b', and a null
     * product gives 'a'.
     */
    public char getProductCode() {
        if(product instanceof ProductUpdater) {
            return ((ProductUpdater) product).getProductCode();
        } else if (settings != null) {
            UpdateOptions options = settings.getSettings();
            if (options != null) {
                return options.getProductType();
            }
        }
        
        if (product instanceof BpvaSetup) {
            return 'b';
        } else if (product instanceof FenriLixInstaller) {
            return 'c';
        } else {
            return 'a';
        }
    }

    public boolean checkWritePermission(Component parent) {
        boolean hasWritePermission = false;
        // getInstance returns this same object, so the install location must already be set.
        File d = getInstance().getInstallDirectory();
        if (d.exists()) {
            hasWritePermission = FileUtils.checkWritable(d);
        } else {
            hasWritePermission = FileUtils.checkWritable(d);
            // A directory that did not exist before the probe is deleted afterwards; File.delete
            // only returns false if nothing is there.
            d.delete();
        }
        if (!hasWritePermission) {
            String errorMsg;
            // Prefers the canonical path; if resolving it throws, the absolute path is shown
            // instead.
            try {
                errorMsg = "You have no write permissions for the following directory:\n" +
                        d.getCanonicalPath() + "\n" + 
                        "Please make sure you have write permission before installation.";
            } catch (Exception e) {
                errorMsg = "You have no write permissions for the following directory:\n" +
                        d.getAbsolutePath() + "\n" + 
                        "Please make sure you have write permission before installation.";
            }
            Dialogs.showMessage(parent, errorMsg, "Error", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        return true;
    }
}
