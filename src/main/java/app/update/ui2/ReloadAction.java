/*
 * Button handler that moves the check page's controller on to its next section.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadAction implements ActionListener {
    private final UpdateCheckPage page;

    ReloadAction(UpdateCheckPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        UpdateCheckPage.getController(page).expandNext();
    }
}
