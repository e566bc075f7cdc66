package app.collapse;

import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

/*
 * Starts the size animation once the content has been resized,
 * or shown with a known size.
 */
class ShowWhenSizedListener implements ComponentListener {

	/**
	 * The content size taken before the panel became visible. A height of 0 or less means it is
	 * unknown.
	 */
	private final Dimension size;
	private final HelpPanel owner;
	
	ShowWhenSizedListener(HelpPanel owner, Dimension size) {
		this.owner = owner;
		this.size = size;
	}
	
	public void componentHidden(ComponentEvent e) {}
	public void componentMoved(ComponentEvent e) {}

	/**
	 * A resize always starts the animation and removes this listener, so only one of the two
	 * events triggers it.
	 */
	public void componentResized(ComponentEvent e) {
		e.getComponent().removeComponentListener(this);
		
		// animate on a separate thread
		new Thread(new SizeAnimationTask(owner.content,owner.state)).start();
	}

	public void componentShown(ComponentEvent e) {
		// ignore shown if size isn't known
		if (this.size != null && this.size.height > 0) {
			e.getComponent().removeComponentListener(this);
			
			// animate on a separate thread
			new Thread(new SizeAnimationTask(owner.content,owner.state)).start();
		}
	}
		
}
