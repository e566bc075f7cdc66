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

	/**
	 * The constructor does all the work; this call blocks until every step has run.
	 */
	public static void start(PlatformUpdater u) {
		QuietUpdate pf = new QuietUpdate(u);
	}
	
	private QuietUpdate(PlatformUpdater u) {
		execute();
	}
	
	/**
	 * The install directory is used when no directory option is given. It must be set as the name
	 * override before the ProductUpdater is created.
	 */
	private void execute() {
		UpdateOptions o = InstallerContext2.getInstance().getSettings().getSettings();
		String overrideDirectory = o.getDirectory();
		if (overrideDirectory == null || overrideDirectory.length() == 0) {
			overrideDirectory = InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath();
		}
		UpdatePackage.setNameOverride(overrideDirectory);
		Log.info("Quiet Update, " + new Date(System.currentTimeMillis()));
		Log.info("Directory: " + overrideDirectory);

		ProductUpdater pu = new ProductUpdater(o);

		InstallerContext2.getInstance().setProduct(pu);
		InstallationRegistry.loadProducts(pu.toItemArray());
		
		// The order matters: cache, program update, change check, pruning, update check, then
		// product update and apply.
		Step[] ss = new Step[] {
			new ReleaseCache(),
			new UpdateProgramTask(),
			new ChangesCheckTask(true),
			new PruneFilesTask(),
			new CheckUpdatesAction(),
			new ProductUpdateTask(),
			new ApplyUpdateAction(),
		};
		final StepSequenceImpl s = new StepSequenceImpl(ss);
		s.run();
	}
	
}
