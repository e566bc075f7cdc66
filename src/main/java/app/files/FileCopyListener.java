/*
 * Lets FileUtils callers veto copies and hear of copies, failures and created folders.
 */
package app.files;

import java.io.File;

public interface FileCopyListener {
  public boolean accept(File source, File target);
  public void onCopied(File source, File target, boolean fromArchiveEntry);
  public void onCopyFailed(File source, File target, Exception ex);
  public void onDirectoryCreated(File d);
}
