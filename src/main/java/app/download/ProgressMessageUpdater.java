/*
 * Listener added by every DownloadProgress. It advances progress by each chunk and stops the
 * transfer once cancellation is requested. When enabled, it also rewrites the message about once a
 * second with the bytes done, the total, the rate and an estimate of the time left.
 */
package app.download;

import app.files.ProgressReporter;
import java.io.File;
import java.text.DecimalFormat;

class ProgressMessageUpdater implements DownloadListener {

    /**
     * Zero means no message has been written yet, which forces the first update.
     */
    private long lastUpdate;
    /**
     * Bytes received since the last message. Because messages are about a second apart, this
     * serves as the rate per second.
     */
    private int bytesSinceUpdate;
    private final DownloadProgress task;
    private long smoothedRemain;
    private final boolean showProgress;

    public ProgressMessageUpdater(DownloadProgress task, boolean showProgress) {
        this.task = task;
        this.smoothedRemain = -1;
        this.showProgress = showProgress;
        this.lastUpdate = 0;
        this.bytesSinceUpdate = 0;
    }

    public boolean canSkipDownload(ProgressReporter progress) { return false; }

    public boolean onProgress(ProgressReporter progress, int bytes) {
        // This wakes the thread waiting in DownloadProgress.cancel, and returning false ends
        // DownloadTask's read loop.
        if (progress.isCancelled()) {
            synchronized (progress) {
                progress.notifyAll();
            }
            return false;
        }

        progress.advance(bytes);

        // An update happens when more than 1000 ms have passed or no message exists yet, and never
        // when showProgress is false.
        boolean notifyUpdate = showProgress ?
                System.currentTimeMillis() - lastUpdate > 1000
                    || lastUpdate == 0
                : false;

        if (notifyUpdate) {
            int completed = progress.getProgress();
            int total = progress.getMaximum();
            // Remaining bytes divided by the bytes in the last interval give seconds left: 5000000
            // left at 250000 per interval gives 20. On the first update no bytes are counted yet,
            // so the value is -1.
            long remain = bytesSinceUpdate == 0
                ? -1 : (total - completed) / bytesSinceUpdate;

            StringBuffer text = new StringBuffer();

            if (remain != -1) {

                // The new estimate is averaged with the previous one to damp jumps: a previous 30
                // and a new 20 give 25.
                smoothedRemain = smoothedRemain == -1
                    ? remain : (remain + smoothedRemain) / 2;

                text.append("; ");

                // The estimate is shown as mm:ss, so 125 seconds becomes "02:05".
                long minute = smoothedRemain / 60;

                if (minute < 10) text.append("0");
                text.append(String.valueOf(minute));

                text.append(":");

                int second = (int)(smoothedRemain % 60);

                if (second < 10) text.append("0");
                text.append(String.valueOf(second));

                text.append(" remain");
            }

            // Values above 1024 KB are shown in MB with one decimal, otherwise in whole KB. For
            // example, 3670016 bytes is 3584 KB, which shows as "3.5 MB".
            String percentage = completed/1024 > 1024
                ? new DecimalFormat("#.#").format(completed/1024/1024f) + " MB"
                : (completed/1024) + " KB";

            String max = total/1024 > 1024
                ? new DecimalFormat("#.#").format(total/1024/1024f) + " MB"
                : (total/1024) + " KB";

            progress.setMessage(percentage + " of " + max + " " + "at " +
                (bytesSinceUpdate/1024) + " KB/s" + text.toString());

            lastUpdate = System.currentTimeMillis();
            bytesSinceUpdate = 0;
        }

        // The chunk is counted after the message, so it belongs to the next interval.
        bytesSinceUpdate += bytes;

        return true;
    }

    public void onFinish(ProgressReporter progress, boolean complete) {
        // ignore
    }

    public void onDiscard(File file) {
        // ignore
    }
}
