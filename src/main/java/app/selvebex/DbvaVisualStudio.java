/*
 * Describes the variant bound to VisualStudioDetector, which is installable only on Windows. It is
 * available when any of four supported versions is usable. getHelpUrl and isLocked report why
 * installation is blocked: no usable version, no administrator rights, or a target path that is
 * not free. The version code at the install path selects the model folder. onStart hands that
 * folder to the detector to run SetupVS.exe with the bundled Java runtime, and onStop asks the
 * detector to uninstall.
 */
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
        // This can only follow super(...), which Java requires to come first, and the listener
        // receives this instance.
        VisualStudioSettingsListener listener = new VisualStudioSettingsListener(this);
        getSettings().addInstallListener(listener);
    }

    public boolean isAvailable() {
        VisualStudioDetector d = (VisualStudioDetector) getModel();
        return d.isVs2003Usable() || d.isVs2005Usable() || d.isVs2008Usable() || d.isVs2010Usable();
    }

    public boolean isInstallable() {
        return Platform.isWindows();
    }

    /**
     * The variant is hidden when no supported version is usable or when the settings report a
     * conflict.
     */
    public boolean isVisible() {
        return isAvailable() &&
                getSettings().getConflict() == null;
    }

    /**
     * Returns explanatory text, not a link. The checks run in order and the first one that fails
     * decides the message, and the result is null when all three pass.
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

            String vs2003Path = d.getVs2003Path();
            String vs2005Path = d.getVs2005Path();
            String vs2008Path = d.getVs2008Path();
            String vs2010Path = d.getVs2010Path();
            // When all four paths exist, a generic label is used with the 2003 path. Otherwise the
            // earliest version with a path wins, so when only the 2005 and 2010 paths exist, the
            // 2005 path is shown.
            if (vs2003Path != null && vs2005Path != null && vs2008Path != null && vs2010Path != null) {
                vs = "Visual Studio";
                message = vs2003Path;
            } else if (vs2003Path != null) {
                vs = "Visual Studio .NET 2003";
                message = vs2003Path;
            } else if (vs2005Path != null) {
                vs = "Visual Studio 2005";
                message = vs2005Path;
            } else if (vs2008Path != null) {
                vs = "Visual Studio 2008";
                message = vs2008Path;
            } else if (vs2010Path != null) {
                vs = "Visual Studio 2010";
                message = vs2010Path;
            }
            // If no path was found, b stays empty and the method returns an empty string rather
            // than null.
            if (message != null) {
                try {
                    // The canonical form is best effort, and on failure the detected text is kept.
                    message = new File(message).getCanonicalPath();
                } catch (Exception e) {
                    // keep the path as detected
                }

                b.append(vs).append(" has been installed the ");
                try {
                    // The first product found at that path is named. If the lookup throws, or
                    // finds nothing so that indexing fails, the error is logged and the sentence
                    // goes on without the name.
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
        // The variant is locked under the same two conditions that produce the second and third
        // messages of getHelpUrl.
        return !getSettings().isAdministrator() || !getSettings().isPathFree();
    }

    public String getModelId() {
        // Each version code maps to one folder under dbva, and an unknown code falls back to the
        // same folder as VS2003_CODE.
        char version = ((VisualStudioDetector)getModel()).versionCodeOf(getSettings().getInstallPath());
        switch (version) {
            case VisualStudioDetector.VS2003_CODE:
                return "dbva" + File.separator + "dbvavs";
            case VisualStudioDetector.VS2005_CODE:
                return "dbva" + File.separator + "dbvavs2005";
            case VisualStudioDetector.VS2008_CODE:
                return "dbva" + File.separator + "dbvavs2008";
            case VisualStudioDetector.VS2010_CODE:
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

    protected String getShortcutPrefix() {
        return null;
    }

    public void onStart() {
        Log.error(">>>> Install DBVA-VS");
        VisualStudioDetector d = (VisualStudioDetector) getModel();
        // Runs SetupVS.exe from the version-specific model folder, passing the install directory,
        // the IDE install path, and the javaw.exe inside the bundled jre/bin folder.
        d.runInstaller(
                InstallerContext2.getInstance().getInstallDirectory(),
                getModelId() + File.separator + "SetupVS.exe",
                getSettings().getInstallPath(),
                new File(new File(new File(InstallerContext2.getInstance().getInstallDirectory(), "jre"), "bin"), "javaw.exe")
        );
    }

    /**
     * Removal is delegated to the detector for the install path currently held in the settings.
     */
    public void onStop() {
        ((VisualStudioDetector) getModel()).uninstall(getSettings().getInstallPath());
    }

    public String getTitle() {
        return "launcher" + File.separator + "run_dbvavs";
    }

}
