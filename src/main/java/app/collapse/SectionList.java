package app.collapse;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Shows sections stacked vertically, opening them one at a time in order. A trailing spacer label
 * always stays as the last component.
 */
public class SectionList {

	// the swing panel managed by this list
	private JPanel panel;
	
	// the final component in the list, used as a spacer
	private JLabel spacer;
	
	// the section list needs to communicate with the update wizard
    private UpdateWizard controller;
	
	// the sections contained in this list
	private final Section[] sections;
	
	// the index of the currently selected section
	private int selectedIndex = -1;
	
	public SectionList(Section[] sections, UpdateWizard controller) {
		this.controller = controller;
		this.sections = sections;
		
		// attach sections
		int n = (sections == null ? 0 : sections.length);
		for (int i=0; i<n; i++) {
			sections[i].attach(this);
		}

		// build the panel
		JPanel panel = new ScrollablePanel();
		panel.setLayout(new StackLayout(this,panel));
		
		JLabel spacer = new JLabel();
		
		panel.add(spacer);
		this.panel = panel;
		this.spacer = spacer;
		
		// Scroll bar listeners can only be hooked once the panel has a scroll pane ancestor, so
		// this is deferred until it is added.
		panel.addAncestorListener(new ScrollBarAttachListener(this));
	}
	

	/**
	 * Returns a component that displays this list
	 */
	public JComponent getComponent() {
		return panel;
	}
	

	/**
	 * This method wraps the managed component in a scroll pane,
	 * inheriting the background color from the panel
	 */
	public JScrollPane wrapInScrollPane() {
		JPanel panel = this.panel;
		JScrollPane scroll = new JScrollPane(panel);
		panel.setBackground(Color.white);
		panel.setOpaque(true);
		scroll.getViewport().setBackground(panel.getBackground());
		return scroll;		
	}

	
	/**
	 * Returns the scroll pane that contains this panel. Depends on what
	 * has been attached outside, so may return null.
	 */
	JScrollPane findScrollPane() {
		Component c = panel;
		while (c != null) {
			if (c instanceof JScrollPane) {
				return (JScrollPane)c;
			}
			c = c.getParent();
		}
		return null;
	}


	/**
	 * Returns the viewport that contains this panel. Depends on what
	 * has been attached outside, so may return null.
	 */
	public JViewport findViewport() {
		Component c = panel;
		while (c != null) {
			if (c instanceof JViewport) {
				return (JViewport)c;
			}
			c = c.getParent();
		}
		return null;
	}

	
	/**
	 * Updates the size of the spacer at the bottom of the list
	 */
	static void updateSizeOf(SectionList list) {
		list.updateSize();
	}

	void updateSize() {
		// Viewport sizes are meaningless before the list is on screen, so nothing is updated until
		// then.
		if (spacer.isShowing()) {
			Section selected = getSelected();
			JViewport v = findViewport();
			if (v  != null) {
				if (selected == null) {
					// just set the spacer to the viewport size
					spacer.setPreferredSize(v.getSize());
				}
				else if (selected.isCompact()) {
					// fill the viewport less one pixel
					Dimension size = v.getSize();
					// One pixel short of the viewport, so that the 1-pixel spacer below fills it
					// exactly without making a scroll bar appear.
					size.height--;
					selected.getContent().setSize(size);
					selected.getContent().setPreferredSize(size);
	
					Dimension d = new Dimension(20,1);
					spacer.setSize(d);
					spacer.setPreferredSize(d);
				}
				else {
					// pad the content up to the viewport height, with at
					// least one pixel of padding
					Dimension d = new Dimension(
							20,
							Math.max(1, v.getHeight() - selected.getContent().getPreferredSize().height));
					spacer.setSize(d);
					spacer.setPreferredSize(d);
				}
			}
		}
	}
	
	
	/**
	 * Returns the sections contained in this list
	 */
	public Section[] getSections() {
		return sections;
	}

	
	/**
	 * Returns the currently selected section, or null if none
	 */
	public Section getSelected() {
		if (selectedIndex == -1) return null;		
		return sections[selectedIndex];
	}

	 
	/**
	 * Returns the current section index, or -1 if none selected.
	 */
	public int getSelectedIndex() {
		return selectedIndex;
	}

	
	/**
	 * Schedules a size update on the Swing event thread.
	 */
	public void scheduleUpdate() {
		SwingUtilities.invokeLater(new UpdateSizeTask(this));
	}
	
	
	/**
	 * Expands the next section, by updating the section list.
	 * Returns the next section, or null if already at the end of the list
	 */
	public Section expandNext() {
	
		// Stops at the last section. With an empty array, -1 < -1 is false and null is returned.
		if (selectedIndex < sections.length-1) {		
			if (selectedIndex > -1) {
				sections[selectedIndex].collapse();
			}			
			
			selectedIndex++;
			
			Section section = sections[selectedIndex];
			
			// add the content just before the spacer at the end of the list
			panel.add(section.getContent(), panel.getComponentCount()-1);
			controller.selectButton(section);
			section.expand();

			Dimension size = section.getContent().getSize(); 
			// Content that has not been laid out yet has no bounds to scroll to, so the scroll
			// waits for its first resize.
			if (size == null || size.width == 0 || size.height == 0) {
				// if there's no size, wait for one so we can scroll into view
				section.getContent().addComponentListener(new ResizeOnceListener(this,section));
			}
			else {
				// the content is already sized, so scroll into position
				
				// update size of the list
				updateSize();
				
				// now scroll
				SwingUtilities.invokeLater(new ScrollToSectionTask(this,section));				
			}

			panel.revalidate();			
			return section;
		}
		else {			
			return null;
		}
	}
	
	
	/**
	 * Scrolls the contained panel to show the given section
	 */
	public void scrollToSection(Section section) {
		scrollToSection(indexOf(section));
	}

	
	/**
	 * Scrolls the contained panel to fit the given section
	 */
	public void scrollToSection(int sectionIndex) {
		
		// Only sections that are already opened have content in the panel. An index of -1 from
		// indexOf would throw here.
		if (sectionIndex <= selectedIndex) {
			JComponent section = sections[sectionIndex].getContent();
			Rectangle bounds = section.getBounds();
			
			JScrollPane pane = findScrollPane();
			if (pane == null || !section.isShowing()) {
				// can't scroll, but we can ask the component to be visible anyway.
				// it still might not be in the viewport though...
				section.scrollRectToVisible(bounds);
			}
			else {
				JScrollBar scrollBar = pane.getVerticalScrollBar();
				int from = scrollBar.getValue();
				int to   = bounds.y;
				
				if (to != from) {
					// The scroll bar cannot reach past its maximum yet, so the slide starts after
					// the model next changes.
					if (scrollBar.getMaximum() < to) {
						// target is beyond the current range, so animate once the model changes
						scrollBar.getModel().addChangeListener(new ScrollAnimationListener(this,scrollBar,to,from));
					}
					else {						
						// slide to the new location
						int n     = 20;
						float dist = to-from;
	
						for (int i=0; i<n; i++) {
							scrollBar.setValue(from+(int)(dist/n*i));
							try { Thread.sleep(10+(n-i)); } catch(Exception ex) {};
						}
						scrollBar.setValue(to);						
					}				
				}			
			}
		}		
	}

	
	/**
	 * Returns the index of the given section
	 */	
	public int indexOf(Section section) {
		int n = (sections == null ? 0 : sections.length);
		for (int i=0; i<n; i++) {
			if (sections[i] == section) {
				return i;
			}
		}
		return -1;
	}
	
	
	/** 
	 * Collapses the entire section list, retaining only the last 
	 * element (which is normally a spacer component)
	 */
	public void collapse() {
		// Clears the selection but not the sections' own expanded state. The spacer is kept so
		// that later inserts at count-1 still land before it.
		selectedIndex = -1;
		
		Component bottom = panel.getComponent(panel.getComponentCount()-1);
		
		panel.removeAll();
		
		// add bottom back to list
		panel.add(bottom);
	}

}
