/*
 * Runs a cancellable comparison between the locally recorded file list and the update server's
 * file list, reporting through the inherited progress reporter. execute loads both packages, sizes
 * the progress range from their entry counts and lets syncFilesWithOptions fill three lists of
 * changed, new and removed entries while a DownloadListener2 built on this task and the changes
 * list reports back. cancel only raises a flag that isCancelled returns. A false result from the
 * sync produces the canceled message; a true one sets final progress and queues a CleanupTask.
 */
package app.update.ui2;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import app.files.ProductUpdateXml;
import app.files.ProgressReporter;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.UpdatePackage;

class CheckChangesTask extends ProgressReporter {
    /**
     * Set once by cancel and never cleared, so a cancelled task stays cancelled.
     */
    private boolean cancelled = false;
    private final DownloadPage owner;

    private CheckChangesTask(DownloadPage owner) {
        this.owner = owner;
    }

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
        setMessage("Checking changes...");

        final PlatformUpdater updater = InstallerContext2.getInstance().getSettings();

        final UpdatePackage local = ProductUpdateXml.loadFileList();
        final UpdatePackage remote = updater.getDownloadSource();

        int localCount = local==null ? 0 : local.getEntryCount();
        int remoteCount = remote==null ? 0 : remote.getEntryCount();
        // The range is the sum of both entry counts, e.g. 40 local and 45 remote entries give 85;
        // a missing package counts as zero.
        setMaximum(localCount+remoteCount);

        updater.setDownloadSource(remote);
        
        final List changes = new ArrayList();
        final List newfiles = new ArrayList();
        final List zapped = new ArrayList();

        boolean completed = ProductUpdateXml.syncFilesWithOptions(
                updater.getServerName(),
                local.getEntries(),
                remote.getEntries(),
                changes,
                newfiles,
                zapped,
                remote.getDisplayName(),
                false,
                new DownloadListener2(this, changes),
                true,
                true
        );

        if (completed) {
            this.setMessage("Checking finished");
            this.setDetail(null);
            // Final progress is the maximum less the inherited remaining count.
            this.setProgress(getMaximum()-getRemaining());
            // invokeLater runs CleanupTask later on the Swing event dispatch thread, after events
            // already queued.
            SwingUtilities.invokeLater( new CleanupTask(this) );
        }
        else {
            this.setMessage("Checking canceled");
            this.setDetail(null);
        }
    }

    // package-level entry point to the private constructor
    CheckChangesTask(DownloadPage owner, ProceedListener marker) {
        this(owner);
    }

    static DownloadPage getOwner(CheckChangesTask task) {
        return task.owner;
    }
}
