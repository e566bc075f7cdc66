/*
 * Hidden install4j screen that sets up the FenriLix installer wizard the same way as
 * BPVAInitInstallerScreen. It uses FenriLixInstaller as the product and writes its own log file.
 * The static block registers the download page with InstallationScreen after it and no previous
 * screen. It then registers the chain environment check, installing, failed files, completion,
 * FinishedScreen in the shared InitInstallerScreenManager. The screen shows an empty panel, is
 * skipped in both directions and passes the install4j context on to the manager.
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
import app.envcheck.EnvironmentCheckStep;
import app.download2.DownloadPanel;
import app.installer.FenriLixInstaller;
import app.logging.LogFileSetup;
import app.ui.StatusBadge;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskGroup;
import app.wizard.WizardPage;
import app.navigation.Step;

/**
 * Hidden setup screen for the FenriLix installer. Its wizard starts at the download page, with
 * no selection or config pages.
 */
public class FenriLixInitInstallerScreen extends AbstractInstallerScreen {
	/**
	 * These names are the keys that pages are registered and looked up under. They match
	 * BPVAInitInstallerScreen's names, so both init screens fill the same slots in the shared
	 * manager.
	 */
	public static final String PRODUCT_DOWNLOAD_SCREEN = "ProductDownlaod";
	public static final String ENVIRONMENT_CHECKING_SCREEN = "EnvironmentChecking";
	public static final String PRODUCT_INSTALLING_SCREEN = "ProductInstalling";
	public static final String FAILED_INSTALLED_FILES = "FailedInstalledFiles";
	public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompletedScreen";

	/**
	 * Static, so one set of pages exists per class loading.
	 */
	private static final DownloadPanel _productDownloadScreen;
	private static final EnvironmentCheckStep _environmentCheckingScreen;
	private static final InstallFilesPage _productInstallingScreen;
	private static final FileCheckPage _failedInstalledFilesScreen;
	private static InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();


	static {
		LogFileSetup.init("fenrilix_installer", ".log");
		StatusBadge.setDebug(true);

		FenriLixInstaller settings = new FenriLixInstaller();
		InstallerContext2.getInstance().setProduct(settings);

		WizardPage.setCancelPrompt(new CancelPrompt());

		_productDownloadScreen = new DownloadPanel();
		_environmentCheckingScreen = new EnvironmentCheckStep();
		_productInstallingScreen = new InstallFilesPage();
        _failedInstalledFilesScreen = new FileCheckPage();

		_initManager.registerScreen(_productDownloadScreen, PRODUCT_DOWNLOAD_SCREEN, InstallationScreen.class, null);
		_initManager.registerScreen(_environmentCheckingScreen, ENVIRONMENT_CHECKING_SCREEN, PRODUCT_INSTALLING_SCREEN, null);
		_initManager.registerScreen(_productInstallingScreen, PRODUCT_INSTALLING_SCREEN, FAILED_INSTALLED_FILES, null);
		_initManager.registerScreen(_failedInstalledFilesScreen, FAILED_INSTALLED_FILES, INSTALLATION_COMPLETED_SCREEN, PRODUCT_INSTALLING_SCREEN);
		// There is no page for completion here; CompleteInstallerScreen registers itself under
		// this name.
		_initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, FinishedScreen.class, FAILED_INSTALLED_FILES);
		Task2[] tasks = {_productDownloadScreen, _environmentCheckingScreen, _productInstallingScreen, _failedInstalledFilesScreen};
		Step[] steps = new Step[tasks.length];
		// Each element is type-checked at runtime, and any page that is not a Step makes arraycopy
		// throw ArrayStoreException.
		System.arraycopy(tasks, 0, steps, 0, tasks.length);
		TaskGroup taskGroup = new TaskGroup(null, tasks);
		taskGroup.addTaskListener(new NextBackCancelListenerB(taskGroup));
		_initManager.setInstallationProgresses(steps);
	}

	/**
	 * Has no body; calling it just loads the class, so the static block has run.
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
		// Hidden together with both isHiddenFor methods, so the empty panel is never shown and
		// next() returning true never blocks the flow.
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
