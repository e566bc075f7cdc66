/*
 * Paints a 16x16 icon holding an 8x8 filled triangle that points down while the given panel is
 * visible and right otherwise. Antialiasing is turned on for Graphics2D and restored afterwards.
 */
package app.collapse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

class ArrowIcon implements Icon {

	private CollapsiblePanel panel;
	
	public ArrowIcon(CollapsiblePanel panel) {
		this.panel = panel;
	}

	
	public void paintIcon(Component c, Graphics g, int x, int y) {
		int iconWidth = 8;
		int iconHeight = 8; 
		
		Object old = null;
		Graphics2D g2 = null;
		
		if (g instanceof Graphics2D) {
			g2 = (Graphics2D)g; 
			old = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);			
		}

		// Centers the 8x8 shape in the 16x16 box: (16-8)/2 gives an offset of 4 on each axis.
		g.translate(x+(16-iconWidth)/2,y+(16-iconHeight)/2);

		int[] xPts = null;
		int[] yPts = null;
		
		// pointing down when the panel is visible, right otherwise
		if (panel.isVisible()) {
			xPts = new int[] {0, iconWidth, iconWidth/2};
			yPts = new int[] {1,1,iconHeight};
		}
		else {
			xPts = new int[] {0, iconWidth, 0};
			yPts = new int[] {0,iconHeight/2,iconHeight};
		}
		
		
		// shadow
		g.translate(0,1);		
		g.setColor(Color.LIGHT_GRAY);
		g.fillPolygon(xPts,yPts,xPts.length);
		
		// Moving back up one pixel draws the main triangle over the gray copy, leaving a one-pixel
		// gray edge below.
		g.translate(0,-1);		
		g.setColor(new Color(50,66,118));
		g.fillPolygon(xPts,yPts,xPts.length);
		
		// Undoes both translations so the caller's origin is unchanged.
		g.translate(-x-(16-iconWidth)/2,-y-(16-iconHeight)/2);
		
		if (g2!=null) {			
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, old);
		}
	}

	
	public int getIconWidth() {
		return 16;
	}
	
	
	public int getIconHeight() {
		return 16;
	}
	
}
