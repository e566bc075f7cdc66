package app.modeler;

import java.io.File;

import app.shortcut.ShortcutSpec;
import app.util.ResourceLocator;
import p.product2.AbstractProduct;

/**
 * The modeling platform the suite's products share. It is installed and updated with the suite
 * and is never offered on its own, so it is hidden and has no shortcuts.
 */
public class ModelerProduct extends AbstractProduct {

	public ModelerProduct() {
		super("modeler", "Modeler", "1.0", "Modeler", "Modeler Platform",
			ResourceLocator.getInstance().getIcon("icon/TitleImage.png"), null, null);
	}

	public boolean isAvailable() {
		return true;
	}

	public boolean isVisible() {
		return false;
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isSupported() {
		return true;
	}

	/**
	 * There is no file extension, so no licence key file is chosen for this product.
	 */
	public String getFileExtension() {
		return null;
	}

	protected String buildDirName(String name, String version) {
		// With this product's name and version, the directory name is "Modeler 1.0".
		return name + " " + version;
	}

	public String getIdentifier() {
		// The path is relative and built with the platform separator.
		return "bin" + File.separator + "modeler" + File.separator + "modelerinstalled.xml";
	}

	public String[] getFeatureNames() {
		return new String[] {"resources", "bin"};
	}

	public String[] getOptions() {
		// These are the modeler subfolders of the two feature folders, in the same order.
		return new String[] {"resources" + File.separator + "modeler", "bin" + File.separator + "modeler"};
	}

	public ShortcutSpec[] getPlugins() {
		// A null array means none; together with getExtensions, this is why the platform gets no
		// shortcuts.
		return null;
	}

	public ShortcutSpec[] getExtensions() {
		return null;
	}

	public String[][] getLocalizedNames() {
		return null;
	}

	public String[][] getShortNames() {
		return null;
	}

	public String[][] getAliases() {
		return null;
	}

	public String getTitle() {
		return null;
	}
}
