package app.licenseserver;

import java.io.File;
import java.io.FileWriter;

import app.license.PortChecker;
import app.wizard.WizardRobot;

/**
 * Runs the floating licence server configuration wizard to its end in the working directory (an
 * install directory whose server listens on oldPort and whose key file records exported keys):
 * args oldPort, newPort, new key file, mail server port, administrator's address.
 */
public class LicenseServerConfigDriver {

	public static void main(String[] args) throws Exception {
		LicenseServerInstaller.main(new String[0]);

		WizardRobot.awaitPage("Shutdown Floating License Server");
		WizardRobot.click("Next >");
		// This polls every 100 ms and gives up after 301 checks, about 30 seconds, while the old
		// port still listens.
		for (int i = 0; PortChecker.isListening("127.0.0.1", args[0], null); i++) {
			if (i > 300) {
				WizardRobot.fail("the shutdown script did not stop the server");
			}
			Thread.sleep(100);
		}

		WizardRobot.awaitPage("Server Configuration");
		WizardRobot.type("Port:", 0, args[1]);
		WizardRobot.type("File path: ", 0, args[2]);
		WizardRobot.click("Next >");
		// With keys recorded as exported, the first Next must be refused with a dialog about
		// exported keys.
		String refusal = WizardRobot.answerDialog("OK");
		if (refusal.indexOf("exported to client") < 0) {
			WizardRobot.fail("key file replaced while keys are exported: " + refusal);
		}
		// the keys are imported back to the server: now the new key file is taken
		FileWriter keys = new FileWriter(new File("bin", "floatinglicense.keys"));
		keys.write("exported=0\n");
		keys.close();
		WizardRobot.click("Next >");

		WizardRobot.awaitPage("Notification Message (optional)");
		// The fields are addressed by index: 0 is the administrator's address, 1 the sender, 2 the
		// mail host and 3 the mail port.
		WizardRobot.type(null, 0, args[4]);
		WizardRobot.type(null, 1, "license.server@localhost");
		WizardRobot.type(null, 2, "127.0.0.1");
		WizardRobot.type(null, 3, args[3]);
		WizardRobot.click("Test");
		String sent = WizardRobot.answerDialog("OK");
		// The test mail must report exactly this message before the wizard goes on.
		if (!"Email is sent, please check the email.".equals(sent)) {
			WizardRobot.fail("test mail: " + sent);
		}
		WizardRobot.click("Next >");

		WizardRobot.awaitPage("Start Floating License Server");
		WizardRobot.click("Next >");
		WizardRobot.awaitPage("Floating License Server Configuration completed.");
		WizardRobot.click("Finish");
		WizardRobot.awaitClosed();
		System.exit(0);
	}
}
