/*
 * Reads copy-model pairs from an XML file in a product's model folder and turns each one into a
 * CopyModel. A missing file or a failed read is logged as a warning and reported as null instead
 * of being thrown.
 */
package p.productfile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import app.util.Log;
import p.product2.ModelProduct;
import app.xml.XmlDocument;
import app.xml.XmlElement;

public class ModelCopyReader {

	/**
	 * The file is looked up inside installDir/modelId.
	 */
	public static final String UPDATE_FILE_NAME = "vpupdate.xml";

	private static final String MODEL_TAG = "model";
	
	private static final String COPY_MODEL_TAG = "copymodel";
	
	private static final String FROM_ATTR = "from";
	
	private static final String TO_ATTR = "to";
	
	/**
	 * Reads <model>/<copymodel from to> entries from installDir/<modelId>/vpupdate.xml. It returns null
	 * when the file is missing, cannot be read, or has no entries, never an empty array.
	 */
	public static CopyModel[] readCopyModels(File installDir, ModelProduct product) {
		File f = new File(new File(installDir, product.getModelId()), UPDATE_FILE_NAME);
		if (f.exists()) {
			try {
				// Only the first model element under the root is used.
				XmlElement root = new XmlDocument().load(f).getRootElement().getNamedElement(MODEL_TAG, 0);
				Collection models = new ArrayList();
				Iterator i = root.elementsNamed(COPY_MODEL_TAG);
				// A null iterator means there are no copymodel children, which leaves the list
				// empty.
				if (i != null) {
					while (i.hasNext()) {
						XmlElement e = (XmlElement)i.next();
						CopyModel copyModel = new CopyModel(
							e.getAttribute(FROM_ATTR),
							e.getAttribute(TO_ATTR)
						);
						models.add(copyModel);
					}
				}
				if (models.size() > 0) {
					CopyModel[] result = new CopyModel[models.size()];
					models.toArray(result);
					return result;
				} else {
					return null;
				}
			} catch (Exception ex) {
				Log.warn("Product File Config can't be read: " + product.getFullDirName() + ", " + f);
				return null;
			}
		}
		// Reached only when the file does not exist; the debug line logs its canonical path to
		// show where it was looked for.
		Log.warn("Product File Config not found: " + product.getFullDirName() + ", " + f);
		if (f != null) {
			try {
				Log.debug(f.getCanonicalPath() + ", " + f.exists());
			} catch (Exception ex) {
				Log.debug(ex);
			}
		}
		return null;
	}
	
}
