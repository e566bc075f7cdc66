/*
 * Builds a toolbar with New and Open buttons whose listeners call back into the current
 * FileCommands item. addItem swaps that item, unlinking the old one with setToolbar(null) and
 * linking the new one. The listeners read the item through getFileActionsOf when clicked, so a
 * later addItem takes effect without rewiring the buttons.
 */
package app.toolbar;

import javax.swing.JButton;

import app.toolbar2.DefaultToolbar;
import app.toolbar2.ToolbarItem;
import app.toolbar2.ToolbarPanel;

public class FileToolbar extends DefaultToolbar
{
  private JButton newButton = new JButton("New");
  private JButton openButton;
  private FileCommands fileActions;

  public FileToolbar(ToolbarPanel parent)
  {
    super(parent);
    newButton.addActionListener(new NewListener(this));
    add(newButton);

    openButton = new JButton("Open");
    openButton.addActionListener(new OpenListener(this));
    add(openButton);
  }

  public ToolbarItem getItem()
  {
    return fileActions;
  }

  public String getToolbarTitle()
  {
    return "File";
  }

  public void addItem(ToolbarItem item)
  {
    if (fileActions != null) fileActions.setToolbar(null);
    // A non-FileCommands item throws ClassCastException; null clears the item, after which clicks
    // do nothing.
    fileActions = (FileCommands) item;
    if (fileActions != null)
    {
      fileActions.setToolbar(this);
    }
  }

  static FileCommands getFileActionsOf(FileToolbar tb)
  {
    return tb.fileActions;
  }
}
