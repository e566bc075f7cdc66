/*
 * Checks that linkControl ties a panel's enabled state, and its child's, to a radio button. Both
 * are disabled while the button is unselected and enabled once it is selected. They are disabled
 * again when the button itself is disabled, even though it is still selected.
 */
package app.widgets;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.junit.Test;

public class ComponentFactoryTest {

    @Test
    public void linkedComponentFollowsTheButton() {
        JRadioButton button = new JRadioButton("Combined License Key");
        JPanel view = new JPanel();
        JLabel child = new JLabel("Warning");
        view.add(child);

        ComponentFactory.linkControl(button, view);
        assertFalse(view.isEnabled());
        assertFalse(child.isEnabled());

        button.setSelected(true);
        assertTrue(view.isEnabled());
        assertTrue(child.isEnabled());

        button.setEnabled(false);
        assertFalse(view.isEnabled());
        assertFalse(child.isEnabled());
    }
}
