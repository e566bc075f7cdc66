/*
 * Wizard page with one checkbox, checked by default, that decides whether the configured Teamwork
 * Server starts automatically. canProceed deploys the configuration and then, when the box is
 * checked, marks it for auto-start. The static helpers resolve the start program and admin tool
 * paths the same way the shutdown path is resolved.
 */
package app.galnovio;

import java.awt.Component;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;

import app.wizard.WizardPage;
import app.util.Platform;
import app.ui.StyledCheckBox;
import app.installer.TeamworkServerConfiguration;
import app.update.InstallerContext2;

public class StartServerPanel extends WizardPage {
	private final Component rootComponent;
	private final AbstractButton startCheckBox;

	public StartServerPanel() {
		JCheckBox checkBox = new StyledCheckBox("Start Teamwork Server now");
		checkBox.setOpaque(false);
		checkBox.setSelected(true);
		this.startCheckBox = checkBox;
		this.rootComponent = checkBox;
	}
	
	public Component getComponent() {
		return this.rootComponent;
	}
	
	public String getTitle() {
		return "Start Teamwork Server";
	}
	
	public String getDescription() {
		return "Start Teamwork Server after configured the setting.";
	}
	
	public boolean isActive() {
		return false;
	}
	
	public void onEnter() {
		super.onEnter();
	}

	public boolean canProceed() {
		TeamworkServerConfiguration ps = (TeamworkServerConfiguration)InstallerContext2.getInstance().getProduct();
		ps.deploy();
		// Unchecking only skips this call and leaves any earlier auto-start value in place; deploy
		// runs before this either way.
		if (startCheckBox.isSelected()) {
			ps.setAutoStart(true);
		}
		return super.canProceed();
	}
	
	/**
	 * Returns the platform-specific relative path under bin when it exists under the working
	 * directory or the install directory, and null otherwise.
	 */
	public static String getStartScriptPath() {
		String script;
		if (Platform.isWindows()) {
			script = "bin" + File.separator + "StartTeamworkServer.exe";
		} else if (Platform.isLinux()) {
			script = "bin" + File.separator + "StartTeamworkServer";
		} else {
			script = "bin" + File.separator + "StartTeamworkServer" + ".app" + File.separator + "Contents" + File.separator + "MacOS" + File.separator + "JavaApplicationStub";
		}
		
		if (!new File(script).exists() && !new File(InstallerContext2.getInstance().getInstallDirectory(), script).exists()) {
			return null;
		}
		return script;
	}
	
	/**
	 * Same lookup for the admin tool; on Windows it yields "bin\TeamworkServerAdmin.exe" when that
	 * file is present.
	 */
	public static String getAdminToolPath() {
		String script;
		if (Platform.isWindows()) {
			script = "bin" + File.separator + "TeamworkServerAdmin.exe";
		} else if (Platform.isLinux()) {
			script = "bin" + File.separator + "TeamworkServerAdmin";
		} else {
			script = "bin" + File.separator + "TeamworkServerAdmin" + ".app" + File.separator + "Contents" + File.separator + "MacOS" + File.separator + "JavaApplicationStub";
		}
		
		if (!new File(script).exists() && !new File(InstallerContext2.getInstance().getInstallDirectory(), script).exists()) {
			return null;
		}
		
		return script;
	}
}
