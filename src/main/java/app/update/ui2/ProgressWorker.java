/*
 * Adapts a FileTask to the ProgressReporter run by the page's progress panel. The constructor
 * registers the worker as the task's listener. execute sets the title, uses the row count as the
 * maximum (0 for a null array), and starts the first row. cancel only sets the flag that
 * isCancelled reports, and it always returns true.
 */
package app.update.ui2;

import app.update.ui.DownloadRow;
import app.files.ProgressReporter;

class ProgressWorker extends ProgressReporter {
    private FileTask task;

    public ProgressWorker(DownloadPage page, FileTask task) {
        this.page = page;
        this.task = task;

        task.setListener(this);
    }

    private boolean cancelled = false;
    final DownloadPage page;

    public boolean cancel() {
        cancelled = true;
        return true;
    }

    protected boolean canCancel() {
        return true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void execute() {
        setTitle(task.getTitle());
        DownloadRow[] items = task.getItems();
        setMaximum(items == null ? 0 : items.length);
        task.processNext();
    }
}
