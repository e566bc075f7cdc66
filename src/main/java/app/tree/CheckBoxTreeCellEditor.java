/*
 * Tree cell editor that shows a TreeItem as a checkbox with its name, tooltip and icon, checked
 * according to an ItemSelectionState. Each call for the editor component records the item being
 * edited and reuses this one checkbox. An EditingStopListener is attached to the checkbox's action
 * events, and the static accessors expose the edited item, the selector and a stop call within the
 * package. Listener notifications go out in registration order over a snapshot of the list.
 */
package app.tree;

import java.awt.Component;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreeCellEditor;

/**
 * A tree cell editor using checkboxes
 * as part of the cells.
 */
public class CheckBoxTreeCellEditor extends JCheckBox implements TreeCellEditor {
	private final ItemSelectionState selector;
	private TreeItem editingItem = null;
	/**
	 * Registered CellEditorListeners in order; duplicates are kept and each copy is notified.
	 */
	private final ArrayList listeners = new ArrayList(6);
	
	public CheckBoxTreeCellEditor(ItemSelectionState selector) {
		super();
		this.selector = selector;
		setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		// Built once, so the same checkbox serves every cell edited.
		addActionListener(new EditingStopListener(this));
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellEditor#getTreeCellEditorComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int)
	 */
	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf,
			int row) {
				
		// Uses the look-and-feel tree colors, the same choices the checkbox renderer makes, so a
		// cell looks alike while rendered and while edited.
		if (selected) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			setBackground(UIManager.getColor("Tree.background"));
			setForeground(UIManager.getColor("Tree.foreground"));
		}
// XXX WARNING: danger of ClassCastException if value is not a TreeItem!
		editingItem = (TreeItem) value;
		
		// The item is set as the current edit before these calls, and the checked state is asked
		// of the selector each time rather than kept from a previous edit.
		setText(editingItem.getName());
		setToolTipText(editingItem.getTooltip());
		setIcon(editingItem.getIcon());
		setSelected(this.selector.isItemSelected(editingItem));
		return this;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		// The value handed back is the checkbox state as a Boolean, not the edited TreeItem.
		return Boolean.valueOf(isSelected());
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#isCellEditable(java.util.EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		// Any event may start editing, with no click-count or event-type check.
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#shouldSelectCell(java.util.EventObject)
	 */
	public boolean shouldSelectCell(EventObject anEvent) {
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#stopCellEditing()
	 */
	public boolean stopCellEditing() {
		// Notifies listeners and always accepts the stop; the checkbox state is neither checked
		// nor stored here.
		fireEditingStopped();
		return true;
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#cancelCellEditing()
	 */
	public void cancelCellEditing() {
		fireEditingCanceled();
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#addCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void addCellEditorListener(CellEditorListener l) {
		this.listeners.add(l);
	}
	
	private void fireEditingCanceled() {
		int count = this.listeners.size();
		// Snapshot into an array first so a listener that removes itself during its callback does
		// not disturb the loop.
		CellEditorListener[] listeners = new CellEditorListener[count];
		ChangeEvent evt = new ChangeEvent(this);
		this.listeners.toArray(listeners);
		for (int i = 0; i < count; i++) {
			listeners[i].editingCanceled(evt);
		}
	}
	
	private void fireEditingStopped() {
		int count = this.listeners.size();
		CellEditorListener[] listeners = new CellEditorListener[count];
		// One ChangeEvent is shared by all listeners; same snapshot approach as
		// fireEditingCanceled.
		ChangeEvent evt = new ChangeEvent(this);
		this.listeners.toArray(listeners);
		for (int i = 0; i < count; i++) {
			listeners[i].editingStopped(evt);
		}
	}

	/* (non-Javadoc)
	 * @see javax.swing.CellEditor#removeCellEditorListener(javax.swing.event.CellEditorListener)
	 */
	public void removeCellEditorListener(CellEditorListener l) {
		// Removes only the first registration of a listener added more than once.
		this.listeners.remove(l);
	}
	
	/**
	 * Package-level accessors that let helper classes read the edited item and selector and end
	 * editing.
	 */
	static TreeItem getEditingItem(CheckBoxTreeCellEditor ref) { return ref.editingItem; }
	static ItemSelectionState getSelector(CheckBoxTreeCellEditor ref) { return ref.selector; }
	static void stopEditing(CheckBoxTreeCellEditor ref) { ref.fireEditingStopped(); }
}
