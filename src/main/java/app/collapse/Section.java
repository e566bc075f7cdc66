package app.collapse;

import java.awt.Color;

import javax.swing.JComponent;

/*
 * A section shown in a SectionList
 */
public interface Section {
	
	/**
	 * Attaches this section to a section list.
	 */
	public void attach(SectionList list);

	
	/**
	 * Returns the section list if attached, or null if not attached.
	 */
	public SectionList getList();
	
	
	/**
	 * Returns the title of this section.
	 */
	public String getTitle();
	
	
	/**
	 * Returns true if this section is enabled, false otherwise.
	 */
	public boolean isEnabled();
	

	/**
	 * Expands this section from it's minimized form into a full section.
	 */
	public void expand();

	
	/**
	 * Collapses this section completely to a minimal state.
	 */
	public void collapse();
	
	
	/**
	 * Forces a refresh (layout check) for the contained component.
	 */
	public void refresh();
	
	
	/**
	 * Returns the contained component for this section.
	 */
	public JComponent getContent();
	
	
	/**
	 * Returns true if the section is compact
	 */
	public boolean isCompact();
	
	
	/**
	 * Returns the parent color for the component
	 */
	public Color colorFor(JComponent component);


	/**
	 * Applies the properties of this section to the given component.
	 */
	public void applyTo(JComponent target);

	/**
	 * Wraps the component with the appropriate margins for display
	 */
	public JComponent wrap(JComponent component);


}
