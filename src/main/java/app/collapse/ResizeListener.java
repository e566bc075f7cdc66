/*
 * Listens for component resizes and recomputes the size of the owner's SectionList through
 * SectionList.updateSizeOf. Hidden, moved and shown events are ignored.
 */
package app.collapse;

import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/**
 * Resize Listener.
 *
 */
class ResizeListener
	implements ComponentListener
{
	private final ScrollBarAttachListener owner;

	ResizeListener(ScrollBarAttachListener owner)
	{
		this.owner = owner;
	}

	public void componentHidden(ComponentEvent e)
	{
	}

	public void componentMoved(ComponentEvent e)
	{
	}

	public void componentResized(ComponentEvent e)
	{
		SectionList.updateSizeOf(ScrollBarAttachListener.getList(this.owner));
	}

	public void componentShown(ComponentEvent e)
	{
	}
}
