/*
 * Command-line program that installs an IDE integration. main takes the IDE home from the
 * arguments and sets up logging. The constructor then runs the one-time bootstrap before
 * runInstaller builds the wizard. runInstaller registers an IdeIntegrationInstaller as the product
 * of the shared InstallerContext2, chains six pages as the steps of a StepSequenceImpl, and starts
 * that sequence after the TaskRunner has run.
 */
package app.installer;

import java.io.File;

import app.finish.FinishPage;
import app.install.InstallationRegistry;
import app.install.ui.FileCheckPage;
import app.install.ui.IdeFinalizePage;
import app.install.ui.InstallFilesPage;
import app.license.Bootstrap;
import app.logging.LogFileSetup;
import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import app.products.ProductSelectPage;
import app.setup.ProductsConfigPanel;
import app.ui.StatusBadge;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.util.Log;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskRunner;
import app.wizard.WizardPage;

/**
 * The VP-UML IDE integration installer: run in the VP-UML installation directory with the home
 * directory of an IDE, it installs the chosen VP-UML IDE integration into that IDE.
 */
public class UmlIdeIntegrationInstaller {

	public static void main(String[] args) {
		String ideHome = null;
		// A null array counts as no arguments.
		int count = args == null ? 0 : args.length;
		// The first argument that is not -debug is the IDE home and the loop stops there, e.g.
		// {"-debug", "/opt/ide", "x"} gives "/opt/ide".
		for (int i = 0; i < count && ideHome == null; i++) {
			if (!"-debug".equals(args[i])) {
				ideHome = args[i];
			}
		}
		// This check comes before the log file is set up, so the usage text still reaches the
		// console's standard error.
		if (ideHome == null) {
			System.err.println("Usage: InstallVPUMLIDEIntegration <IDE home directory> [-debug]");
			return;
		}

		LogFileSetup.init("vpuml_ide_integration", ".log");
		// -debug may stand anywhere among the arguments.
		for (int i = 0; i < count; i++) {
			if ("-debug".equals(args[i])) {
				Log.setDebug(true);
			}
		}

		new UmlIdeIntegrationInstaller(ideHome);
	}

	private UmlIdeIntegrationInstaller(String ideHome) {
		Bootstrap.init();
		runInstaller(ideHome);
	}

	private void runInstaller(String ideHome) {
		StatusBadge.setDebug(true);

		IdeIntegrationInstaller setup = new IdeIntegrationInstaller(ideHome);
		InstallerContext2 ctx = InstallerContext2.getInstance();
		// The working directory "." is taken as the install location.
		ctx.setInstallLocation(new DirectoryInstallContext(new File(".")));
		ctx.setProduct(setup);
		WizardPage.setCancelPrompt(new CancelPrompt());

		InstallationRegistry.loadProducts(setup.toItemArray());

		Task2[] tasks = {
				new ProductSelectPage(),
				new ProductsConfigPanel(),
				new InstallFilesPage(),
				new FileCheckPage(),
				new IdeFinalizePage(),
				new FinishPage()
		};

		// Each page serves both as a task and as a step; arraycopy throws ArrayStoreException if
		// one of them is not a Step.
		Step[] steps = new Step[tasks.length];
		System.arraycopy(tasks, 0, steps, 0, tasks.length);
		Navigator navigator = new StepSequenceImpl(steps);

		TaskRunner runner = new TaskRunner(tasks, navigator);
		runner.run();
		navigator.start();
	}
}
