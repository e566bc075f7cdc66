package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Checkbox listener which updates the user objects
 * on the associated tree node.
 */
class SelectionToggleListener implements ActionListener {
	private final TreeNodeCellEditor editor;
	
	SelectionToggleListener(TreeNodeCellEditor editor) {
		this.editor = editor;
	}
	
	/**
	 * The checkbox has already toggled, so its state is the new one.
	 */
	public void actionPerformed(ActionEvent event) {
		boolean newState = this.editor.getCheckBox().isSelected();
		
		// change the state and all its children's state to the one of the checkbox
		setSubtreeSelected(TreeNodeCellEditor.getTreeNode(editor), newState);
		
		// Repaint is needed because descendant and ancestor nodes changed state, not just the
		// edited one.
		TreeNodeCellEditor.getTree(editor).repaint();
		editor.stopCellEditing();
	}
	
	/**
	 * traversal of the subtree
	 * @param node a node for which to change its own state and the state of its children
	 */
	private void setSubtreeSelected(DefaultMutableTreeNode node, boolean state) {		
		
		// Every node in the subtree must hold a SelectableItem, or the cast fails.
		SelectableItem userObject = (SelectableItem) node.getUserObject();
		userObject.setSelected(state);
		// walk through children and set selection
		for (Enumeration children = node.children(); children.hasMoreElements(); ) {
			setSubtreeSelected((DefaultMutableTreeNode) children.nextElement(), state);
		}
		
		// upward propagation: select the parent if any of its children is selected
		updateParentSelection(node);
	}
	
	/**
	 * upward propagation: select the parent if any of its children is selected.
	 */
	private void updateParentSelection(DefaultMutableTreeNode node) {
		// dive by one level up in the tree
		DefaultMutableTreeNode parentNode= (DefaultMutableTreeNode) node.getParent();
		
		// The root has no parent, which ends the recursion.
		if (parentNode != null)
		{
			boolean parentState=false;
			
			// check for all children
			for (Enumeration children = parentNode.children(); !parentState && children.hasMoreElements(); )
			{// break loop if one child is set
				
				DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
				SelectableItem userObject = (SelectableItem) child.getUserObject();
				// The loop stops at the first selected child; a parent is selected only if at
				// least one child is.
				parentState = userObject.isSelected();
			}
				
			SelectableItem parentUserObject = (SelectableItem) parentNode.getUserObject();
			
			// update parent state	
			parentUserObject.setSelected(parentState);						
			
			// recursively do the same with all parents
			updateParentSelection(parentNode);
			
		}
					
	}
}
