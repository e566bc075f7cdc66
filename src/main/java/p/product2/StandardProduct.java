/*
 * Product backed by an IdeDetector model, with a plain edition handler and the .zvpl extension, so
 * AbstractProduct counts it as associable.
 */
package p.product2;

import javax.swing.Icon;

import ide.detect.IdeDetector;
import app.edition.PlainEditionHandler;

/**
 * Represents model based product.
 */
public abstract class StandardProduct extends AbstractProduct implements ModelProduct {

	private final IdeDetector model;
	
	public StandardProduct(String name, String version, String suffix, String displayVersion, String installDirName, Icon icon, String[] editions, String productCode, IdeDetector model) {
		super(
			name,
			version, 
			suffix, 
			displayVersion, 
			installDirName, 
			icon, 
			editions, 
			new PlainEditionHandler(), 
			productCode
		);
		this.model = model;
	}

	/**
	 * Only the Viewer edition in settings is read-only; a null edition counts as editable.
	 */
	public final boolean isEditable() {
		return !"Viewer".equals(getSettings().getEdition());
	}
	
	public String getFileExtension() {
		return ".zvpl";
	}

	public String getModelName() {
		return model.getName();
	}

	/**
	 * The model version comes from the detector's title.
	 */
	public String getModelVersion() {
		return model.getTitle();
	}

	public IdeDetector getModel() {
		return model;
	}
	
	public String getExtraInfo() {
		return null;
	}
	
}
