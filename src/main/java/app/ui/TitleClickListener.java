/*
 * Asks the border whether each mouse point lies in the title area it measured at its last paint. A
 * click there runs the action, and hovering switches the owner's cursor.
 */
package app.ui;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Runs an ActionTitledBorder's action on a click on its title and shows the hand cursor there.
 */
class TitleClickListener extends MouseAdapter {

    private final ActionTitledBorder border;
    private final Component owner;

    TitleClickListener(ActionTitledBorder border, Component owner) {
        this.border = border;
        this.owner = owner;
    }

    public void mouseClicked(MouseEvent e) {
        if (border.isOnTitle(e.getPoint())) {
            border.runAction();
        }
    }

    public void mouseMoved(MouseEvent e) {
        // A null cursor makes the owner use its parent's cursor again.
        owner.setCursor(border.isOnTitle(e.getPoint())
                ? Cursor.getPredefinedCursor(Cursor.HAND_CURSOR) : null);
    }

    public void mouseExited(MouseEvent e) {
        owner.setCursor(null);
    }
}
