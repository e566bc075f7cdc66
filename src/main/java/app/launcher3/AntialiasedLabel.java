/*
 * Swing label that turns on antialiasing in its graphics context before the normal label painting
 * runs, so its text is drawn smoothed.
 */
package app.launcher3;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JLabel;

/**
 * Label rendered with antialiasing.
 */
class AntialiasedLabel extends JLabel {
	private final ProductLauncher owner;
	
	AntialiasedLabel(ProductLauncher parent, String text) {
		super(text);
		this.owner = parent;
	}
	
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The hint has to be set before super.paintComponent, which draws the text with the hints
		// present at that moment.
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
									RenderingHints.VALUE_ANTIALIAS_ON);
		super.paintComponent(g);
	}
}
