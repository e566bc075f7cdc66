/*
 * Two-level layout for a TreeNodePanel: the owner holds the icon on the west and an inner opaque
 * panel in the center, which holds the checkbox and text. Selection and focus styling go only on
 * the inner panel, so the icon area is left out of the highlight.
 */
package app.tree;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;

/**
 * Layout for rendering/editing tree nodes.
 */
class PanelTreeLayout implements TreeLayout {
	private JPanel panel;
	private final TreeNodePanel owner;
	
	PanelTreeLayout(TreeNodePanel owner) {
		this.owner = owner;
	}
	
	/**
	 * Must run after the owner has created its checkbox and labels, since it adds them to the
	 * panels.
	 */
	public void initialize() {
		panel = new JPanel();
		panel.setOpaque(true);
		
		panel.setLayout(new BorderLayout());
		panel.add(BorderLayout.WEST, TreeNodePanel.checkBoxOf(owner));
		panel.add(BorderLayout.CENTER, TreeNodePanel.textLabelOf(owner));
				
		owner.setLayout(new BorderLayout());
		owner.add(BorderLayout.WEST, TreeNodePanel.iconLabelOf(owner));
		owner.add(BorderLayout.CENTER, panel);
	}
	
	public void updateSelection(boolean selected, boolean hasFocus,
							JTree tree)
	{
		// A focused cell gets the list focus border; otherwise an empty 1-pixel border keeps the
		// size unchanged.
		if (hasFocus) {
			panel.setBorder(UIManager.getBorder("List.focusCellHighlightBorder"));
		} else {
			panel.setBorder(BorderFactory.createEmptyBorder(
							1, 1, 1, 1));
		}
		if (selected) {
			panel.setBackground(UIManager.getColor("Tree.selectionBackground"));
			TreeNodePanel.textLabelOf(owner).setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			// Only this branch reads the tree, so tree may be null when selected is true but not
			// otherwise.
			panel.setBackground(tree.getBackground());
			TreeNodePanel.textLabelOf(owner).setForeground(tree.getForeground());
		}
	}
}
