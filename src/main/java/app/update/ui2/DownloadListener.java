/*
 * Callback for one file download started by DownloadTask. When the transfer ends, it checks the
 * file's digest against the row's entry. A match marks the row as downloaded and tells the task to
 * move on. A mismatch or error marks the row failed and attaches a retry-style action. Progress is
 * shown on the download page's active progress panel.
 */
package app.update.ui2;

import app.download.DownloadContext;
import app.download.DownloadItem;
import app.files.FileDigest;
import app.files.ProgressListener;
import app.ui.ProgressPanel;
import app.update.ui.DownloadRow;
import app.util.Log;

class DownloadListener implements DownloadContext {
    private DownloadRow item;
    /**
     * This is the row's position in the task's list. It is reported as the progress value once
     * this file is verified.
     */
    private int index;
    private DownloadItem file;
    private RequestTask task;
    private final DownloadTask owner;

    public DownloadListener(DownloadTask owner, DownloadRow item, int index, DownloadItem file) {
        this.owner = owner;
        this.item = item;
        this.index = index;
        this.file = file;
    }

    void setTask(RequestTask task) {
            this.task = task;
    }

    /**
     * Progress is shown on the owning page's shared panel, not on a listener of this object's own.
     */
    public ProgressPanel getDisplay() {
        return DownloadTask.getPage(owner).activeProgress;
    }

    public ProgressListener getProgressSink() {
        return null;
    }

    /**
     * A file is valid only when the transfer reported no bad files and its digest matches. The
     * digest is computed from the downloaded file and the entry's name, then compared with the
     * entry's title. For example, an empty badFiles array with a digest equal to the title is
     * valid. Any non-empty array, mismatch or exception is not.
     */
    public void onComplete(DownloadItem[] badFiles) {
        DownloadRow row = item;
        DownloadItem file = this.file;

        row.scrollToVisible();
        boolean valid = true;

        if ((badFiles == null) || (badFiles.length <= 0)) {
            try {
                String fileDigest = FileDigest.computeDigest(file.getFile(), row.getEntry().getName());

                if (!row.getEntry().getTitle().equals(fileDigest)) {
                    valid = false;
                }
            } catch (Exception err) {
                Log.error(err);
                valid = false;
            }
        } else {
            valid = false;
        }

        if (valid) {
            row.markDownloaded(file.getFile());
            // Progress and the next item are triggered only after a successful check. A failed
            // file stops the sequence at this row.
            owner.getListener().setProgress(this.index);
            owner.continueOrComplete();
        } else {
            row.markFailed(file.getFile(), new ApplyActionListener(owner, row));
        }
    }

    /**
     * This reads the transfer's progress from the task given to setTask, so setTask must have been
     * called before a cancel arrives.
     */
    public void onCancel() {
        this.item.reportCanceled(this.task.getCurrentProgress());
    }
}
