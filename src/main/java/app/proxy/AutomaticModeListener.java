/*
 * Enables or disables the Random box, server list, refresh button and description field together,
 * following whether the automatic radio is selected. The radios share a ButtonGroup, so selecting
 * the manual radio also deselects the automatic one and fires this listener.
 */
package app.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

class AutomaticModeListener implements ItemListener {
	private final JComboBox serverBox;
	
	private final JButton refreshButton;
	
	private final JTextField descriptionField;
	
	private final UpdateSynchronizerPanel panel;
	

	AutomaticModeListener(UpdateSynchronizerPanel panel, JComboBox serverBox, JButton refreshButton, JTextField descriptionField) {
		this.panel = panel;
		this.serverBox = serverBox;
		this.refreshButton = refreshButton;
		this.descriptionField = descriptionField;
	}

	public void itemStateChanged(ItemEvent e) {
		boolean selected = panel.getAutomaticRadio().isSelected();
		panel.getRandomCheckBox().setEnabled(selected);
		serverBox.setEnabled(selected);
		refreshButton.setEnabled(selected);
		descriptionField.setEnabled(selected);
	}
}
