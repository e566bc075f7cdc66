/*
 * Models the standalone product, which is not bound to an IDE detector: it extends AbstractProduct
 * directly with a ConfigEditionHandler and defaults to the Professional edition. Five guides are
 * listed as PDF paths and five as HTML archives. They become shortcuts two ways: getPlugins adds a
 * launcher and an uninstaller before the ten guides, and getExtensions adds one .desktop entry
 * before them. On macOS, onStart patches the property list of the application bundle in the
 * install directory and logs any failure.
 */
package app.selvebex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import app.update.InstallerContext2;
import app.jaltator.JaltatorProduct;
import app.edition.ConfigEditionHandler;
import app.shortcut.ShortcutSpec;
import app.util.Log;
import app.util.Platform;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;
import p.product2.ProductEditions;

public class DbvaProduct extends AbstractProduct {

    /**
     * Every argument is a constant, so all instances start alike until their settings change.
     */
    public DbvaProduct() {
        super(
                "dbva",
                "DB-VA",
                "6.1",
                "DB-VA",
                "DB Visual ARCHITECT",
                ResourceLocator.getInstance().getIcon("icon/DBVA32.png"),
                ProductEditions.DEVELOPER_EDITIONS,
                new ConfigEditionHandler("DB-VAproduct", "DB-VAedition", "product", "edition"),
                "http://www.vendor.example/product/dbva/editions/"
        );
        // This is set after the superclass constructor, replacing any edition it may have set.
        setEdition("Professional");
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Only an edition exactly equal to "Viewer" is read-only. A null or any other edition gives
     * true, because equals is called on the constant.
     */
    public boolean isEditable() {
        String edition = getSettings().getEdition();
        return !"Viewer".equals(edition);
    }

    public String getFileExtension() {
        return ".zvpl";
    }


    /**
     * Unlike the IDE variants, the version simply follows the name after a space: "DB-VA" and
     * "6.1" give "DB-VA 6.1".
     */
    protected String buildDirName(String name, String version) {
        return name + " " + version;
    }

    public boolean allowsMultipleInstances() {
        return true;
    }

    public String[][] getLocalizedNames() {
        return null;
    }


    /**
     * There are five rows, one per PDF guide, each pairing a path with the same path under doc/.
     */
    public String[][] getShortNames() {
        return new String[][]{
                {"db-va/db-va_designers_guide.pdf", "doc/db-va/db-va_designers_guide.pdf"},
                {"db-va/db-va_java_programmer_guide.pdf", "doc/db-va/db-va_java_programmer_guide.pdf"},
                {"db-va/db-va_java_deployment_guide.pdf", "doc/db-va/db-va_java_deployment_guide.pdf"},
                {"db-va/db-va_dotnet_programmer_guide.pdf", "doc/db-va/db-va_dotnet_programmer_guide.pdf"},
                {"db-va/db-va_dotnet_deployment_guide.pdf", "doc/db-va/db-va_dotnet_deployment_guide.pdf"}
        };
    }

    /**
     * These are the matching five HTML guide archives, in the same order as getShortNames.
     */
    public String[][] getAliases() {
        return new String[][]{
                {"db-va/db-va_designers_guide_html.zip", "doc/db-va/db-va_designers_guide_html.zip"},
                {"db-va/db-va_java_programmer_guide_html.zip", "doc/db-va/db-va_java_programmer_guide_html.zip"},
                {"db-va/db-va_java_deployment_guide_html.zip", "doc/db-va/db-va_java_deployment_guide_html.zip"},
                {"db-va/db-va_dotnet_programmer_guide_html.zip", "doc/db-va/db-va_dotnet_programmer_guide_html.zip"},
                {"db-va/db-va_dotnet_deployment_guide_html.zip", "doc/db-va/db-va_dotnet_deployment_guide_html.zip"}
        };
    }

    public boolean isSupported() {
        return true;
    }

    /**
     * The identifier lies under bin/dbva, one of the two folders listed by getOptions.
     */
    public String getIdentifier() {
        return "bin" + File.separator + "dbva" + File.separator + "dbvainstalled.xml";
    }

    public String[] getFeatureNames() {
        return new String[]{"resources", "bin"};
    }

    /**
     * The options narrow the two top folders of getFeatureNames to their dbva subfolders.
     */
    public String[] getOptions() {
        return new String[]{"resources" + File.separator + "dbva", "bin" + File.separator + "dbva"};
    }

    public ShortcutSpec[] getPlugins() {
        // The full directory name is used as it is, without the slash rewrite that the IDE
        // variants apply.
        String dirName = getFullDirName();
        Collection shortcuts = new ArrayList();

        shortcuts.add(new ShortcutSpec(
                getName() + "_launcher",
                dirName,
                getTitle() + ".exe",
                RESOURCES_DIR + "dbva.ico")
        );

        // The uninstaller shortcut is listed under UNINSTALL_DIR, labeled with the directory name
        // plus " Uninstaller", and always targets uninstall_dbva.exe.
        shortcuts.add(new ShortcutSpec(
                getName() + "_uninstaller",
                UNINSTALL_DIR + dirName + " Uninstaller",
                UNINSTALLER_DIR + File.separator + "uninstall_dbva" + ".exe",
                RESOURCES_DIR + "uninstall.ico")
        );


        // The ten guide shortcuts follow, so the result holds twelve entries.
        ShortcutSpec[] docs = buildDocShortcuts(DOCUMENTATION_DIR);
        int len = docs == null ? 0 : docs.length;
        for (int i = 0; i < len; i++)
            shortcuts.add(docs[i]);

        ShortcutSpec[] specs = new ShortcutSpec[shortcuts.size()];
        shortcuts.toArray(specs);
        return specs;
    }

    public ShortcutSpec[] getExtensions() {
        Collection shortcuts = new ArrayList();

        // Both the label and the desktop file name derive from getSuffix(), and the entry has no
        // icon.
        shortcuts.add(new ShortcutSpec(
                getName(),
                "DB_Visual_ARCHITECT_" + getSuffix(),
                "DB_Visual_ARCHITECT_" + getSuffix() + ".desktop",
                null)
        );

        // The result holds eleven entries: the desktop entry and the ten guides under
        // VP_SUITE_DOC_DIR.
        ShortcutSpec[] docs = buildDocShortcuts(VP_SUITE_DOC_DIR);
        int len = docs == null ? 0 : docs.length;
        for (int i = 0; i < len; i++)
            shortcuts.add(docs[i]);

        ShortcutSpec[] specs = new ShortcutSpec[shortcuts.size()];
        shortcuts.toArray(specs);
        return specs;
    }

    /**
     * Uses the same ten guides, file paths and icons as the builder in DbvaBaseProduct, but the
     * labels carry the product's long name instead of an IDE-specific one.
     */
    private ShortcutSpec[] buildDocShortcuts(String dir) {
        return new ShortcutSpec[]{
                new ShortcutSpec(
                        getName() + "_designers_pdf",
                        dir + "DB Visual ARCHITECT Designer's Guide",
                        DOC_DIR + "db-va" + File.separator + "db-va_designers_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_java_programmer_pdf",
                        dir + "DB Visual ARCHITECT Programmer's Guide for Java",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_programmer_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_java_deployment_pdf",
                        dir + "DB Visual ARCHITECT Deployment's Guide for Java",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_deployment_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_programmer_pdf",
                        dir + "DB Visual ARCHITECT Programmer's Guide for .NET",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_programmer_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_deployment_pdf",
                        dir + "DB Visual ARCHITECT Deployment's Guide for .NET",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_deployment_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_designers_html",
                        dir + "DB Visual ARCHITECT Designer's Guide (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_designers_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_java_programmer_html",
                        dir + "DB Visual ARCHITECT Programmer's Guide for Java (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_programmer_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_java_deployment_html",
                        dir + "DB Visual ARCHITECT Deployment's Guide for Java (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_deployment_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_programmer_html",
                        dir + "DB Visual ARCHITECT Programmer's Guide for .NET (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_programmer_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_deployment_html",
                        dir + "DB Visual ARCHITECT Deployment's Guide for .NET (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_deployment_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),

        };
    }

    /**
     * The title has no extension: getPlugins appends ".exe" and onStart appends ".app".
     */
    public String getTitle() {
        return LAUNCHER_DIR + "run_dbva";
    }


    public void onStart() {
        // Other platforms need no start step here.
        if (Platform.isMac()) {
            try {
                // Spaces in the title become underscores before ".app" is appended, so a title "x
                // y" gives "x_y.app". The bundle is resolved against the install directory.
                String appname = getTitle().replaceAll(" ", "_") + ".app";
                JaltatorProduct.patchPlistFile(new File(InstallerContext2.getInstance().getInstallDirectory(), appname), "run_dbva", "DB-VA");
            } catch (Exception e) {
                // A failure is only logged, so onStart returns normally.
                Log.error(e);
            }
        }
    }

}
