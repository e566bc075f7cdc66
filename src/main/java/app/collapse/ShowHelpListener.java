/*
 * Forwards each action event to the owning HelpPanel's show call, which starts showing or hiding
 * unless an animation is running.
 */
package app.collapse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Listener for showing help
 */
class ShowHelpListener implements ActionListener {
	
	private final HelpPanel owner;
	
	ShowHelpListener(HelpPanel owner) {
		this.owner = owner;
	}
	public void actionPerformed(ActionEvent e) {
		owner.show();
	}

}
