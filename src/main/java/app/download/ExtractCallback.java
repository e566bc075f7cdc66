/*
 * Copy listener used during extraction. It accepts every entry, advances progress by one for each
 * event, and reports each result to the owning source's settings: copied files and created
 * directories as installed, failures as failed files.
 */
package app.download;

import app.files.FileCopyListener;
import app.files.ProgressReporter;
import java.io.File;

class ExtractCallback implements FileCopyListener {

    private final ProgressReporter progress;
    private final ExtractAction owner;

    ExtractCallback(ExtractAction owner, ProgressReporter progress) {
        this.owner = owner;
        this.progress = progress;
    }

    public boolean accept(File source, File target) {
        return true;
    }

    public void onCopied(File source, File target, boolean copied) {
        // Progress advances even when copied is false, so the count keeps pace with the entry
        // total that ExtractAction set.
        progress.advance(1);
        owner.owner.parent.addInstalledFile(target);
    }

    public void onCopyFailed(File source, File target, Exception throwable) {
        progress.advance(1);
        owner.owner.parent.addFailedFile(target, throwable);
    }

    public void onDirectoryCreated(File directory) {
        progress.advance(1);
        owner.owner.parent.addInstalledFile(directory);
    }
}
