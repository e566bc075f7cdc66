/*
 * Registers the *.vpp glob as a MIME type for the current user: run() makes sure the user's
 * mime/packages directory exists, then writes the shared-mime-info XML definition into it.
 */
package app.extras;

import java.io.File;

import app.installer.SetupStep;
import app.util.FileLogWriter;
import app.util.Log;

/**
 * Writes the user's shared MIME type definition of the project files
 * (~/.local/share/mime/packages/vpsuite-project.xml).
 */
class AssociationStep implements SetupStep {

	public void run() {
		File dir = new File(System.getProperty("user.home"), ".local" + File.separator + "share"
				+ File.separator + "mime" + File.separator + "packages");
		File file = new File(dir, "vpsuite-project.xml");
		// If the directory is missing and cannot be created, the step only logs a warning and
		// writes nothing.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			Log.warn("cannot create " + dir);
			return;
		}
		// Removes any earlier definition, so the write below starts with no file in place.
		file.delete();
		FileLogWriter.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<mime-info xmlns=\"http://www.freedesktop.org/standards/shared-mime-info\">\n"
				+ "  <mime-type type=\"application/x-vpsuite-project\">\n"
				+ "    <comment>VP Suite project</comment>\n"
				+ "    <glob pattern=\"*.vpp\"/>\n"
				+ "  </mime-type>\n"
				+ "</mime-info>", file.getAbsolutePath());
	}
}
