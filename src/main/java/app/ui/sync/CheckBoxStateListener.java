package app.ui.sync;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Toggles combo box and default load behavior from enable checkbox.
 */
class CheckBoxStateListener implements ItemListener {
	private final ConfigPanel owner;

	/**
	 * @param owner owning config panel
	 */
	CheckBoxStateListener(ConfigPanel owner) {
		this.owner = owner;
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// The server combo box is enabled only while updates are enabled.
		boolean updatesEnabled = ConfigPanel.getEnableCheckBox(owner).isSelected();

		ConfigPanel.getServerComboBox(owner).setEnabled(updatesEnabled);

		// When updates are enabled and the server list is empty, the defaults are loaded so the
		// list is never left empty.
		if (updatesEnabled && ConfigPanel.getServerList(owner).getSize() == 0)
			ConfigPanel.loadDefaultServers(owner);
	}
}
