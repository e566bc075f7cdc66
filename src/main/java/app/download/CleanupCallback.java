/*
 * Copy listener passed in when a download's parent directories are created. It accepts no copies
 * and only forwards each created directory to its task's discard listeners.
 */
package app.download;

import app.files.FileCopyListener;
import java.io.File;

class CleanupCallback implements FileCopyListener {

    private final DownloadTask task;

    CleanupCallback(DownloadTask task) {
        this.task = task;
    }

    public boolean accept(File source, File target) { return false; }

    public void onCopied(File source, File target, boolean copied) {
        // ignore
    }

    public void onCopyFailed(File source, File target, Exception throwable) {
        // ignore
    }

    /**
     * This lets FileCheckAction and ExtractAction record directories made for the target as
     * installed files.
     */
    public void onDirectoryCreated(File directory) {
        task.notifyDiscard(directory);
    }
}
