package app.collapse;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.BoxLayout;

/**
 * A vertical box in which every child gets exactly its preferred height and is stacked from y = 0,
 * with no gaps.
 */
class StackLayout extends BoxLayout {

	// the managed section list
	private final SectionList list;
	
	public StackLayout(SectionList list, Container target) {
		super(target,BoxLayout.Y_AXIS);
		
		this.list = list;
	}
	
	/*
	 * Returns the preferred layout size based on the preferred heights
	 * of all components
	 */
	public Dimension preferredLayoutSize(Container target) {
		
		// layout all the components, then hand off to box layout
		int height = 0;
		Component[] components = target.getComponents();
		int n = (components == null ? 0 : components.length);
		for (int i=0; i<n; i++) {
			Component c = components[i];
			Dimension pref = c.getPreferredSize();
			// This resizes the children as a side effect, so their preferred sizes are read at the
			// current width.
			c.setSize(c.getWidth(),pref.height);
			height += pref.height;
		}
		
		// Only the width is taken from BoxLayout. The height is the sum of the preferred heights.
		Dimension box = super.preferredLayoutSize(target);
		
		return new Dimension(box.width,height);
	}

	
	public void layoutContainer(Container target) {
		// BoxLayout first sets the widths and positions. The loop below then replaces each height
		// and y so the children stack tightly.
		super.layoutContainer(target);
		
		// stack all the components
		int y = 0;
		Component[] components = target.getComponents();
		int n = (components == null ? 0 : components.length);
		for (int i=0; i<n; i++) {
			Component c = components[i];
			Dimension pref = c.getPreferredSize();
			c.setLocation(0,y);
			c.setSize(c.getWidth(),pref.height);
			y += pref.height;
		}
		
		// apply final height
		target.setSize(target.getWidth(),y);
	}
}
