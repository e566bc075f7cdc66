/*
 * Rebuilds the download page from the saved update plan as a cancellable progress task. It first
 * copies the plan's server XML, its parsed file list and the update, modified and delete lists
 * into the shared updater context. It then adds one row per entry to the DownloadPage in that
 * order, tagged with kind 1, 2 or 3, and advances progress once per row. When all rows exist, it
 * hands off to a ShutdownCheckTask on the Swing event thread.
 */
package app.update.ui2;

import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import p.autoupdate.UpdatePlan;
import p.autoupdate.UpdateState;
import app.files.ProductUpdateXml;
import app.files.ProgressReporter;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.update.ui.DownloadRow;

class UpdateCheckTask2 extends ProgressReporter {
    private boolean cancelled = false;
    private final DownloadPage view;

    private UpdateCheckTask2(DownloadPage view) {
        this.view = view;
    }

    public boolean cancel() {
        this.cancelled = true;
        return true;
    }

    protected boolean canCancel() {
        return true;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void execute() {
        setMessage("Checking changes...");
        PlatformUpdater context = InstallerContext2.getInstance().getSettings();
        UpdatePlan plan = UpdateState.load();
        // Both calls read the same server XML from the plan: the file itself and its file list.
        context.setTargetFile(plan.getServerXml());
        context.setDownloadSource(ProductUpdateXml.parseFileList(plan.getServerXml()));
        context.setUpdateFiles(plan.getUpdates());
        context.setDeleteFiles(plan.getDeletes());
        context.setModifiedFiles(plan.getModified());
        FileEntry[] updates = plan.getUpdates();
        FileEntry[] modified = plan.getModified();
        FileEntry[] deletes = plan.getDeletes();
        // The maximum is the total row count, with a null list counting as zero; e.g. 3 updates,
        // null modified and 2 deletes give 5.
        setMaximum((updates == null ? 0 : updates.length) + (modified == null ? 0 : modified.length)
                + (deletes == null ? 0 : deletes.length));
        List<DownloadRow> items = new ArrayList<DownloadRow>();
        FileEntry[] fileArray = updates;
        FileEntry file;
        DownloadRow row;
        // Null lists become empty arrays, so each loop simply runs zero times.
        if (fileArray == null) {
            fileArray = new FileEntry[0];
        }
        for (int i = 0, _len = fileArray.length; i < _len; i++) {
            file = fileArray[i];
            row = view.addFileRow(file, 1, items);
            // Rows for updated and modified files point at the already downloaded copy recorded in
            // the entry's settings.
            row.markDownloaded(new File(file.getSettings().getDownloaded()));
            advance(1);
        }
        fileArray = modified;
        if (fileArray == null) {
            fileArray = new FileEntry[0];
        }
        DownloadRow del;
        for (int i = 0, _len = fileArray.length; i < _len; i++) {
            file = fileArray[i];
            del = view.addFileRow(file, 2, items);
            // Modified entries are kind 2 and drawn in blue to set them apart from plain updates.
            del.getTitleLabel().setForeground(Color.blue);
            del.markDownloaded(new File(file.getSettings().getDownloaded()));
            advance(1);
        }
        fileArray = deletes;
        if (fileArray == null) {
            fileArray = new FileEntry[0];
        }
        for (int i = 0, _len = fileArray.length; i < _len; i++) {
            file = fileArray[i];
            del = view.addFileRow(file, 3, items);
            // Deleted entries have nothing downloaded, so they get a red title and a fixed
            // "Delete" status instead of a file.
            del.getTitleLabel().setForeground(Color.red);
            del.getStatusLabel().setText("Delete");
            advance(1);
        }
        setMessage("Checking finished");
        setDetail(null);
        // Tops progress up to the maximum; after the loops the difference is normally zero, so
        // this only guarantees a finished bar.
        advance(getMaximum() - getProgress());
        // invokeLater runs the follow-up on the event thread once this task has finished adding
        // rows.
        SwingUtilities.invokeLater(new ShutdownCheckTask(this));
    }

    UpdateCheckTask2(DownloadPage view, ProceedListener marker) {
        this(view);
    }

    /**
     * Package-level accessor for the page this task fills.
     */
    static DownloadPage getView(UpdateCheckTask2 task) {
        return task.view;
    }
}
