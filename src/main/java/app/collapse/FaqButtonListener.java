package app.collapse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Sends any action to the wizard's showHelp.
 */
class FaqButtonListener implements ActionListener {
	private final UpdateWizard controller;
	
	FaqButtonListener(UpdateWizard controller) {
		this.controller = controller;
	}
	
	public void actionPerformed(ActionEvent e) {
		controller.showHelp();
	}
}
