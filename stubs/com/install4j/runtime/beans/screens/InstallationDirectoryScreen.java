/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): a built-in screen, used by the project as a class to jump to. */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.install4j.api.screens.AbstractInstallerScreen;

/** Shows the installation directory the installer was given. */
public class InstallationDirectoryScreen extends AbstractInstallerScreen {
	public JComponent createComponent() {
		// Read-only here; install4j's screen lets the user choose the directory.
		return new JLabel("Install into: " + getInstallerContext().getInstallationDirectory().getAbsolutePath());
	}

	public String getTitle() {
		return "Installation Directory";
	}

	public String getSubTitle() {
		return "The directory the products are installed into";
	}
}
