/*
 * Runs the first step of an unattended install: sets up the installer context and log file,
 * creates the product registry, applies install_config.xml, validates the paths of selected
 * products and applies licenses. Subclasses change only the registry and the log name through the
 * two hooks. A rejection is logged and signalled by throwing UserCanceledException.
 */
package com.vp.platform.installer.action;

import com.install4j.api.actions.AbstractInstallAction;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import app.installer.ProductSetup;
import app.installer.SuiteInstaller;
import app.license.LicenseManager;
import app.update.Install4jInstallContext;
import app.update.InstallerContext2;
import app.files.FileUtils;
import app.util.Log;
import app.logging.LogFileSetup;
import p.product2.Product;

public class PreInstallAction extends AbstractInstallAction {

	@Override
	public int getPercentOfTotalInstallation() {
		return 0;
	}

	/**
	 * Hook for subclasses, which return their own ProductSetup.
	 */
	public ProductSetup createInstallationRegistry() {
		return new SuiteInstaller();
	}

	public String getLogName() {
		return "suite_installer";
	}

	@Override
	public boolean install(InstallerContext context) {
		if (!context.isUnattended())
			return true;

		// ensure installation context and config log file folder
		Install4jInstallContext i4jInstallContext = new Install4jInstallContext(
				context);
		InstallerContext2.getInstance().setInstallLocation(i4jInstallContext);
		// Default log is the log name plus .log in the installer directory.
		File logFile = new File(i4jInstallContext.getInstallerDir(),
				getLogName() + ".log");
		// check if specified other place for the installation log
		try {
			File redirectLog = new File(i4jInstallContext.getInstallerDir(),
					"redirectLog.properties");
			// A redirectLog.properties with a non-empty path moves the log there. An empty or
			// missing path sets null, which falls back to createLogFile. Read errors are ignored
			// and keep the earlier value.
			if (redirectLog.exists()) {
				InputStream in = new FileInputStream(redirectLog);
				try {
					Properties props = new Properties();
					props.load(in);
					String newPath = props.getProperty("path");
					if (newPath != null && newPath.length() > 0) {
						logFile = new File(newPath);
					} else {
						logFile = null;
					}
				} finally {
					in.close();
				}
			}
		} catch (Exception e2) {
		}
		if (logFile != null && FileUtils.checkWritable(logFile)) {
			LogFileSetup.useLogFile(new PreInstallLogListener(this, logFile));
		} else {
			LogFileSetup.createLogFile(getLogName(), ".log");
		}

		// The registry must be stored before readConfig, which saves workspace settings through
		// getProduct on the same singleton.
		InstallerContext2.getInstance().setProduct(createInstallationRegistry());
		ProductSetup setup = InstallerContext2.getInstance().getProduct();

		boolean passed = true;
		Product[] products = setup.toItemArray();
		int length = (products == null ? 0 : products.length);
		if (length > 0) {
			if (!(new PreInstallAction$ConfigReader(null)).readConfig(i4jInstallContext, context,
					products)) {
				Log.info("[Installation Rejected]");
				Log.getStream().println("[Installation Rejected]");
				throw new UserCanceledException();
			}

			// check products
			Log.info("");
			Log.getStream().println("");

			PathValidator pathValidator = new PathValidator(null);

			// Validation stops at the first selected product that fails.
			for (int i = 0; passed && i < length; i++) {
				Product product = products[i];

				if (product.getSettings().isSelected()) {
					passed = pathValidator.validate(product, null, true);
				}
			}
			if (!passed) {
				Log.info("[Installation Rejected]");
				Log.getStream().println("[Installation Rejected]");
				throw new UserCanceledException();
			}
			if (passed) {
				// Licenses found in the default directory are applied to every product in the
				// registry.
				LicenseManager.applyLicenses(setup.toItemArray(),
						LicenseManager
								.listLicenseFiles(i4jInstallContext
										.getDefaultDir()));
			}
			return passed;
		}
		// An empty registry has nothing to configure and is accepted.
		return true;
	}
}
