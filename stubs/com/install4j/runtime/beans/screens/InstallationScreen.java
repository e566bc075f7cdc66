/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): a built-in screen, used by the project as a class to jump to. */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.install4j.api.screens.AbstractInstallerScreen;

/** The screen during which the installer runs the install (or uninstall) actions. */
public class InstallationScreen extends AbstractInstallerScreen {
	public JComponent createComponent() {
		return new JLabel("Running the installation actions...");
	}

	public String getTitle() {
		return "Installing";
	}

	public String getSubTitle() {
		return "Please wait";
	}

	public boolean isNextVisible() {
		return false;
	}

	public boolean isPreviousVisible() {
		return false;
	}
}
