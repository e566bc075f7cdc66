package app.ideplugin;

import java.io.File;

import ide.detect.EclipseDetector;
import app.util.ResourceLocator;

/** Eclipse IDE project. */
public class EclipseIntegration extends IdeIntegration
{
    
    /**
     * Creates an Eclipse project.
     *
     * @param edition IDE integration edition.
     */
    public EclipseIntegration(final String edition) {
        // The identifier, icon and detector tie this product to Eclipse.
        super("jaltator_integration_ec", ResourceLocator.getInstance().getIcon("icon/Eclipse.png"), new EclipseDetector(), edition);
    }

    /**
     * Whether IDE setup is available.
     *
     * @return {@code true} if IDE setup is available.
     */
    public boolean isAvailable() {
        // Overrides the base check to report setup as always available.
        return true;
    }
    
    /**
     * Gets model ID.
     *
     * @return Installation model.
     */
    public String getModelId() {
        // The kind detected at the chosen path picks the model; only 'b' has its own model.
        char kind = EclipseDetector.detectKind(new File(getSettings().getInstallPath()));
        switch (kind) {
            case EclipseDetector.MYECLIPSE_KIND:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlecmyeclipse75")
                    .toString();
            // Any other kind, including unknown ones, uses the plain Eclipse model.
            default:
                return new StringBuffer()
                    .append("integration").append(File.separator).append("vpumlec")
                    .toString();
        }
    }

    /** Path of main component. */
    public String getIdentifier() {
        // Unlike IntelliJ and NetBeans, the path has no bin prefix.
        return new StringBuffer()
            .append("sde").append(File.separator).append("vpproductmd5.xml")
            .toString();
    }
        
    public String[] getFeatureNames() {
        String[] array = new String[1];
        array[0] = "sde";
        return array;
    }
        
    /**
     * Same single path as getFeatureNames.
     */
    public String[] getOptions() {
        String[] array = new String[1];
        array[0] = "sde";
        return array;
    }
        
}
