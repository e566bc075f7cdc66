/*
 * On any item change, shows the URL panel only while the internal-server button is selected, then
 * has the update page recompute its check button.
 */
package app.update.ui2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CheckboxToggleListener implements ItemListener {
    private final UpdatePage page;

    CheckboxToggleListener(UpdatePage page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        UpdatePage.urlPanelOf(page).setVisible(UpdatePage.internalServerButtonOf(page).isSelected());
        UpdatePage.refreshCheckButton(page);
    }
}
