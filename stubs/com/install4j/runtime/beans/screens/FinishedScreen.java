/* Stand-in for the install4j runtime (commercial installer host, not on Maven Central): a built-in screen, used by the project as a class to jump to. */
package com.install4j.runtime.beans.screens;

import javax.swing.JComponent;
import javax.swing.JLabel;

import com.install4j.api.screens.AbstractInstallerScreen;

public class FinishedScreen extends AbstractInstallerScreen {
	public JComponent createComponent() {
		return new JLabel("The setup has finished.");
	}

	public String getTitle() {
		return "Finished";
	}

	public String getSubTitle() {
		return "Click Finish to close";
	}

	public boolean isPreviousVisible() {
		return false;
	}

	public boolean isCancelVisible() {
		return false;
	}
}
