package app.tree;

import javax.swing.JTree;

/**
 * Simple layout for rendering/editing tree nodes.
 */
class SimpleTreeLayout implements TreeLayout {
	private final TreeNodePanel owner;
	
	SimpleTreeLayout(TreeNodePanel owner) {
		this.owner = owner;
	}

	/**
	 * Adds no child components, so the panel shows nothing of its own.
	 */
	public void initialize() {
		/* ignore */
	}

	/**
	 * The simple layout ignores selection and focus.
	 */
	public void updateSelection(boolean selected, boolean hasFocus,
							JTree tree)
	{
		/* ignore */
	}
}
