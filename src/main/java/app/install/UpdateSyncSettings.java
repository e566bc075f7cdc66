/*
 * Maps a KeyValue onto a small properties file under the install directory: the key is the server
 * entry and the value is the directory entry. saveSettings and loadSettings go through the private
 * helpers, which share one path, so the values saved are the ones loaded next.
 */
package app.install;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.update.InstallerContext2;
import app.items.KeyValue;
import app.util.Log;

/**
 * load and save settings for the local update synchronizer. The settings
 * are stored in the installer directory.
 */
public class UpdateSyncSettings {

	/**
	 * Resolved against the install directory, giving
	 * <install>/updatesynchronizer/local.updatesynchronizer.properties.
	 */
	private static final String SETTINGS_FILE_PATH = "updatesynchronizer"
		+ File.separator
		+ "local.updatesynchronizer.properties";

	private static final String SERVER_KEY = "server";
	private static final String DIRECTORY_KEY = "directory";

	/**
	 * Always returns a KeyValue. When the file is missing or an entry is empty or absent, the
	 * matching setter is not called.
	 */
	public static KeyValue loadSettings() {
		Properties p = loadProperties();
		KeyValue rc = new KeyValue();
		if (p != null) {
			String s = p.getProperty(SERVER_KEY);
			if (s != null && s.length() > 0) {
				rc.setKey(s);
			}
			s = p.getProperty(DIRECTORY_KEY);
			if (s != null && s.length() > 0) {
				rc.setValue(s);
			}
		}

		return rc;
	}

	/**
	 * Null parts are not written. Because the file is replaced whole, saving a null part removes
	 * any earlier entry for it.
	 */
	public static void saveSettings(KeyValue kv) {
		Properties p = new Properties();

		if (kv.getKey() != null) {
			p.setProperty(SERVER_KEY, kv.getKey());
		}
		if (kv.getValue() != null) {
			p.setProperty(DIRECTORY_KEY, kv.getValue());
		}

		storeProperties(p);
	}

	private static Properties loadProperties() {
		Properties rc = null;

		File propertiesFile = new File(InstallerContext2.getInstance().getInstallDirectory(), SETTINGS_FILE_PATH);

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
	 * The updatesynchronizer folder is not created here. If it is missing, opening the stream
	 * fails and the failure is logged.
	 */
	private static void storeProperties(Properties p) {
		File propertiesFile = new File(InstallerContext2.getInstance().getInstallDirectory(), SETTINGS_FILE_PATH);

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

	private UpdateSyncSettings() {
		// static access only
	}

}
