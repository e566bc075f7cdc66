/*
 * Button listener that, when clicked, opens the directory chooser dialog for the frame it was
 * built with.
 */
package app.chooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DirectoryChooserListener implements ActionListener {

  private final FileChooserFrame frame;

  DirectoryChooserListener(FileChooserFrame frame) {
    this.frame = frame;
  }

  public void actionPerformed( ActionEvent e) {
    FileChooserFrame.showDirectoryChooser(frame);
  }
}
