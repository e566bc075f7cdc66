package app.collapse;

import java.awt.Dimension;

import javax.swing.SwingUtilities;

/*
 * Animates the height of a collapsible panel in steps, then scrolls it into view.
 */
class SizeAnimationTask implements Runnable {
	
	/**
	 * Runs off the event thread and grows the panel from 0 up to its full height in
	 * HelpPanel.steps increments.
	 */
	CollapsiblePanel panel;
	private AnimationState state;
	
	public SizeAnimationTask(CollapsiblePanel panel, AnimationState state) {
		this.panel = panel;
		this.state = state;
	}
	
	public void run() {
		
		// step the height, based on the current size of the panel
		Dimension d = panel.getSize();
		
		if (d != null) {
			int n  = HelpPanel.steps;
			int wait = HelpPanel.delay;
			for (int i=0; i<n; i++) {
				
				// If the panel has grown meanwhile, the target is refreshed so that the animation
				// ends at the new height.
				if (panel.getHeight() > d.height) {
					// refresh the size for animation
					d = panel.getSize();
				}					
								
				// With 20 steps and a height of 200 this gives 0, 10, ..., 190. The final setSize
				// gives the full 200.
				final int lastHeight = (int)((d.getHeight()/n*i));						
				final int width = d.width;
				try {
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							panel.collapseTo(lastHeight);
							panel.setSize(width,lastHeight);
						}
					});
				} catch(Exception ex) {};
				
				try { Thread.sleep(wait); } catch(Exception ex) {};
			} 				

			final Dimension size = d;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					panel.setSize(size);
					panel.hold();
					panel.repaint();
				}
			});
			
			// now let it scroll into view
			SwingUtilities.invokeLater(new ScrollToVisibleTask(this));
		}
		
		// allow the next animation to start
		state.setStarted(false);
	}	

	static CollapsiblePanel getPanel(SizeAnimationTask task) {
		return task.panel;
	}
}
