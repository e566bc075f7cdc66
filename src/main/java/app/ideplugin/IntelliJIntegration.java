package app.ideplugin;

import java.io.File;

import ide.detect.IntelliJDetector;
import app.util.ResourceLocator;

/** IntelliJ IDEA project. */
public class IntelliJIntegration extends IdeIntegration
{
    
    /**
     * Creates an IntelliJ project.
     *
     * @param edition IDE integration edition.
     */
    public IntelliJIntegration(final String edition) {
        // The identifier, icon and detector tie this product to IntelliJ.
        super("jaltator_integration_ij", ResourceLocator.getInstance().getIcon("icon/IntelliJ.png"), new IntelliJDetector(), edition);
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
        // Uses File.separator, so the path differs by platform, for example "integration/vpumlij"
        // on Unix.
        return new StringBuffer()
            .append("integration").append(File.separator).append("vpumlij")
            .toString();
    }

    /** Path of main component. */
    public String getIdentifier() {
        // Points at the checksum file inside the bin/sde folder.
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
     * Same single path as getFeatureNames; getNames in ProductSetup collects this value.
     */
    public String[] getOptions() {
        String[] array = new String[1];
        array[0] = new StringBuffer()
            .append("bin").append(File.separator).append("sde")
            .toString();
        return array;
    }

}
