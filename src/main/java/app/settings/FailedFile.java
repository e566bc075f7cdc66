package app.settings;

import java.io.File;

/**
 * A file that could not be installed, with the error that stopped it.
 */
public class FailedFile {

	/**
	 * Nothing here checks for null; the fields hold what was given.
	 */
	public final File file;

	public final Exception error;

	public FailedFile(File file, Exception error) {
		this.file = file;
		this.error = error;
	}
}
