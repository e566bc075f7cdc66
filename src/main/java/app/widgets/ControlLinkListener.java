/*
 * Keeps a component subtree enabled exactly while a toggle button is both enabled and selected. It
 * recomputes on every change event from the button and walks the whole tree when the state flips.
 */
package app.widgets;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enables a component tree while its button is enabled and selected.
 */
class ControlLinkListener implements ChangeListener {

    private final AbstractButton button;

    private final JComponent component;

    ControlLinkListener(AbstractButton button, JComponent component) {
        this.button = button;
        this.component = component;
    }

    public void stateChanged(ChangeEvent e) {
        update();
    }

    void update() {
        boolean enabled = button.isEnabled() && button.isSelected();
        // Only the root's state is compared. When it already matches, the tree is not walked, and
        // button models fire change events for rollover and press as well as selection.
        if (component.isEnabled() != enabled) {
            setEnabled(component, enabled);
        }
    }

    private static void setEnabled(Component c, boolean enabled) {
        c.setEnabled(enabled);
        // Every Swing component is a Container, so nested panels and their children all receive
        // the same state.
        if (c instanceof Container) {
            Component[] children = ((Container) c).getComponents();
            for (int i = 0; i < children.length; i++) {
                setEnabled(children[i], enabled);
            }
        }
    }
}
