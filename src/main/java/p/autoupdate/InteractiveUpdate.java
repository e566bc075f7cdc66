/*
 * Runs the interactive update. It resolves the working directory the same way as the other update
 * modes, stores a ProductUpdater in the shared InstallerContext2 and loads its items into the
 * registry. It then runs its own step sequence, without logging the start or fetching any XML.
 */
package p.autoupdate;

import java.io.File;

import app.install.InstallationRegistry;
import app.installer.ProductUpdater;
import app.release.AutoReleaseCache;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.update3.AutoUpdateProgramTask;
import app.update3.ChangesCheckTask;
import app.update3.CollectFilesTask;
import app.update5.AutoUpdateTask;
import app.updatecheck.CheckUpdatesAction;
import app.update.model.UpdatePackage;

public class InteractiveUpdate {

	/**
	 * Relative to the install directory; UpdateState saves and reads its state XML at this path,
	 * so changing it moves that file.
	 */
	public static final String TEMP_DIR_PATH = "resources" + File.separator + "com.vp.autoupdate.temp"; 
	
	public static void start(PlatformUpdater updater) {
		new InteractiveUpdate(updater);
	}
	
	private InteractiveUpdate(PlatformUpdater updater) {
		execute();
	}
	
	private void execute() {
		UpdateOptions options = InstallerContext2.getInstance().getSettings().getSettings();
		String overrideDirectory = options.getDirectory();
		if (overrideDirectory == null || overrideDirectory.length() == 0) {
			overrideDirectory = InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath();
		}
		UpdatePackage.setNameOverride(overrideDirectory);

		ProductUpdater product = new ProductUpdater(options);
		InstallerContext2.getInstance().setProduct(product);
		InstallationRegistry.loadProducts(product.toItemArray());
		
		// Unlike the quiet update, this uses the auto variants of the cache and program steps and
		// collects files instead of pruning them. It has no ApplyUpdateAction, and
		// ChangesCheckTask gets false here where the quiet update passes true.
		Step[] steps = new Step[] {
			new AutoReleaseCache(),
			new AutoUpdateProgramTask(),
			new ChangesCheckTask(false),
			new CollectFilesTask(),
			new CheckUpdatesAction(),
			new AutoUpdateTask(),
		};
		new StepSequenceImpl(steps).run();
	}
	
}
