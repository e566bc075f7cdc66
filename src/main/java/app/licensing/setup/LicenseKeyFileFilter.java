package app.licensing.setup;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filter showing only license key files and directories.
 */
class LicenseKeyFileFilter extends FileFilter {
    /**
     * The parent component
     */
    private final LicenseKeyFileStep licenseKeyPath;

    /**
     * Constructor.
     */
    private LicenseKeyFileFilter(LicenseKeyFileStep licenseKeyPath) {
        // The step reference is kept, but accept does not consult it.
        this.licenseKeyPath = licenseKeyPath;
    }

    /**
     * Get a description of the filter.
     * 
     * @return A description of the filter.
     */
    public String getDescription() {
        return "License Server's license key (\"floatinglicense.keys\")";
    }

    /**
     * Only directories and "floatinglicense.keys" files are displayed.
     * 
     * @param file - the file to check
     * @return <code>true</code> if it should be displayed.
     */
    public boolean accept(File file) {
        // Directories must pass the filter, or the user could not navigate to the key file.
        if (file.isDirectory() || "floatinglicense.keys".equals(file.getName()))
            return true;
        else
            return false;
    }

    // Package access to the private constructor
    LicenseKeyFileFilter(LicenseKeyFileStep licenseKeyPath, ValidatorAdapter unused) {
        // The second argument is ignored; only the package can reach the private constructor
        // through this overload.
        this(licenseKeyPath);
    }
}
