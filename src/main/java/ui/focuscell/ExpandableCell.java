/*
 * Focusable cell with a drop-down arrow button on its east side; the button's icon paints only
 * while the cell is highlighted. The button is created in addListener, which the FocusablePanel
 * constructor calls. It gets the same hover listener as the label, so moving onto it keeps the
 * highlight. Space clicks the button, and up and down go to the empty selectPrevious and
 * selectNext hooks.
 */
package ui.focuscell;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;

import app.toolbar2.IconButton2;

public class ExpandableCell extends FocusablePanel {

    /**
     * Assigned during the superclass constructor; an explicit initializer here would run
     * afterwards and overwrite it.
     */
    private IconButton2 arrowButton;

    /**
     * @see FocusablePanel#resetForeground()
     */
    protected void resetForeground() {
        super.resetForeground();

        arrowButton.setForeground(getLabel().getForeground());
    }

    /**
     * @see FocusablePanel#applySelectedForeground()
     */
    protected void applySelectedForeground() {
        super.applySelectedForeground();

        arrowButton.setForeground(getLabel().getForeground());
    }

    public IconButton2 getArrowButton() {
        return arrowButton;
    }

    /**
     * Handles space, up and down keys.
     * @see FocusablePanel#handleKey(KeyEvent)
     */
    protected void handleKey(KeyEvent e) {
        int keyCode = e.getKeyCode();
        if (keyCode == KeyEvent.VK_SPACE) {
            e.consume();
            arrowButton.doClick(0);
        } else if (keyCode == KeyEvent.VK_UP) {
            e.consume();
            selectPrevious();
        } else if (keyCode == KeyEvent.VK_DOWN) {
            e.consume();
            selectNext();
        } else {
            super.handleKey(e);
        }
    }

    /**
     * Add events
     * @see FocusablePanel#addListener(MouseListener)
     */
    @Override
    protected void addListener(MouseListener listener) {
        super.addListener(listener);

        arrowButton = createIconButton(new TriangleIcon(this));
        add(arrowButton, BorderLayout.EAST);
        arrowButton.addMouseListener(listener);
    }

    /**
     * Overridable factory, called from the superclass constructor before this subclass's own
     * fields are initialized.
     */
    protected IconButton2 createIconButton(Icon icon) {
        return new IconButton2(icon);
    }

    protected void selectPrevious() {
    }

    protected void selectNext() {
    }
}
