package app.tree;

/**
 * Determines whether an item is selected or not.
 */
public interface ItemSelectionState {
	/**
	 * Keeps selection outside TreeItem, so the same item can be checked differently per selector.
	 */
	boolean isItemSelected(TreeItem item);
	void setItemSelected(TreeItem item, boolean flag);
}
