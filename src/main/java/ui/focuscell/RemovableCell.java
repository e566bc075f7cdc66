/*
 * Focusable cell with a remove button on its east side that shows a CrossIcon. The button is built
 * in addListener during the superclass constructor, shares the hover listener, carries a localized
 * tooltip, and routes clicks through RemoveAction to the empty onRemove hook.
 */
package ui.focuscell;

import java.awt.BorderLayout;
import java.awt.event.MouseListener;

import app.toolbar2.IconButton2;
import app.i18n.Messages;

public class RemovableCell extends FocusablePanel {

    /**
     * Assigned during the superclass constructor; an explicit initializer here would run
     * afterwards and overwrite it.
     */
    private IconButton2 removeButton;

    /**
     * @see FocusablePanel#resetForeground()
     */
    protected void resetForeground() {
        super.resetForeground();

        removeButton.setForeground(getLabel().getForeground());
    }

    /**
     * @see FocusablePanel#applySelectedForeground()
     */
    protected void applySelectedForeground() {
        super.applySelectedForeground();

        removeButton.setForeground(getLabel().getForeground());
    }

    public IconButton2 getRemoveButton() {
        return removeButton;
    }

    /**
     * Add remove button
     * @see FocusablePanel#addListener(MouseListener)
     */
    protected void addListener(MouseListener listener) {
        super.addListener(listener);

        removeButton = new IconButton2(new CrossIcon(this));
        add(removeButton, BorderLayout.EAST);

        removeButton.addMouseListener(listener);

        // Remove text tool tip
        removeButton.setToolTipText(Messages.getInstance().getMessage("Remove"));

        // Remove button/action
        removeButton.addActionListener(new RemoveAction(this));
    }

    protected void onRemove() {
    }
}
