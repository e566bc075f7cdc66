package app.launcher3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Listener for cancel actions.
 */
class RefreshAction extends AbstractAction {
	private final ProductLauncher owner;
	
	RefreshAction(ProductLauncher parent) {
		this.owner = parent;
	}

	/**
	 * Closes the launcher (ESC); the event is not used.
	 */
	public void actionPerformed(final ActionEvent event)
	{
		ProductLauncher.cancel(owner);
	}
}
