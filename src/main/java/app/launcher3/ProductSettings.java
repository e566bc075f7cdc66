/*
 * Remembers one product name in a properties file in the resources folder of the install
 * directory. load gives null when the file is missing, has no product entry or cannot be read;
 * save writes the current name. Both log failures instead of throwing.
 */
package app.launcher3;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import app.update.InstallerContext2;
import app.util.Log;

/**
 * Launcher settings.
 */
public class ProductSettings {
	private static final String PRODUCT_KEY = "product";
	private static final String FILE_NAME = "product_launcher.properties";
	
	private final String product;
	
	public ProductSettings(String product) {
		this.product = product;
	}
	
	/**
	 * Plain string equality against the stored name.
	 */
	public boolean matches(String product) {
		if (this.product.equals(product))
			return true;
		return false;
	}
	
	public void save() {
		String product = this.product;
		try {
			Properties settings = new Properties();
			// A null name writes a file with no product entry, which load later treats the same as
			// no file.
			if (product != null)
				settings.put(PRODUCT_KEY, product);
			File resDir = InstallerContext2.getInstance().getInstallDirectory();
			resDir = new File(resDir, "resources");
			OutputStream os = new FileOutputStream(new File(resDir, FILE_NAME));
			// The finally closes the stream even when store fails; that exception then reaches the
			// outer catch and is only logged.
			try {
				settings.store(os, null);
			} finally {
				os.close();
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
	}
	
	public static ProductSettings load() {
		try {
			File resDir = InstallerContext2.getInstance().getInstallDirectory();
			resDir = new File(resDir, "resources");
			File cfgFile = new File(resDir, FILE_NAME);
			// No file yet means no remembered product, not an error.
			if (!cfgFile.exists())
				return null;
			Properties settings = new Properties();
			InputStream is = new FileInputStream(cfgFile);
			try {
				settings.load(is);
				String product = settings.getProperty(PRODUCT_KEY, null);
				if (product == null)
					return null;
				return new ProductSettings(product);
			} finally {
				is.close();
			}
		} catch (Exception ex) {
			Log.error(ex);
			return null;
		}
	}
}
