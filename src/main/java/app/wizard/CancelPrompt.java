/*
 * Asks a modal yes/no question before the wizard closes and reports true only for Yes.
 */
package app.wizard;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Asks the user to confirm the cancel.
 */
public class CancelPrompt extends CancelHandler {
    public CancelPrompt() {
    }

    public boolean confirmCancel(Task2 task) {
        Component parent = null;
        String title = "Cancel";
        if (task != null) {
            if (task.getComponent() != null) {
                // The page's root window is used as the parent, so the dialog sits over the whole
                // wizard rather than the page panel.
                parent = SwingUtilities.getRoot(task.getComponent());
            }
            if (task.getTitle() != null) {
                title = task.getTitle();
            }
        }
        int option = JOptionPane.showConfirmDialog(parent, "Are you sure you want to cancel?", title,
                JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
        // Closing the dialog without answering returns CLOSED_OPTION, which counts as No.
        return option == JOptionPane.YES_OPTION;
    }
}
