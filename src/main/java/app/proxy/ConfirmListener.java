package app.proxy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ConfirmListener implements ActionListener {
  private final UpdateSynchronizerPanel frame;

  ConfirmListener(UpdateSynchronizerPanel frame) {
    this.frame = frame;
  }

  public void actionPerformed(ActionEvent e) {
    // The chooser opens at the path already shown, so repeated browsing starts where the user left
    // off.
    String initial = UpdateSynchronizerPanel.getDirectoryChooser(frame).getPath();
    String path = UpdateSynchronizerPanel.chooseDirectory(frame, initial);
    // A null path means the dialog was cancelled; the current path is then kept.
    if (path != null) {
      UpdateSynchronizerPanel.getDirectoryChooser(frame).setPath(path);
    }
  }
}
