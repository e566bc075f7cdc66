/*
 * Terminates the whole JVM with exit status 0 whenever the action it is attached to fires.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener2 implements ActionListener {
    private final DownloadPage owner;

    ExitListener2(
            DownloadPage owner
    ) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
