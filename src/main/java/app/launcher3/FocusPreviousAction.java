/*
 * Key action that moves keyboard focus from a table to the component before it, using the
 * traversal policy of the table's focus cycle root.
 */
package app.launcher3;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;

/**
 *  Listener for actions to move the focus
 *  to the previous component.
 */
class FocusPreviousAction extends AbstractAction {
	private final JTable table;
	private final ProductLauncher owner;
	
	FocusPreviousAction(ProductLauncher parent, JTable table) {
		this.owner = parent;
		this.table = table;
	}

	public void actionPerformed(final ActionEvent evt)
	{
		// Any failure, such as no focus cycle root or no previous component being returned, is
		// swallowed, so the keystroke then does nothing.
		try {
			Container cmp = this.table.getFocusCycleRootAncestor();
			FocusTraversalPolicy policy = cmp.getFocusTraversalPolicy();
			Component prevCmp = policy.getComponentBefore(this.table.getFocusCycleRootAncestor(), this.table);
			prevCmp.requestFocus();
		} catch (Exception ignore) {
			// ignore
		}
	}
}
