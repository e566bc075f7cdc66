/*
 * Button handler that returns the update wizard to its first group of pages.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CleanupAction implements ActionListener {
    private final UpdateCheckPage page;

    CleanupAction(UpdateCheckPage page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        UpdateCheckPage.getWizard(page).showFirstGroup();
    }
}
