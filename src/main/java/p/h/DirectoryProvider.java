package p.h;

import java.io.File;

/**
 * Supplies the projects directory an EFileChooser offers as its first place.
 */
public interface DirectoryProvider {

  /**
   * A null or non-directory result leaves out the Projects place.
   */
  File getDirectory();
}
