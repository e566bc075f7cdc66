/*
 * Copies the edition chosen in an edition combo box into the component settings whenever the box
 * fires an item event.
 */
package app.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.edition.EditionComboBox;
import app.settings.ComponentSettings;

class ComboItemListener implements ItemListener {

	private final DirectoryPanel panel;
	private final ComponentSettings configuration;
	private final EditionComboBox comboBox;

	ComboItemListener(DirectoryPanel panel, ComponentSettings context, EditionComboBox combo) {
		this.panel = panel;
		this.configuration = context;
		this.comboBox = combo;
	}

	/**
	 * Ignores the event's type, so each item event writes the current selection again.
	 */
	public void itemStateChanged(ItemEvent e) {
		configuration.setEdition(comboBox.getSelectedEdition());
	}

}
