/*
 * Launches the full update wizard. It reads the update options from the shared InstallerContext2
 * singleton, records the install directory, registers the cancel confirmation and the product,
 * then runs a fixed sequence of pages from server configuration through update checks, packing,
 * shortcuts, cleanup and a completion message. After navigation starts, it shows a warning about
 * other running products, worded differently for automatic updates.
 */
package app.update.flow;

import javax.swing.JOptionPane;

import app.install.InstallationRegistry;
import app.installer.ProductUpdater;
import app.license.Bootstrap;
import app.util.Log;
import app.steps.MessageStep;
import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.steps.CleanupStep;
import app.steps.ShortcutStep;
import app.ui.sync.ConfigPanel;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.update2.UpdateCheckPage;
import app.update2.UpdateCheckPanel;
import app.update2.UpdatePackPanel;
import app.update4.UpdateDialog;
import app.wizard.Task2;
import app.wizard.TaskRunner;
import app.wizard.WizardPage;

/**
 * Entry point for full update flow.
 */
public class FullUpdateStarter {

	/**
	 * Entry point to start the update
	 */
	public static void start(PlatformUpdater installer) {
		new FullUpdateStarter(installer);
	}
	
	private FullUpdateStarter(PlatformUpdater installer) {
		// Bootstrap initialization runs before any context lookups or page construction in
		// runFullUpdate.
		Bootstrap.init();
		
		runFullUpdate();
	}
	
	/**
	 * Run Full Update
	 */
	private void runFullUpdate() {
		UpdateOptions updateOption = InstallerContext2.getInstance().getSettings().getSettings();
		
		ProductUpdater product = new ProductUpdater(updateOption);
		
		try {
			// A failure to resolve the canonical install directory is only logged, and the flow
			// continues with the options' existing directory.
			updateOption.setDirectory( InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath() );
		}
		catch (Exception ex) {
			Log.error(ex);
		}
		
		// The cancel prompt is registered statically before the pages are created.
		WizardPage.setCancelPrompt(new UpdateCancelGuard(this));
		InstallerContext2.getInstance().setProduct(product);			
		InstallationRegistry.loadProducts( product.toItemArray() );				
		
		// Array order is the wizard's page order. Every element must also be a Step, or the
		// arraycopy below throws ArrayStoreException.
		Task2[] tasks = {
				new ConfigPanel(),
				new UpdateCheckPage(),
				new UpdateCheckPanel(),
				new UpdatePackPanel(),
				new ShortcutStep(),
				new UpdateDialog(),
				new CleanupStep(),
				new MessageStep("Update completed."
						, "Update completed."
						, false)
		};
		
		Step[] steps = new Step[tasks.length];
		System.arraycopy(tasks, 0, steps, 0, tasks.length);
		
		Navigator navigator = new StepSequenceImpl(steps);
		
		TaskRunner runner = new TaskRunner(tasks, navigator);
		
		// The runner is started before the navigator, and the warning dialog is parented to the
		// runner's component.
		runner.run();
		
		navigator.start();
		
		String msg = updateOption.isAutoUpdate()
					? "In order to perform updating, please make sure no other Visual Paradigm product is running."
					: "In order to perform updating, please make sure no Visual Paradigm product is running.";
		
		JOptionPane.showMessageDialog(runner.getComponent(), msg, product.getName(), JOptionPane.WARNING_MESSAGE);
	}
	
}
