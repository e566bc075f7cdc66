/*
 * Launches the Update Synchronizer configuration wizard. It registers a ConfigModel as the current
 * product in the shared installer context and product registry, then runs a two-step sequence: the
 * synchronizer panel followed by a completion message. Unlike the update starters, it touches no
 * install directory or update options and shows no warning afterwards.
 */
package app.update.flow;

import app.install.InstallationRegistry;
import app.installer.ConfigModel;
import app.license.Bootstrap;
import app.steps.MessageStep;
import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.proxy.UpdateSynchronizerPanel;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.wizard.Task2;
import app.wizard.TaskRunner;
import app.wizard.WizardPage;

/**
 * Entry point for Update Synchronizer configuration flow.
 */
public class SyncConfigStarter {
	/**
	 * Entry point to start the Update Synchronizer Configuration feature
	 */
	public static void start(PlatformUpdater installer) {
		new SyncConfigStarter(installer);
	}

	private SyncConfigStarter(PlatformUpdater installer) {
		Bootstrap.init();
		
		runSyncConfig();
	}
	
	/**
	 * Run Sync Configuration
	 */
	private void runSyncConfig() {
		ConfigModel product = new ConfigModel();
		
		// The cancel prompt is set before the pages are built, so cancelling from either step asks
		// for confirmation.
		WizardPage.setCancelPrompt(new SyncCancelGuard(this));
		InstallerContext2.getInstance().setProduct(product);			
		InstallationRegistry.loadProducts( product.toItemArray() );
				
		Task2[] tasks = {
				new UpdateSynchronizerPanel(),
				new MessageStep("Update Synchronizer Configuration completed."
						, "Update Synchronizer Configuration completed."
						, false)
		};
		
		// The tasks are copied into a Step array because the navigator works on steps. Each task
		// must therefore be a Step.
		Step[] steps = new Step[tasks.length];
		System.arraycopy(tasks, 0, steps, 0, tasks.length);
		
		Navigator navigator = new StepSequenceImpl(steps);
		
		TaskRunner runner = new TaskRunner(tasks, navigator);
		
		runner.run();
		
		navigator.start();
	}
}
