/*
 * Asks the user to confirm cancelling the configuration, with the current product's name as the
 * title and the window that holds the task's component as the parent.
 */
package app.licenseserver;

import javax.swing.SwingUtilities;

import app.widgets.ComponentFactory;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;

class CancelConfirmation extends CancelPrompt {
	CancelConfirmation(LicenseServerInstaller setup) {
		super();
	}
	
	public boolean confirmCancel(Task2 task) {
		return ComponentFactory.confirm(
				"Are you sure you want to cancel the configuration?", 
				InstallerContext2.getInstance().getProduct().getName(),
				SwingUtilities.getRoot(task.getComponent()));
	}
}
