/*
 * Swing label for titles that enables antialiasing on the graphics context and then lets JLabel
 * paint as usual.
 */
package app.launcher3;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label rendered with antialiasing.
 */
class AntialiasedTitleLabel extends JLabel {
	private final ProductLauncher owner;
	
	AntialiasedTitleLabel(ProductLauncher parent, String text) {
		super(text);
		this.owner = parent;
	}
	
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// Setting the hint after the call to super would have no effect on text already drawn.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}
}
