/*
 * Uninstalls the Teamwork server, supplying a LocalTeamworkServerConfig as the product setup whose
 * items' shortcuts are removed.
 */
package com.vp.platform.installer.action;

import app.installer.LocalTeamworkServerConfig;
import app.installer.ProductSetup;

public class UninstallTeamworkServerAction extends AbstractServerUninstallAction {

	protected ProductSetup createRegistry() {
		return new LocalTeamworkServerConfig();
	}
}
