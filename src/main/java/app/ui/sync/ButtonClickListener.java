package app.ui.sync;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Loads the default servers when the button is pressed.
 */
class ButtonClickListener implements ActionListener {
	private final ConfigPanel owner;

	/**
	 * @param owner owning config panel
	 */
	ButtonClickListener(ConfigPanel owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Each click reloads the defaults.
		ConfigPanel.loadDefaultServers(owner);
	}
}
