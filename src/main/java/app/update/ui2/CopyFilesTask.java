/*
 * Applies the collected rows to the release directory, which is resolved from the display name of
 * the download source. FileTask feeds the rows to processItem one at a time. A finished and
 * downloaded row is copied through a CopyFileTask on the page's active progress panel, and an
 * unfinished row's file is deleted. Each call records the entry, reports progress and chains on
 * through continueOrComplete. When the rows run out, onComplete stores the recorded lists in the
 * updater settings and either advances the wizard or shows the finished state.
 */
package app.update.ui2;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.SwingUtilities;

import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.util.Log;
import app.update.ui.DownloadRow;

class CopyFilesTask extends FileTask {
    /**
     * Entries of copied rows, in processing order; written to the settings as the update files.
     */
    private Collection updatedFiles = new ArrayList();
    /**
     * Entries of unfinished rows, whose files were deleted; written as the delete files.
     */
    private Collection deletedFiles = new ArrayList();
    /**
     * True by default: onComplete then posts a ContinueTask instead of showing the finished state.
     */
    boolean autoAdvance = true;
    /**
     * If non-null when onComplete runs without advancing, this row is scrolled into view.
     */
    DownloadRow currentItem = null;
    final DownloadPage page;

    public CopyFilesTask(DownloadPage owner, DownloadRow[] items) {
        super(owner, items);
        this.page = owner;
    }

    protected String getTitle() {
        return "Copying files...";
    }

    protected String getSuccessText() {
        return "Copying files finished";
    }

    protected void processItem(final DownloadRow item, int index) {
            // Read again for every row, so each row resolves against the current download source.
            String releasePath = InstallerContext2.getInstance().
                getSettings().getDownloadSource().getDisplayName();
            try {
                item.getStatusLabel().setForeground(Color.black);

                // A finished row is copied once its file is downloaded; a row whose download
                // failed is left untouched.
                if (item.isFinished()) {
                    if (item.isDownloaded()) {
                        // The entry is recorded before its path is checked, so a path that
                        // resolveInside rejects still appears in the saved update list.
                        updatedFiles.add(item.getEntry());
                        item.getStatusLabel().setText("Updating");
                        File sourcef = item.getDownloadedFile();
                        // For example, base "/opt/app" with path "lib/a.jar" resolves to
                        // "/opt/app/lib/a.jar".
                        File destf = resolveInside(releasePath, item.getEntry().getPath());
                        page.activeProgress.runTask(new CopyFileTask(this, sourcef, destf, item), true);
                    }
                } else {
                    // As with copies, the entry is listed before the path check and the delete.
                    deletedFiles.add(item.getEntry());
                    resolveInside(releasePath, item.getEntry().getPath()).delete();
                    item.getStatusLabel().setText("Deleted");
                }
            } catch (Exception ex) {
                // A failure affects only this row: it is logged and processing goes on with the
                // next row.
                Log.error(ex);
            }
            // The index from FileTask has already been advanced, so the first row reports 1 and
            // the last reports the row count.
            getListener().setProgress(index);

            // Leads back into processNext, so the rows are handled by nested calls rather than a
            // loop.
            continueOrComplete();
    }

    /**
     * Every row: finished rows are copied, the others are deletions.
     */
    protected boolean takes(DownloadRow item) {
        return true;
    }

    /**
     * Resolves path under base and throws if the canonical result leaves base's canonical root.
     * With base "/opt/app", "lib/a.jar" gives "/opt/app/lib/a.jar", which starts with the prefix
     * "/opt/app/" and passes, while "../etc/x" gives "/opt/etc/x" and throws. The separator is
     * appended only when the root lacks one, so a root of "/" keeps the prefix "/" and "/optional"
     * cannot match a root of "/opt". Because both sides are canonical, symbolic links are followed
     * before the check.
     */
    private static File resolveInside(String base, String path) throws IOException {
        File target = new File(base, path);
        String root = new File(base, ".").getCanonicalPath();
        String resolved = target.getCanonicalPath();
        String prefix = root.endsWith(File.separator) ? root : root + File.separator;
        if (!resolved.equals(root) && !resolved.startsWith(prefix))
            throw new IOException("Path outside of target directory: " + path);
        return target;
    }

    protected void onComplete() {
            if (page.activeProgress != null) {
                // Null when startTasks had no rows, in which case there is no per-row panel to
                // hide.
                page.activeProgress.getComponent().setVisible(false);
            }
            PlatformUpdater ps = InstallerContext2.getInstance().getSettings();
            // Copied files are stored as update files and deleted files as delete files, each
            // replaced as a whole array.
            FileEntry[] arr = new FileEntry[updatedFiles.size()];
            updatedFiles.toArray(arr);
            ps.setUpdateFiles(arr);
            arr = new FileEntry[deletedFiles.size()];
            deletedFiles.toArray(arr);
            ps.setDeleteFiles(arr);

            // Advancing is posted to the event queue rather than run inline from within the task.
            if (autoAdvance)
                SwingUtilities.invokeLater(new ContinueTask(this));
            else {
                // Not cancelled, so the rows stay enabled while the Close and Configure buttons
                // appear.
                page.showFinished(false);
                if (currentItem != null)
                    currentItem.scrollToVisible();
            }

    }
}
