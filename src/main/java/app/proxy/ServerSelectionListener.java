/*
 * Shows the description of the combo box's current selection, or clears the field when nothing is
 * selected. It reads the current selection rather than the event's item, so select and deselect
 * events end the same way.
 */
package app.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import app.install.server.DocumentLink;

class ServerSelectionListener implements ItemListener {
	private final JComboBox serverBox;
	
	private final JTextField descriptionField;
	
	private final UpdateSynchronizerPanel panel;
	

	ServerSelectionListener(UpdateSynchronizerPanel panel, JComboBox serverBox, JTextField descriptionField) {
		this.panel = panel;
		this.serverBox = serverBox;
		this.descriptionField = descriptionField;
	}

	public void itemStateChanged(ItemEvent e) {
		DocumentLink doc = (DocumentLink)serverBox.getSelectedItem();
		if (doc != null) {
			descriptionField.setText(doc.getDescriptionText());
		} else {
			descriptionField.setText("");
		}
	}
}
