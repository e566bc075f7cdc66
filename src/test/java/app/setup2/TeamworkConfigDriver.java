package app.setup2;

import app.license.ServerInfoUtil;
import app.wizard.WizardRobot;

/**
 * Runs the teamwork server configuration wizard to its end in the working directory (an install
 * directory whose server answers on oldPort): args oldPort, newPort, newStopPort, licence key,
 * repository to import.
 */
public class TeamworkConfigDriver {

	public static void main(String[] args) throws Exception {
		InstallerApp.main(new String[0]);

		WizardRobot.awaitPage("Shutdown Teamwork Server");
		WizardRobot.click("Next >");
		// Gives the shutdown about 30 s: the loop fails on its 302nd check, after 301 sleeps of
		// 100 ms.
		for (int i = 0; ServerInfoUtil.isServerRunning("127.0.0.1", args[0], null); i++) {
			if (i > 300) {
				WizardRobot.fail("the shutdown script did not stop the server");
			}
			Thread.sleep(100);
		}

		WizardRobot.awaitPage("Server Configuration");
		WizardRobot.type("Start Port:", 0, args[1]);
		WizardRobot.type("Stop Port:", 0, args[2]);
		WizardRobot.type("File path: ", 0, args[3]);
		WizardRobot.click("Import Existing Repository");
		WizardRobot.type("Import Directory: ", 0, args[4]);
		WizardRobot.click("Next >");

		WizardRobot.awaitPage("Start Teamwork Server");
		WizardRobot.click("Next >");
		WizardRobot.awaitPage("Finish");
		WizardRobot.click("Next >");
		WizardRobot.awaitPage("Teamwork Server Configuration completed.");
		WizardRobot.click("Finish");
		WizardRobot.awaitClosed();
		// Exits with 0 once the wizard has closed, as the AWT threads could otherwise keep the JVM
		// running.
		System.exit(0);
	}
}
