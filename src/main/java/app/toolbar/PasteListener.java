/*
 * Forwards a Paste button click to the edit toolbar's current item.
 */
package app.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteListener implements ActionListener
{
  private final EditToolbar editToolbar;

  PasteListener(EditToolbar tb)
  {
    editToolbar = tb;
  }

  public void actionPerformed(ActionEvent e)
  {
    // With no item attached, the click is ignored.
    if (EditToolbar.getEditActionsOf(editToolbar) != null)
      EditToolbar.getEditActionsOf(editToolbar).paste();
  }
}
