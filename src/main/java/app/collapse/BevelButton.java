package app.collapse;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingUtilities;

/*
 * A flat button that paints a raised bevel while the pointer hovers over
 * it and a sunken bevel while it is pressed. No hover is shown when the
 * pointer enters with the left mouse button already held down elsewhere.
 * 
 * The default opaque assumptions of a JButton are removed.
 */
class BevelButton extends JButton {

	/**
	 * The raised flag means hovering, and pressed means the left button is down on this button.
	 */
	private boolean raised;
	private boolean pressed;
	
	
	public BevelButton(Action a) {
		// The cast selects the Icon constructor. A bare null would be ambiguous between the
		// constructors.
		this((Icon)null);
		setAction(a);
	}


	public BevelButton(ImageIcon icon) {
		this((Icon)icon);
	}

	
	/**
	 * Sets the icon for this button and pads the preferred size (to account for
	 * raised space) as appropriate.
	 */
	public void setIcon(Icon icon) {
		super.setIcon(icon);
		if (icon != null) {
			// Four extra pixels leave room for the one-pixel bevel lines drawn on every side.
			setPreferredSize(new Dimension(icon.getIconWidth()+4,icon.getIconHeight()+4));
		}
	}
	
	public BevelButton(Icon icon) {
		super(icon);
		// Hover is tracked by hand through the mouse adapter, not by the button model's rollover.
		setRolloverEnabled(false);
		
		setContentAreaFilled(false);
		setFocusable(false);
		setBorderPainted(false);
		setFocusPainted(false);
		addMouseListener(new ButtonMouseAdapter(this));				
	}
	
	
	/**
	 * Returns a button with no text or icons.
	 */
	public BevelButton() {
		this((Icon)null);
	}	
	
	protected void onPressed(MouseEvent e) {
		if (SwingUtilities.isLeftMouseButton(e)) {
			pressed = true;
			repaint();
		}
	}


	/**
	 * Any button release clears pressed, even if only the left button set it.
	 */
	protected void onReleased(MouseEvent e) {
		pressed = false;
		repaint();
	}


	protected void onEntered(MouseEvent e) {
		// A left button that is already held down means a drag began elsewhere, so no hover is
		// shown.
		if ((e.getModifiers() & InputEvent.BUTTON1_MASK) > 0 && !pressed) {
			// pointer is held down without pressing the button, so skip
			raised = false;
		}
		else {
			// register as hover
			raised = true;
		}
		repaint();
	}


	protected void onExited(MouseEvent e) {
		raised = false;
		repaint();
	}

	
	/**
	 * Sets the raised state without repainting.
	 */
	public void setRaised(boolean raised) {
		this.raised = raised;
	}
	
	
	/**
	 * The bevel is drawn over the normal painting. Pressed without hover, for example after
	 * dragging off the button, draws no bevel.
	 */
	public void paint(Graphics g) {
		
		super.paint(g);

		if (isEnabled() == false) {
			// don't paint when disabled
		}
		else if (pressed == false && raised == true) {
			// Draw raised style
			
			int width = getWidth();
			int height = getHeight();
			
			// Find corner points
			Point topLeft     = new Point(0,0);
			Point topRight    = new Point(width-1,0);
			Point bottomLeft  = new Point(0,height-1);
			Point bottomRight = new Point(width-1,height-1);
			
			// Paint the top/left border
			g.setColor(Color.white);
			g.drawLine(topLeft.x,topLeft.y,topRight.x,topRight.y);
			g.drawLine(topLeft.x,topLeft.y,bottomLeft.x,bottomLeft.y);
	
			// Paint bottom/right border
			g.setColor(Color.gray);
			g.drawLine(topRight.x,topRight.y,bottomRight.x,bottomRight.y);
			g.drawLine(bottomLeft.x,bottomLeft.y,bottomRight.x,bottomRight.y);					
		}
		else if (pressed == true && raised == true) {
			// Draw sunken style

			int width = getWidth();
			int height = getHeight();
			
			// Find corner points
			Point topLeft     = new Point(0,0);
			Point topRight    = new Point(width-1,0);
			Point bottomLeft  = new Point(0,height-1);
			Point bottomRight = new Point(width-1,height-1);
			
			// Paint the top/left border
			g.setColor(Color.gray);
			g.drawLine(topLeft.x,topLeft.y,topRight.x,topRight.y);
			g.drawLine(topLeft.x,topLeft.y,bottomLeft.x,bottomLeft.y);
	
			// Paint bottom/right border
			g.setColor(Color.white);
			g.drawLine(topRight.x,topRight.y,bottomRight.x,bottomRight.y);
			g.drawLine(bottomLeft.x,bottomLeft.y,bottomRight.x,bottomRight.y);	
		}
		
	}
}
