package app.toolbar2;

/**
 * A toolbar whose buttons act on one attached item.
 */
public interface Toolbar
{
  /**
   * The item attached by the last addItem, or null when none is attached.
   */
  ToolbarItem getItem();

  String getToolbarTitle();

  /**
   * Attaches the item, detaching the one before; null leaves the toolbar without an item.
   */
  void addItem(ToolbarItem item);
}
