/*
 * Swing action that, like StartAction, starts the product currently selected in the launcher; the
 * event details are not used.
 */
package app.launcher3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Listener for reload actions.
 */
class ReloadAction extends AbstractAction {
	private final ProductLauncher owner;
	
	ReloadAction(ProductLauncher parent) {
		this.owner = parent;
	}

	public void actionPerformed(final ActionEvent evt)
	{
		ProductLauncher.startSelected(owner);
	}
}
