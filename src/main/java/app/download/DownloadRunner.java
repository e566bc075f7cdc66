/*
 * Runs a batch of DownloadItems in order on the context's display and reports the result. Each
 * item gets a new DownloadProgress, routed to the context's progress sink when there is one. The
 * first item that neither completes nor reuses an existing file stops the loop, and it is the only
 * item reported as uncompleted. A cancellation also stops the loop and leads to onCancel instead
 * of onComplete.
 */
package app.download;

import app.files.ProgressReporter;
import app.util.Log;
import java.util.ArrayList;
import java.util.Collection;

public class DownloadRunner implements Runnable {

    private DownloadItem[] items;
    private DownloadContext context;
    /**
     * Passed to DownloadProgress as its updateTitle argument. True unless changed.
     */
    private boolean resume = true;
    /**
     * Passed to DownloadProgress as its useDialog argument, which turns on the initial message and
     * the rate and time text.
     */
    private boolean ignoreCache = true;
    private ProgressReporter currentProgress;

    public DownloadRunner(DownloadItem[] items, DownloadContext context) {
        this.items = items;
        this.context = context;
    }

    public void setResume(boolean resume) { this.resume = resume; }

    public void setIgnoreCache(boolean ignoreCache) { this.ignoreCache = ignoreCache;}

    public void run() {
        Collection uncompletedList = new ArrayList();

        boolean cancelled = false;
        for (int i = 0, length = this.items.length;
            !cancelled && i < length; i++) {
            DownloadItem item = this.items[i];

            try {
                //get the file size from URL
                DownloadProgress progress =
                    new DownloadProgress(item, resume, ignoreCache);
                // Holds the reporter of the running item so getCurrentProgress can expose it.
                currentProgress = progress;

                if (context.getProgressSink() != null) {
                    progress.setListener(context.getProgressSink());
                }

                context.getDisplay().runTask(progress, true);
                // These flags are set only by DownloadProgress.execute, so they stay false if the
                // task never ran.
                cancelled = progress.cancelRequested;
                if (!progress.completed && !progress.reusedCache) {
                    // Setting i to length ends the loop, so later items are neither downloaded nor
                    // listed. The list therefore holds at most one item.
                    i = length;
                    uncompletedList.add(item);
                }
            } catch (Exception throwable) {
                // An item whose reporter cannot be built, for example when the length connection
                // fails, is logged and skipped without being listed as uncompleted.
                Log.warn("Download failed: " + item.getUrl() + ", " + item.getFile());
                Log.error(throwable);
            }
        }

        if (!cancelled) {
            // onComplete receives null rather than an empty array when nothing was left
            // uncompleted.
            DownloadItem[] uncompleted = null;
            if (uncompletedList.size() > 0) {
                uncompleted = new DownloadItem[uncompletedList.size()];
                uncompletedList.toArray(uncompleted);
            }
            context.onComplete(uncompleted);
        } else {
            Log.info("Download Cancelled...");
            context.onCancel();
        }
    }

    /**
     * Returns null before the first item starts. After the run it keeps the last item's reporter.
     */
    public final ProgressReporter getCurrentProgress() {
        return this.currentProgress;
    }
}
