package app.collapse;

import java.awt.Component;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.SwingUtilities;

/*
 * Listens for resizing once then removes listener
 */
class ResizeOnceListener implements ComponentListener {
	/**
	 * A one-shot listener: it updates sizes when the content is first resized, then scrolls on a
	 * later event.
	 */
	final Section section;
	final SectionList list;
	
	ResizeOnceListener(SectionList list, Section section) {
		this.list = list;
		this.section = section;
	}

	public void componentResized(ComponentEvent e) {
		Component component = e.getComponent();
		// Removed first so that later resizes do not scroll the list again.
		component.removeComponentListener(this);
		
		// update size before any scrolling
		list.updateSize();
		
		// schedule a scroll to show the given section
		SwingUtilities.invokeLater(new ExpandTask(this));
	}

	public void componentHidden(ComponentEvent e) {}
	public void componentMoved(ComponentEvent e) {}
	public void componentShown(ComponentEvent e) {}	
}
