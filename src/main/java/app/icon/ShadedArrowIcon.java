package app.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

/**
 * Sort arrow with a bevel, for headers that paint no look-and-feel cell behind it: light on the
 * lit edges and dark on the shaded one, swapped while pressed. A filled arrow also gets its body
 * painted in the header text colour.
 */
public class ShadedArrowIcon extends ArrowIcon {

	private final boolean filled;
	private final boolean pressed;

	public ShadedArrowIcon(int direction, boolean filled, boolean pressed) {
		super(direction);
		this.filled = filled;
		this.pressed = pressed;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		if (filled) {
			super.paintIcon(c, g, x, y);
		}
		int[] xs = xPoints(x);
		int[] ys = yPoints(y);
		Color light = pressed ? Color.gray : Color.white;
		Color dark = pressed ? Color.white : Color.gray;
		// Edges: base from point 0 to 1, sides from point 1 and point 0 to the tip, point 2.
		g.setColor(direction == UP ? dark : light);
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.setColor(dark);
		g.drawLine(xs[1], ys[1], xs[2], ys[2]);
		g.setColor(light);
		g.drawLine(xs[0], ys[0], xs[2], ys[2]);
	}
}
