/*
 * Builds a toolbar with Copy and Paste buttons whose listeners call back into the current
 * EditCommands item. addItem swaps that item, unlinking the old one with setToolbar(null) and
 * linking the new one. The listeners read the item through getEditActionsOf when clicked, so a
 * later addItem takes effect without rewiring the buttons.
 */
package app.toolbar;

import javax.swing.JButton;

import app.toolbar2.DefaultToolbar;
import app.toolbar2.ToolbarItem;
import app.toolbar2.ToolbarPanel;

public class EditToolbar extends DefaultToolbar
{
  private JButton copyButton = new JButton("Copy");
  private JButton pasteButton;
  private EditCommands editActions;

  public EditToolbar(ToolbarPanel parent)
  {
    super(parent);
    copyButton.addActionListener(new CopyListener(this));
    add(copyButton);

    pasteButton = new JButton("Paste");
    pasteButton.addActionListener(new PasteListener(this));
    add(pasteButton);
  }

  public ToolbarItem getItem()
  {
    return editActions;
  }

  public String getToolbarTitle()
  {
    return "Edit";
  }

  public void addItem(ToolbarItem item)
  {
    if (editActions != null) editActions.setToolbar(null);
    // A non-EditCommands item throws ClassCastException; null clears the item, after which clicks
    // do nothing.
    editActions = (EditCommands) item;
    if (editActions != null)
    {
      editActions.setToolbar(this);
    }
  }

  static EditCommands getEditActionsOf(EditToolbar tb)
  {
    return tb.editActions;
  }
}
