/*
 * Asks the user to confirm cancelling the Update Synchronizer configuration wizard. The dialog's
 * title is the current product name from the shared installer context, and the dialog is parented
 * to the root window of the task's component.
 */
package app.update.flow;

import java.awt.Component;

import javax.swing.SwingUtilities;

import app.widgets.ComponentFactory;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;

/**
 * Cancel prompt for sync configuration.
 */
class SyncCancelGuard extends CancelPrompt {
	private final SyncConfigStarter owner;

	/**
	 * @param owner owning starter
	 */
	SyncCancelGuard(SyncConfigStarter owner) {
		this.owner = owner;
	}

	@Override
	public boolean confirmCancel(Task2 t) {
		String questionMsg = "Are you sure you want to cancel the Update Synchronizer Configuration?";
		
		String title = InstallerContext2.getInstance().getProduct().getName();
		
		Component comp = SwingUtilities.getRoot(t.getComponent());
		
		// The confirmation result is returned as is, so a true value allows the cancel.
		return ComponentFactory.confirm(questionMsg, title, comp);
	}
}
