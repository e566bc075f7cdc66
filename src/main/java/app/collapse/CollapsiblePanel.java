package app.collapse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JPanel;

/**
 * Panel whose child painting is suppressed while expanded or mid-collapse, by clipping to an empty
 * rectangle.
 */
class CollapsiblePanel extends JPanel
{
	private boolean expanded;
	private boolean collapsing;
	private int targetHeight;

	public CollapsiblePanel(Component c)
	{
		super(new BorderLayout());
		expanded = true;
		collapsing = false;
		targetHeight = 0;
		setOpaque(false);
		add(c, "Center");
	}

	public void collapseTo(int i)
	{
		collapsing = true;
		targetHeight = i;
		expanded = false;
	}

	public void hold()
	{
		collapsing = false;
		expanded = false;
	}

	public void expand()
	{
		collapsing = false;
		expanded = true;
	}

	public boolean isExpanded()
	{
		return expanded;
	}

	/**
	 * Children paint normally only when held, or when collapsing and already at the target height.
	 */
	protected void paintChildren(Graphics g)
	{
		boolean flag = false;
		if (expanded)
			flag = true;
		else
		if (collapsing && getHeight() != targetHeight)
			flag = true;

		Shape s = null;
		if (flag)
		{
			s = g.getClip();
			g.setClip(0, 0, 0, 0);
		}

		super.paintChildren(g);
		if (flag)
			g.setClip(s);
	}
}
