/*
 * Shows one fixed message as a wizard page that can be read but not edited; the constructor
 * decides whether Back is offered, and the page can never be cancelled.
 */
package app.steps;

import java.awt.Component;

import javax.swing.JTextArea;
import javax.swing.UIManager;

import app.wizard.WizardPage;

/**
 * A page that only shows a message, such as the last page of a wizard.
 */
public class MessageStep extends WizardPage {
    private final String title;
    private final JTextArea area;
    private final boolean backAllowed;

    public MessageStep(String title, String message, boolean backAllowed) {
        this.title = title;
        this.backAllowed = backAllowed;
        area = new JTextArea(message);
        area.setEditable(false);
        // Wrapping at word boundaries lets a long message fit the page width instead of running on
        // in one line.
        area.setLineWrap(true);
        area.setWrapStyleWord(true);
        // Being transparent, unfocusable and in the label font makes the text area look like a
        // plain label.
        area.setOpaque(false);
        area.setFocusable(false);
        area.setFont(UIManager.getFont("Label.font"));
    }

    public Component getComponent() {
        return area;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return "";
    }

    public boolean isBackAllowed() {
        return backAllowed;
    }

    public boolean isCancelable() {
        return false;
    }
}
