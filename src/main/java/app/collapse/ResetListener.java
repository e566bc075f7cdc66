/*
 * Forwards every action event to the controller's showHelp call.
 */
package app.collapse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetListener implements ActionListener {
	private final UpdateWizard controller;
	
	ResetListener(UpdateWizard controller) {
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e) {
		controller.showHelp();
	}
}
