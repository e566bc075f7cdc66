/*
 * Copies one file onto its target as a progress-reporting task and shows the outcome on that
 * file's download row. A FileCopyListener tracks the copy and decides whether it succeeded. A
 * failure clears the owning CopyFilesTask's autoAdvance and records the first failed row in its
 * currentItem.
 */
package app.update.ui2;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import app.files.FileUtils;
import app.files.ProgressReporter;
import app.update.ui.DownloadRow;
import app.util.Log;
import app.util.Platform;

class CopyFileTask extends ProgressReporter {
    private boolean cancelled = false;
    private File sourceFile;
    private File targetFile;
    private DownloadRow item;
    private final CopyFilesTask owner;

    public CopyFileTask(final CopyFilesTask owner, File sourceFile, File targetFile, DownloadRow item) {
        this.owner = owner;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
        this.item = item;
        setMessage("Copying...");
        setMaximum(100);
        setProgress(0);
        setProgress(0);
    }

    public void execute() {
        File sourceFile = this.sourceFile;
        File targetFile = this.targetFile;
        DownloadRow item = this.item;
        // Worked out before copying, since the target exists afterwards. Outside Windows, u+x is
        // set only on a newly created .sh file whose parent path ends in "scripts"; e.g. a new
        // /opt/x/scripts/run.sh qualifies, while an overwritten one does not.
        boolean setChmod = !Platform.isWindows() && !targetFile.exists() &&
                targetFile.getParent() != null && targetFile.getParent().endsWith("scripts") && targetFile.getName().endsWith(".sh");
        boolean copied = false;
        try {
            InputStream sourceStream = new FileInputStream(sourceFile);
            try {
                FileCopyListener listener = new FileCopyListener(this, sourceFile);
                FileUtils.copyStream(sourceStream, targetFile, listener, sourceFile);
                // Success comes from the listener, not from the absence of an exception; an
                // exception while opening or copying is only logged and leaves copied false.
                copied = FileCopyListener.isCopied(listener);
            } finally {
                sourceStream.close();
            }
        } catch (Exception ex) {
            Log.warn("Copy file failed... " + sourceFile + ", " + targetFile + ", " + ex);
        }
        if (copied) {
            if (setChmod && targetFile.exists()) {
                try {
                    Runtime.getRuntime().exec(new String[]{"chmod", "u+x", targetFile.getAbsolutePath()});
                } catch (Exception pEx) {
                    Log.error(pEx);
                }
            }
            item.getStatusLabel().setText("Updated");
            item.getStatusLabel().setForeground(new Color(0x1a, 0x9d, 0x00));
        } else {
            owner.autoAdvance = false;
            // Only the first failure is kept, so later failures do not replace it.
            if (owner.currentItem == null)
                owner.currentItem = item;
            item.getStatusLabel().setText("Failed to copy file");
            item.getStatusLabel().setForeground(Color.red);
        }
    }

    protected boolean canCancel() {
        return false;
    }

    /**
     * Sets the flag before blocking on this task's monitor until another thread notifies it, so
     * anything polling the flag sees the request; an interrupted wait is logged and returns false.
     */
    public boolean cancel() {
        cancelled = true;
        synchronized (this) {
            try {
                wait();
                return true;
            } catch (Exception ex) {
                Log.error("Cancel Copying File Action Failed: " + ex);
                return false;
            }
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    static boolean isCancelRequested(CopyFileTask task) {
        return task.cancelled;
    }
}
