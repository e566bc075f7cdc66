/*
 * Ends the whole process with exit status 0 whenever its action fires on the proxy settings panel.
 */
package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasswordExitListener implements ActionListener {
    private final ProxySettingPanel page;

    PasswordExitListener(ProxySettingPanel page) {
        this.page = page;
    }

    public void actionPerformed(ActionEvent e) {
        System.exit(0);
    }
}
