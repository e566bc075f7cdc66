package app.update.flow;

import com.vp.platform.installer.UpdateMain;

import app.wizard.WizardRobot;

/**
 * Runs "UpdateMain -process -configuration" in the working directory (an installation's bin) and
 * picks the internal server given as args[0] on its page.
 */
public class SyncConfigDriver {

	public static void main(String[] args) throws Exception {
		UpdateMain.main(new String[] { "-process", "-configuration" });

		WizardRobot.awaitPage("Update Synchronizer");
		WizardRobot.click("Manual Connection");
		WizardRobot.type("Server URL/Local File Path: ", 0, args[0]);
		WizardRobot.click("Next >");
		WizardRobot.awaitPage("Update Synchronizer Configuration completed.");
		WizardRobot.click("Finish");
		WizardRobot.awaitClosed();
		System.exit(0);
	}
}
