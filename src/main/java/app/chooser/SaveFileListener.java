/*
 * Button listener that runs the frame's file chooser with "Save", which selects the save dialog.
 */
package app.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveFileListener implements ActionListener {

  private final FileChooserFrame frame;

  SaveFileListener(FileChooserFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed( ActionEvent e) {
    FileChooserFrame.showFileChooser(frame, "Save");
  }
}
