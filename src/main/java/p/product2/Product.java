/*
 * Contract for a product: identity, version and directory strings, edition handling, settings and
 * preferences, and display info. It also lists shortcut specs and name tables, and has flags that
 * decide whether the product is installed, registered, associated or shown.
 */
package p.product2;

import javax.swing.Icon;

import app.edition.EditionHandler;
import app.hyperlink.LinkRule;
import app.settings.ComponentSettings;
import app.shortcut.ShortcutSpec;

/**
 * Represents product.
 */
public interface Product {

	String getName();
	
	String getVersion();
	
	String getSuffix();
	
	String getDisplayVersion();
	
	String getInstallDirName();
	
	String getFullDirName();
	
	String getIdentifier();
	
	Icon getIcon();
	
	String[] getEditions();
	
	String getEdition();
	
	String getProductCode();
	
	boolean supportsEdition(String edition);
	
	/**
	 * AbstractProduct uses this as its default answer for isInstallable.
	 */
	boolean isAvailable();
	
	boolean isSupported();

	void setEdition(String edition);

	ProductInfo getInfo();

	void setInfo(ProductInfo info);

	ComponentSettings getSettings();

	EditionHandler getPreferences();
	
	ShortcutSpec[] getPlugins();

	boolean isEditable();
	
	ShortcutSpec[] getExtensions();
	
	String[][] getLocalizedNames();

	String[][] getShortNames();
	
	String[][] getAliases();
	
	String getTitle();

	boolean isInstallable();

	/**
	 * Whether an install records the product's edition, registry entry and shortcuts.
	 */
	boolean isRegistrable();

	/**
	 * Whether the product has project files to associate with it.
	 */
	boolean isAssociatible();

	boolean isSuite();
	
	boolean isVisible();
	
	String getHelpUrl();
	
	boolean isLocked();
	
	String[] getFeatureNames();
	
	String[] getOptions();
	
	String getFileExtension();
	
	LinkRule[] getDependencies();

	/**
	 * Start and stop hooks; AbstractProduct gives both empty bodies.
	 */
	void onStart();
	
	void onStop();
	
}
