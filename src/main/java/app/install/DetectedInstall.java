package app.install;

import java.io.File;

/**
 * A product installation found in a directory through its .vpsuite_installation.properties file:
 * the suite that installed it, the product id, its display name and version.
 */
public class DetectedInstall {

	private final String suitePath;

	private final String productName;

	private final String displayName;

	private final String version;

	private final File propertiesFile;

	/**
	 * All five values are fixed here; the class offers no setters.
	 */
	public DetectedInstall(String suitePath, String productName, String displayName, String version, File propertiesFile) {
		this.suitePath = suitePath;
		this.productName = productName;
		this.displayName = displayName;
		this.version = version;
		this.propertiesFile = propertiesFile;
	}

	public String getSuitePath() {
		return suitePath;
	}

	/**
	 * The product id, e.g. "sdeec".
	 */
	public String getProductName() {
		return productName;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * Static and package-private, so only classes of app.install reach the properties file. The
	 * file is not exposed to the other packages.
	 */
	static File propertiesFileOf(DetectedInstall install) {
		return install.propertiesFile;
	}
}
