/*
 * Button listener that asks the panel for a directory, starting from the chooser's current path,
 * and writes the result back only when a non-null path is returned.
 */
package app.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
  private final UpdateSynchronizerPanel panel;

  ConfirmListener(UpdateSynchronizerPanel panel) {
    this.panel = panel;
  }

  public void actionPerformed(ActionEvent e) {
    String initial = UpdateSynchronizerPanel.getDirectoryChooser(panel).getPath();
    String path = UpdateSynchronizerPanel.chooseDirectory(panel, initial);
    if (path != null) {
      UpdateSynchronizerPanel.getDirectoryChooser(panel).setPath(path);
    }
  }
}
