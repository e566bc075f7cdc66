/*
 * Disables the server list, refresh button and description field while the Random box is checked,
 * and enables them when it is cleared. getSelectedServer ignores the list in random mode. onEnter
 * toggles the box to force this listener to run.
 */
package app.proxy;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

class RandomModeListener implements ItemListener {
	private final JComboBox serverBox;
	
	private final JButton refreshButton;
	
	private final JTextField descriptionField;
	
	private final UpdateSynchronizerPanel panel;
	

	RandomModeListener(UpdateSynchronizerPanel panel, JComboBox serverBox, JButton refreshButton, JTextField descriptionField) {
		this.panel = panel;
		this.serverBox = serverBox;
		this.refreshButton = refreshButton;
		this.descriptionField = descriptionField;
	}

	public void itemStateChanged(ItemEvent e) {
		boolean enabled = !panel.getRandomCheckBox().isSelected();
		serverBox.setEnabled(enabled);
		refreshButton.setEnabled(enabled);
		descriptionField.setEnabled(enabled);
	}
}
