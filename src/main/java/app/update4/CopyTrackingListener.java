/*
 * Copy listener that ProductFilesTask passes to FileUtils.copyRecursively. Every callback advances
 * the owner task by one step. Copied files and created directories are recorded by canonical path
 * in the shared collection and reported to the component settings as installed; failures are
 * reported as failed. The owner later checks its product file list against that collection.
 */
package app.update4;

import java.io.File;
import java.util.Collection;

import app.files.FileCopyListener;
import app.settings.ComponentSettings;
import app.util.Log;

class CopyTrackingListener implements FileCopyListener
{
  private final ProductFilesTask owner;
  private final Collection copiedFiles;
  private final ComponentSettings callback;

  CopyTrackingListener ( ProductFilesTask owner, Collection copiedFiles, ComponentSettings callback )
  {
    this.owner = owner;
    this.copiedFiles = copiedFiles;
    this.callback = callback;
  }

  public boolean accept ( File sourceFile, File targetFile )
  {
    // A file named vpupdate.xml is not copied, but the step is still counted.
    if (targetFile.getName ().equals ("vpupdate.xml"))
    {
      owner.advance (1);
      return false;
    }
    return true;
  }

  public void onCopied ( File sourceFile, File targetFile, boolean replaced )
  {
    owner.advance (1);
    try
    {
      // If the canonical path cannot be read, the error is logged and the file is still reported
      // as installed, though it is missing from the collection.
      copiedFiles.add (targetFile.getCanonicalPath ());
    }
    catch (Exception ignored)
    {
      Log.error (ignored);
    }
    callback.addInstalledFile (targetFile);
  }

  public void onCopyFailed ( File sourceFile, File targetFile, Exception failure )
  {
    owner.advance (1);
    callback.addFailedFile (targetFile, failure);
  }

  public void onDirectoryCreated ( File directory )
  {
    owner.advance (1);
    try
    {
      copiedFiles.add (directory.getCanonicalPath ());
    }
    catch (Exception ignored)
    {
      Log.error (ignored);
    }
    callback.addInstalledFile ( directory );
  }
}
