package app.proxyconfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Enables the proxy fields that the ticked boxes call for.
 */
class FieldStateListener implements ItemListener {
	private final ProxyPanel panel;

	FieldStateListener(ProxyPanel panel) {
		this.panel = panel;
	}

	/**
	 * Either box re-derives all field states, so the event itself is not read.
	 */
	public void itemStateChanged(ItemEvent e) {
		panel.updateFieldStates();
	}
}
