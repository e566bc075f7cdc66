package com.vp.platform.installer;

import app.wizard.WizardRobot;

/**
 * Runs UpdateMain with the arguments given (an -autoUpdate2= run) in the working directory and
 * plays the user: agrees to the "Please shutdown" question, then finishes the wizard once the
 * saved plan is applied.
 */
public class AutoUpdateDriver {

	public static void main(String[] args) throws Exception {
		UpdateMain.main(args);

		// Blocks until a dialog with a Yes button shows; any question other than the shutdown one
		// ends the run with status 1.
		String question = WizardRobot.answerDialog("Yes");
		if (question.indexOf("Please shutdown") < 0) {
			WizardRobot.fail("unexpected question: " + question);
		}
		// Waits until Finish is enabled, which happens only once the plan is applied.
		WizardRobot.click("Finish");
	}
}
