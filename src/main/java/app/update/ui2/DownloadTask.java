/*
 * Downloads the rows of a DownloadPage one at a time. Each file is fetched on its own thread into
 * a temporary file, and a DownloadListener checks the result. processItem returns as soon as the
 * thread starts. The listener's continueOrComplete call moves on to the next row. When every row
 * is done, onComplete hands the rows to the page's copy task.
 */
package app.update.ui2;

import java.awt.Color;
import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

import app.files.UpdateService;
import app.update.InstallerContext2;
import app.update.model.FileEntry;
import app.update.ui.DownloadRow;
import app.install.server.DocumentLink;
import app.util.Log;
import app.download.DownloadItem;
import app.download.DownloadRunner;

class DownloadTask extends FileTask {
    private final DownloadPage owner;

    public DownloadTask(DownloadPage owner, DownloadRow[] items) {
        super(owner, items);
        this.owner = owner;
    }

    protected String getTitle() {
        return "Downloading...";
    }

    protected String getSuccessText() {
        return "Downloading finished";
    }

    /**
     * The row is made visible and labelled "Downloading" before the transfer begins. The source
     * URL is built by joining the release's server URL with the entry's path. Resume is off, so
     * each attempt starts from the beginning.
     */
    protected void processItem(DownloadRow row, int cursor) {
        JComponent root = this.owner.panel;
        root.revalidate();
        row.scrollToVisible();

        JLabel statusLabel = row.getStatusLabel();
        statusLabel.setText("Downloading");
        statusLabel.setForeground(new Color(0x5c5c5c));

        DocumentLink setting = InstallerContext2.getInstance().getSettings().getRelease();
        FileEntry entry = row.getEntry();
        try {
            // The temporary file is set to be deleted when the JVM exits, so downloads left behind
            // by a failed or abandoned run don't build up.
            File tmpFile = File.createTempFile("downloadedFile", ".tmp");
            tmpFile.deleteOnExit();
            DownloadItem item = new DownloadItem(entry.getPath(), UpdateService.joinUrl(setting.getServerUrl(), entry.getPath()), tmpFile);

            DownloadListener listener = new DownloadListener(this, row, cursor, item);

            DownloadRunner r = new RequestTask(this, item, listener);
            r.setResume(false);
            Thread t = new Thread(r);

            t.start();
        } catch (Exception err) {
            row.markFailed(null, new ApplyActionListener(this, row));
            Log.error(err);
        }
    }

    /**
     * Copying starts only after all downloads, and works on the same item list.
     */
    protected void onComplete() {
        this.owner.startCopyTask(getItems());
    }

    static DownloadPage getPage(DownloadTask task) {
        return task.owner;
    }

}
