package app.tree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellRenderer;

/**
 * Renderer for displaying a node in a tree.
 */
public class NodeTreeRenderer extends TreeNodePanel implements TreeCellRenderer {
	public NodeTreeRenderer(boolean doubleLine) {
		super(doubleLine);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
						boolean expanded, boolean leaf, int row, boolean hasFocus) {
		SelectableItem userObject;
		// Expects a DefaultMutableTreeNode holding a SelectableItem; anything else fails the cast.
		userObject = (SelectableItem) ((DefaultMutableTreeNode) value).getUserObject();
 		configure(userObject, selected, hasFocus, tree, expanded);
		return this;
	}
}
