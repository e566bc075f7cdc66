/*
 * Builds the Teamwork server install wizard. Its static block runs once, at class initialization.
 * It opens a log, sets a TeamworkServerConfiguration as the product in InstallerContext2, and
 * creates three pages. These are chained mode, then server config, then admin config. Admin config
 * leads straight to install4j's InstallationScreen, with no prepare step in between. The three
 * pages also form a TaskGroup whose listener drives the wizard buttons. The screen itself is
 * always hidden and only forwards its InstallerContext to the shared manager. initVpStyleUI
 * separately rewrites Swing font defaults to plain style.
 */
package com.vp.platform.installer.screen.teamwork;

import com.install4j.api.context.InstallerContext;
import com.install4j.api.screens.AbstractInstallerScreen;
import com.install4j.api.screens.InstallerScreen;
import com.vp.platform.installer.screen.InitInstallerScreenManager;

import java.awt.Font;

import javax.swing.UIManager;

import app.installer.TeamworkServerConfiguration;
import app.galnovio.AdminConfigPanel;
import app.galnovio.InstallTypePage;
import app.galnovio.TeamworkServerPage;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;
import app.wizard.TaskGroup;
import app.wizard.WizardPage;
import app.logging.LogFileSetup;
import app.navigation.Step;
import app.ui.StatusBadge;

public class TeamworkServerInitInstallerScreen extends AbstractInstallerScreen
{
  public static final String TEAMWORK_CONFIG_MODE_SCREEN  = "GalnoVioMode";
  public static final String TEAMWORK_SERVER_CONFIG_SCREEN  = "TeamworkServerConfig";
  public static final String TEAMWORK_ADMIN_CONFIG_SCREEN  = "TeamworkAdminConfig";
  public static final String INSTALLATION_COMPLETED_SCREEN = "InstallationCompleted";

  /**
   * Each page is created once in the static block and is both a registered screen and a task.
   */
  private static final InstallTypePage _galnoVioModeScreen;
  private static final TeamworkServerPage _teamworkServerConfigScreen;
  private static final AdminConfigPanel _teamworkAdminConfigScreen;
  private static final InitInstallerScreenManager _initManager = InitInstallerScreenManager.instance();
  /**
   * Static caches for the install4j screen classes, filled lazily by the static block.
   */
  static Class installationScreenClass;
  static Class finishedScreenClass;

  /**
   * Empty; calling it forces the static block to run if it has not yet.
   */
  public static void init()
  {
  }

  public static Task2 registerScreen(String screenName, InstallerScreen screen)
  {
    return _initManager.registerScreen(screenName, screen);
  }

  public static Step requestInstallationProgress(String screenName)
  {
    return _initManager.requestInstallationProgress(screenName);
  }
  
  /**
   * Stores the context in the superclass and then gives the same one to the shared manager.
   */
  public void setInstallerContext(InstallerContext context)
  {
    super.setInstallerContext(context);
    
    _initManager.setInstallerContext(context);
  }
  
  public javax.swing.JComponent createComponent()
  {
    return new javax.swing.JPanel();
  }

  /**
   * All hidden checks return true and next accepts, so the user never sees this screen.
   */
  public boolean isHidden()
  {
    return true;
  }

  public boolean isHiddenForNext()
  {
    return true;
  }

  public boolean isHiddenForPrevious()
  {
    return true;
  }

  public boolean next()
  {
    return true;
  }

  public String getTitle()
  {
    return "Initialization";
  }

  public String getSubTitle()
  {
    return "Initialization";
  }

  public boolean isFillVertical()
  {
    return false;
  }

  public boolean isFillHorizontal()
  {
    return false;
  }  
  
  /**
   * Style applied by setFont. FONT_SIZE plays no part there, since each font keeps its own size.
   */
  public static final int FONT_STYLE = Font.PLAIN;
  public static final int FONT_SIZE = 11;

  /**
   * Not called from the static block, so it must be invoked separately. It affects components
   * created after it runs.
   */
  public static void initVpStyleUI()
  {
    // Sets the split pane divider to 3 pixels.
    UIManager.put("SplitPane.dividerSize", new Integer(3));

    setFont("ToolTip.font");
    setFont("Table.font");
    setFont("TextField.font");
    setFont("TextArea.font");
    setFont("TextPane.font");
    setFont("Label.font");
    setFont("RadioButtonMenuItem.font");
    setFont("TableHeader.font");
    setFont("CheckBoxMenuItem.font");
    setFont("TabbedPane.font");
    setFont("CheckBox.font");
    setFont("RadioButton.font");
    setFont("Button.font");
    setFont("ComboBox.font");
    setFont("ToggleButton.font");
    setFont("PopupMenu.font");
    setFont("MenuItem.font");
    setFont("Menu.font");
    setFont("List.font");
    setFont("Tree.font");
  }

  /**
   * Keeps the font's family and size and only forces the style. A bold 12-point Dialog font
   * becomes plain 12-point Dialog. A key with no Font default makes getFont return null, and then
   * font.getName() throws NullPointerException.
   */
  private static void setFont(String name){
    Font font = UIManager.getFont(name);
    font = new Font(font.getName(), FONT_STYLE, font.getSize());
    UIManager.put(name, font);
  }
  
  static
  {
    // The log file and debug badge come first, before the product and pages are built.
    LogFileSetup.init("teamwork_server_installer", ".log");
    StatusBadge.setDebug(true);

    TeamworkServerConfiguration installer = new TeamworkServerConfiguration();
    InstallerContext2.getInstance().setProduct(installer);

    WizardPage.setCancelPrompt(new CancelPrompt());
    
    _galnoVioModeScreen = new InstallTypePage();
    _teamworkServerConfigScreen = new TeamworkServerPage();
    _teamworkAdminConfigScreen = new AdminConfigPanel();

    // Arguments are page, key, following and preceding screen. Mode has no preceding screen and
    // leads to server config.
    _initManager.registerScreen(_galnoVioModeScreen, TEAMWORK_CONFIG_MODE_SCREEN, TEAMWORK_SERVER_CONFIG_SCREEN, null);          
    _initManager.registerScreen(_teamworkServerConfigScreen, TEAMWORK_SERVER_CONFIG_SCREEN, TEAMWORK_ADMIN_CONFIG_SCREEN, TEAMWORK_CONFIG_MODE_SCREEN);          
    // Admin config's following target is the InstallationScreen class itself, loaded and cached on
    // first use.
    _initManager.registerScreen(_teamworkAdminConfigScreen, TEAMWORK_ADMIN_CONFIG_SCREEN, installationScreenClass == null ? (installationScreenClass = loadClass("com.install4j.runtime.beans.screens.InstallationScreen")) : installationScreenClass, TEAMWORK_SERVER_CONFIG_SCREEN);
  	// The completed key has no page and no preceding screen and leads to FinishedScreen.
  	_initManager.registerScreen(null, INSTALLATION_COMPLETED_SCREEN, finishedScreenClass == null ? (finishedScreenClass = loadClass("com.install4j.runtime.beans.screens.FinishedScreen")) : finishedScreenClass, null);
    
  	// steps holds the same three objects typed as Step. arraycopy throws ArrayStoreException if
  	// any of them is not a Step.
  	Task2[] tasks = {_galnoVioModeScreen, _teamworkServerConfigScreen, _teamworkAdminConfigScreen};
  	Step[] steps = new Step[tasks.length];
  	System.arraycopy(tasks, 0, steps, 0, tasks.length);
  	TaskGroup taskGroup = new TaskGroup(null, tasks);  
  	
  	// The listener reads the group's current task to enable or disable next, back and cancel.
  	taskGroup.addTaskListener(new NavigationButtonUpdater(taskGroup));
  	_initManager.setInstallationProgresses(steps);
  }

  /**
   * Same conversion as the other screens: ClassNotFoundException becomes NoClassDefFoundError with
   * its cause.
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
