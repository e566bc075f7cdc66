/*
 * Describes one installable product edition to the installer framework: its identity, icon, file
 * extension, installed files and the shortcut specs it asks to create. Many answers branch on
 * isSuiteRuntime, which checks whether the installer context's current product is a BpvaSetup, and
 * that one check switches getIcon, isSuite, isSupported, getLocalizedNames, getTitle, getPlugins
 * and onStart between two layouts. getPlugins and getExtensions both append the user-guide entry
 * from createUserGuideEntries. getTitle supplies both the launcher target and the macOS bundle
 * name that onStart patches.
 */
package app.braratro;

import java.io.File;

import javax.swing.Icon;

import app.edition.ConfigEditionHandler;
import app.installer.BpvaSetup;
import app.jaltator.JaltatorProduct;
import app.shortcut.ShortcutSpec;
import app.update.InstallerContext2;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;
import p.product2.ProductEditions;

public class BpvaProductEdition extends AbstractProduct {

    /**
     * Filled lazily by getIcon on first call and then reused, so a later change in the installer
     * context does not change the icon.
     */
    private Icon cachedIcon;

    public BpvaProductEdition() {
        super(
            "bpva",
            "BP-VA",
            "4.1",
            "BP-VA",
            "Business Process Visual ARCHITECT",
            ResourceLocator.getInstance().getIcon("icon/BPVAProduct.png"), ProductEditions.SIMULACIAN_EDITIONS,
                new ConfigEditionHandler("BP-VAproduct", "BP-VAedition", "product", "edition"),
                "http://www.vendor.example/product/bpva/editions/");

        // Sets the starting edition; isEditable and the shortcut labels in getPlugins read the
        // edition back from the settings.
        setEdition("Simulacian");
    }

    /**
     * @see p.product2.AbstractProduct#getIcon()
     */
    @Override
	public Icon getIcon() {
        // The choice between the two icons is made once, on the first call.
        if (cachedIcon == null) {
            if (isSuiteRuntime()) {
                cachedIcon = ResourceLocator.getInstance().getIcon("icon/BPVAProduct.png");
            } else {
                cachedIcon = ResourceLocator.getInstance().getIcon("icon/BPVASuite_frame.png");
            }
        }
        return cachedIcon;
    }

    @Override
	public boolean isAvailable() {
        return true;
    }

    /**
     * Is this product editable.
     * 
     * @return false for the Viewer edition.
     */
    @Override
	public boolean isEditable() {
        // Any edition other than "Viewer", including a null edition, counts as editable.
        return !"Viewer".equals(getSettings().getEdition());
    }

    /**
     * Gets the file extension.
     * 
     * @return the file extension, ".zvpl".
     */
    @Override
	public String getFileExtension() {
        return ".zvpl";
    }

    @Override
	protected String buildDirName(String name, String suffix) {
        // Joins with a single space, e.g. name "X" and suffix "Y" give "X Y".
        return name + " " + suffix;
    }

    @Override
	public boolean isSuite() {
        // The exact inverse of isSuiteRuntime.
        return !isSuiteRuntime();
    }

    @Override
	public String[][] getLocalizedNames() {
        // With a BpvaSetup as the current product there are no localized names, and null is
        // returned rather than an empty array.
        if (isSuiteRuntime()) {
            return null;
        }

        return new String[][] { { "bp-va/bpva-help.jar", "lib/bpva-help.jar" } };
    }

    @Override
	public String[][] getShortNames() {
        return new String[][] { { "bp-va/bp-va_users_guide.pdf", "doc/bp-va/bp-va_users_guide.pdf" }, };
    }

    @Override
	public String[][] getAliases() {
        return null;
    }

    /**
     * Is supported by this installer.
     * 
     * @return false when running inside the suite.
     */
    @Override
	public boolean isSupported() {
        // Not supported when the current installer product is a BpvaSetup, and supported in every
        // other case.
        if (isSuiteRuntime()) {
            return false;
        }

        return true;
    }

    @Override
	public String getIdentifier() {
        // Relative path built with the platform separator, e.g. bin/bpva/bpvainstalled.xml on
        // Unix.
        return "bin" + File.separator + "bpva" + File.separator + "bpvainstalled.xml";
    }

    @Override
	public String[] getFeatureNames() {
        return new String[] { "resources", "bin" };
    }

    @Override
	public String[] getOptions() {
        return new String[] { "resources" + File.separator + "bpva", "bin" + File.separator + "bpva" };
    }

    /**
     * @see p.product2.AbstractProduct#getPlugins()
     */
    @Override
	public ShortcutSpec[] getPlugins() {
        String label;
        // Every "/" in the full dir name becomes " and ", so "A/B" with edition "Viewer" gives "A
        // and B Viewer Edition"; only the edition set in the constructor is left without the "
        // Edition" suffix.
        if ("Simulacian".equals(getSettings().getEdition())) {
            label = getFullDirName().replaceAll("/", " and ") + " " + getSettings().getEdition();
        } else {
            label = getFullDirName().replaceAll("/", " and ") + " " + getSettings().getEdition() + " Edition";
        }

        java.util.Collection coll = new java.util.ArrayList();

        coll.add(new ShortcutSpec(getName() + "_launcher", label, getTitle() + ".exe", RESOURCES_DIR
                + "bpva.ico"));

        // The uninstaller shortcut is added only when the current product is not a BpvaSetup.
        if (!isSuiteRuntime()) {
            coll.add(new ShortcutSpec(getName() + "_uninstaller", UNINSTALL_DIR + label + " Uninstaller",
                UNINSTALLER_DIR + File.separator + "uninstall_bpva.exe", RESOURCES_DIR + "uninstall.ico"));
        }

        // The null check does not apply today, because createUserGuideEntries always returns a
        // one-element array.
        ShortcutSpec[] docs = createUserGuideEntries(DOCUMENTATION_DIR);
        int cnt = docs == null ? 0 : docs.length;
        for (int i = 0; i < cnt; i++) {
            coll.add(docs[i]);
        }

        ShortcutSpec[] res = new ShortcutSpec[coll.size()];
        coll.toArray(res);
        return res;
    }

    /**
     * @see p.product2.AbstractProduct#getExtensions()
     */
    @Override
	public ShortcutSpec[] getExtensions() {
        java.util.Collection coll = new java.util.ArrayList();

        // The desktop-entry file name is the label with spaces replaced by underscores, followed
        // by the suffix and ".desktop"; no icon is given.
        coll.add(new ShortcutSpec(getName(), "Business Process Visual ARCHITECT " + getSuffix(),
            "Business_Process_Visual_ARCHITECT_" + getSuffix() + ".desktop", null));

        ShortcutSpec[] docs = createUserGuideEntries(VP_SUITE_DOC_DIR);
        int cnt = docs == null ? 0 : docs.length;
        for (int i = 0; i < cnt; i++) {
            coll.add(docs[i]);
        }

        ShortcutSpec[] res = new ShortcutSpec[coll.size()];
        coll.toArray(res);
        return res;
    }

    /**
     * Builds one PDF user-guide shortcut whose label is prefixed with the given folder, so
     * getPlugins and getExtensions can place the same guide under different directories.
     */
    private ShortcutSpec[] createUserGuideEntries(String folder) {
        return new ShortcutSpec[] {
                new ShortcutSpec(getName() + "_userguide_pdf", folder
                        + "Business Process Visual ARCHITECT User's Guide", DOC_DIR + "bp-va"
                        + File.separator + "bp-va_users_guide.pdf", RESOURCES_DIR + "pdf.ico") };
    }

    public String getTitle() {
        // Inside a BpvaSetup run the launcher lies under bin and is named after the full dir name;
        // in every other case the fixed run_bpva launcher is used.
        if (isSuiteRuntime()) {
            return "bin" + File.separator + getFullDirName();
        }
        return "launcher" + File.separator + "run_bpva";
    }

    /**
     * Reads the shared installer context on each call, so the answer follows whatever product that
     * context holds at the moment.
     */
    private boolean isSuiteRuntime() {
        return InstallerContext2.getInstance().getProduct() instanceof BpvaSetup;
    }

    @Override
	public void onStart() {
        // Patch the .app bundle with the application name
        if (Platform.isMac()) {
            // Failures while patching are logged and ignored, so onStart never throws.
            try {
                // Spaces become underscores so the name matches the .app bundle in the install
                // directory, e.g. "bin/My App" becomes "bin/My_App.app".
                String title = getTitle().replaceAll(" ", "_");
                File plistFile = new File(InstallerContext2.getInstance().getInstallDirectory(),
                    title + ".app");
                String appName;
                if (isSuiteRuntime()) {
                    appName = getFullDirName().replaceAll(" ", "_");
                } else {
                    appName = "run_bpva";
                }
                JaltatorProduct.patchPlistFile(plistFile, appName, "BP-VA");
            } catch (Exception ex) {
                Log.error(ex);
            }
        }
    }
}
