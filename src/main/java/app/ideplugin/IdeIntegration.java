package app.ideplugin;

import javax.swing.Icon;

import ide.detect.IdeDetector;
import p.product2.ProductEditions;
import p.product2.StandardProduct;
import app.shortcut.ShortcutSpec;

/** IDE integration product. */
public abstract class IdeIntegration extends StandardProduct
{
    
    /**
     * Creates an IDE project.
     *
     * @param uid Product identifier.
     * @param icon Product icon.
     * @param detector IDE info.
     * @param edition IDE integration edition.
     */
    protected IdeIntegration(final String uid, final Icon icon, 
        final IdeDetector detector, final String edition)
    {
        // Product name, version and editions are fixed for every IDE integration, and the display
        // name comes from the detector.
        super(uid, "VP-UML", "8.1", null, detector.getName() + " Integration", icon, 
            ProductEditions.ENTERPRISE_EDITIONS, "http://www.vendor.example/product/jaltator/editions/", detector);
        setEdition(edition);
    }
    
    /** Builds a display name from a name and a qualifier. */
    protected String buildDirName(final String name, final String suffix) {
        String result;
        try {
            // Example: name "Plugin" and suffix "Eclipse" give "JALTATOR Eclipse Plugin".
            result = new StringBuffer()
                .append("JALTATOR").append(" ").append(suffix).append(" ") 
                .append(name)
                .toString();
        }
        catch (final Exception e) {
            // The fallback order puts name first and drops the prefix.
            result = new StringBuffer()
                .append(name).append(" ").append(suffix) 
                .toString();
        }
        return result;
    }
    
    /**
     * Whether IDE setup is available.
     *
     * @return Always {@code false}.
     */
    public final boolean isAvailable2() {
        // Final and constant, so no subclass can turn this on.
        return false;
    }
    
    /** Whether user IDE integration is supported in this distribution. */
    public final boolean isSupported() {
        // Final and constant false, whatever the subclass.
        return false;
    }

    /** Gets IDE setup components. */
    public ShortcutSpec[] getPlugins() {
        // Null rather than an empty array; callers must check for null.
        return null;
    }
        
    /** Gets extensions. */
    public ShortcutSpec[] getExtensions() {
        return null;
    }

    public final String[][] getLocalizedNames() {
        // All three name tables are null and final, so subclasses cannot supply them.
        return null;
    }
        
    public final String[][] getShortNames() {
        return null;
    }
    
    public final String[][] getAliases() {
        return null;
    }
        
    /** 
     * Gets the installer title.
     *
     * @return Always null.
     */
    public final String getTitle() {
        return null;
    }
}
