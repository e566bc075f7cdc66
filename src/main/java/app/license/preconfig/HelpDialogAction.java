/*
 * Shows a fixed information dialog explaining what a pre-configuration file is for. The panel
 * hands an instance to its heading component, and the dialog is parented on the root window that
 * contains the panel.
 */
package app.license.preconfig;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;

class HelpDialogAction implements Runnable {
	private final PreConfigPanel owner;

	HelpDialogAction(PreConfigPanel owner) {
		this.owner = owner;
	}

	public void run() {
		Dialogs.showMessage(SwingUtilities.getRoot(PreConfigPanel
				.panelOf(owner)),
				"Pre-configuration file is made for specifying floating license configuration.\n"
						+ "Administrator can prepare an XML file to specify the floating license server information, and upload to Intranet Web server or shared drive.\n"
						+ "Each team member can point to the Pre-configuration XML file to apply the floating license server configuration without inputting manually.",
				"Pre-Configuration File", JOptionPane.INFORMATION_MESSAGE);
	}

}
