/*
 * Filters file entries during a change check. For each entry it updates the host task's progress
 * detail and count, and it hands some entries to the owner so they become download rows in the
 * shared collection.
 */
package app.update.ui2;

import java.io.File;
import java.util.Collection;

import app.files.TaskFilter;
import app.update.model.FileEntry;

class DownloadListener2 implements TaskFilter {
	private final Collection items;
	private final CheckChangesTask host;

	DownloadListener2(CheckChangesTask host, Collection items) {
		this.host = host;
		this.items = items;
	}

	public boolean accept(FileEntry file, File local, int action) {
		// A cancelled host rejects the entry before touching progress, so the count stops
		// advancing after cancellation.
		if (host.isCancelled()) {
			return false;
		}
		// use for updating display
		host.setDetail(file.getName());
		host.advance(1);
		// Only action codes 1, 2, 3, 4 and 9 add a row. Other codes still advance progress by one.
		if (action == 1
				|| action == 2
				|| action == 3
				|| action == 4
				|| action == 9) {
			// prepare download list
			CheckChangesTask.getOwner(host).addFileRow(file, action, items);
		}
		// Cancellation is checked again here, so a cancel that arrives while this entry is handled
		// also yields false.
		return !host.isCancelled();
	}

	public boolean isAborted() {
		return true;
	}
}
