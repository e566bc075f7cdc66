package app.toolbar2;

/**
 * Something a toolbar forwards its buttons to. The toolbar tells the item when it is attached
 * (setToolbar(toolbar)) and detached (setToolbar(null)).
 */
public interface ToolbarItem
{
  /**
   * Null means the item has just been detached from this toolbar.
   */
  void setToolbar(Toolbar toolbar);

  String getTitle();
}
