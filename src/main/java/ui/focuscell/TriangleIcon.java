/*
 * Nine-by-nine filled triangle for an ExpandableCell's arrow button. It is drawn anti-aliased in
 * whatever color the graphics context holds, and only while the owning cell is opaque, that is,
 * highlighted.
 */
package ui.focuscell;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * Triangle drop down icon on cell of filter table.
 */
class TriangleIcon implements Icon {

    private final ExpandableCell owner;

    TriangleIcon(ExpandableCell owner) {
        this.owner = owner;
    }

    /**
     * draw triangle
     * @see Icon#paintIcon(Component, Graphics, int, int)
     */
    public void paintIcon(Component c, Graphics graphics, int x, int y) {
        if (owner.isOpaque()) {
            final int w = getIconWidth();
            final int h = getIconHeight();

            // With w = h = 9, the corners are (1,1), (7,1) and (4,7), a downward-pointing
            // triangle; w / 2 uses integer division.
            final int[] xPoints = new int[] { 1, w - 2, w / 2 };
            final int[] yPoints = new int[] { 1, 1, h - 2 };

            // Anti-aliasing
            final Graphics2D g2 = (Graphics2D) graphics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            graphics.translate(x, y);
            try {
                graphics.fillPolygon(xPoints, yPoints, xPoints.length);
            } finally {
                // Undoing the translation and resetting the hint in finally leaves the shared
                // Graphics ready for later painting even if the fill throws.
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
