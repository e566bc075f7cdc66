/*
 * Runnable that requestCancel starts on a new thread once the user confirms. It asks the step's
 * progress panel to cancel. If that succeeds, the wizard moves past the step; otherwise a warning
 * dialog titled with the product name is shown.
 */
package app.envcheck;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.update.InstallerContext2;
import app.dialog.Dialogs;

/**
 * Cancel check task.
 */
class CancelTask implements Runnable {
    private final EnvironmentCheckStep owner;

    CancelTask(EnvironmentCheckStep owner) {
        this.owner = owner;
    }

    /**
     * @see Runnable#run()
     */
    public void run() {
        // Finish the step once the running check has been cancelled
        if (EnvironmentCheckStep.getProgress(owner).cancel()) {
            EnvironmentCheckStep.getNavigator(owner).next(owner);
        } else {
            Dialogs.showMessage(SwingUtilities.getRoot(owner.getComponent()),
                    "Cannot cancel the process", InstallerContext2.getInstance()
                            .getProduct().getName(), JOptionPane.WARNING_MESSAGE);
        }
    }
}
