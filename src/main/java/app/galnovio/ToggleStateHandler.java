/*
 * Item listener that enables the given path panel's input while the toggling button is selected
 * and disables it when the button is cleared. Events from sources that are not buttons are
 * ignored.
 */
package app.galnovio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

import app.ui.PathPanelBase;

class ToggleStateHandler implements ItemListener {
	private final PathPanelBase option;
	private final TeamworkServerPage owner;
	
	ToggleStateHandler(TeamworkServerPage owner, PathPanelBase option) {
		this.owner = owner;
		this.option= option;
	}
	
	/**
	 * Reads the selection from the source button rather than from the event state, so the panel
	 * follows the button's current state.
	 */
	public void itemStateChanged(ItemEvent ev) {
		Object source  = ev.getSource();
		if (source instanceof AbstractButton) {
			this.option.setInputEnabled(((AbstractButton)source).isSelected());
		}
	}
}
