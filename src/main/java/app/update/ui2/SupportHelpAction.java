/*
 * Button handler that opens a help dialog about patches. The dialog stacks an HTML notice above a
 * link area in a styled panel and opens it over the window of the component that fired the event.
 */
package app.update.ui2;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import app.collapse.HelpPanel;
import app.dialog.Dialogs;
import app.widgets.ComponentFactory;

class SupportHelpAction implements ActionListener {
    private final PatchPanel panel;

    SupportHelpAction(PatchPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        // The HTML wrapper lets the label wrap onto several lines at the br tags.
        JLabel label = new JLabel();
        label.setText("<html><body>Patch is a special build for specific users. <br>You should update to the latest patch ONLY when you are recommended by Northwind Support Team. <br>If there is any enquiry, please contact our support team by submitting a ticket at: </body></html>");

        JTextArea area = ComponentFactory.createLinkArea("http://www.northwind.example/support/technicalsupport.jsp");

        JPanel panelOfComponents = new JPanel();
        panelOfComponents.setOpaque(false);

        GridBagLayout grid = new GridBagLayout();
        panelOfComponents.setLayout(grid);

        // With REMAINDER, each component ends its row, so the label and link stack vertically.
        // HORIZONTAL fill with weight 1.0 stretches both to the panel's width.
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.weightx = 1.0D;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        grid.setConstraints(label, gc);
        grid.setConstraints(area, gc);
        panelOfComponents.add(label);
        panelOfComponents.add(area);

        HelpPanel.applyStyle(panelOfComponents);

        // The event source is cast to Component, so this handler works only on Swing components.
        Dialogs.showMessage(SwingUtilities.getRoot((Component) e.getSource()), panelOfComponents);
    }
}
