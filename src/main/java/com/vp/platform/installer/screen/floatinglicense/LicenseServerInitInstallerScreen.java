/*
 * Builds the license-server install wizard. Its static block runs once, when the class is first
 * initialized. It opens a log file, puts a LicenseServerConfiguration into InstallerContext2 as
 * the product, and creates the config and notification pages. It then registers four screen keys
 * with the shared InitInstallerScreenManager and hands the two pages to a TaskGroup. The screen
 * itself is always hidden; it only passes its InstallerContext to the manager. Other screens reach
 * the same manager through the static registerScreen and requestInstallationProgress.
 */
package com.vp.platform.installer.screen.floatinglicense;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import app.installer.LicenseServerConfiguration;
import app.licensing.setup.NotificationPage;
import app.licenseserver.LicenseServerConfigPage;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskGroup;
import app.wizard.WizardPage;
import app.logging.LogFileSetup;
import app.navigation.Step;
import app.ui.StatusBadge;

public class LicenseServerInitInstallerScreen extends AbstractInstallerScreen {
  public static final String LICENSE_SERVER_CONFIG_SCREEN = "LicenseServerConfig";
  public static final String LICENSE_ADMIN_EMAIL_SCREEN = "LicenseAdminEmail";
  public static final String PREPARE_SERVER_SCREEN = "PrepareServer";
  public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompleted";
  /**
   * Created once in the static block; each also serves as a task of the TaskGroup built there.
   */
  private static final LicenseServerConfigPage _licenseServerConfigScreen;
  private static final NotificationPage _licenseAdminEmailScreen;
  private static final InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();
  /**
   * Caches for install4j's InstallationScreen and FinishedScreen classes, filled the first time
   * the static block needs them.
   */
  static Class installationScreenClass;
  static Class finishedScreenClass;

  /**
   * Empty. Calling it only forces class initialization, which runs the static block below.
   */
  public static void init() {
  }

  public static Task2 registerScreen(String screenName, InstallerScreen screen) {
  	return _initManager.registerScreen(screenName, screen);
  }

  public static Step requestInstallationProgress(String screenName) {
  	return _initManager.requestInstallationProgress(screenName);
  }
  
  /**
   * The superclass stores the context first, then the same context is handed to the shared
   * manager.
   */
  public void setInstallerContext(InstallerContext context) {
  	super.setInstallerContext(context);
  	
  	_initManager.setInstallerContext(context);
  }
  
	public javax.swing.JComponent createComponent() {
		return new javax.swing.JPanel();
	}

	/**
	 * This check, isHiddenForNext and isHiddenForPrevious all return true, and next accepts, so
	 * install4j never shows this screen.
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
  
  static {
  	// The log file and debug badge are set up before the product and pages are created.
  	LogFileSetup.init("license_server_installer", ".log");
  	StatusBadge.setDebug(true);

    LicenseServerConfiguration installer = new LicenseServerConfiguration();
    InstallerContext2.getInstance().setProduct(installer);
    
    WizardPage.setCancelPrompt(new CancelPrompt());
    
    _licenseServerConfigScreen = new LicenseServerConfigPage(true);
    _licenseAdminEmailScreen = new NotificationPage();

    // In each call the second argument is the key, the third the following screen and the fourth
    // the preceding one. Config leads to admin email and has no previous screen. Admin email leads
    // on to prepare-server and back to config.
    _initManager.registerScreen(_licenseServerConfigScreen, LICENSE_SERVER_CONFIG_SCREEN, LICENSE_ADMIN_EMAIL_SCREEN, null);          
    _initManager.registerScreen(_licenseAdminEmailScreen, LICENSE_ADMIN_EMAIL_SCREEN, PREPARE_SERVER_SCREEN, LICENSE_SERVER_CONFIG_SCREEN);          
    // Prepare-server has no page. Its following target is the install4j InstallationScreen class
    // rather than a key, loaded and cached on first use.
    _initManager.registerScreen(null, PREPARE_SERVER_SCREEN, installationScreenClass == null ? (installationScreenClass = loadClass("com.install4j.runtime.beans.screens.InstallationScreen")) : installationScreenClass, LICENSE_ADMIN_EMAIL_SCREEN);
  	// The completed key has neither page nor previous screen and leads to FinishedScreen.
  	_initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, finishedScreenClass == null ? (finishedScreenClass = loadClass("com.install4j.runtime.beans.screens.FinishedScreen")) : finishedScreenClass, null);
    
  	// Only the two pages become tasks. steps holds the same objects typed as Step. arraycopy
  	// checks each element and throws ArrayStoreException if a Task2 is not also a Step.
  	Task2[] tasks = {_licenseServerConfigScreen, _licenseAdminEmailScreen};
  	Step[] steps = new Step[tasks.length];
  	System.arraycopy(tasks, 0, steps, 0, tasks.length);
  	TaskGroup taskGroup = new TaskGroup(null, tasks);  
  	
  	// The listener reads the group's current task whenever it updates a wizard button.
  	taskGroup.addTaskListener(new NavigationButtonUpdater(taskGroup));
  	_initManager.setInstallationProgresses(steps);
  }

  /**
   * Same conversion as in the other screens: the checked lookup failure becomes a
   * NoClassDefFoundError with the cause kept.
   */
  static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			NoClassDefFoundError e = new NoClassDefFoundError();
			e.initCause(ex);
			throw e;
		}
  }	
}
