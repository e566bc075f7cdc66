package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Modal dialog that runs a ProgressTask and shows its progress until the task finishes or the
 * user cancels it.
 */
public class TaskDialog {

    private TaskDialog() {
    }

    /**
     * Starts the task on its own thread once the dialog is open and returns when the dialog closes.
     */
    public static void show(Component parent, ProgressTask task) {
        // A Window parent owns the dialog itself, any other component lends its window, and null
        // leaves the dialog without an owner.
        Window owner = (parent instanceof Window) ? (Window) parent
                : (parent == null ? null : SwingUtilities.getWindowAncestor(parent));
        JDialog dialog = new JDialog(owner, task.getTitle(), JDialog.ModalityType.APPLICATION_MODAL);
        // Closing through the window goes to TaskDialogListener, which cancels the task first.
        dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        ProgressPanel progress = new ProgressPanel();
        // The panel's own cancel button is hidden; the dialog's button cancels the ProgressTask
        // instead.
        progress.setCancelable(false);
        JButton cancel = new JButton("Cancel");
        TaskDialogListener listener = new TaskDialogListener(task, dialog);
        cancel.addActionListener(listener);
        dialog.addWindowListener(listener);

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(cancel);
        JPanel content = new JPanel(new BorderLayout());
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 5, 10));
        content.add(progress.getComponent(), BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        dialog.setContentPane(content);

        // Attached before the dialog opens, so the task's title and values show at once.
        task.attach(new UiProgressListener(progress), new CloseDialogTask(dialog));
        dialog.pack();
        // At least 350 pixels wide; e.g. a packed width of 280 becomes 350.
        dialog.setSize(Math.max(dialog.getWidth(), 350), dialog.getHeight());
        dialog.setLocationRelativeTo(parent);

        // Modal: blocks until the dialog is disposed, by finish or by cancel.
        dialog.setVisible(true);
    }
}
