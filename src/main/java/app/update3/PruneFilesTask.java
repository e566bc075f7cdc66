/*
 * Update step that keeps only the update and delete entries whose path, resolved against the
 * download source's display name, stays under that base, then moves the wizard on.
 */
package app.update3;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.action.WizardAction;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.util.Log;

/**
 * Drops the files to update or delete whose path leads outside the install directory.
 */
public class PruneFilesTask extends WizardAction {

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		File base = new File(updater.getDownloadSource().getDisplayName());
		updater.setUpdateFiles(prune(base, updater.getUpdateFiles()));
		updater.setDeleteFiles(prune(base, updater.getDeleteFiles()));
		getNavigator().next(this);
	}

	private static FileEntry[] prune(File base, FileEntry[] entries) {
		List kept = new ArrayList();
		// A null list gives an empty array, not null.
		for (int i = 0, n = entries == null ? 0 : entries.length; i < n; i++) {
			if (isInside(base, new File(base, entries[i].getPath()))) {
				kept.add(entries[i]);
			} else {
				Log.warn("Skipping file outside install directory: " + entries[i].getPath());
			}
		}
		return (FileEntry[]) kept.toArray(new FileEntry[kept.size()]);
	}

	private static boolean isInside(File base, File file) {
		try {
			String b = base.getCanonicalPath();
			String p = file.getCanonicalPath();
			// Canonical paths resolve ".." and links; the separator suffix stops a sibling such as
			// "/opt/app2" passing as inside "/opt/app". An IO failure counts as outside.
			return p.startsWith(b.endsWith(File.separator) ? b : b + File.separator);
		} catch (IOException ex) {
			return false;
		}
	}
}
