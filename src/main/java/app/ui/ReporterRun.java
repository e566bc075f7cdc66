package app.ui;

import app.files.ProgressReporter;
import app.util.Log;

/**
 * Runs a reporter for a ProgressPanel and detaches the panel when the reporter ends.
 */
class ReporterRun implements Runnable {

    private final ProgressPanel panel;
    private final ProgressReporter task;
    private final UiProgressListener listener;

    ReporterRun(ProgressPanel panel, ProgressReporter task, UiProgressListener listener) {
        this.panel = panel;
        this.task = task;
        this.listener = listener;
    }

    public void run() {
        try {
            task.execute();
        } catch (Throwable t) {
            Log.error(t);
        } finally {
            // The panel is detached before the listener is removed; both happen even when execute
            // throws.
            ProgressPanel.finished(panel, task);
            task.removeListener(listener);
        }
    }
}
