/*
 * Reads and writes one properties file in the user's home directory. Loading and saving build the
 * same path from user.home, so a saved set is what the next load sees. Failures are logged rather
 * than thrown.
 */
package app.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.util.Log;

public class InstallerProperties {

	private static final String PROPERTIES_FILE_NAME = ".vpinstall.properties";

	/**
	 * Returns null when the file does not exist. When reading fails, it returns an empty or partly
	 * filled set.
	 */
	public static Properties loadInstallerProperties() {
		Properties rc = null;

		String home = System.getProperty("user.home");
		File propertiesFile = new File(home, PROPERTIES_FILE_NAME);

		if (propertiesFile.exists()) {
			rc = new Properties();
			try {
				InputStream in = new FileInputStream(propertiesFile);
				try {
					rc.load(in);
				} catch (Exception ex) {
					Log.error("Cannot load installer properties");
					Log.debug(ex);
				}
				in.close();
			} catch (Exception ex) {
				Log.error("Cannot load installer properties... ");
				Log.debug(ex);
			}
		}

		return rc;
	}

	/**
	 * Overwrites the whole file with p, so any key absent from p is dropped.
	 */
	public static void saveInstallerProperties(Properties p) {
		String home = System.getProperty("user.home");
		File propertiesFile = new File(home, PROPERTIES_FILE_NAME);

		try {
			OutputStream os = new FileOutputStream(propertiesFile);
			try {
				p.store(os, "");
			} catch (Exception ex) {
				Log.error("failed on save installer properties: " + ex);
				Log.debug(ex);
			}

			os.close();
		} catch (Exception ex) {
			Log.error("failed on save installer properties... ");
			Log.debug(ex);
		}
	}
}
