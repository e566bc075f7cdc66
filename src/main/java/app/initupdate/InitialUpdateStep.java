package app.initupdate;

import java.util.ArrayList;
import java.util.List;

import app.action.WizardAction;
import app.files.ProductUpdateXml;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.update.model.UpdatePackage;
import app.util.Log;

/**
 * The change check of an initial update: nothing counts as installed, so every file the server
 * lists is fetched and nothing is deleted.
 */
public class InitialUpdateStep extends WizardAction {

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		UpdatePackage remote = updater.getDownloadSource();
		// Without a file list the step stops here and the wizard does not advance.
		if (remote == null) {
			Log.error("The update server sent no file list.");
			return;
		}
		List updates = new ArrayList();
		// Null stands for no installed files, so every listed entry lands in updates. The other
		// result lists are discarded.
		ProductUpdateXml.syncFiles(updater.getServerName(), null, remote.getEntries(), updates, new ArrayList(),
				new ArrayList(), remote.getDisplayName(), false, null);
		Log.info("Files to install: " + updates.size());
		updater.setUpdateFiles((FileEntry[]) updates.toArray(new FileEntry[updates.size()]));
		// Always empty: an initial update deletes nothing.
		updater.setDeleteFiles(new FileEntry[0]);
		getNavigator().next(this);
	}
}
