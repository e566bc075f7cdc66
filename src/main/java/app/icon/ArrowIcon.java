package app.icon;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Small sort arrow in the header text colour: direction 0 points up (ascending), 1 points down.
 */
public class ArrowIcon implements Icon {

	public static final int UP = 0;
	public static final int DOWN = 1;

	protected final int direction;

	public ArrowIcon(int direction) {
		this.direction = direction;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Graphics2D g2 = (Graphics2D) g;
		// The caller's antialiasing hint is put back afterwards, so the rest of the header paints
		// as before.
		Object old = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Without a component, the look and feel's header foreground is used.
		g.setColor(c != null ? c.getForeground() : UIManager.getColor("TableHeader.foreground"));
		g.fillPolygon(xPoints(x), yPoints(y), 3);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old);
	}

	/**
	 * Corners of the triangle in an 8 by 5 box centred in the icon.
	 */
	protected int[] xPoints(int x) {
		// At x = 0 the base runs from 1 to 9 with the tip at 5, inside the 10-wide icon.
		return new int[] { x + 1, x + 9, x + 5 };
	}

	protected int[] yPoints(int y) {
		if (direction == UP) {
			return new int[] { y + 7, y + 7, y + 3 };
		}
		// Any direction other than UP draws a downward arrow.
		return new int[] { y + 3, y + 3, y + 7 };
	}

	public int getIconWidth() {
		return 10;
	}

	public int getIconHeight() {
		return 10;
	}
}
