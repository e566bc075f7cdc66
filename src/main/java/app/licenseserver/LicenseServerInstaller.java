/*
 * Runs the floating license server configuration wizard. It sets up a log file, honours a -debug
 * flag and runs the licensing bootstrap. It then stores a license server configuration as the
 * current product, with the current directory as the install location. Five pages run in a fixed
 * order: server shutdown, server configuration, notification, server start and a closing message.
 * Each page acts both as a task and as a navigation step.
 */
package app.licenseserver;

import java.io.File;

import app.install.InstallationRegistry;
import app.installer.LicenseServerConfiguration;
import app.license.Bootstrap;
import app.licensing.setup.FloatingServerShutdownPage;
import app.licensing.setup.NotificationPage;
import app.licensing.setup.StartServerPage;
import app.logging.LogFileSetup;
import app.steps.MessageStep;
import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.ui.StatusBadge;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.util.Log;
import app.wizard.Task2;
import app.wizard.TaskRunner;
import app.wizard.WizardPage;

public class LicenseServerInstaller {
	public static void main(String[] args) {
		// The log file is set up first, before any other step writes to the log.
		LogFileSetup.init("license_server_installer", ".log");
		
		int len = (args == null) ? 0 : args.length;
		for (int i = 0; i < len; i++) {
			if ("-debug".equals(args[i])) { 
				Log.setDebug(true);
			}
		}
		
		new LicenseServerInstaller();
	}
	
	private LicenseServerInstaller() {
		Bootstrap.init();
		
		runInstaller();
	}
	
	private void runInstaller() {
		StatusBadge.setDebug(true);
		
		LicenseServerConfiguration mip = new LicenseServerConfiguration();

		InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(new File(".")));
		InstallerContext2.getInstance().setProduct(mip);
		// The prompt is installed before the pages are created, so cancelling from any page shows
		// this configuration-specific confirmation.
		WizardPage.setCancelPrompt(new CancelConfirmation(this));

		// The registry is loaded for the product that was just stored in the context, so the pages
		// see its installed state.
		InstallationRegistry.loadProducts(InstallerContext2.getInstance().getProduct().toItemArray());

		Task2[] ts = new Task2[] {
				new FloatingServerShutdownPage(),
				new LicenseServerConfigPage(false),
				new NotificationPage(),
				new StartServerPage(),
				new MessageStep("Floating License Server Configuration completed.", "Thank you for choosing Examplesoft.", false),
		};
		
		Step[] steps = new Step[ts.length];
		System.arraycopy(ts, 0, steps, 0, ts.length);
		
		Navigator n = new StepSequenceImpl(steps);
		
		TaskRunner r = new TaskRunner(ts, n);
		// The runner starts before the navigator moves to the first page.
		r.run();
		n.start();
	}
}
