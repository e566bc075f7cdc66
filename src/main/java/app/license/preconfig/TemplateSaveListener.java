/*
 * Saves the sample pre-configuration XML to a file the user picks. It adds .xml when the name
 * lacks it and asks before overwriting an existing file.
 */
package app.license.preconfig;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;

import app.dialog.Dialogs;
import app.util.Log;

class TemplateSaveListener implements ActionListener {
	private final PreConfigPanel owner;

	TemplateSaveListener(PreConfigPanel owner) {
		this.owner = owner;
	}

	public void actionPerformed(ActionEvent e) {
		String filePath = owner.chooseSaveFile();
		if (filePath != null) {
			// The check ignores case: conf.XML is kept as is, while conf becomes conf.xml.
			if (!filePath.toLowerCase().endsWith(".xml")) {
				filePath += ".xml";
			}

			// Defaults to yes, so a new file is written without asking. Only an existing file gets
			// the confirmation, and any answer but yes skips writing; for a new file, missing
			// parent folders are created first.
			int ret = JOptionPane.YES_OPTION;
			File file = new File(filePath);
			if (file.exists()) {
				String msg = "File is already exists, are you sure to overwrite it?";
				ret = Dialogs.confirm(PreConfigPanel.panelOf(owner), msg,
						"Overwrite File", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE);
			} else {
				File parent = file.getParentFile();
				if (parent != null && !parent.exists()) {
					parent.mkdirs();
				}
			}

			if (ret == JOptionPane.YES_OPTION) {
				try {
					OutputStream os = new FileOutputStream(file);
					try {
						os
								.write(PreConfigFile.buildSampleXml()
										.getBytes());
					} finally {
						os.close();
					}
				} catch (Exception ex) {
					Log.error(ex);
				}
			}
		}
	}

}
