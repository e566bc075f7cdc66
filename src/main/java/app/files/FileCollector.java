/*
 * Collects the destination file of each directory-created callback, in arrival order, and returns
 * them as an array; copy and failure callbacks do nothing, and accept always returns false.
 */
package app.files;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

final class FileCollector implements FileCopyListener {

  private final Collection files = new ArrayList();

  FileCollector() {
  }

  public File[] getFiles() {
    File[] result = new File[files.size()];
    files.toArray(result);
    return result;
  }

  public boolean accept(File srcFile, File dstFile) {
    return false;
  }

  public void onDirectoryCreated(File dstFile) {
    files.add(dstFile);
  }

  public void onCopied(File srcFile, File dstFile, boolean overwrite) {

  }

  public void onCopyFailed(File srcFile, File dstFile, Exception ex) {
  }
}
