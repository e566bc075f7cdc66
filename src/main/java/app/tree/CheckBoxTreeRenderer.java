package app.tree;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * A tree cell renderer using checkboxes
 * as part of the cells.
 */
public class CheckBoxTreeRenderer extends JCheckBox implements TreeCellRenderer {
	private final ItemSelectionState selector;
	
	public CheckBoxTreeRenderer(ItemSelectionState selector) {
		super();
		this.selector = selector;
		setOpaque(true);
	}

	/* (non-Javadoc)
	 * @see javax.swing.tree.TreeCellRenderer#getTreeCellRendererComponent(javax.swing.JTree, java.lang.Object, boolean, boolean, boolean, int, boolean)
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
				
		// The focused cell gets the list focus border; otherwise an empty 1-pixel border keeps the
		// cell the same size.
		if (hasFocus) {
			setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
		} else {
			setBorder(BorderFactory.createEmptyBorder(
							1, 1, 1, 1));
		}
		// Colors come from the look and feel, so selected cells match the tree's selection look.
		if (selected) {
			setBackground(UIManager.getColor("Tree.selectionBackground"));
			setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			setBackground(UIManager.getColor("Tree.background"));
			setForeground(UIManager.getColor("Tree.foreground"));
		}
// XXX WARNING: danger of ClassCastException if value is not a TreeItem!
		TreeItem item = (TreeItem) value;
		// This one component is reused for every cell, so all its properties are reset on each
		// call.
		setText(item.getName());
		setToolTipText(item.getTooltip());
		setIcon(item.getIcon());
		// The checkbox state comes from the selector, not from the item itself.
		setSelected(this.selector.isItemSelected(item));
		
		return this;
	}

}
