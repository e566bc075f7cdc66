package app.files;

import java.io.File;

/**
 * File copy listener that can also take a limit, report whether it is active, and process a source
 * into a target.
 */
public interface FileTask extends FileCopyListener {
  void setLimit(long max);
  boolean isActive();
  void process(File src, File target);
}
