package app.tree;

import javax.swing.Icon;

/**
 * Tree item with its own check state, shown and edited by TreeNodePanel.
 */
public class SelectableItem extends TreeItem {
	/**
	 * Starts unchecked; only setSelected changes it.
	 */
	private boolean selected;

	public SelectableItem(String name) {
		super(name);
	}

	public SelectableItem(String name, Icon icon, Object userObject) {
		super(name, icon, userObject);
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
