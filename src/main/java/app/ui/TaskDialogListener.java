/*
 * Ties one task to its dialog. Opening the dialog starts the task on a new thread, and both the
 * Cancel button and the close box cancel the task and dispose the dialog.
 */
package app.ui;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Cancel button and window events of a TaskDialog; the task starts when the dialog has opened.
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
        new Thread(new TaskExecution(task), "task-dialog").start();
    }

    /**
     * The task is told first, then the dialog closes, so the modal show returns only after
     * cancel() ran.
     */
    private void cancel() {
        task.cancel();
        dialog.dispose();
    }
}
