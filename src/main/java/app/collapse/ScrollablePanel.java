/*
 * A panel that tracks the viewport width but not its height, so it fills horizontally and scrolls
 * vertically.
 */
package app.collapse;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class ScrollablePanel extends JPanel implements Scrollable
{
	public Dimension getPreferredScrollableViewportSize()
	{
		return null;
	}

	public int getScrollableBlockIncrement(Rectangle viewrec, int orientation, int direction)
	{
		if (viewrec != null)
		{
			// A block scroll moves by one full visible height; without a rectangle it falls back
			// to the same 10 pixels used for unit scrolls.
			return viewrec.height;
		}
		else
		{
			return 10;
		}
	}

	public boolean getScrollableTracksViewportHeight()
	{
		return false;
	}

	public boolean getScrollableTracksViewportWidth()
	{
		return true;
	}

	public int getScrollableUnitIncrement(Rectangle viewrec, int orientation, int direction)
	{
		return 10;
	}
}
