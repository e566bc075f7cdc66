/*
 * Button handler that sends the download page's host wizard back to its first group.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshAction implements ActionListener {
    private final DownloadPage owner;
    RefreshAction(DownloadPage owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.host.showFirstGroup();
    }
}
