/*
 * Runs the quiet update. It resolves the working directory from the update options or the install
 * directory, logs the start time and directory, and builds a ProductUpdater. That product is put
 * into the shared InstallerContext2 and the registry. It then runs seven steps in sequence, from
 * the release cache through applying the update, all inside the private constructor reached from
 * start.
 */
package p.autoupdate;

import java.util.Date;

import app.install.InstallationRegistry;
import app.installer.ProductUpdater;
import app.util.Log;
import app.release.ReleaseCache;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.update3.ChangesCheckTask;
import app.update3.PruneFilesTask;
import app.update3.UpdateProgramTask;
import app.update5.ProductUpdateTask;
import app.updatecheck.ApplyUpdateAction;
import app.updatecheck.CheckUpdatesAction;
import app.update.model.UpdatePackage;

/**
 * Handles quiet update.
 */
public class QuietUpdate {

	public static void start(PlatformUpdater updater) {
		new QuietUpdate(updater);
	}
	
	private QuietUpdate(PlatformUpdater updater) {
		execute();
	}
	
	private void execute() {
		UpdateOptions options = InstallerContext2.getInstance().getSettings().getSettings();
		String overrideDirectory = options.getDirectory();
		if (overrideDirectory == null || overrideDirectory.length() == 0) {
			overrideDirectory = InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath();
		}
		UpdatePackage.setNameOverride(overrideDirectory);
		Log.info("Quiet Update, " + new Date(System.currentTimeMillis()));
		Log.info("Directory: " + overrideDirectory);

		ProductUpdater product = new ProductUpdater(options);

		InstallerContext2.getInstance().setProduct(product);
		InstallationRegistry.loadProducts(product.toItemArray());
		
		// ChangesCheckTask is built with true here; the interactive update passes false.
		Step[] steps = new Step[] {
			new ReleaseCache(),
			new UpdateProgramTask(),
			new ChangesCheckTask(true),
			new PruneFilesTask(),
			new CheckUpdatesAction(),
			new ProductUpdateTask(),
			new ApplyUpdateAction(),
		};
		new StepSequenceImpl(steps).run();
	}
	
}
