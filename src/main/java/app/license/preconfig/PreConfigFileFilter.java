package app.license.preconfig;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Shows folders and XML files in the pre-configuration file choosers.
 */
class PreConfigFileFilter extends FileFilter {
	/**
	 * The owner is not kept.
	 */
	PreConfigFileFilter(PreConfigPanel owner) {
	}

	public boolean accept(File f) {
		// Folders stay visible for navigation; the extension match ignores case, so ".XML" is
		// shown too.
		return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
	}

	public String getDescription() {
		return "Pre-Configuration File (*.xml)";
	}
}
