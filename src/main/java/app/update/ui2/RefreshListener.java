/*
 * Recomputes the update page's check button state on every item change, whatever the new
 * selection.
 */
package app.update.ui2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class RefreshListener implements ItemListener {
    private final UpdatePage page;

    RefreshListener(UpdatePage page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        UpdatePage.refreshCheckButton(page);
    }
}
