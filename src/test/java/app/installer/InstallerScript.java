package app.installer;

import app.files.UpdateService;
import app.wizard.WizardRobot;

/**
 * Plays the user of an installer main in a JVM of its own, whose working directory is the unpacked
 * suite: args are the installer (suite, bpva, dbva, uml), the IDE home, the documentation site
 * (the update server stand-in, "-" for none) and the main's arguments.
 * Exits 0 once the wizard has finished and closed.
 */
public class InstallerScript {

	private static final String TOOLS = "Create shortcuts for the suite tools (update, uninstaller, edition manager, product selector)";

	public static void main(String[] args) {
		String which = args[0];
		String ideHome = args[1];
		String[] mainArgs = new String[args.length - 3];
		System.arraycopy(args, 3, mainArgs, 0, mainArgs.length);
		// "-" means no documentation site, and docsUrl keeps its value.
		if (!"-".equals(args[2])) {
			UpdateService.docsUrl = args[2];
		}
		if ("suite".equals(which)) {
			Installer.main(mainArgs);
			WizardRobot.awaitPage("Select Products");
			// Cancel is declined, so the wizard must still be on Select Products for select().
			WizardRobot.click("Cancel");
			expect("Are you sure you want to cancel?", WizardRobot.answerDialog("No"));
			select(new String[] {"Model Studio for UML 8.1", "DBVA 6.1 for Eclipse"});
			configure(ideHome, 1);
			WizardRobot.awaitPage("Products License");
			WizardRobot.click("Next >");
		} else if ("bpva".equals(which)) {
			BpvaInstaller.main(mainArgs);
			WizardRobot.awaitPage("Select Products");
			WizardRobot.click("Next >");
			WizardRobot.awaitPage("Products Configuration");
			WizardRobot.click("Download PDF Version");
			// No IDE home is asked for; the guide download is chosen before the shortcuts.
			configure(null, 0);
		} else if ("dbva".equals(which)) {
			DbvaIdeIntegrationInstaller.main(mainArgs);
			select(new String[] {"DBVA 6.1 for Eclipse"});
			configure(ideHome, 1);
		} else {
			UmlIdeIntegrationInstaller.main(mainArgs);
			select(new String[] {"JALTATOR 8.1 Eclipse Integration"});
			configure(null, 0);
		}
		WizardRobot.awaitPage("Finish");
		WizardRobot.click("Finish");
		WizardRobot.awaitClosed();
		System.exit(0);
	}

	private static void expect(String expected, String message) {
		if (message == null || message.indexOf(expected) < 0) {
			WizardRobot.fail("expected \"" + expected + "\", got \"" + message + "\"");
		}
	}

	/** Next with nothing chosen is refused; then the products are ticked. */
	private static void select(String[] products) {
		WizardRobot.awaitPage("Select Products");
		WizardRobot.click("Next >");
		expect("at least one product", WizardRobot.answerDialog("OK"));
		for (int i = 0; i < products.length; i++) {
			WizardRobot.click(products[i]);
		}
		WizardRobot.click("Next >");
	}

	/**
	 * Leaves out the suite tool shortcuts (they also go to the shared menus); when ideHome is
	 * given, an empty and a wrong IDE home (the index-th text field) are refused before it.
	 */
	private static void configure(String ideHome, int field) {
		WizardRobot.awaitPage("Products Configuration");
		// Unticks the tools shortcut option, which the page starts with ticked.
		WizardRobot.click(TOOLS);
		if (ideHome != null) {
			// An empty path and one that does not exist must each be refused with a dialog,
			// leaving the page in place.
			String[] wrong = {"", ideHome + "-missing"};
			for (int i = 0; i < wrong.length; i++) {
				// Types into the field-th text field; the suite and dbva pages use field 1.
				WizardRobot.type(null, field, wrong[i]);
				WizardRobot.click("Next >");
				expect("Please select the home directory", WizardRobot.answerDialog("OK"));
				WizardRobot.awaitPage("Products Configuration");
			}
			WizardRobot.type(null, field, ideHome);
		}
		WizardRobot.click("Next >");
	}
}
