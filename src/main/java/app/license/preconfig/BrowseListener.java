/*
 * Opens the panel's file chooser starting from the path now in the file field and writes the
 * chosen file's absolute path back into that field; cancelling leaves the field untouched.
 */
package app.license.preconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class BrowseListener implements ActionListener {
	private final PreConfigPanel owner;

	BrowseListener(PreConfigPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String currFilePath = PreConfigPanel.filePathFieldOf(owner).getText();
		String selectedFilePath = owner.chooseOpenFile(currFilePath);
		if (selectedFilePath != null) {
			PreConfigPanel.filePathFieldOf(owner).setText(selectedFilePath);
		}
	}

}
