package app.component;

import app.settings.ComponentSettings;

/**
 * Told when a product is chosen for installation and when its files have been copied.
 */
public interface InstallListener {

	/**
	 * Runs before the product's files are copied.
	 */
	public void onBeforeInstall(ComponentSettings settings);

	/**
	 * Runs once the product's files are copied.
	 */
	public void onAfterInstall(ComponentSettings settings);
}
