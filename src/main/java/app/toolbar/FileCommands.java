/*
 * Declares new-file and open-file actions on a toolbar item.
 */
package app.toolbar;

import app.toolbar2.ToolbarItem;

public interface FileCommands extends ToolbarItem
{
  void newFile();
  void openFile();
}
