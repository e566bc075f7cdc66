/*
 * Every item state change, whatever the new state, triggers ProxySettingPanel.refreshFieldStateOf
 * for its panel.
 */
package app.update.ui2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PasswordStateListener implements ItemListener {
    private final ProxySettingPanel page;

    PasswordStateListener(ProxySettingPanel page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        ProxySettingPanel.refreshFieldStateOf(page);
    }
}
