/*
 * Hidden install4j screen that sets up the BPVA installer wizard. Its static block runs once when
 * the class is first loaded. It opens the log file, sets BpvaSetup as the installer product and
 * creates the Task2 pages. It then registers each page under a name in the shared
 * InitInstallerScreenManager, along with the screen after it and the one before it. The visible
 * AbstractCustomScreen subclasses later look those pages up by name. The screen itself shows an
 * empty panel, is skipped in both directions and passes the install4j context on to the manager.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.install.ui.InstallFilesPage;
import app.install.ui.FileCheckPage;
import app.products.ProductSelectPage;
import app.installer.BpvaSetup;
import app.logging.LogFileSetup;
import app.setup.DefaultDirectoryPanel;
import app.envcheck.EnvironmentCheckStep;
import app.download2.DownloadPanel;
import app.ui.StatusBadge;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskGroup;
import app.wizard.WizardPage;
import app.navigation.Step;

public class BPVAInitInstallerScreen extends AbstractInstallerScreen {
	public static final String PRODUCT_SELECTION_SCREEN = "ProductSelection";
	public static final String PRODUCT_CONFIG_SCREEN = "ProductConfig";
	/**
	 * The misspelt value is the key the screens are registered under, so it must stay the same as
	 * in FenriLixInitInstallerScreen.
	 */
	public static final String PRODUCT_DOWNLOAD_SCREEN = "ProductDownlaod";
	public static final String ENVIRONMENT_CHECKING_SCREEN = "EnvironmentChecking";
	public static final String PRODUCT_INSTALLING_SCREEN = "ProductInstalling";
	public static final String FAILED_INSTALLED_FILES = "FailedInstalledFiles";
	public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompletedScreen";

	/**
	 * These are static fields, so the pages are created once per class loading and are shared by
	 * every instance of this screen.
	 */
	private static final ProductSelectPage _productSelectionScreen;
	private static final DefaultDirectoryPanel _productConfigScreen;
	private static final DownloadPanel _productDownloadScreen;
	private static final EnvironmentCheckStep _environmentCheckingScreen;
	private static final InstallFilesPage _productInstallingScreen;
	private static final FileCheckPage _failedInstalledFilesScreen;
	private static InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();


	static {
		LogFileSetup.init("bpva_installer", ".log");
		StatusBadge.setDebug(true);

		BpvaSetup settings = new BpvaSetup();
		InstallerContext2.getInstance().setProduct(settings);

		WizardPage.setCancelPrompt(new CancelPrompt());

        _productSelectionScreen = new ProductSelectPage();

		_productConfigScreen = new DefaultDirectoryPanel();
		_productDownloadScreen = new DownloadPanel();
		_environmentCheckingScreen = new EnvironmentCheckStep();
		_productInstallingScreen = new InstallFilesPage();
        _failedInstalledFilesScreen = new FileCheckPage();

		// Reading the arguments as page, name, next and previous, the first chain runs selection,
		// config, download, then install4j's InstallationScreen. The second chain runs environment
		// check, installing, failed files, completion, then FinishedScreen.
		_initManager.registerScreen(_productSelectionScreen, PRODUCT_SELECTION_SCREEN, PRODUCT_CONFIG_SCREEN, null);
		_initManager.registerScreen(_productConfigScreen, PRODUCT_CONFIG_SCREEN, PRODUCT_DOWNLOAD_SCREEN, PRODUCT_SELECTION_SCREEN);
		_initManager.registerScreen(_productDownloadScreen, PRODUCT_DOWNLOAD_SCREEN, InstallationScreen.class, PRODUCT_CONFIG_SCREEN);
		_initManager.registerScreen(_environmentCheckingScreen, ENVIRONMENT_CHECKING_SCREEN, PRODUCT_INSTALLING_SCREEN, null);
		_initManager.registerScreen(_productInstallingScreen, PRODUCT_INSTALLING_SCREEN, FAILED_INSTALLED_FILES, null);
		_initManager.registerScreen(_failedInstalledFilesScreen, FAILED_INSTALLED_FILES, INSTALLATION_COMPLETED_SCREEN, PRODUCT_INSTALLING_SCREEN);
		// The completion step has no page here; CompleteInstallerScreen registers itself under
		// this name.
		_initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, FinishedScreen.class, FAILED_INSTALLED_FILES);
		Task2[] tasks = {_productSelectionScreen, _productConfigScreen, _productDownloadScreen, _environmentCheckingScreen, _productInstallingScreen, _failedInstalledFilesScreen};
		Step[] steps = new Step[tasks.length];
		// arraycopy checks each element at runtime and throws ArrayStoreException for any page
		// that is not a Step.
		System.arraycopy(tasks, 0, steps, 0, tasks.length);
		TaskGroup taskGroup = new TaskGroup(null, tasks);
		taskGroup.addTaskListener(new NextBackCancelListenerC(taskGroup));
		_initManager.setInstallationProgresses(steps);
	}

	/**
	 * Has no body; calling it forces the class to load, which runs the static block above once.
	 */
	public static void init() {
	}

	@Override
	public void setInstallerContext(InstallerContext context) {
		super.setInstallerContext(context);
		_initManager.setInstallerContext(context);
	}

	@Override
	public JComponent createComponent() {
		return new JPanel();
	}

	@Override
	public boolean isHidden() {
		// Hidden, so install4j never shows the empty panel from createComponent; next() returns
		// true, so this screen never holds up the flow.
		return true;
	}

	public boolean isHiddenForNext() {
		return true;
	}

	@Override
	public boolean isHiddenForPrevious() {
		return true;
	}

	@Override
	public boolean next() {
		return true;
	}

	@Override
	public String getTitle() {
		return "Initialization";
	}

	@Override
	public String getSubTitle() {
		return "Initialization";
	}

	@Override
	public boolean isFillVertical() {
		return false;
	}

	@Override
	public boolean isFillHorizontal() {
		return false;
	}

}
