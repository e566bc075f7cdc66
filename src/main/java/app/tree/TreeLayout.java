package app.tree;

import javax.swing.JTree;

/**
 * Interface for layouting/tree node rendering.
 */
interface TreeLayout {
	/**
	 * Called once from the TreeNodePanel constructor to add the panel's components.
	 */
	void initialize();
	void updateSelection(boolean selected, boolean hasFocus,
					JTree tree);
}
