/*
 * Model for the EFileChooser in the open and save flows: it returns null for filters and for
 * recent and favorite paths, ignores setFilters, is not read-only, and defaults to the working
 * directory.
 */
package app.chooser;

import java.io.File;

import p.h.ChooserFilter;
import p.h.ChooserModel;

class FileChooserModel implements ChooserModel {

  private final FileChooserFrame frame;

  FileChooserModel(FileChooserFrame frame) {
    this.frame = frame;
  }

  public ChooserFilter[] getFilters() {
    return null;
  }

  public void setFilters(ChooserFilter[] filter) {
  }
  
  public File getDefaultDirectory() {
    return new File( System.getProperty("user.dir"));
  }

  public String[] getRecentPaths() {
    return null;
  }
  public String[] getFavoritePaths() {
    return null;
  }

  public boolean isReadOnly() {
    return false;
  }
}
