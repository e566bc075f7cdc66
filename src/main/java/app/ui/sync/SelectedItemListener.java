package app.ui.sync;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import app.install.server.DocumentLink;

/**
 * Syncs the text field with the selected combo box item.
 */
class SelectedItemListener implements ItemListener {
	private final ConfigPanel owner;
	private final JComboBox comboBox;
	private final JTextField textField;

	/**
	 * @param owner owning panel
	 * @param comboBox combo box to read
	 * @param textField text field to update
	 */
	SelectedItemListener(ConfigPanel owner, JComboBox comboBox, JTextField textField) {
		this.owner = owner;
		this.comboBox = comboBox;
		this.textField = textField;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The cast assumes the combo box holds only DocumentLink items.
		DocumentLink selected = (DocumentLink) comboBox.getSelectedItem();
		// With no selection the field is cleared rather than left showing the previous URL.
		if (selected != null)
			textField.setText(selected.getServerUrl());
		else
			textField.setText("");
	}
}
