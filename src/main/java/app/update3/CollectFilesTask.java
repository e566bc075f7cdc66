package app.update3;

import java.io.File;

import app.action.WizardAction;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.util.Log;
import p.autoupdate.UpdatePaths;
import p.autoupdate.UpdateState;

/**
 * Picks up the download folder of an earlier background update that was saved but not applied,
 * so the files already downloaded there are not fetched again.
 */
public class CollectFilesTask extends WizardAction {

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		try {
			UpdatePaths saved = UpdateState.loadPaths();
			// Only a folder that still exists is reused; a saved path whose folder is gone is
			// ignored.
			if (saved != null && saved.getTempDir().isDirectory()) {
				File dir = saved.getTempDir();
				Log.info("Resuming the download in " + dir);
				updater.setWorkingDir(dir);
			}
		} catch (Exception ex) {
			// Any failure to read the saved state is only logged, and the download starts afresh.
			Log.info(ex);
		}
		getNavigator().next(this);
	}
}
