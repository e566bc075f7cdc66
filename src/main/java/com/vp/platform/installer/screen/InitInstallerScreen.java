/*
 * Hidden install4j setup screen whose static block builds the custom wizard once, when the class
 * is initialized. It sets up the log file, stores the product settings and a CancelPrompt, and
 * creates the eight pages. It then registers each page with the manager under an id with next and
 * previous targets. It chains the pages in a TaskGroup whose listener drives the wizard buttons,
 * and gives the manager the same pages as progress steps. At run time it only forwards the
 * installer context to the manager.
 */
package com.vp.platform.installer.screen;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.runtime.beans.screens.FinishedScreen;
import com.install4j.runtime.beans.screens.InstallationScreen;

import javax.swing.JComponent;
import javax.swing.JPanel;

import app.update.InstallerContext2;
import app.products.ProductSelectPage;
import app.install.ui.FileCheckPage;
import app.install.ui.IdeFinalizePage;
import app.install.ui.InstallFilesPage;
import app.setup.ProductsConfigPanel;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskGroup;
import app.wizard.WizardPage;
import app.navigation.Step;
import app.ui.StatusBadge;
import app.licensing.setup.ProductKeyPage;
import app.download2.DownloadPanel;
import app.envcheck.EnvironmentCheckStep;
import app.logging.LogFileSetup;
import app.installer.SuiteInstaller;

public class InitInstallerScreen extends AbstractInstallerScreen {
    public static final String PRODUCT_SELECTION_SCREEN = "ProductSelection";
    public static final String PRODUCT_CONFIG_SCREEN = "ProductConfig";
    public static final String PRODUCT_LICENSE_SCREEN = "ProductLicense";
    public static final String PRODUCT_DOWNLOAD_SCREEN = "ProductDownlaod";
    public static final String ENVIRONMENT_CHECKING_SCREEN = "EnvironmentChecking";
    public static final String PRODUCT_INSTALLING_SCREEN = "ProductInstalling";
    public static final String FAILED_INSTALLED_FILES = "FailedInstalledFiles";
    public static final String PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN = "ProductIDEInstallingFinalizing";
    public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompletedScreen";

    private static final ProductSelectPage _productSelectionScreen;
    private static final ProductsConfigPanel _productConfigScreen;
    private static final ProductKeyPage _productLicenseScreen;
    private static final DownloadPanel _productDownloadScreen;
    private static final EnvironmentCheckStep _environmentCheckingScreen;
    private static final InstallFilesPage _productInstallingScreen;
    private static final FileCheckPage _failedInstalledFilesScreen;
    private static final IdeFinalizePage _productIdeInstallingFinalizingScreen;

    /**
     * Shared singleton; the static block fills its id and task tables and its progress steps, and
     * setInstallerContext forwards to it.
     */
    private static InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();

    static {
        LogFileSetup.init("suite_installer", ".log");
        StatusBadge.setDebug(true);

        // Publishes the product settings on the InstallerContext2 singleton; SelectProductScreen
        // later reads the product's name and item array from there.
        SuiteInstaller settings = new SuiteInstaller();
        InstallerContext2.getInstance().setProduct(settings);

        WizardPage.setCancelPrompt(new CancelPrompt());

        _productSelectionScreen = new ProductSelectPage();
        _productConfigScreen = new ProductsConfigPanel();
        _productLicenseScreen = new ProductKeyPage();
        _productDownloadScreen =  new DownloadPanel();
        _environmentCheckingScreen = new EnvironmentCheckStep();
        _productInstallingScreen = new InstallFilesPage();
        _failedInstalledFilesScreen = new FileCheckPage();
        _productIdeInstallingFinalizingScreen = new IdeFinalizePage();

        // Each registration gives a page, its id, the target after the page completes and the
        // target when it fails. A String target is another registered id, a Class target means the
        // first install4j screen of that class, and null means none. Selection and the environment
        // check each start a chain with no previous target.
        _initManager.registerScreen(_productSelectionScreen,
                PRODUCT_SELECTION_SCREEN,
                PRODUCT_CONFIG_SCREEN,
                null);

        _initManager.registerScreen(_productConfigScreen,
                PRODUCT_CONFIG_SCREEN,
                PRODUCT_LICENSE_SCREEN,
                PRODUCT_SELECTION_SCREEN);

        _initManager.registerScreen(_productLicenseScreen,
                PRODUCT_LICENSE_SCREEN,
                PRODUCT_DOWNLOAD_SCREEN,
                PRODUCT_CONFIG_SCREEN);

        // Example: when the download page completes, ProgressScreenRouter finds
        // InstallationScreen.class here and jumps to the first screen of that class, handing over
        // to install4j's installation screen.
        _initManager.registerScreen(_productDownloadScreen,
                PRODUCT_DOWNLOAD_SCREEN,
                InstallationScreen.class,
                PRODUCT_LICENSE_SCREEN);

        // A second chain begins here and runs from the environment check through installing,
        // failed-file checking and IDE finalizing.
        _initManager.registerScreen(_environmentCheckingScreen,
                ENVIRONMENT_CHECKING_SCREEN,
                PRODUCT_INSTALLING_SCREEN,
                null);

        _initManager.registerScreen(_productInstallingScreen,
                PRODUCT_INSTALLING_SCREEN,
                FAILED_INSTALLED_FILES,
                null);

        _initManager.registerScreen(_failedInstalledFilesScreen,
                FAILED_INSTALLED_FILES,
                PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN,
                PRODUCT_INSTALLING_SCREEN);

        _initManager.registerScreen(_productIdeInstallingFinalizingScreen,
                PRODUCT_IDE_INSTALLING_FINALIZING_SCREEN,
                INSTALLATION_COMPLETED_SCREEN,
                FAILED_INSTALLED_FILES);

        // The completion entry has no page, so it is stored only under its id; attaching a screen
        // to it through registerScreen(String, InstallerScreen) returns a null task, and its next
        // target leads to install4j's FinishedScreen.
        _initManager.registerScreen(null,
                INSTALLATION_COMPLETED_SCREEN,
                FinishedScreen.class,
                FAILED_INSTALLED_FILES);


        // Task order for the group; the same pages, in the same order, become the manager's
        // progress steps.
        Task2[] tasks = new Task2[]{_productSelectionScreen,
            _productConfigScreen,
            _productLicenseScreen,
            _productDownloadScreen,
            _environmentCheckingScreen,
            _productInstallingScreen,
            _failedInstalledFilesScreen,
            _productIdeInstallingFinalizingScreen};

        Step[] progresses = new Step[tasks.length];
        // System.arraycopy checks each element at run time, so every page must also be a Step or
        // this throws ArrayStoreException.
        System.arraycopy(tasks, 0, progresses, 0, tasks.length);
        TaskGroup seq = new TaskGroup(null, tasks);

        // The listener sets the wizard's Next, Back and Cancel buttons from the group's current
        // task.
        seq.addTaskListener(new NextBackCancelListenerA(seq));
        _initManager.setInstallationProgresses(progresses);
    }

    /**
     * Calling this forces class initialization, which runs the static block; reading the String
     * constants above does not, because they are compile-time constants and are inlined.
     */
    public static void init(){
    }

    /**
     * Besides the base class, the manager stores a wrapped context in InstallerContext2. The
     * router, the listeners and SelectProductScreen all cast its install location to
     * InstallerInstallTarget, so they depend on this having run.
     */
    public void setInstallerContext(InstallerContext installerContext) {
        super.setInstallerContext(installerContext);
        _initManager.setInstallerContext(installerContext);
    }

    public JComponent createComponent() {
        return new JPanel();
    }

    /**
     * This screen only runs setup: it reports itself hidden in both directions, supplies an empty
     * panel and always allows moving on.
     */
    public boolean isHidden() {
        return true;
    }

    public boolean isHiddenForNext() {
        return true;
    }

    public boolean isHiddenForPrevious() {
        return true;
    }

    public boolean next() {
        return true;
    }

    public String getTitle() {
        return "Initialization";
    }

    public String getSubTitle() {
        return "Initialization";
    }

    public boolean isFillVertical() {
        return false;
    }

    public boolean isFillHorizontal() {
        return false;
    }
}
