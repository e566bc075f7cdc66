/*
 * Wraps one component in the centre of a transparent BorderLayout panel and paints that child only
 * while the panel is not expanded and is either held or already at its collapse target height;
 * collapseTo, hold and expand set the flags that paintChildren reads.
 */
package app.collapse;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.JPanel;

class CollapsiblePanel extends JPanel
{
	private boolean expanded;
	private boolean collapsing;
	private int targetHeight;

	public CollapsiblePanel(Component content)
	{
		super(new BorderLayout());
		expanded = true;
		collapsing = false;
		targetHeight = 0;
		setOpaque(false);
		add(content, "Center");
	}

	public void collapseTo(int height)
	{
		collapsing = true;
		targetHeight = height;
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

	protected void paintChildren(Graphics g)
	{
		boolean hideChildren = false;
		if (expanded)
			hideChildren = true;
		else
		if (collapsing && getHeight() != targetHeight)
			hideChildren = true;

		Shape clip = null;
		if (hideChildren)
		{
			clip = g.getClip();
			// An empty clip makes super.paintChildren draw nothing. The saved clip is put back
			// afterwards so that later painting with the same Graphics is not clipped away.
			g.setClip(0, 0, 0, 0);
		}

		super.paintChildren(g);
		if (hideChildren)
			g.setClip(clip);
	}
}
