package app.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancel button and window events of a TaskDialog. A task that finished before the dialog
 * opened closes it as soon as it opens.
 */
class TaskDialogListener extends WindowAdapter implements ActionListener {

    private final ProgressTask task;
    private final Window dialog;

    TaskDialogListener(ProgressTask task, Window dialog) {
        this.task = task;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        cancel();
    }

    public void windowClosing(WindowEvent e) {
        cancel();
    }

    public void windowOpened(WindowEvent e) {
        if (task.isFinished()) {
            dialog.dispose();
        }
    }

    private void cancel() {
        task.cancel();
        dialog.dispose();
    }
}
