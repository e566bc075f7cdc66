package app.update3;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.action.WizardAction;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.util.Log;

/**
 * Checks whether the update server offers a newer updater than this one (its updateVersion is
 * later than UpdateService.releaseDate). If so, fetches the server's platforminstaller.jar and
 * runs the update again with it, and this run stops; else the update goes on.
 */
public class UpdateProgramTask extends WizardAction {

	public void run() {
		if (!relaunchIfOutdated()) {
			getNavigator().next(this);
		}
	}

	/**
	 * True when a newer updater was fetched and launched.
	 */
	static boolean relaunchIfOutdated() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		try {
			String serverVersion = ProductUpdateXml.parseProductInfo(updater.resolveTargetFile()).getVersion();
			// A result of 0 or more means this updater is not older than the server's, so no
			// relaunch happens.
			if (ProductUpdateXml.compareNullable(UpdateService.releaseDate, serverVersion) >= 0) {
				return false;
			}
			Log.info("A newer updater is available: " + serverVersion);
			File jar = ProductUpdateXml.downloadInstallerJar(updater.getRelease());
			if (jar == null) {
				// A failed download is not fatal; the update goes on with this updater.
				Log.warn("Cannot download the new updater; updating with this one.");
				return false;
			}
			UpdateOptions options = updater.getSettings();
			List args = new ArrayList(Arrays.asList(options.toArgs()));
			// The directory option is appended with directoryPrefix after the other arguments.
			if (options.getDirectory() != null) {
				args.add(UpdateOptions.directoryPrefix + options.getDirectory());
			}
			// The new updater gets the same options, so it repeats this update.
			updater.launchInstaller(jar, (String[]) args.toArray(new String[args.size()]), true);
			return true;
		} catch (Exception ex) {
			Log.error(ex);
			return false;
		}
	}
}
