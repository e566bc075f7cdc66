package app.ui.sync;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Updates combo box, button, and text field states based on check box state.
 */
class ComboToggleListener implements ItemListener {
	private final ConfigPanel owner;
	private final JComboBox comboBox;
	private final JButton button;
	private final JTextField textField;

	/**
	 * @param owner owning panel
	 * @param comboBox combo box to toggle
	 * @param button button to toggle
	 * @param textField text field to toggle
	 */
	ComboToggleListener(ConfigPanel owner, JComboBox comboBox, JButton button, JTextField textField) {
		this.owner = owner;
		this.comboBox = comboBox;
		this.button = button;
		this.textField = textField;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Reads the panel's check box rather than the event, so all three fields follow its
		// current state whichever item fired.
		boolean selected = ConfigPanel.getEnableCheckBox(owner).isSelected();
		comboBox.setEnabled(selected);
		button.setEnabled(selected);
		textField.setEnabled(selected);
	}
}
