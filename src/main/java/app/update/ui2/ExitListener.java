/*
 * Ends the whole process with exit status 0 whenever its action fires, with no confirmation or
 * cleanup here.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
    private final UpdatePage page;

    ExitListener(UpdatePage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
