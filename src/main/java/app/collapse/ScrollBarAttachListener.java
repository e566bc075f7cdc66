package app.collapse;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/*
 * Once the list is added to a parent, hooks listeners onto the
 * vertical scroll bar of its scroll pane.
 */
class ScrollBarAttachListener implements AncestorListener {
	/**
	 * A one-shot hook that attaches the size-update listeners to the vertical scroll bar of the
	 * enclosing scroll pane.
	 */
	final SectionList list;
	
	ScrollBarAttachListener(SectionList list) {
		this.list = list;
	}
	
	public void ancestorAdded(AncestorEvent event) {
		// find the nearby scroll bar
		event.getComponent().removeAncestorListener(this);
		// Assumes the list sits inside a JScrollPane. If it does not, findScrollPane returns null
		// and this throws.
		JScrollPane nearby = list.findScrollPane();
		JScrollBar  bar = nearby.getVerticalScrollBar();
		
		// run updates on scroll bar changes
		bar.addAdjustmentListener(new ScrollListener(this));
		bar.addComponentListener(new ResizeListener(this));
	}

	public void ancestorMoved(AncestorEvent event) {
	}

	public void ancestorRemoved(AncestorEvent event) {
	}

	static SectionList getList(ScrollBarAttachListener listener) {
		return listener.list;
	}
}
