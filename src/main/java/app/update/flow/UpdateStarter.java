/*
 * Runs an update whose work was already decided and saved. It reads the update options from the
 * shared installer context and registers the product. It then loads the saved UpdatePlan and hands
 * its server XML, the parsed download file list, and the update, delete and modified file lists to
 * the shared installer settings. The wizard starts directly at packing, skipping the configuration
 * and check pages, and a warning about running products follows.
 */
package app.update.flow;

import javax.swing.JOptionPane;

import p.autoupdate.UpdatePlan;
import p.autoupdate.UpdateState;
import app.files.ProductUpdateXml;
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
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.UpdateOptions;
import app.update2.UpdatePackPanel;
import app.update4.UpdateDialog;
import app.wizard.Task2;
import app.wizard.TaskRunner;
import app.wizard.WizardPage;

/**
 * Entry point for the merged updater flow.
 */
public class UpdateStarter {

	/**
	 * Entry point to start the update
	 */
	public static void start(PlatformUpdater installer) {
		new UpdateStarter(installer);
	}
	
	private UpdateStarter(PlatformUpdater installer) {
		Bootstrap.init();
		
		runUpdate();
	}
	
	/**
	 * Run Update
	 */
	private void runUpdate() {
		// The installer is taken from the shared context, not from the start argument, and the
		// plan data below is stored on this object.
		PlatformUpdater installer = InstallerContext2.getInstance().getSettings();
		
		UpdateOptions updateOption = installer.getSettings();
		
		ProductUpdater product = new ProductUpdater(updateOption);
		
		try {
			// A failure here is only logged, and the update continues with whatever directory the
			// options already hold.
			updateOption.setDirectory( InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath() );
		}
		catch (Exception ex) {
			Log.error(ex);
		}
		
		WizardPage.setCancelPrompt(new UpdateTaskCancelGuard(this));
		InstallerContext2.getInstance().setProduct(product);			
		InstallationRegistry.loadProducts( product.toItemArray() );
		
		// Update download configuration
		UpdatePlan plan = UpdateState.load();
		installer.setTargetFile(plan.getServerXml() );
		// The download source is parsed from the same server XML that is stored as the target
		// file.
		installer.setDownloadSource( ProductUpdateXml.parseFileList(plan.getServerXml()));
		installer.setUpdateFiles (plan.getUpdates());
		installer.setDeleteFiles(plan.getDeletes());
		installer.setModifiedFiles(plan.getModified());
		
		Task2[] tasks = {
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
		
		// The runner runs before navigation starts, and the warning dialog is then parented to the
		// runner's component.
		runner.run();
		
		navigator.start();
		
		String msg = "In order to perform updating, please make sure no other Visual Paradigm product is running.";
		JOptionPane.showMessageDialog(runner.getComponent(), msg, product.getName(), JOptionPane.WARNING_MESSAGE);
	}
	
}
