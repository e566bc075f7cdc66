package app.tree;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;

/**
 * Control for editing a node in a tree.
 */
public class TreeNodeCellEditor extends TreeNodePanel implements TreeCellEditor {
	private SelectableItem userObject;
	private DefaultMutableTreeNode treeNode;
	private JTree tree;
	private ArrayList listeners = new ArrayList(10);
	
	public TreeNodeCellEditor(boolean doubleLine) {
		super(doubleLine);
		getCheckBox().addActionListener(new SelectionToggleListener(this));
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int)
	 */
	public Component getTreeCellEditorComponent(JTree tree, Object value,
							boolean isSelected, boolean expanded, boolean leaf, int row) {
		
		// save a reference to the actual tree control
		this.tree = tree;
		
		// save a reference to the selected tree node
		this.treeNode = (DefaultMutableTreeNode) value;
		
		// retrieve the user object for this node
		this.userObject = (SelectableItem) this.treeNode.getUserObject();

		// The editor always draws as selected and focused, whatever the tree passes in.
		configure(this.userObject, true, true, tree, expanded);
		return this;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void addCellEditorListener(CellEditorListener listener) {
		this.listeners.add(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		// Listeners are copied first, so changes made during the loop do not affect it.
		Object[] listenerArray = this.listeners.toArray();
		final int COUNT = listenerArray.length;
		ChangeEvent evt = new ChangeEvent(this);
		for (int i = 0; i < COUNT; i++)
			((CellEditorListener) listenerArray[i]).editingCanceled(evt);
		// Clears stored references; getTreeNode and getTree return null until editing starts
		// again.
		reset();
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// Returns the item object, which is already changed, or null after editing stopped.
		return this.userObject;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject evt) {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void removeCellEditorListener(CellEditorListener listener) {
		this.listeners.remove(listener);
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject evt) {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		Object[] listenerArray = this.listeners.toArray();
		final int COUNT = listenerArray.length;
		ChangeEvent evt = new ChangeEvent(this);
		for (int i = 0; i < COUNT; i++)
			((CellEditorListener) listenerArray[i]).editingStopped(evt);
		// Listeners run before reset, so they can still see the edited node.
		reset();
		return true;
	}

	private void reset() {
		this.treeNode = null;
		this.tree = null;
		this.userObject = null;
	}
	
	static DefaultMutableTreeNode getTreeNode(TreeNodeCellEditor ref) { return ref.treeNode; }
	static JTree getTree(TreeNodeCellEditor ref) { return ref.tree; }
}
