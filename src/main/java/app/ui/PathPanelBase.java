/*
 * Builds a labelled path row and exposes its field, so callers can read, set and watch the typed
 * path and attach their own browse behaviour. The label sits west, the field takes the spare width
 * in the center and the button stays east, with 5 pixels between them.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

import app.widgets.ComponentFactory;

/**
 * A label, a path field and a "..." browse button in one row. The caller supplies what the
 * button does.
 */
public class PathPanelBase {

    private final JPanel panel;
    private final JLabel label;
    private final JTextField field;
    private final JButton browseButton;

    public PathPanelBase(String labelText) {
        label = new JLabel(labelText);
        field = new StyledTextField();
        browseButton = new StyledButton("...");
        // The factory gets both the button and the field, so whatever it installs is bound to this
        // field before any listener a caller adds through addBrowseListener.
        ComponentFactory.bindBrowseButton(browseButton, field);

        panel = new JPanel(new BorderLayout(5, 0));
        panel.setOpaque(false);
        panel.add(label, BorderLayout.WEST);
        panel.add(field, BorderLayout.CENTER);
        panel.add(browseButton, BorderLayout.EAST);
    }

    public JComponent getComponent() {
        return panel;
    }

    public JTextField getField() {
        return field;
    }

    public String getPath() {
        return field.getText();
    }

    public void setPath(String path) {
        field.setText(path);
    }

    public void addBrowseListener(ActionListener listener) {
        browseButton.addActionListener(listener);
    }

    /**
     * The listener goes on the field's current document; a document set on the field later will
     * not carry it.
     */
    public void addDocumentListener(DocumentListener listener) {
        field.getDocument().addDocumentListener(listener);
    }

    /**
     * Enables or disables the label, the field and the browse button together.
     */
    public void setInputEnabled(boolean enabled) {
        label.setEnabled(enabled);
        field.setEnabled(enabled);
        browseButton.setEnabled(enabled);
    }
}
