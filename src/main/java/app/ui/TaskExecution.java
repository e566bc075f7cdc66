package app.ui;

import app.util.Log;

/**
 * Runs a ProgressTask off the event thread; a task that fails still closes its dialog.
 */
class TaskExecution implements Runnable {

    private final ProgressTask task;

    TaskExecution(ProgressTask task) {
        this.task = task;
    }

    public void run() {
        try {
            task.execute();
        } catch (Throwable t) {
            Log.error(t);
        } finally {
            // finish runs here only if execute did not call it, so the dialog closes even after a
            // failure.
            if (!task.isFinished()) {
                task.finish();
            }
        }
    }
}
