/*
 * Stores a product's installed file list, with each file's MD5, as an XML document in the install
 * path, named by the product identifier. saveProductFiles writes the list held in the settings,
 * and loadProductFiles reads it back into the settings. deleteProductFiles removes the document.
 * All three build the same file location from getInstallPath and getIdentifier.
 */
package app.install;

import java.io.File;
import java.util.Iterator;

import app.settings.ComponentSettings;
import app.settings.ProductFile;
import p.product2.Product;
import app.util.Log;
import app.xml.XmlDocument;
import app.xml.XmlElement;

public class ProductFileConfig {

	public static final String PRODUCT_MD5_FILE_NAME = "vpproductmd5.xml";

	private static final String CONFIG_ELEMENT = "config";
	private static final String MODEL_ELEMENT = "model";
	private static final String FILE_ELEMENT = "file";

	private static final String TOPATH_ATTRIBUTE = "topath";
	private static final String MD5_ATTRIBUTE = "md5";
	private static final String ABSOLUTE_PATH_ATTRIBUTE = "absolutePath";

	/**
	 * Writes nothing when the settings hold no product files, so an earlier document at that path
	 * is left in place.
	 */
	public static void saveProductFiles(Product p) {
		ComponentSettings settings = p.getSettings();
		ProductFile[] files = settings.getProductFiles();
		int forLength = files == null ? 0 : files.length;
		if (forLength > 0) {
			String dirPath = settings.getInstallPath();
			File md5File = new File(dirPath, p.getIdentifier());
			XmlDocument doc = new XmlDocument();
			XmlElement root = doc.getRootNode();
			XmlElement configEl = root.addChild(CONFIG_ELEMENT);
			XmlElement modelEl = configEl.addChild(MODEL_ELEMENT);

			for (int i = 0; i < forLength; i++) {
				ProductFile pf = files[i];

				XmlElement fileEl = modelEl.addChild(FILE_ELEMENT);
				fileEl.setAttribute(TOPATH_ATTRIBUTE, pf.getPath());
				fileEl.setAttribute(MD5_ATTRIBUTE, pf.getMd5());

				// The attribute is written only for absolute paths. Loading treats a missing
				// attribute as false, so both cases come back as they were saved.
				if (pf.isAbsolute()) {
					fileEl.setBooleanAttribute(ABSOLUTE_PATH_ATTRIBUTE, pf.isAbsolute());
				}

			}
			// create non-existing upper directories
			File upFolder = md5File.getParentFile();
			if (upFolder != null && !upFolder.exists()) {
				upFolder.mkdirs();
			}

			doc.save(md5File, true);
			doc.getRootElement();
		}
	}

	public static void deleteProductFiles(Product p) {
		String modelDirName = p.getSettings().getInstallPath();

		File md5File = new File(modelDirName, p.getIdentifier());
		// The boolean result is ignored, so a missing file is not reported.
		md5File.delete();
	}

	/**
	 * Each file element becomes a ProductFile added to the settings. A missing document is logged
	 * at debug level. A read or parse error is caught and logged, and the entries added before the
	 * error are kept.
	 */
	public static void loadProductFiles(Product p) {
		ComponentSettings settings = p.getSettings();
		String dirPath = settings.getInstallPath();
		File modelFile = new File(dirPath, p.getIdentifier());
		if (modelFile.exists()) {
			try {
				XmlDocument doc = new XmlDocument();

				XmlElement rootEl = doc.load(modelFile).getRootElement();
				XmlElement modelEl = rootEl.getNamedElement(MODEL_ELEMENT, 0);
				Iterator children = modelEl.elementsNamed(FILE_ELEMENT);

				if (children != null) {
					while (children.hasNext()) {
						XmlElement fileEl = (XmlElement) children.next();
						String productPath = fileEl.getAttribute(TOPATH_ATTRIBUTE);
						String md5 = fileEl.getAttribute(MD5_ATTRIBUTE);
						boolean aPath = fileEl.getBooleanAttribute(ABSOLUTE_PATH_ATTRIBUTE, false);
						ProductFile pf = new ProductFile(productPath, md5, aPath);
						settings.addProductFile(pf);
					}
				}
				doc.getRootElement();

			} catch (Exception ex) {
				Log.debug(ex);
			}
		} else {
			Log.debug("Product Installed File Config not found: " + p.getFullDirName() + ", " + modelFile);
		}
	}

	private ProductFileConfig() {
		// static access only
	}
}
