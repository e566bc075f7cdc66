package app.installer;

import java.io.File;

import app.install.UpdateSyncSettings;
import app.items.KeyValue;
import p.product2.Product;

/**
 * The "product" of the update synchronizer configuration: it installs nothing; it names the
 * wizard and keeps the directory the synchronizer updates in
 * updatesynchronizer/local.updatesynchronizer.properties, beside the server.
 */
public class ConfigModel extends ProductSetup {

	public ConfigModel() {
		super("Update Synchronizer Configuration", "icon/ProductUpdate_size40.png", "icon/ProductUpdateIcon.png");
		runSetup();
	}

	/**
	 * Empty: this configuration has no items to define, install or uninstall.
	 */
	protected void defineItems() {
	}

	/**
	 * Saves the directory the synchronizer updates; null removes it.
	 */
	public void setInstallDirectory(File dir) {
		KeyValue settings = UpdateSyncSettings.loadSettings();
		// Null removes the entry. Otherwise the absolute path is stored, so a later working
		// directory cannot change its meaning.
		settings.setValue(dir == null ? null : dir.getAbsolutePath());
		UpdateSyncSettings.saveSettings(settings);
	}

	protected void installItem(Product item) {
	}

	protected void uninstallItem(Product item) {
	}
}
