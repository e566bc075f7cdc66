/*
 * Builds the combined-key option: a top row with a radio button on the west and a warning view on
 * the east, and below it a file path panel. The path panel filters files by the extension given to
 * the constructor and checks each path with KeyPathValidator, which writes into that same warning
 * view. The getters return the outer panel, the button and the path panel, so a page can group the
 * button with others and read the chosen path.
 */
package app.licensing.setup;

import java.awt.BorderLayout;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import app.warning.WarningPanel;
import app.warning.WarningView;
import app.widgets.ComponentFactory;

public class CombinedKeyPanel {
    private final JComponent panel;
    private final AbstractButton radioButton;
    private final FilePathPanel keyPanel;

    public CombinedKeyPanel(String name) {
        JComponent panel1 = new JPanel(new BorderLayout());
        AbstractButton button = new JRadioButton("Combined License Key");
        button.setOpaque(false);
        panel1.setOpaque(false);
        WarningView panel2 = new WarningPanel(null);
        FilePathPanel pathPanel = new FilePathPanel(panel2, new KeyFileFilter(name), new KeyPathValidator());

        // The empty border indents the path field under the button row.
        pathPanel.getComponent().setBorder(BorderFactory.createEmptyBorder(0, 10, 5, 10));
        JComponent panel3 = new JPanel(new BorderLayout());
        panel3.setOpaque(false);
        panel3.add(panel2.getComponent(), "East");
        panel3.add(button, "West");
        ComponentFactory.linkControl(button, panel2.getComponent());
        panel1.add(panel3, "North");
        panel1.add(pathPanel.getComponent(), "Center");
        this.radioButton = button;
        this.panel = panel1;
        this.keyPanel = pathPanel;
    }

    public JComponent getPanel() {
        return this.panel;
    }

    public AbstractButton getRadioButton() {
        return this.radioButton;
    }

    public FilePathPanel getKeyPanel() {
        return this.keyPanel;
    }
}
