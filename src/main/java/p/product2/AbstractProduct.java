/*
 * Base for products. It keeps the fixed name, version, suffix, directory, icon and edition data
 * passed to its constructor and derives the full directory name through the subclass's
 * buildDirName. It answers the optional Product queries with defaults that subclasses may
 * override. It also owns a ComponentSettings created during construction and copies its edition
 * into those settings while they have none.
 */
package p.product2;

import java.io.File;

import javax.swing.Icon;

import app.edition.EditionHandler;
import app.edition.EmptyEditionHandler;
import app.hyperlink.LinkRule;
import app.settings.ComponentSettings;

/**
 * Represents product.
 */
public abstract class AbstractProduct implements Product {

	/**
	 * Each directory constant ends with the platform separator, so further path parts can be
	 * appended directly.
	 */
	public static final String UNINSTALL_DIR = "Uninstall" + File.separator;
	
	public static final String DOCUMENTATION_DIR = "Documentation" + File.separator;
	
	public static final String TOOLS_DIR = "Tools" + File.separator;
	
	public static final String VP_SUITE_DOC_DIR = "VP Suite Documentation" + File.separator;
	
	public static final String LAUNCHER_DIR = "launcher" + File.separator;
	
	public static final String UNINSTALLER_DIR = "uninstaller" + File.separator;
	
	public static final String DOC_DIR = "doc" + File.separator;
	
	public static final String BIN_DIR = "bin" + File.separator;
	
	public static final String RESOURCES_DIR = "resources" + File.separator;
	
	private final String name;
	
	private final String version;
	
	private final String suffix;
	
	private final String displayVersion;
	
	private final String installDirName;
	
	private final String fullDirName;
	
	private final Icon icon;
	
	private final String[] editions;
	
	private String edition;
	
	private final String productCode;

	private ComponentSettings settings;
	
	private ProductInfo info;

	private final EditionHandler preferences;
	
	/**
	 * Same as the full constructor with a null product code.
	 */
	public AbstractProduct(String name, String version, String suffix, String displayVersion, String installDirName, Icon icon, String[] editions, EditionHandler preferences) {
		this(name, version, suffix, displayVersion, installDirName, icon, editions, preferences, null);
	}
	
	/**
	 * A non-empty suffix makes the full directory name come from buildDirName(installDirName,
	 * suffix); a null or empty suffix keeps installDirName. buildDirName runs before subclass
	 * fields are initialised, so an override must not depend on them.
	 */
	public AbstractProduct(String name, String version, String suffix, String displayVersion, String installDirName, Icon icon, String[] editions, EditionHandler preferences, String productCode) {
		this.name = name;
		this.version = version;
		this.suffix = suffix;
		this.displayVersion = displayVersion;
		this.installDirName = installDirName;
		if (suffix != null && suffix.length() > 0) {
			this.fullDirName = buildDirName(installDirName, suffix);
		} else {
			this.fullDirName = installDirName;
		}
		this.icon = icon;
		this.editions = editions;
		// The first listed edition becomes the default; settings is still null at this point, so
		// only the field is set.
		if (editions != null && editions.length > 0) {
			setEdition(editions[0]);
		}
		// A null handler is replaced with an EmptyEditionHandler, so getPreferences never returns
		// null.
		if (preferences == null) preferences = new EmptyEditionHandler();
		this.preferences = preferences;
		this.productCode = productCode;
		// Settings are created last, after the default edition was chosen, so later setEdition
		// calls can fill their edition.
		setSettings(new ComponentSettings(this));
	}

	public final String getName() {
		return name;
	}

	public final String getVersion() {
		return version;
	}

	public final String getSuffix() {
		return suffix;
	}

	public final String getDisplayVersion() {
		return displayVersion;
	}
	
	public final String getInstallDirName() {
		return installDirName;
	}
	
	protected abstract String buildDirName(String name, String suffix);
	
	public final String getFullDirName() {
		return fullDirName;
	}

	public Icon getIcon() {
		return icon;
	}

	public final String[] getEditions() {
		return editions;
	}

	/**
	 * Uses an exact, case-sensitive match; a null editions array supports no edition.
	 */
	public final boolean supportsEdition(String edition) {
		String[] pp = editions;
		int count = pp == null ? 0 : pp.length;
		for (int i = 0; i < count; i++) {
			if (pp[i].equals(edition)) return true;
		}
		return false;
	}
	
	/**
	 * Settings take this edition only while their own edition is unset, so a value already in
	 * settings is kept.
	 */
	public final void setEdition(String edition) {
		this.edition = edition;
		if (settings != null && settings.getEdition() == null) {
			settings.setEdition(edition);
		}
	}
	
	public final String getEdition() {
		return edition;
	}
	
	public final String getProductCode() {
		return productCode;
	}
	
	/**
	 * By default a product is installable exactly when the subclass reports it available.
	 */
	public boolean isInstallable() {
		return isAvailable();
	}
	
	public boolean isVisible() {
		return true;
	}

	public boolean isRegistrable() {
		return true;
	}

	/**
	 * By default a product is associable when it has a file extension.
	 */
	public boolean isAssociatible() {
		return getFileExtension() != null;
	}

	public boolean isSuite() {
		return false;
	}
	
	public String getHelpUrl() {
		return null;
	}

	public LinkRule[] getDependencies() {
		return null;
	}

	public boolean isLocked() {
		return false;
	}

	private void setSettings(ComponentSettings settings) {
		this.settings = settings;
	}

	public ComponentSettings getSettings() {
		return settings;
	}
	
	public void setInfo(ProductInfo info) {
		this.info = info;
	}

	public ProductInfo getInfo() {
		return info;
	}

	public EditionHandler getPreferences() {
		return preferences;
	}

	public void onStart() {}
	
	public void onStop() {}

}
