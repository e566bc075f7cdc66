package app.icon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Sort arrow with a bevel, for headers that paint no look-and-feel cell behind it: the body in
 * the header text colour (grey when disabled), edges light on the lit side and dark on the
 * shaded one, swapped while pressed.
 */
public class ShadedArrowIcon extends ArrowIcon {

	private final boolean disabled;
	private final boolean pressed;

	public ShadedArrowIcon(int direction, boolean disabled, boolean pressed) {
		super(direction);
		this.disabled = disabled;
		this.pressed = pressed;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		int[] xs = xPoints(x);
		int[] ys = yPoints(y);
		// A disabled arrow is filled grey directly, without the superclass's colour or
		// antialiasing.
		if (disabled) {
			g.setColor(Color.gray);
			g.fillPolygon(xs, ys, 3);
		} else {
			super.paintIcon(c, g, x, y);
		}
		// The edges are antialiased in every state, and the hint is restored afterwards.
		Graphics2D g2 = (Graphics2D) g;
		Object old = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// Pressed swaps the two edge colours.
		Color light = pressed ? Color.darkGray : Color.white;
		Color dark = pressed ? Color.white : Color.darkGray;
		// Base from point 0 to 1; sides from points 1 and 0 to the tip, point 2.
		g.setColor(direction == UP ? dark : light);
		// Unpressed, the base is dark under an up arrow and light above a down arrow. The right
		// side is always dark and the left side light.
		g.drawLine(xs[0], ys[0], xs[1], ys[1]);
		g.setColor(dark);
		g.drawLine(xs[1], ys[1], xs[2], ys[2]);
		g.setColor(light);
		g.drawLine(xs[0], ys[0], xs[2], ys[2]);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old);
	}
}
