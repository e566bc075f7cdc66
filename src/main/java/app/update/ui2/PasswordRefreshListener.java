/*
 * On every item change, selection and deselection alike, asks ProxySettingPanel to recompute the
 * field states of its panel.
 */
package app.update.ui2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PasswordRefreshListener implements ItemListener {
    private final ProxySettingPanel page;

    PasswordRefreshListener(ProxySettingPanel page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        ProxySettingPanel.refreshFieldStateOf(page);
    }
}
