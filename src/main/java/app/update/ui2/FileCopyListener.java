/*
 * Copy callback used by CopyFileTask. It records every created directory as a primary path and
 * every copied file as a secondary path in the settings' property store. It tracks whether the
 * last file was copied, and turns byte counts into a percentage for the owner's progress.
 * Cancellation is checked through the owner's cancel flag.
 */
package app.update.ui2;

import java.io.File;

import app.files.FileTask;
import app.update.InstallerContext2;

class FileCopyListener implements FileTask {
    /**
     * process resets this flag for each file, onCopied sets it, and onCopyFailed clears it. So it
     * describes only the most recent file.
     */
    private boolean copied;
    private double totalLength;
    private final CopyFileTask owner;

    FileCopyListener(CopyFileTask owner, File workingDir) {
        this.owner = owner;
        this.copied = false;
        // This length is the denominator for every percentage that setLimit reports.
        this.totalLength = workingDir.length();
    }

    /**
     * Once the owner's cancel flag is set, this returns false, so the copy routine stops taking
     * files.
     */
    public boolean accept(File parent, File child) {
        return !CopyFileTask.isCancelRequested(owner);
    }

    public void onDirectoryCreated(File dir) {
        try {
            // Canonical paths are stored, so the same directory reached through different relative
            // paths is recorded the same way. Failures are ignored, and the copy goes on.
            InstallerContext2.getInstance().getSettings().getPropertyStore().addPrimary(dir.getCanonicalPath());
        } catch (Exception err) {}
    }

    public void onCopied(File source, File destFile, boolean success) {
        this.copied = true;
        try {
            InstallerContext2.getInstance().getSettings().getPropertyStore().addSecondary(destFile.getCanonicalPath());
        } catch (Exception err) {}
    }

    public void onCopyFailed(File source, File destFile, Exception e) {
        this.copied = false;
    }

    /**
     * len is scaled to a percentage of totalLength and cut down to an int. For example, 250 of
     * 1000 gives 25, and 999 of 1000 gives 99.
     */
    public void setLimit(long len) {
        owner.setProgress((int) (((double) len / totalLength) * 100.0D));
    }

    public boolean isActive() {
        return CopyFileTask.isCancelRequested(owner);
    }

    public void process(File root, File file) {
        this.copied = false;
    }

    static boolean isCopied(FileCopyListener listener) {
        return listener.copied;
    }
}
