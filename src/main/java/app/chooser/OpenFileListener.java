/*
 * Button listener that runs the frame's file chooser with "Open", which selects the open dialog.
 */
package app.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenFileListener implements ActionListener {

  private final FileChooserFrame frame;

  OpenFileListener(FileChooserFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed( ActionEvent e) {
    FileChooserFrame.showFileChooser(frame, "Open");
  }
}
