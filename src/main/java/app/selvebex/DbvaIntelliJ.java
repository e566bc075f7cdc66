/*
 * Describes the variant bound to IntelliJDetector: it fixes the name, editions, icon and link, and
 * points its identifier, features and options at the bin/sde folder.
 */
package app.selvebex;

import java.io.File;

import app.util.ResourceLocator;
import ide.detect.IntelliJDetector;
import p.product2.ProductEditions;

public class DbvaIntelliJ extends DbvaBaseProduct {
	
	public DbvaIntelliJ() {
		super(
			"dbvaij", 
			"DBVA-IJ", 
			"DBVA-IJ", 
			ProductEditions.JAVA_EDITIONS, 
			ResourceLocator.getInstance().getIcon("icon/DBVAIJ.png"), 
			"http://www.vendor.example/product/dbva/ij/editions/",
			new IntelliJDetector()
		);
	}
	
	/**
	 * The variant is always available, yet isSupported below returns false, overriding the base
	 * class's true.
	 */
	public boolean isAvailable() {
		return true;
	}
    
    public boolean isSupported() {
    	return false;
    }

	public String getModelId() {
		return "dbva" + File.separator + "dbvaij";
	}
	
	public String getIdentifier() {
		return "bin" + File.separator + "sde" + File.separator + "vpproductmd5.xml";
	}
	
	public String[] getFeatureNames() {
		return new String[] {"bin" + File.separator + "sde"}; 
	}
	
	public String[] getOptions() {
		return new String[] {"bin" + File.separator + "sde"};
	}
	
	/**
	 * DbvaBaseProduct.getExtensions appends ".desktop" to this to name the desktop entry.
	 */
	protected String getShortcutPrefix() {
		return "DB_Visual_ARCHITECT_for_IntelliJ_" + getSuffix();
	}
    
    /**
     * This is a relative path with no extension, and getPlugins appends ".exe" to form the
     * launcher target.
     */
    public String getTitle() {
        return "launcher" + File.separator + "run_dbvaij";
	}
	
}
