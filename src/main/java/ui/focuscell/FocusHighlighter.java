/*
 * Focus listener attached by FocusablePanel that shows the table focus border, the selection
 * background and the selected foreground while the cell has focus.
 */
package ui.focuscell;

import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Focus cell highlighting implementation.
 */
class FocusHighlighter implements FocusListener {

    private final FocusablePanel owner;

    FocusHighlighter(FocusablePanel owner) {
        this.owner = owner;
    }

    /**
     * @see FocusListener#focusGained(FocusEvent)
     */
    public void focusGained(FocusEvent e) {
        owner.setBorder(UIManager
                .getBorder("Table.focusCellHighlightBorder"));
        owner.setOpaque(true);
        owner.setBackground(UIManager
                .getColor("TextField.selectionBackground"));
        owner.applySelectedForeground();
        owner.repaint();
    }

    /**
     * @see FocusListener#focusLost(FocusEvent)
     */
    public void focusLost(FocusEvent e) {
        Border border = owner.getBorder();
        if (border != null) {
            Insets insets = border.getBorderInsets(owner);
            if (insets != null) {
                // Swaps in an empty border with the same insets, so losing focus removes the
                // outline without shifting the content; e.g. a 1-pixel highlight border leaves 1
                // pixel of blank padding on each side.
                owner.setBorder(BorderFactory.createEmptyBorder(insets.top,
                        insets.left, insets.bottom, insets.right));
            } else {
                owner.setBorder(null);
            }
        } else {
            owner.setBorder(null);
        }

        // Clearing opacity also hides the icons of RemovableCell and ExpandableCell, because those
        // icons paint only while their owner is opaque.
        owner.setOpaque(false);
        owner.resetForeground();
        owner.repaint();
    }
}
