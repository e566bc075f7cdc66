/*
 * Handles a click on the update page's check button: it relabels the button "Checking update",
 * disables it, and queues a DownloadTask2 built from this listener on the event queue.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class CheckUpdateListener implements ActionListener {
    final UpdatePage page;

    CheckUpdateListener(UpdatePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        UpdatePage.checkButtonOf(page).setText("Checking update");
        UpdatePage.checkButtonOf(page).setEnabled(false);
        // The task runs after this handler returns, so the new label and disabled state are in
        // place before it starts.
        SwingUtilities.invokeLater(new DownloadTask2(this));
    }
}
