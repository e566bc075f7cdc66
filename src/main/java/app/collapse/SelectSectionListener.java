/*
 * On an action for an enabled section, marks that section's button selected on the controller,
 * then scrolls its list to it. Disabled sections ignore the action.
 */
package app.collapse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectSectionListener implements ActionListener {
	
	private final Section section;
	private final UpdateWizard controller;
	
	SelectSectionListener(UpdateWizard controller,  Section section) {
		this.controller = controller;
		this.section = section;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (section.isEnabled()) {
			controller.selectButton(section);
			section.getList().scrollToSection(section);
		}
	}
}
