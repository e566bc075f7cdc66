/*
 * Uninstalls a server product by removing the shortcuts of each of its items. The constructor
 * stores a setup supplied by the subclass in the shared InstallerContext2 singleton, and uninstall
 * later reads that setup back. Uninstall always reports success and logs any exception instead of
 * passing it on.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractUninstallAction;
import com.install4j.api.context.UninstallerContext;

import app.install.InstallationRegistry;
import app.install.ShortcutInstaller;
import app.installer.ProductSetup;
import app.logging.LogFileSetup;
import p.product2.Product;
import app.update.ContextInstallTarget;
import app.update.InstallerContext2;
import app.util.Log;

abstract class AbstractServerUninstallAction extends AbstractUninstallAction {

	protected AbstractServerUninstallAction() {
		LogFileSetup.init("server_uninstaller", ".log");
		// createRegistry is called from the base constructor, so subclass fields are still unset
		// while it runs.
		InstallerContext2.getInstance().setProduct(createRegistry());
	}

	protected abstract ProductSetup createRegistry();

	public final boolean uninstall(UninstallerContext ctx) {
		try {
			InstallerContext2 icx = InstallerContext2.getInstance();
			icx.setInstallLocation(new ContextInstallTarget(ctx));
			Product[] items = icx.getProduct().toItemArray();
			InstallationRegistry.loadProducts(items);
			for (Product product : items) {
				ShortcutInstaller.removeShortcuts(product);
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
		return true;
	}

	public final int getPercentOfTotalInstallation() {
		return 0;
	}
}
