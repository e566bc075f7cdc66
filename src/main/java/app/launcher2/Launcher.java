/*
 * Starts the product setup wizard. It reads two command-line flags and runs the licensing
 * bootstrap. It then fills the shared installer context, using the current directory as the
 * install location and a product-edition installer as the product. Installed products, and the
 * installed children of installed products, are preselected. With the bpva flag, a
 * BpvaProductEdition that is not yet installed is also registered and selected at the install
 * directory. A two-page wizard then runs, and its pages act both as tasks and as navigation steps.
 */
package app.launcher2;

import java.io.File;
import java.util.Iterator;

import app.braratro.BpvaProductEdition;
import app.setup.ProductsConfigPanel;
import ide.detect.VisualStudioDetector;
import app.finish.FinishPage;
import app.install.InstallationRegistry;
import app.installer.ProductEditionInstaller;
import app.license.Bootstrap;
import app.navigation.Navigator;
import app.navigation.Step;
import app.navigation.StepSequenceImpl;
import p.product2.Product;
import app.settings.ComponentSettings;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.util.Log;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskRunner;
import app.wizard.WizardPage;

public class Launcher {
	public static void main(String[] args) {
		boolean bpva = false;
		
		int len;
		
		// A null argument array counts as empty, and unknown arguments are ignored, so "-debug
		// -bpva" in either order sets both flags.
		len = (args == null) ? 0 : args.length;
		for (int i = 0; i < len; i++) {
			if ("-debug".equals(args[i])) { 
				Log.setDebug(true);
			} else if ("-bpva".equals(args[i])) {
				bpva = true;
			}
		}
		
		new Launcher(bpva);
	}
	
	private Launcher(boolean bpva) {
		// Bootstrap.init runs before runSetup, so licensing is initialized before any installer
		// context or wizard page is created.
		Bootstrap.init();
		
		runSetup(bpva);
	}
	
	private void runSetup(boolean bpva) {
		VisualStudioDetector vsDetector = new VisualStudioDetector();
		vsDetector.hasVs2003Sdevs();
		
		WizardPage.setCancelPrompt(new CancelPrompt());
		
		// The location and the product must be in the shared context before the registry load and
		// the pages, which read them through InstallerContext2.getInstance().
		InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(new File(".")));
		ProductEditionInstaller installer = new ProductEditionInstaller();
		InstallerContext2.getInstance().setProduct(installer);
		
		ComponentSettings settings;
		InstallationRegistry.loadProducts(installer.toItemArray());

		boolean registryChanged = false;
		for (Iterator i = installer.itemIterator(); (i != null) && i.hasNext();) {
			Product product = (Product)i.next();
			settings = product.getSettings();
			if (settings.isInstalled()) {
				settings.setSelected(true);
				// Children are visited only under an installed parent, and only the installed ones
				// are selected.
				for (Iterator j = settings.getChildProducts(); (j != null) && j.hasNext();) {
					Product childProduct = (Product)j.next();
					ComponentSettings childSettings = childProduct.getSettings();
					if (childSettings.isInstalled()) {
						childSettings.setSelected(true);
					}
				}
			} else if (bpva && product instanceof BpvaProductEdition) {
				settings.setInstallPath(InstallerContext2.getInstance().getInstallDirectory().getAbsolutePath());
				settings.setSelected(true);
				InstallationRegistry.registerProduct(product);
				registryChanged = true;
			}
			// Once one product has been registered the flag stays true, so the product list is
			// reloaded from the registry on that iteration and on every later one.
			if(registryChanged) InstallationRegistry.loadProducts(installer.toItemArray());
		}
		
		Task2[] tasks = new Task2[] {
				new ProductsConfigPanel(),
				new FinishPage(),
		};

		Step[] steps = new Step[tasks.length];
		// Each Task2 is copied into a Step array; arraycopy throws ArrayStoreException if a task
		// is not a Step.
		System.arraycopy(tasks, 0, steps, 0, tasks.length);
		
		Navigator navigator = new StepSequenceImpl(steps);
		
		TaskRunner runner = new TaskRunner(tasks, navigator);
		// The runner is started before the navigator begins stepping through the pages.
		runner.run();
		navigator.start();
	}
}
