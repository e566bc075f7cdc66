/*
 * Lets a task poll for abort and accept or skip entries.
 */
package app.files;

import app.update.model.FileEntry;
import java.io.File;

public interface TaskFilter {
  public boolean isAborted();
  public boolean accept(FileEntry file, File target, int status);
}
