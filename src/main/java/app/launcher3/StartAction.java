/*
 * Swing action that asks the launcher to start its currently selected product; nothing in the
 * event is read.
 */
package app.launcher3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Listener for start actions.
 */
class StartAction extends AbstractAction {
	private final ProductLauncher owner;
	
	StartAction(ProductLauncher parent) {
		this.owner = parent;
	}

	public void actionPerformed(final ActionEvent evt)
	{
		ProductLauncher.startSelected(owner);
	}
}
