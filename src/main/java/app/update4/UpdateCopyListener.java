/*
 * Copy listener for ProductUpdateTask. On each callback it advances the owner task. When the task
 * has a panel, it also adds one to that panel's progress bar, so both counters move together.
 * Copied files and created directories are recorded by canonical path and reported to the
 * component settings as installed; failures are reported as failed.
 */
package app.update4;

import java.io.File;
import java.util.Collection;

import javax.swing.JProgressBar;

import app.files.FileCopyListener;
import app.settings.ComponentSettings;
import app.util.Log;

class UpdateCopyListener implements FileCopyListener
{
  private final ProductUpdateTask owner;
  private final Collection copiedFiles;
  private final ComponentSettings callback;

  UpdateCopyListener ( ProductUpdateTask owner, Collection copiedFiles, ComponentSettings callback )
  {
    this.owner = owner;
    this.copiedFiles = copiedFiles;
    this.callback = callback;
  }

  public boolean accept ( File sourceFile, File targetFile )
  {
    // vpupdate.xml is skipped, but the task step is still counted; the panel bar is not stepped
    // for it.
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
    // progressOf is static; its argument is the task whose panel is read, and null means there is
    // no bar to step.
    if (owner.progressOf (owner) != null)
    {
      JProgressBar bar = owner.progressOf (owner).getProgressBar ();
      bar.setValue (bar.getValue () + 1);
    }
    try
    {
      // If the canonical path fails, the error is logged and the file is still reported as
      // installed, though it is not recorded as copied.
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
    if (owner.progressOf (owner) != null)
    {
      JProgressBar bar = owner.progressOf (owner).getProgressBar ();
      bar.setValue (bar.getValue () + 1);
    }
    callback.addFailedFile (targetFile, failure);
  }

  public void onDirectoryCreated ( File directory )
  {
    owner.advance (1);
    if (owner.progressOf (owner) != null)
    {
      JProgressBar bar = owner.progressOf (owner).getProgressBar ();
      bar.setValue (bar.getValue () + 1);
    }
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
