/*
 * Key listener installed by the FocusablePanel constructor that passes every key press to the
 * panel's overridable handleKey.
 */
package ui.focuscell;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Handles key events.
 */
class KeyForwarder extends KeyAdapter {
    private final FocusablePanel owner;

    KeyForwarder(FocusablePanel owner) {
        this.owner = owner;
    }

    /**
     * @see KeyListener#keyPressed(KeyEvent)
     */
    public void keyPressed(KeyEvent e) {
        owner.handleKey(e);
    }
}
