/*
 * Filter that accepts directories, so navigation still works, and any file whose lowercased
 * absolute path ends in png, for example IMAGE.PNG.
 */
package app.chooser;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class PngFileFilter extends FileFilter {

  private final FileChooserFrame frame;

  PngFileFilter(FileChooserFrame frame) {
    this.frame = frame;
  }

  public String getDescription() {
    return "png File Filter";
  }

  public boolean accept(File f) {
    return f.isDirectory() || f.getAbsolutePath().toLowerCase().endsWith( "png");
  }
}
