/*
 * Shared base for tree node renderers and editors: it owns a checkbox, an icon label and a text
 * label, fills them from a SelectableItem and leaves arrangement and selection styling to a
 * TreeLayout chosen in the constructor. The double-line option picks the panel layout; otherwise
 * the layout steps do nothing.
 */
package app.tree;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;

/**
 * Control for rendering a node in a tree.
 */
public class TreeNodePanel extends JPanel {
	private JLabel iconLabel, textLabel;
	private JCheckBox checkBox;
	private TreeLayout renderer;
	
	/**
	 * @return Returns the checkBox.
	 */
	protected JCheckBox getCheckBox() {
		return checkBox;
	}
	
	protected TreeNodePanel(boolean doubleLine) {
		super();
		
		// initialize components
		this.checkBox = new JCheckBox();
		this.checkBox.setOpaque(false);
		this.checkBox.setBorder(BorderFactory.createEmptyBorder(
							2, 3, 2, 3));
		this.iconLabel = new JLabel();
		this.textLabel = new JLabel();

		// The panel itself is transparent; in the double-line layout the highlight is painted by
		// the inner panel instead.
		setOpaque(false);
				
		// choose and initialize the alternative renderer
		if (doubleLine) {
			this.renderer = new PanelTreeLayout(this);
		} else {
			this.renderer = new SimpleTreeLayout(this);
		}
		// Runs last, after the components exist, because the layout adds them to the panels.
		this.renderer.initialize();
	}
	
	protected void configure(SelectableItem userObject, boolean selected,
						boolean hasFocus, JTree tree, boolean expanded) {
		Icon icon;				
		this.checkBox.setSelected(userObject.isSelected());
		// An expanded node uses its expanded icon when it has one and falls back to the normal
		// icon; a collapsed node always uses the normal icon.
		if (expanded) {
			icon = userObject.getExpandedIcon();
			if (icon == null)
				icon = userObject.getIcon();
		} else {
			icon = userObject.getIcon();
		}
		this.iconLabel.setIcon(icon);
		this.textLabel.setText(userObject.getName());			
		this.textLabel.setFont(userObject.getFont());			
		
		// apply the selection state to the layout
		this.renderer.updateSelection(selected, hasFocus, tree);
	}
	
	/**
	 * Package accessors so a layout can reach the components it arranges.
	 */
	static JCheckBox checkBoxOf(TreeNodePanel ref) { return ref.checkBox; }
	static JLabel textLabelOf(TreeNodePanel ref) { return ref.textLabel; }
	static JLabel iconLabelOf(TreeNodePanel ref) { return ref.iconLabel; }
}
