/*
 * Shows a TaskDialog for a task that finishes at once and checks that show returns with the task
 * run. The timeout fails the test if the dialog never closes.
 */
package app.ui;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TaskDialogTest {

    static class QuickTask extends ProgressTask {
        boolean ran;

        public void execute() {
            ran = true;
            // Calling finish is what lets the dialog close; cancel does nothing.
            finish();
        }

        public void cancel() {
        }
    }

    @Test(timeout = 20000)
    public void theDialogClosesWhenItsTaskFinishes() {
        QuickTask task = new QuickTask();
        task.setTitle("Connecting to URL");
        // Returns only once the modal dialog is closed.
        TaskDialog.show(null, task);
        assertTrue(task.ran);
    }
}
