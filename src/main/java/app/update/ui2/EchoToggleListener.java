/*
 * Toggles password visibility. When the show-password box becomes selected, the field's current
 * echo character is saved and replaced by zero so the text shows plainly. Deselecting restores the
 * saved character, which starts as '*'.
 */
package app.update.ui2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class EchoToggleListener implements ItemListener {
    private char savedEchoChar = '*';
    private final ProxySettingPanel page;

    EchoToggleListener(ProxySettingPanel page) {
        this.page = page;
    }

    public void itemStateChanged(ItemEvent e) {
        if (ProxySettingPanel.showPasswordBoxOf(page).isSelected()) {
            savedEchoChar = ProxySettingPanel.passwordFieldOf(page).getEchoChar();
            ProxySettingPanel.passwordFieldOf(page).setEchoChar((char) 0);
        } else
            ProxySettingPanel.passwordFieldOf(page).setEchoChar(savedEchoChar);
    }
}
