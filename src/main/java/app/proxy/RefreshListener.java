/*
 * Runs the panel's reloadServers when the refresh button is pressed, which clears and refills the
 * server list.
 */
package app.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshListener implements ActionListener {
	private final UpdateSynchronizerPanel panel;
	

	RefreshListener(UpdateSynchronizerPanel panel) {
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.reloadServers();
	}
}
