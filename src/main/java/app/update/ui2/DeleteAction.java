/*
 * Button handler for the "Delete" choice on a download row. It wakes every thread waiting on the
 * page's lock, then hides the row's choice panel and greys out the status label.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import app.util.Log;

class DeleteAction implements ActionListener {
    private final JPanel container;
    private final JPanel content;
    private final JLabel statusLabel;
    private final DownloadPage owner;

    DeleteAction(DownloadPage owner, JPanel container, JPanel content, JLabel statusLabel) {
        this.owner = owner;
        this.container = container;
        this.content = content;
        this.statusLabel = statusLabel;
    }

    public void actionPerformed(ActionEvent e) {
        try {
            // notifyAll is called while holding the lock's monitor, as Object requires. Any
            // failure is logged, and the UI changes still go ahead.
            synchronized(owner.lock) {
                owner.lock.notifyAll();
            }
        } catch (Exception err) {
            Log.error(err);
        }

        // The choice content is removed and its container hidden, so the choice can't be made
        // twice.
        this.container.remove(this.content);
        this.container.setVisible(false);
        this.statusLabel.setText("Delete");
        this.statusLabel.setForeground(UIManager.getColor("Label.disabledForeground"));
    }
}
