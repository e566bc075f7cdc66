/*
 * Asks the user to confirm cancelling the configuration wizard, using the product name from the
 * shared installer context as the dialog title and the task's top-level window as the dialog
 * parent.
 */
package app.setup2;

import javax.swing.SwingUtilities;

import app.update.InstallerContext2;
import app.wizard.CancelHandler;
import app.wizard.Task2;
import app.widgets.ComponentFactory;

class CancelPrompt extends CancelHandler {
    private final InstallerApp owner;
    CancelPrompt(InstallerApp owner) {
        this.owner = owner;
    }

    /**
     * The return value is whatever ComponentFactory.confirm reports for the user's choice; the
     * parent is found by walking up from the task's component with SwingUtilities.getRoot.
     */
    public boolean confirmCancel(Task2 task) {
        return ComponentFactory.confirm(
                "Are you sure you want to cancel the configuration?",
                InstallerContext2.getInstance().getProduct().getName(),
                SwingUtilities.getRoot(task.getComponent()));
    }
} // end CancelPrompt
