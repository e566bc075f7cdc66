/*
 * Writes the edition selected in the combo box into the component settings on every item event;
 * ProductInfoPanel attaches one to each edition combo it builds.
 */
package app.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import app.edition.EditionComboBox;
import app.settings.ComponentSettings;

class ProductComboListener implements ItemListener {

	private final ProductInfoPanel owner;
	private final ComponentSettings configuration;
	private final EditionComboBox comboBox;

	ProductComboListener(ProductInfoPanel owner, ComponentSettings context,
			EditionComboBox combo) {
		this.owner = owner;
		this.configuration = context;
		this.comboBox = combo;
	}

	public void itemStateChanged(ItemEvent e) {
		configuration.setEdition(comboBox.getSelectedEdition());
	}

}
