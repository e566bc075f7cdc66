/*
 * On every scroll bar value change, recomputes the size of the owner's SectionList through
 * SectionList.updateSizeOf.
 */
package app.collapse;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

/**
 * Scroll Listener.
 *
 */
class ScrollListener
	implements AdjustmentListener
{
	private final ScrollBarAttachListener owner;

	ScrollListener(ScrollBarAttachListener owner)
	{
		this.owner = owner;
	}

	public void adjustmentValueChanged(AdjustmentEvent e)
	{
		SectionList.updateSizeOf(ScrollBarAttachListener.getList(this.owner));
	}
}
