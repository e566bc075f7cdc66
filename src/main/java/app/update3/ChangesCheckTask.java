package app.update3;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.action.WizardAction;
import app.files.ProductUpdateXml;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.update.model.UpdatePackage;
import app.util.Log;

/**
 * Compares the installed file list with the server's: files to fetch become the update files,
 * files the server no longer has become the delete files. With checkConflicts, an
 * installed file whose content differs from both lists was edited by the user and is kept.
 */
public class ChangesCheckTask extends WizardAction {

	private final boolean checkConflicts;

	public ChangesCheckTask(boolean checkConflicts) {
		this.checkConflicts = checkConflicts;
	}

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		UpdatePackage remote = updater.getDownloadSource();
		// Returns without moving on and leaves the update and delete files unset, which the check
		// page reads as failure.
		if (remote == null) {
			Log.error("The update server sent no file list.");
			return;
		}
		// local is null when no installed list exists, and null entries are passed on.
		UpdatePackage local = ProductUpdateXml.loadFileList();

		List updates = new ArrayList();
		List conflicts = new ArrayList();
		List deletes = new ArrayList();
		ProductUpdateXml.syncFiles(updater.getServerName(), local == null ? null : local.getEntries(), remote.getEntries(),
				updates, conflicts, deletes, remote.getDisplayName(), checkConflicts, null);

		// Conflicting files are only logged here.
		for (Iterator i = conflicts.iterator(); i.hasNext();) {
			Log.info("Keeping modified file: " + ((FileEntry) i.next()).getPath());
		}
		Log.info("Files to update: " + updates.size() + ", to delete: " + deletes.size());
		// Once the server list was read, both arrays are set, possibly empty but never null.
		updater.setUpdateFiles((FileEntry[]) updates.toArray(new FileEntry[updates.size()]));
		updater.setDeleteFiles((FileEntry[]) deletes.toArray(new FileEntry[deletes.size()]));
		getNavigator().next(this);
	}
}
