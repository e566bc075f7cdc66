/*
 * Wizard page that stops a running Teamwork Server before configuration continues. onEnter
 * switches the product to remote mode and looks for the platform's shutdown program. When the
 * server is found not running, the page advances by itself through ShutdownServerTask; when no
 * program exists, it turns into an exit-only page. Pressing Next runs the shutdown program from
 * the install directory.
 */
package app.galnovio;

import java.awt.Component;
import java.io.File;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.wizard.WizardPage;
import app.util.Log;
import app.util.Platform;
import app.widgets.ComponentFactory;
import app.navigation.Navigator;
import app.installer.TeamworkServerConfiguration;
import app.license.ServerInfoUtil;
import app.update.InstallerContext2;

public class ShutdownServerPanel extends WizardPage {
	private final Component rootComponent;
	private final JTextArea messageArea;
	/**
	 * Starts true and turns false only when no shutdown program is found; callers read it through
	 * isShutdownNeeded.
	 */
	private boolean shutdownNeeded;
	private String title;
	private String description;
	
	public ShutdownServerPanel() {
		
		JTextArea area = ComponentFactory.createTextArea();
		area.setText("It is detected that Teamwork Server is running. To shutdown the Teamwork Server and continue configuring the setting, please click \"Next\". Or click \"Cancel\" if you do not want to shutdown the Teamwork Server now.");
		this.messageArea = area;
		this.rootComponent = area;
		title = "Shutdown Teamwork Server";
		description = "Shutdown Teamwork Server before configuring the setting.";
		shutdownNeeded = true;
	}
	
	public Component getComponent() {
		return this.rootComponent;
	}
	
	public String getTitle() {
		return title;
	}
	
	public String getDescription() {
		return description;
	}
	
	public boolean isActive() {
		return false;
	}
	
	public void onEnter() {
		super.onEnter();
		
		TeamworkServerConfiguration ps = (TeamworkServerConfiguration)InstallerContext2.getInstance().getProduct();
		ps.setMode(TeamworkServerConfiguration.MODE_REMOTE);
		
		String shutdownScriptPath = getShutdownScriptPath();
		if (shutdownScriptPath != null) {
			boolean serverStopped = true;
			// The info file is looked up relative to the working directory. A missing file or an
			// unreadable port leaves serverStopped true, so the page skips itself.
			if (new File("bin", ".vpTeamworkServerInfo").exists()) {
				String portString = ServerInfoUtil.readServerInfo(new File("bin", ".vpTeamworkServerInfo"));
				if (portString != null) {	
					serverStopped = !ServerInfoUtil.isServerRunning("127.0.0.1", portString, SwingUtilities.getRoot(getComponent()));
				}
			}
			
			if (serverStopped) {
				// Posted to the event queue so that navigation happens after onEnter returns.
				// While a server answers, the page stays and waits for Next.
				SwingUtilities.invokeLater(new ShutdownServerTask(this));
			}
		} else {
			this.messageArea.setText("No Teamwork Server is installed on current directory, program will exit.");
			this.shutdownNeeded = false;
			title = "No Teamwork Server";
			description = "No Teamwork Server is installed on current directory.";
			try {
				// getCanonicalPath can throw, and the description then keeps no path suffix.
				description += " (\"" + InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath() + "\")";
			} catch (Exception e) {
			}
			
			// Navigation is turned off and only exit is offered, since there is nothing to shut
			// down.
			getWizard().disableNavigation();
			getWizard().enableExit();
		}
	}
	
	public boolean canProceed() {
		String shutdownScriptPath = getShutdownScriptPath();
		
		try {
			// Runs the script by its absolute path, with the install directory as the working
			// directory. Any exception, including one from a null script path, is logged and the
			// page still proceeds.
			Platform.execute(new String[] {new File(InstallerContext2.getInstance().getInstallDirectory(), shutdownScriptPath).getAbsolutePath() }, null, InstallerContext2.getInstance().getInstallDirectory());
		} catch (Exception e) {
			Log.error(e);
		}
		return super.canProceed();
	}
	
	/**
	 * Picks the Windows executable, the Linux binary, or otherwise a launcher inside an app
	 * bundle, all under bin. It returns the relative path if that path exists under the working
	 * directory or the install directory, and null otherwise; on Linux the result is
	 * "bin/ShutdownTeamworkServer".
	 */
	public static String getShutdownScriptPath() {
		String script;
		if (Platform.isWindows()) {
			script = "bin" + File.separator + "ShutdownTeamworkServer.exe";
		} else if (Platform.isLinux()) {
			script = "bin" + File.separator + "ShutdownTeamworkServer";
		} else {
			script = "bin" + File.separator + "ShutdownTeamworkServer" + ".app" + File.separator + "Contents" + File.separator + "MacOS" + File.separator + "JavaApplicationStub";
		}
		
		if (!new File(script).exists() && !new File(InstallerContext2.getInstance().getInstallDirectory(), script).exists()) {
			return null;
		}
		
		return script;
	}
	
	public boolean isShutdownNeeded() {
		return shutdownNeeded;
	}
	
	static Navigator getController(ShutdownServerPanel panel) {
		return panel.getNavigator();
	}
}
