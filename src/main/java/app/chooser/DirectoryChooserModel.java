/*
 * Model for the directory chooser dialog: it returns null for filters and for recent and favorite
 * paths, ignores filter updates, is not read-only, and defaults to the process working directory.
 */
package app.chooser;

import java.io.File;

import p.h.ChooserFilter;
import p.h.ChooserModel;

class DirectoryChooserModel implements ChooserModel {

  private final FileChooserFrame frame;

  DirectoryChooserModel(FileChooserFrame frame) {
    this.frame = frame;
  }

  public ChooserFilter[] getFilters() {
    return null;
  }

  public void setFilters(ChooserFilter[] filter) {
  }

  public File getDefaultDirectory() {
    return new File( System.getProperty("user.dir") );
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
