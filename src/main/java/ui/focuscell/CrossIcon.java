/*
 * Nine-by-nine icon for a RemovableCell's remove button that draws an anti-aliased X in the button
 * text color, or in the disabled text color when the component is disabled. It paints nothing
 * unless the owning cell is opaque, and the hover and focus highlighters make it opaque while the
 * cell is highlighted.
 */
package ui.focuscell;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

class CrossIcon implements Icon {

    private final RemovableCell owner;

    CrossIcon(RemovableCell owner) {
        this.owner = owner;
    }

    /**
     * draw cross
     * @see Icon#paintIcon(Component, Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics graphics, int x, int y) {
        if (owner.isOpaque()) {
            // Set color
            if (c != null && !c.isEnabled())
                graphics.setColor(UIManager.getColor("Button.disabledText"));
            else
                graphics.setColor(UIManager.getColor("Button.foreground"));

            final int w = getIconWidth();
            final int h = getIconHeight();

            final Graphics2D g2 = (Graphics2D) graphics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            graphics.translate(x, y);
            try {
                // With w = h = 9, the strokes run from (1,1) to (6,6) and from (1,6) to (6,1),
                // relative to the translated origin.
                graphics.drawLine(1, 1, w - 3, h - 3);
                graphics.drawLine(1, h - 3, w - 3, 1);
            } finally {
                // Undoing the translation and resetting the hint in finally leaves the shared
                // Graphics ready for later painting even if drawing throws.
                graphics.translate(-x, -y);

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_DEFAULT);
            }
        }
    }

    /**
     * @see Icon#getIconHeight()
     */
    public int getIconHeight() {
        return 9;
    }

    /**
     * @see Icon#getIconWidth()
     */
    public int getIconWidth() {
        return 9;
    }

}
