/*
 * Directory provider for the directory chooser dialog; getDirectory returns the same fixed
 * projects path on every call and does not use the frame.
 */
package app.chooser;

import java.io.File;

import p.h.DirectoryProvider;

class ProjectsDirectoryProvider implements DirectoryProvider {

  private final FileChooserFrame frame;

  ProjectsDirectoryProvider(FileChooserFrame frame) {
    this.frame = frame;
  }

  public File getDirectory() {
    return new File("/home/jdoe/Projects");
  }
}
