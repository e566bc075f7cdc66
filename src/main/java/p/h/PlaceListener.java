/*
 * Listener for one place button in an EFileChooser; each time the button fires, it sets the
 * chooser's current directory to the directory fixed at construction.
 */
package p.h;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

/**
 * Moves the chooser to one of its places.
 */
class PlaceListener implements ActionListener {

  private final EFileChooser chooser;
  private final File directory;

  PlaceListener(EFileChooser chooser, File directory) {
    this.chooser = chooser;
    this.directory = directory;
  }

  public void actionPerformed(ActionEvent e) {
    chooser.setCurrentDirectory(directory);
  }
}
