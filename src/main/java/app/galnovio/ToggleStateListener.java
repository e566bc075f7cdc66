/*
 * Item listener that ties the path panel's input to a button: enabled while the button is
 * selected, disabled once it is cleared. Sources that are not buttons leave the panel unchanged.
 */
package app.galnovio;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;

import app.ui.PathPanelBase;

class ToggleStateListener implements ItemListener {
	private final PathPanelBase option;
	private final TeamworkServerPage owner;

	ToggleStateListener(TeamworkServerPage owner, PathPanelBase option) {
		this.owner = owner;
		this.option = option;
	}
	
	/**
	 * Uses the button's selection at the moment the event arrives, so the input state always
	 * follows the button.
	 */
	public void itemStateChanged(ItemEvent ev) {
		Object source = ev.getSource();
		if (source instanceof AbstractButton) {
			this.option.setInputEnabled(((AbstractButton)source).isSelected());
		}
	}	 
}
