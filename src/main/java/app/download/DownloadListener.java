package app.download;

import app.files.ProgressReporter;
import java.io.File;

public interface DownloadListener {

    // true when the file is already available and the transfer can be skipped
    public boolean canSkipDownload(ProgressReporter progress);

    /**
     * If any listener returns false, the transfer stops and the chunk just read is not written.
     */
    public boolean onProgress(ProgressReporter progress, int bytes);

    public void onFinish(ProgressReporter progress, boolean complete);

    public void onDiscard(File directory);
}
