/*
 * No-op TaskFilter that accepts every file, whatever its status, and never aborts.
 */
package app.files;

import java.io.File;

import app.update.model.FileEntry;

final class DefaultUpdateListener implements TaskFilter {

	public boolean accept(FileEntry file, File target, int status) {
		return true;
	}

	/**
	 * Always false, so callers polling this never stop early.
	 */
	public boolean isAborted() {
		return false;
	}
}
