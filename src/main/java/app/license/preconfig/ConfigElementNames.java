/*
 * Holds the XML element names that PreConfigFile reads, writes and prints in its sample, so
 * changing a value changes the accepted file format.
 */
package app.license.preconfig;

class ConfigElementNames {
	public static final String rootElement = "VPInstallationPreConfig";

	public static final String licenseServerElement = "LicenseServer";

	public static final String server1Element = "Server1";

	public static final String server2Element = "Server2";

	public static final String server3Element = "Server3";

	public static final String server4Element = "Server4";

	private ConfigElementNames() {
		// do nothing
	}

}
