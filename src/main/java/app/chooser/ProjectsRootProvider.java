/*
 * Directory provider for the EFileChooser; getDirectory returns one fixed projects path on every
 * call.
 */
package app.chooser;

import java.io.File;

import p.h.DirectoryProvider;

class ProjectsRootProvider implements DirectoryProvider {

  private final FileChooserFrame frame;

  ProjectsRootProvider(FileChooserFrame frame) {
    this.frame = frame;
  }

  public File getDirectory() {
    return new File("/home/jdoe/Projects");
  }
}
