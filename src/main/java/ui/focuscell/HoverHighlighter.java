/*
 * Mouse listener placed on the cell's label and buttons rather than on the panel. It highlights
 * the cell on enter, may clear the highlight on exit, and focuses the cell on click.
 */
package ui.focuscell;

import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.UIManager;

/**
 * Mouse over the focus cell to highlight
 */
class HoverHighlighter extends MouseAdapter {

    private final FocusablePanel owner;

    HoverHighlighter(FocusablePanel owner) {
        this.owner = owner;
    }

    /**
     * @see MouseListener#mouseEntered(MouseEvent)
     */
    public void mouseEntered(MouseEvent e) {
        owner.setOpaque(true);
        owner.setBackground(UIManager
                .getColor("TextField.selectionBackground"));
        owner.applySelectedForeground();
        owner.repaint();
    }

    /**
     * @see MouseListener#mouseExited(MouseEvent)
     */
    public void mouseExited(MouseEvent e) {
        if (!owner.hasFocus()) {
            Insets insets = owner.getInsets();
            if (insets == null)
                insets = new Insets(0, 0, 0, 0);

            // Converts the point to panel coordinates through the child's position. The highlight
            // clears only when the point lies on or outside the inset edge, so moving from the
            // label to a button keeps it; e.g. with width 100 and insets of 1, x = 50 stays lit
            // while x = 0 or x = 99 clears.
            int x = e.getComponent().getX() + e.getX();
            int y = e.getComponent().getY() + e.getY();

            int w = owner.getWidth();
            int h = owner.getHeight();

            if (x <= insets.left || x >= w - insets.right || y <= insets.top
                    || y >= h - insets.bottom) {
                owner.setOpaque(false);
                owner.resetForeground();
                owner.repaint();
            }
        }
    }

    /**
     * @see MouseListener#mouseClicked(MouseEvent)
     */
    public void mouseClicked(MouseEvent e) {
        owner.requestFocus();
    }
}
