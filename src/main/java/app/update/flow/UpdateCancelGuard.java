/*
 * Asks the user to confirm cancelling the full update flow. The dialog's title is the current
 * product name from the shared installer context, and the dialog is parented to the root window of
 * the cancelling task's component.
 */
package app.update.flow;

import java.awt.Component;

import javax.swing.SwingUtilities;

import app.widgets.ComponentFactory;
import app.update.InstallerContext2;
import app.wizard.CancelPrompt;
import app.wizard.Task2;

/**
 * Asks for confirmation before cancelling the update started by {@link FullUpdateStarter}.
 */
class UpdateCancelGuard extends CancelPrompt {
	private final FullUpdateStarter owner;

	/**
	 * @param owner owning starter
	 */
	UpdateCancelGuard(FullUpdateStarter owner) {
		this.owner = owner;
	}

	@Override
	public boolean confirmCancel(Task2 t) {
		String questionMsg = "Are you sure you want to cancel the updating?";
		
		String title = InstallerContext2.getInstance().getProduct().getName();
		
		Component comp = SwingUtilities.getRoot(t.getComponent());
		
		// Returning true lets the wizard go ahead with the cancel.
		return ComponentFactory.confirm(questionMsg, title, comp);
	}
}
