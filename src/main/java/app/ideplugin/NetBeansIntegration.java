/*
 * Presents NetBeans as an IDE integration product that passes a fixed uid, icon and a
 * NetBeansDetector to IdeIntegration. getModelId reads the install path from the component
 * settings, asks NetBeansDetector for its layout and maps it to an integration folder.
 * getIdentifier, getFeatureNames and getOptions return fixed paths under bin/sde. onStart works on
 * that same install path, creating placeholder jars and then clearing the NetBeans cache.
 */
package app.ideplugin;

import java.io.File;

import ide.detect.NetBeansDetector;
import app.util.ResourceLocator;

/** NetBeans project. */
public class NetBeansIntegration extends IdeIntegration
{
    
    /**
     * Creates a NetBeans project.
     *
     * @param edition IDE integration edition.
     */
    public NetBeansIntegration(final String edition) {
        super("jaltator_integration_nb", ResourceLocator.getInstance().getIcon("icon/NetBeans.png"), new NetBeansDetector(), edition);
    }
    
    /**
     * Whether IDE setup is available.
     *
     * @return {@code true} if IDE setup is available.
     */
    public boolean isAvailable() {
        return true;
    }
    
    /**
     * Gets model ID.
     *
     * @return Installation model.
     */
    public String getModelId() {
        NetBeansDetector m = (NetBeansDetector)getModel();
        // The layout is found again from the current install path on each call, so changing the
        // path in settings changes the folder returned; the case labels must be compile-time
        // constants of NetBeansDetector.
        switch (NetBeansDetector.layoutOf(new File(getSettings().getInstallPath()))) {
            case NetBeansDetector.LAYOUT_MODULES:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb36")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE4:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb4")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE5:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb41")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE6:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb50")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE7:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb55")
                    .toString();
            // Example: a LAYOUT_IDE8 install on a system whose separator is "/" gives
            // "integration/vpumlnb60".
            case NetBeansDetector.LAYOUT_IDE8:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb60")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE9:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb61")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE10:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb65")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE11:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb67")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE12:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb68")
                    .toString();
            case NetBeansDetector.LAYOUT_IDE:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb69")
                    .toString();
            // Any layout not listed falls back to the same folder as LAYOUT_IDE4, "vpumlnb4", so
            // the method never returns null.
            default:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlnb4")
                    .toString();
        }
    }

    /** Path of main component. */
    public String getIdentifier() {
        return new StringBuffer()
            .append("bin").append(File.separator).append("sde").append(File.separator).append("vpproductmd5.xml")
            .toString();
    }
        
    public String[] getFeatureNames() {
        String[] array = new String[1];
        array[0] = new StringBuffer()
            .append("bin").append(File.separator).append("sde")
            .toString();
        return array;
    }
        
    /**
     * ProductSetup.getNames collects these values with duplicates dropped, so "bin/sde" shows up
     * once even when several products return it.
     */
    public String[] getOptions() {
        String[] array = new String[1];
        array[0] = new StringBuffer()
            .append("bin").append(File.separator).append("sde")
            .toString();
        return array;
    }
    
    public void onStart() {
        String userPath = getSettings().getInstallPath();
        // Creates the placeholder jars with the "vpumlnb" and "jaltator-help.jar" names in the
        // install folder before the cache is cleared.
        NetBeansDetector.createPlaceholderJars(userPath, "vpumlnb", "jaltator-help.jar");
        NetBeansDetector.clearNetBeansCache(userPath);
    }
}
