/*
 * Handles an action by asking the owning download page to show its finished state, passing true.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ProceedListener implements ActionListener {
    private final DownloadPage owner;

    ProceedListener(
            DownloadPage owner
    ) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.showFinished(true);
    }
}
