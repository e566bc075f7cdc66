/*
 * Forwards a New button click to the file toolbar's current item.
 */
package app.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NewListener implements ActionListener
{
  private final FileToolbar fileToolbar;

  NewListener(FileToolbar tb)
  {
    fileToolbar = tb;
  }

  public void actionPerformed(ActionEvent e)
  {
    // With no item attached, the click is ignored.
    if (FileToolbar.getFileActionsOf(fileToolbar) != null) FileToolbar.getFileActionsOf(fileToolbar).newFile();
  }
}
