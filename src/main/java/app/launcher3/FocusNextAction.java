package app.launcher3;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 * Listener for actions to move the focus
 * to the next component.
 */
class FocusNextAction extends AbstractAction {
	private final JTable table;
	private final ProductLauncher owner;

	FocusNextAction(ProductLauncher parent, JTable table) {
		this.owner = parent;
		this.table = table;
	}

	/**
	 * Moves focus forward from the table, typically bound to a key that the table would otherwise
	 * consume.
	 */
	public void actionPerformed(final ActionEvent evt)
	{
		this.table.transferFocus();
	}
}
