/*
 * Forwards a Copy button click to the edit toolbar's current item.
 */
package app.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyListener implements ActionListener
{
  private final EditToolbar editToolbar;

  CopyListener(EditToolbar tb)
  {
    editToolbar = tb;
  }

  public void actionPerformed(ActionEvent e)
  {
    // With no item attached, the click is ignored.
    if (EditToolbar.getEditActionsOf(editToolbar) != null) EditToolbar.getEditActionsOf(editToolbar).copy();
  }
}
