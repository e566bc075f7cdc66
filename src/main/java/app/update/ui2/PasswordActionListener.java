/*
 * On any action, asks ProxySettingPanel to run testConnectionOf for its panel; the event's own
 * details are not used.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordActionListener implements ActionListener {
    private final ProxySettingPanel page;

    PasswordActionListener(ProxySettingPanel page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        ProxySettingPanel.testConnectionOf(page);
    }
}
