/*
 * Action listener on a RemovableCell's remove button that forwards each click to the cell's
 * onRemove hook, which subclasses override.
 */
package ui.focuscell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Remove button action for removable cell.
 */
class RemoveAction implements ActionListener {

    private final RemovableCell owner;

    RemoveAction(RemovableCell owner) {
        this.owner = owner;
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        owner.onRemove();
    }
}
