/*
 * Describes the variant bound to NetBeansDetector. Its model folder depends on the directory
 * layout the detector reads from the configured install path, so getModelId depends on that path
 * being set. onStart writes placeholder jars into the same installation and then clears its cache.
 */
package app.selvebex;

import java.io.File;

import ide.detect.NetBeansDetector;
import app.util.ResourceLocator;
import p.product2.ProductEditions;

public class DbvaNetBeans extends DbvaBaseProduct {
	
	public DbvaNetBeans() {
		super(
			"dbvanb", 
			"DBVA-NB", 
			"DBVA-NB", 
			ProductEditions.JAVA_EDITIONS,
			ResourceLocator.getInstance().getIcon("icon/DBVANB.png"),
			"http://www.vendor.example/product/dbva/nb/editions/",
			new NetBeansDetector()
		);
	}
		    	
	public boolean isAvailable() {
		return true;
	}
	
	public String getModelId() {
		// Each layout code maps to one folder under dbva; for example, LAYOUT_IDE8 gives
		// dbva/dbvanb60 where the separator is a slash.
		char layout = NetBeansDetector.layoutOf(new File(getSettings().getInstallPath()));
		switch (layout) {
			case NetBeansDetector.LAYOUT_MODULES:
				return "dbva" + File.separator + "dbvanb36";
			case NetBeansDetector.LAYOUT_IDE4:
				return "dbva" + File.separator + "dbvanb4";
			case NetBeansDetector.LAYOUT_IDE5:
				return "dbva" + File.separator + "dbvanb41";
			case NetBeansDetector.LAYOUT_IDE6:
				return "dbva" + File.separator + "dbvanb50";
			case NetBeansDetector.LAYOUT_IDE7:
				return "dbva" + File.separator + "dbvanb55";
			case NetBeansDetector.LAYOUT_IDE8:
				return "dbva" + File.separator + "dbvanb60";
			case NetBeansDetector.LAYOUT_IDE9:
				return "dbva" + File.separator + "dbvanb61";
			case NetBeansDetector.LAYOUT_IDE10:
				return "dbva" + File.separator + "dbvanb65";
			case NetBeansDetector.LAYOUT_IDE11:
				return "dbva" + File.separator + "dbvanb67";
			case NetBeansDetector.LAYOUT_IDE12:
				return "dbva" + File.separator + "dbvanb68";
			case NetBeansDetector.LAYOUT_IDE:
				return "dbva" + File.separator + "dbvanb69";
			default:
				// An unrecognized layout falls back to the same folder as LAYOUT_IDE4.
				return "dbva" + File.separator + "dbvanb4";
		}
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
	
	protected String getShortcutPrefix() {
		return "DB_Visual_ARCHITECT_for_NetBeans_" + getSuffix();
	}
    
    public String getTitle() {
        return "launcher" + File.separator + "run_dbvanb";
	}
	
	/**
	 * The install path is read fresh on each call. The jars are written first, so the cache clear
	 * runs only after they exist.
	 */
	public void onStart() {
        String installLocation = getSettings().getInstallPath();
        NetBeansDetector.createPlaceholderJars(installLocation, "vpsdenb", "javasde-help.jar");
        NetBeansDetector.clearNetBeansCache(installLocation);
    }
    
}
