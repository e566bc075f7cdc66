package app.update.flow;

import com.vp.platform.installer.UpdateMain;

import app.wizard.WizardRobot;

/**
 * Runs "UpdateMain -process -configuration" in the working directory (an installation's bin) and
 * picks the internal server given as args[0] on its page, after an address it refuses.
 */
public class SyncConfigDriver {

	public static void main(String[] args) throws Exception {
		UpdateMain.main(new String[] { "-process", "-configuration" });

		WizardRobot.awaitPage("Update Synchronizer");
		WizardRobot.click("Manual Connection");
		// an address that is no URL nor file is refused, though Random stays ticked from the automatic mode
		WizardRobot.type("Server URL/Local File Path: ", 0, "no-such-server");
		WizardRobot.click("Next >");
		// Presses OK on the refusal dialog and returns its message, which must match exactly,
		// quotes included.
		String message = WizardRobot.answerDialog("OK");
		if (!message.equals("Invalid Server Address: \"no-such-server\"")) {
			WizardRobot.fail(message);
		}
		// The wizard stays on its page after the refusal, so the same field is retyped with the
		// real server.
		WizardRobot.type("Server URL/Local File Path: ", 0, args[0]);
		WizardRobot.click("Next >");
		WizardRobot.awaitPage("Update Synchronizer Configuration completed.");
		WizardRobot.click("Finish");
		WizardRobot.awaitClosed();
		// Exits with 0 only after the wizard has closed. Any failure above ends the run before
		// this point.
		System.exit(0);
	}
}
