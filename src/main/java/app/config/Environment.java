package app.config;

/**
 * What the running environment supports.
 */
public class Environment {

	/**
	 * Mutable and shared; a change affects every reader in the process.
	 */
	public static boolean eclipseSupported = true;
}
