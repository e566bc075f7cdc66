/*
 * Progress reporter for one DownloadItem that runs the item's task and keeps its outcome. The
 * constructor attaches a ProgressMessageUpdater to the task and opens a connection to use the
 * content length as the maximum. execute then runs the task and copies the completed and
 * cache-reused results into fields that DownloadRunner reads. cancel sets a flag, which the
 * updater checks on its next chunk before waking the waiting canceller.
 */
package app.download;

import app.files.ProgressReporter;
import app.settings.ProxySettings;
import app.util.Log;
import java.io.IOException;
import java.net.URLConnection;

class DownloadProgress extends ProgressReporter {

    private final DownloadItem item;
    /**
     * These fields are package-visible so DownloadRunner can read the outcome after runTask
     * returns.
     */
    boolean cancelRequested;
    boolean completed;
    boolean reusedCache;

    public DownloadProgress(DownloadItem item, boolean updateTitle, boolean useDialog) throws IOException {
        this.item = item;
        this.item.getTask().addListener(new ProgressMessageUpdater(this, useDialog));
        this.cancelRequested = false;
        this.completed = false;
        this.reusedCache = false;

        if (useDialog) setMessage("Evaluating...");
        if (updateTitle) setTitle(item.getTitle());

        // The content length is -1 when the server does not report it. DownloadTask then reads
        // until the end of the stream instead of counting bytes.
        URLConnection lengthConnection = item.getUrl().openConnection();
        ProxySettings.apply(lengthConnection);
        setMaximum(lengthConnection.getContentLength());
        setStep(0);
        setProgress(0);
    }

    public void execute() {
        // One-element arrays serve as output parameters for the task's two results.
        boolean[] completedHolder = new boolean[] { this.completed };
        boolean[] reusedCacheHolder = new boolean[] { this.reusedCache };

        item.getTask().execute(this, completedHolder, reusedCacheHolder);

        this.completed = completedHolder[0];
        this.reusedCache = reusedCacheHolder[0];
    }

    protected boolean canCancel() { return true; }

    public boolean cancel() {
        cancelRequested = true;

        synchronized (this) {
            try {
                long startTime = System.currentTimeMillis();

                String desc = getDescription();

                // The wait lasts at most 3000 ms for ProgressMessageUpdater to call notifyAll on
                // this object. That only happens on the next chunk, so if no further read occurs
                // the wait runs to the timeout.
                wait(3000);

                // An elapsed time of 3000 ms or more means no notify arrived in time, and this is
                // logged as a timeout.
                if (System.currentTimeMillis() - startTime >= 3000) {
                    Log.info("Cancel download time out... desc: " + desc);
                }
            } catch (Exception e) {
                Log.info("Cancel Download Action Failed: " + e);
                return false;
            }
        }
        return true;
    }

    public boolean isCancelled() {
        return cancelRequested;
    }
}
