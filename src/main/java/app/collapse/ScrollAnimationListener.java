package app.collapse;

import javax.swing.JScrollBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/*
 * Animates scrolling once the scroll bar model changes. Used when the
 * target position lies beyond the scroll bar's current maximum.
 */
class ScrollAnimationListener implements ChangeListener {
	/**
	 * A one-shot listener that runs the same 20-step slide as SectionList once the scroll range
	 * has grown.
	 */
	private final JScrollBar bar;
	private final int to;
	private final int from;
	private final SectionList list;
	
	ScrollAnimationListener(SectionList list,JScrollBar bar, int to, int from) {
		this.list = list;
		this.bar = bar;
		this.to  = to;
		this.from = from;
	}
	
	public void stateChanged(ChangeEvent e) {
		// Removed before sliding, because each setValue fires this listener again.
		bar.getModel().removeChangeListener(this);
		
		// slide to the new location
		int n     = 20;
		float dist = to-from;

		for (int i=0; i<n; i++) {
			bar.setValue(from+(int)(dist/n*i));
			try { Thread.sleep(10+(n-i)); } catch(Exception ex) {};
		}
		
		bar.setValue(to);		
	}
}
