/*
 * Item listener on one version radio button that records the button's version as the page's
 * selected source.
 */
package app.update.ui2;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

import app.install.server.NewVersion;

class VersionSelectionListener implements ItemListener {
    private final JRadioButton button;
    private final NewVersion version;
    private final UpdateCheckPage page;

    VersionSelectionListener(UpdateCheckPage page, JRadioButton button, NewVersion version) {
        this.page = page;
        this.button = button;
        this.version = version;
    }

    /**
     * Selecting a version sends this listener a select event, and the button that loses selection
     * gets a deselect event. Only selections are acted on, so the last selected version wins.
     */
    public void itemStateChanged(ItemEvent e) {
        if (this.button.isSelected()) {
            UpdateCheckPage.setSelectedSource(page, version);
        }
    }
}
