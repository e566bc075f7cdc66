/*
 * Declares copy and paste on top of the toolbar item contract.
 */
package app.toolbar;

import app.toolbar2.ToolbarItem;

public interface EditCommands extends ToolbarItem
{
  void copy();
  void paste();
}
