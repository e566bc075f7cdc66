package app.selvebex;

import java.io.File;

import app.install.DetectedInstall;
import app.install.InstallationRegistry;
import app.update.InstallerContext2;
import ide.detect.VisualStudioDetector;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;
import p.product2.ProductEditions;

/**
 * Installer product entry for the Visual Studio plug-in; it can be installed only on Windows and
 * only by an administrator.
 */
public class DbvaVisualStudio extends DbvaBaseProduct {

    public DbvaVisualStudio() {
        super(
                "dbvavs",
                "DBVA-VS",
                "DBVA-VS",
                ProductEditions.NET_EDITIONS,
                ResourceLocator.getInstance().getIcon("icon/DBVAVS.png"),
                "http://www.vendor.example/product/dbva/vs/editions/",
                new VisualStudioDetector()
        );
        // The listener is registered in the constructor so settings changes are seen from the
        // moment the product exists.
        VisualStudioSettingsListener listener = new VisualStudioSettingsListener(this);
        getSettings().addInstallListener(listener);
    }

    public boolean isAvailable() {
        // getModel is cast because this class always passes a VisualStudioDetector to the base
        // constructor.
        VisualStudioDetector d = (VisualStudioDetector) getModel();
        return d.isVs2003Usable() || d.isVs2005Usable() || d.isVs2008Usable() || d.isVs2010Usable();
    }

    public boolean isInstallable() {
        return Platform.isWindows();
    }

    public boolean isVisible() {
        return isAvailable() &&
                getSettings().getConflict() == null;
    }

    /**
     * Returns null when nothing blocks installation; otherwise a message explaining the first
     * problem found, checked in order: availability, then administrator rights, then
     * compatibility.
     */
    public String getHelpUrl() {
        String message = null;

        if (!isAvailable())
            message = "DBVA-VS requires Standard Edition or above of Visual Studio";

        else if (!getSettings().isAdministrator())
            message = "DBVA-VS can only be installed by the user with Computer administrator account";

        else if (!getSettings().isPathFree()) {
            VisualStudioDetector d = (VisualStudioDetector) getModel();
            String vs = null;
            StringBuffer b = new StringBuffer();

            String installLoc20032 = d.getVs2003Path();
            String installLoc2005 = d.getVs2005Path();
            String installLoc20082 = d.getVs2008Path();
            String installLoc20102 = d.getVs2010Path();
            // When all four paths are found the generic name is used and the 2003 path is
            // reported.
            if (installLoc20032 != null && installLoc2005 != null && installLoc20082 != null && installLoc20102 != null) {
                vs = "Visual Studio";
                message = installLoc20032;
            } else if (installLoc20032 != null) {
                vs = "Visual Studio .NET 2003";
                message = installLoc20032;
            } else if (installLoc2005 != null) {
                vs = "Visual Studio 2005";
                message = installLoc2005;
            } else if (installLoc20082 != null) {
                vs = "Visual Studio 2008";
                message = installLoc20082;
            } else if (installLoc20102 != null) {
                vs = "Visual Studio 2010";
                message = installLoc20102;
            }
            // When no path is found the buffer stays empty, so the result is an empty string
            // rather than null.
            if (message != null) {
                try {
                    // Canonicalising can fail on odd paths; the detected path is then used as it
                    // is.
                    message = new File(message).getCanonicalPath();
                } catch (Exception e) {
                    // keep the path as detected
                }

                b.append(vs).append(" has been installed the ");
                try {
                    // If the lookup throws, including an empty result, only the product name is
                    // left out and the path is still appended.
                    DetectedInstall[] installations = InstallationRegistry.listInstalledProducts(new File(message));
                    b.append('"').append(installations[0].getDisplayName()).append("\" in ");
                } catch (Exception e) {
                    Log.error(e);
                }
                b.append('"').append(message).append('"');
            }
            message = b.toString();
        }
        return message;
    }

    public boolean isLocked() {
        return !getSettings().isAdministrator() || !getSettings().isPathFree();
    }

    public String getModelId() {
        // Any code other than 'a' to 'd' falls back to the same folder as 'a'.
        char version = ((VisualStudioDetector)getModel()).versionCodeOf(getSettings().getInstallPath());
        switch (version) {
            case 'a':
                return "dbva" + File.separator + "dbvavs";
            case 'b':
                return "dbva" + File.separator + "dbvavs2005";
            case 'c':
                return "dbva" + File.separator + "dbvavs2008";
            case 'd':
                return "dbva" + File.separator + "dbvavs2010";
            default:
                return "dbva" + File.separator + "dbvavs";
        }
    }


    public String getIdentifier() {
        return "dbva" + File.separator + "vpproductmd5.xml";
    }

    public String[] getFeatureNames() {
        return new String[]{"sde"};
    }

    public String[] getOptions() {
        return new String[]{"sde"};
    }

    /**
     * Returning null makes the base getExtensions produce a file named "null.desktop".
     */
    protected String getShortcutPrefix() {
        return null;
    }

    public void onStart() {
        Log.error(">>>> Install DBVA-VS");
        VisualStudioDetector d = (VisualStudioDetector) getModel();
        // The installer runs with the bundled javaw under install-dir/jre/bin, not a system Java.
        d.runInstaller(
                InstallerContext2.getInstance().getInstallDirectory(),
                getModelId() + File.separator + "SetupVS.exe",
                getSettings().getInstallPath(),
                new File(new File(new File(InstallerContext2.getInstance().getInstallDirectory(), "jre"), "bin"), "javaw.exe")
        );
    }

    public void onStop() {
        ((VisualStudioDetector) getModel()).uninstall(getSettings().getInstallPath());
    }

    public String getTitle() {
        return "launcher" + File.separator + "run_dbvavs";
    }

}
