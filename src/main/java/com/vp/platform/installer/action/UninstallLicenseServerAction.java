/*
 * Uninstalls the license server, using a NoOpSetup as the product setup.
 */
package com.vp.platform.installer.action;

import app.installer.NoOpSetup;
import app.installer.ProductSetup;

public class UninstallLicenseServerAction extends AbstractServerUninstallAction {

	protected ProductSetup createRegistry() {
		return new NoOpSetup();
	}
}
