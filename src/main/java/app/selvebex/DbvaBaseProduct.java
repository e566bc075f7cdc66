/*
 * Shared base for the IDE-bound variants. The constructor fixes version 6.1, builds a display
 * label from the detector's name and starts each instance at the Professional edition. Subclasses
 * supply their identifiers and the shortcut prefix. This class turns the full directory name into
 * two shortcut lists: a launcher, an uninstaller and ten guide shortcuts (getPlugins), or one
 * .desktop entry and the same ten guides (getExtensions). Both lists take their guides from
 * buildDocShortcuts, so a change to the guide set there reaches every subclass.
 */
package app.selvebex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import ide.detect.IdeDetector;
import javax.swing.Icon;
import p.product2.StandardProduct;
import app.shortcut.ShortcutSpec;

abstract public class DbvaBaseProduct extends StandardProduct {

    /**
     * The detector must be non-null, because its name is read to build the label passed to the
     * superclass.
     */
    protected DbvaBaseProduct(
            String name,
            String fullName,
            String shortName,
            String[] editions,
            Icon icon,
            String url,
            IdeDetector model
    ) {
        super(
                name,
                fullName,
                "6.1",
                shortName,
                "DBVA for " + model.getName(),
                icon,
                editions,
                url,
                model);
        // This is set after super returns, so it replaces any edition the superclass constructor
        // may have set.
        setEdition("Professional");
    }

    // inserts the version right after the "DBVA" prefix of the name
    protected String buildDirName(String name, String version) {
        String dirName;
        try {
            String prefix = "DBVA";
            // Everything after the first four characters becomes the suffix, so "DBVA-IJ" with
            // version "6.1" becomes "DBVA" + " 6.1" + "-IJ" = "DBVA 6.1-IJ".
            String suffix = name.substring(prefix.length());
            dirName = prefix + " " + version + suffix;
        } catch (Exception e) {
            // A name shorter than the prefix makes substring throw, and this fallback then appends
            // the version after a space: "DB" and "6.1" give "DB 6.1".
            dirName = name + " " + version;
        }
        return dirName;
    }

    /**
     * Subclasses may override this, and DbvaIntelliJ returns false here.
     */
    public boolean isSupported() {
        return true;
    }

    /**
     * This is final, so no variant can forbid several instances.
     */
    public final boolean allowsMultipleInstances() {
        return true;
    }

    /**
     * Callers get null here, not an empty array.
     */
    public String[][] getLocalizedNames() {
        return null;
    }

    /**
     * This is one row pairing a path with the same path under doc/, while DbvaProduct lists five
     * such rows.
     */
    public String[][] getShortNames() {
        return new String[][]{
                {"db-va/db-va_users_guide.pdf", "doc/db-va/db-va_users_guide.pdf"}

        };
    }

    public String[][] getAliases() {
        return new String[][]{
                {"db-va/db-va_users_guide_html.zip", "doc/db-va/db-va_users_guide_html.zip"}

        };
    }

    /**
     * This is final and null, so no variant can supply its own documentation root.
     */
    protected final String getDefaultDocRoot() {
        return null;
    }

    /**
     * getExtensions uses this as the base of the .desktop file name.
     */
    protected abstract String getShortcutPrefix();

    public ShortcutSpec[] getPlugins() {
        // Slashes become " and ", so "A/B" yields "A and B" and the result holds no slash.
        String dirName = getFullDirName().replaceAll("/", " and ");
        String productName = getName();
        Collection shortcuts = new ArrayList();

        // The launcher comes first, and its target is getTitle() plus ".exe". Its key is the
        // product name plus "_launcher", so the keys differ per variant.
        shortcuts.add(new ShortcutSpec(
                productName + "_launcher",
                dirName,
                getTitle() + ".exe",
                RESOURCES_DIR + "dbva.ico")
        );

        // The uninstaller is listed under UNINSTALL_DIR, and its executable name embeds getName(),
        // so each variant points at its own uninstaller.
        shortcuts.add(new ShortcutSpec(
                productName + "_uninstaller",
                UNINSTALL_DIR + dirName + " Uninstaller",
                UNINSTALLER_DIR + "uninstall_" + productName + ".exe",
                RESOURCES_DIR + "uninstall.ico")
        );


        // buildDocShortcuts always returns ten entries, so the result holds twelve: the launcher,
        // the uninstaller, then the guides in their fixed order.
        ShortcutSpec[] docs = buildDocShortcuts(DOCUMENTATION_DIR);
        int len = docs == null ? 0 : docs.length;
        for (int i = 0; i < len; i++)
            shortcuts.add(docs[i]);

        // The entries are copied into a typed array, because the raw Collection cannot be returned
        // as ShortcutSpec[] directly.
        ShortcutSpec[] specs = new ShortcutSpec[shortcuts.size()];
        shortcuts.toArray(specs);
        return specs;
    }

    /**
     * Every variant gets one .desktop entry, named from getShortcutPrefix and placed under the
     * rewritten directory name with no icon, followed by the ten guides under VP_SUITE_DOC_DIR:
     * eleven entries in all.
     */
    public final ShortcutSpec[] getExtensions() {
        String dirName = getFullDirName().replaceAll("/", " and ");
        String shortcutPrefix = getShortcutPrefix();
        Collection shortcuts = new ArrayList();

        shortcuts.add(new ShortcutSpec(
                getName(),
                dirName,
                shortcutPrefix + ".desktop",
                null)
        );

        ShortcutSpec[] docs = buildDocShortcuts(VP_SUITE_DOC_DIR);
        int len = docs == null ? 0 : docs.length;
        for (int i = 0; i < len; i++)
            shortcuts.add(docs[i]);

        ShortcutSpec[] specs = new ShortcutSpec[shortcuts.size()];
        shortcuts.toArray(specs);
        return specs;
    }

    /**
     * This builds five PDF guides, then the same five as HTML, each HTML guide opening index.html
     * in its own folder. Labels start with dir and include the detector's model name, and keys
     * append a guide suffix to getName() so they stay unique per variant.
     */
    private ShortcutSpec[] buildDocShortcuts(String dir) {
        return new ShortcutSpec[]{
                new ShortcutSpec(
                        getName() + "_designers_pdf",
                        dir + "DBVA for " + getModelName() + " Designer's Guide",
                        DOC_DIR + "db-va" + File.separator + "db-va_designers_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_java_programmer_pdf",
                        dir + "DBVA for " + getModelName() + " Programmer's Guide for Java",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_programmer_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_java_deployment_pdf",
                        dir + "DBVA for " + getModelName() + " Deployment's Guide for Java",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_deployment_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_programmer_pdf",
                        dir + "DBVA for " + getModelName() + " Programmer's Guide for .NET",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_programmer_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_deployment_pdf",
                        dir + "DBVA for " + getModelName() + " Deployment's Guide for .NET",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_deployment_guide.pdf",
                        RESOURCES_DIR + "pdf.ico"),
                new ShortcutSpec(
                        getName() + "_designers_html",
                        dir + "DBVA for " + getModelName() + " Designer's Guide (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_designers_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_java_programmer_html",
                        dir + "DBVA for " + getModelName() + " Programmer's Guide for Java (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_programmer_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_java_deployment_html",
                        dir + "DBVA for " + getModelName() + " Deployment's Guide for Java (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_java_deployment_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_programmer_html",
                        dir + "DBVA for " + getModelName() + " Programmer's Guide for .NET (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_programmer_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),
                new ShortcutSpec(
                        getName() + "_dotnet_deployment_html",
                        dir + "DBVA for " + getModelName() + " Deployment's Guide for .NET (html)",
                        DOC_DIR + "db-va" + File.separator + "db-va_dotnet_deployment_guide_html" + File.separator + "index.html",
                        RESOURCES_DIR + "html.ico"),

        };
    }

}
