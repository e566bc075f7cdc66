package app.selvebex;

import java.io.File;

import app.component.InstallListener;
import app.install.DetectedInstall;
import app.install.InstallationRegistry;
import app.install.ProductEditions;
import app.items.NamedItem;
import app.settings.ComponentSettings;
import ide.detect.VisualStudioDetector;

/**
 * When DBVA-VS is chosen, finds the Visual Studio it goes into, takes that folder as its install
 * path and records the product already installed there (and by which suite).
 */
class VisualStudioSettingsListener implements InstallListener {

	private final DbvaVisualStudio product;

	/**
	 * Guards against the nested call made while the path is set.
	 */
	private boolean busy;

	VisualStudioSettingsListener(DbvaVisualStudio product) {
		this.product = product;
	}

	public void onBeforeInstall(ComponentSettings settings) {
		// Setting the path can re-enter this method; busy makes that call return at once.
		if (busy) return;
		busy = true;
		try {
			VisualStudioDetector d = (VisualStudioDetector) product.getModel();
			if (d.hasVs2003Sdevs() || d.hasVs2005Sdevs() || d.hasVs2008Sdevs() || d.hasVs2010Sdevs()) {
				// The oldest Visual Studio path found wins: 2003, then 2005, 2008, 2010.
				String path = d.getVs2003Path();
				if (path == null) path = d.getVs2005Path();
				if (path == null) path = d.getVs2008Path();
				if (path == null) path = d.getVs2010Path();
				if (path != null) {
					String suite = null;
					File dir = new File(path);
					if (dir.exists()) {
						DetectedInstall[] installed = InstallationRegistry.listInstalledProducts(dir);
						int n = installed == null ? 0 : installed.length;
						// Stops at the first install of this product; suite stays null when none
						// matches or the folder is missing.
						for (int i = 0; suite == null && i < n; i++) {
							if (product.getName().equals(installed[i].getProductName())) {
								suite = installed[i].getSuitePath();
							}
						}
					}
					settings.setInstallPath(path);
					NamedItem item = new NamedItem(product.getName(), product.getInstallDirName(), ProductEditions.getEdition(product), path);
					item.setExtra(suite);
					settings.addItem(item);
				}
			}
		} finally {
			// Cleared in finally so an exception does not block later calls.
			busy = false;
		}
	}

	public void onAfterInstall(ComponentSettings settings) {
	}
}
