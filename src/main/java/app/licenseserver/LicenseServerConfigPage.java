/*
 * Wizard page that configures the floating licence server by filling in the hooks of
 * ServerPortPanel. It has one editable port, whose default comes from LicenseServerConfiguration,
 * and a LicenseKeyFileStep for picking a key file with the product's extension. validate refuses a
 * port that already accepts connections on this machine.
 */
package app.licenseserver;

import javax.swing.SwingUtilities;

import app.galnovio.ServerPortPanel;
import app.installer.LicenseServerConfiguration;
import app.license.PortChecker;
import app.licensing.setup.LicenseKeyFileStep;
import app.licensing.setup.LicenseKeyPanel;
import app.update.InstallerContext2;
import p.product2.Product;

/**
 * Wizard page for the floating licence server's port and its licence key file.
 */
public class LicenseServerConfigPage extends ServerPortPanel {

	public LicenseServerConfigPage(boolean showKeyProvider) {
		super("Floating License Server", showKeyProvider);
	}

	protected LicenseKeyPanel createPanel(Product product) {
		return new LicenseKeyFileStep(product.getSettings(), product.getFileExtension());
	}

	public String getDescription() {
		return "Set the port number, and select the license key (" + LicenseServerConfiguration.KEY_FILE + ") for " + getProductName() + ".";
	}

	protected boolean isReadOnly() {
		return false;
	}

	/**
	 * The port stored in the install directory; the default port without an install location.
	 */
	protected String getDefaultPort() {
		// Without an InstallerContext2 instance or an install location there is no directory to
		// read the stored port from, so the default port is used.
		if (InstallerContext2.getInstance() != null && InstallerContext2.getInstance().getInstallLocation() != null) {
			return LicenseServerConfiguration.loadPort();
		}
		return LicenseServerConfiguration.DEFAULT_PORT;
	}

	protected String getPortLabelText() {
		return "Port:";
	}

	/**
	 * There is only one port, so the second-port hooks below answer null.
	 */
	protected boolean hasSecondPort() {
		return false;
	}

	protected String getSecondPortDefault() {
		return null;
	}

	protected String getSecondPortLabelText() {
		return null;
	}

	/**
	 * The port must be free.
	 */
	protected boolean validate(String port, String[] message) {
		if (PortChecker.isListening("127.0.0.1", port, SwingUtilities.getRoot(getComponent()))) {
			// message is an out-parameter: its first slot receives the error text.
			message[0] = "The port \"" + port + "\" is used by another application. " + "Please specify another port.";
			return false;
		}
		return true;
	}
}
