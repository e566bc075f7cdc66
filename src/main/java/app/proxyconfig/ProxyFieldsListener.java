package app.proxyconfig;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * The proxy and authentication boxes enable the fields under them.
 */
class ProxyFieldsListener implements ItemListener {
	private final ProxyPanel panel;

	ProxyFieldsListener(ProxyPanel panel) {
		this.panel = panel;
	}

	public void itemStateChanged(ItemEvent e) {
		panel.updateFields();
	}
}
