package app.update3;

import app.action.WizardAction;

/**
 * The updater check of a background update: when the server offers a newer updater, the running
 * product is told to start it (launchInstaller prints the [auto_update] lines) and this run stops.
 */
public class AutoUpdateProgramTask extends WizardAction {

	public void run() {
		// If a newer updater was launched, the wizard stops here; otherwise it goes on.
		if (!UpdateProgramTask.relaunchIfOutdated()) {
			getNavigator().next(this);
		}
	}
}
