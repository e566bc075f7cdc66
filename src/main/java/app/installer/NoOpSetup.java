package app.installer;

import p.product2.Product;

/** No op (nil) setup wizard. */
public class NoOpSetup extends LicenseServerConfiguration
{

	/**
	 * Uninstalling does nothing in this wizard.
	 */
	protected void uninstallItem(Product item) {
		;
	}

}
