/*
 * Confirms the proxy settings panel by asking its wizard to show its first group; nothing is read
 * or saved here.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
    private final ProxySettingPanel page;

    ConfirmListener(ProxySettingPanel page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        ProxySettingPanel.wizardOf(page).showFirstGroup();
    }
}
