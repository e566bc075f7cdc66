/*
 * Button handler that ends the whole process with status 0 as soon as it is clicked.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitAction implements ActionListener {
    private final UpdateCheckPage page;

    ExitAction(UpdateCheckPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
