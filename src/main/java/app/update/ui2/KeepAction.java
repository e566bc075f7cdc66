/*
 * Button handler for "Keep" on a download row. It drops the entry from the pending collection,
 * wakes threads waiting on the page lock, hides the choice panel, labels the row "Keep", and
 * removes the row from the page's item list. It works the same way as the "Ignore update" handler,
 * with a different label.
 */
package app.update.ui2;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.update.model.FileEntry;
import app.update.ui.DownloadRow;
import app.util.Log;

class KeepAction implements ActionListener {
    private final Collection items;
    private final FileEntry entry;
    private final JPanel container;
    private final JPanel content;
    private final JLabel statusLabel;
    private final DownloadRow source;
    private final DownloadPage owner;

    KeepAction(DownloadPage owner, Collection items, FileEntry entry,
            JPanel container,
            JPanel content,
            JLabel statusLabel, DownloadRow source) {
        this.owner = owner;
        this.items = items;
        this.entry = entry;
        this.container = container;
        this.content = content;
        this.statusLabel = statusLabel;
        this.source = source;
    }

    public void actionPerformed(ActionEvent e) {

        // The entry is taken out before waking the waiting threads, so a woken thread sees the
        // updated collection.
        items.remove(entry);
        try {
            // The monitor is held while calling notifyAll. Failures are logged, and the UI steps
            // below still run.
            synchronized(owner.lock) {
                owner.lock.notifyAll();
            }
        } catch (Exception err) {
            Log.error(err);
        }

        container.remove(content);
        container.setVisible(false);
        statusLabel.setText("Keep");
        statusLabel.setForeground(new Color(0x5c5c5c));

        // Removing the row from the page list keeps it out of later download and copy passes.
        owner.items.remove(source);
    }
}
