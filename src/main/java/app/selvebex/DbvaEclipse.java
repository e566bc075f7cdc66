package app.selvebex;

import java.io.File;

import app.config.Environment;
import app.util.ResourceLocator;
import ide.detect.EclipseDetector;
import p.product2.ProductEditions;

/**
 * Installer product entry for the Eclipse plug-in variant; its files live under the Eclipse
 * home's sde folder, as for SDE for Eclipse.
 */
public class DbvaEclipse extends DbvaBaseProduct {

	public DbvaEclipse() {
		super(
			"dbvaec",
			"DBVA-EC",
			"DBVA-EC",
			ProductEditions.JAVA_EDITIONS,
			ResourceLocator.getInstance().getIcon("icon/DBVA32.png"),
			"http://www.vendor.example/product/dbva/ec/editions/",
			new EclipseDetector()
		);
	}

	public boolean isAvailable() {
		// Offered only where Eclipse support is enabled in the environment.
		return Environment.eclipseSupported;
	}

	public String getModelId() {
		// Uses the platform separator, e.g. dbva/dbvaec on Unix and dbva\dbvaec on Windows.
		return "dbva" + File.separator + "dbvaec";
	}

	public String getIdentifier() {
		return "sde" + File.separator + "vpproductmd5.xml";
	}

	public String[] getFeatureNames() {
		return new String[] {"sde"};
	}

	public String[] getOptions() {
		return new String[] {"sde"};
	}

	protected String getShortcutPrefix() {
		return "DB_Visual_ARCHITECT_for_Eclipse_" + getSuffix();
	}

	public String getTitle() {
		// Same separator rule: launcher/run_dbvaec on Unix.
		return "launcher" + File.separator + "run_dbvaec";
	}

}
