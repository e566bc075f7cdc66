/*
 * Asks for confirmation before cancelling the update started by UpdateStarter. The title is the
 * current product name from the shared context, and the dialog is parented to the root window of
 * the task's component.
 */
package app.update.flow;

import java.awt.Component;

import javax.swing.SwingUtilities;

import app.widgets.ComponentFactory;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;

/**
 * Asks for confirmation before cancelling the update started by {@link UpdateStarter}.
 */
class UpdateTaskCancelGuard extends CancelPrompt {
	private final UpdateStarter owner;

	/**
	 * @param owner owning starter
	 */
	UpdateTaskCancelGuard(UpdateStarter owner) {
		this.owner = owner;
	}

	@Override
	public boolean confirmCancel(Task2 t) {
		String questionMsg = "Are you sure you want to cancel the updating?";
		
		String title = InstallerContext2.getInstance().getProduct().getName();
		
		Component comp = SwingUtilities.getRoot(t.getComponent());
		
		// The dialog's answer decides whether the cancel goes ahead.
		return ComponentFactory.confirm(questionMsg, title, comp);
	}
}
