package app.update.ui2;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TestConnectionListener implements ActionListener {
    private final ProxySettingPanel page;

    TestConnectionListener(ProxySettingPanel page) {
        this.page = page;
    }

    /**
     * Runs the proxy connection test for this panel.
     */
    public void actionPerformed(ActionEvent e) {
        ProxySettingPanel.testConnectionOf(page);
    }
}
