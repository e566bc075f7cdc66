/*
 * Progress task that copies source files to their paired targets and then deletes a list of files.
 * It advances one step per file, so the maximum is the copy count plus the delete count.
 * sourceFiles and targetFiles are parallel arrays: index i of one pairs with index i of the other.
 */
package app.update4;

import java.io.File;
import java.util.Arrays;

import app.files.FileUtils;
import app.files.ProgressReporter;
import app.util.Log;
import app.util.Platform;

class FileCopyTask extends ProgressReporter
{
  private final UpdatePage owner;
  private File[] sourceFiles;
  private File[] targetFiles;
  private File[] filesToDelete;

  public FileCopyTask ( UpdatePage owner, File[] source, File[] target, File[] deletables )
  {
    this.owner = owner;
    sourceFiles = source;
    targetFiles = target;
    filesToDelete = deletables;
    setTitle ("Updating...");
    setTimeMode (0);
    setProgressMode (0);
    // deletables must not be null here, because its length is read; for example, 3 copies and 2
    // deletions give a maximum of 5.
    setMaximum (source.length + deletables.length);
  }

  public void execute ()
  {
    File[] sfiles = sourceFiles;
    File[] tfiles = targetFiles;
    int nCopy = sfiles.length;
    if (nCopy > 0)
    {
      setTitle ("Copying files...");
      boolean isWin = Platform.isWindows ();
      for (int iFile=0; iFile<nCopy; iFile++)
      {
        File sfile = sfiles[iFile];
        File tfile = tfiles[iFile];
        boolean isScript = false;
        // The existence test runs before copying, so only newly created .sh files in a directory
        // whose path ends in "scripts" get the chmod. For example, a missing scripts/run.sh on
        // Linux sets isScript, while an existing one keeps its mode.
        if (!isWin && !tfile.exists () && tfile.getParent () != null &&
            tfile.getParent ().endsWith ("scripts") &&
            tfile.getName ().endsWith (".sh"))
          isScript = true;
        setMessage (tfile.getPath ());
        Log.info ( "copying: " +tfile.getAbsolutePath ());
        FileUtils.copyFile (sfile, tfile);
        if (isScript && tfile.exists ())
        {
          String[] strCmd = { "chmod","u+x",tfile.getAbsolutePath () };
          try
          {
            // exec only starts chmod; a failure to start it is logged and the file still counts as
            // done.
            Runtime.getRuntime ().exec (strCmd);
          }
          catch (Exception x)
          {
            Log.error (x);
          }
        }
        advance (1);
      }
    }
    File[] files = filesToDelete;
    int nDelete = files == null ? 0 : files.length;
    if (nDelete > 0)
    {
      setTitle ("Deleting files...");
      if (nDelete > 1)
        Arrays.sort (files, FileUtils.comparator);
      for (int iFile=0; iFile<nDelete; iFile++)
      {
        File file = files[iFile];
        setMessage (file.getPath ());
        Log.info ( "deleting: " +file.getAbsolutePath ());
        // The result of delete is ignored, so a file that cannot be removed still advances
        // progress.
        file.delete ();
        advance (1);
      }
    }
  }

  protected boolean canCancel ()
  {
    return false;
  }

  protected boolean isPausable ()
  {
    return false;
  }

  protected boolean isRetryable ()
  {
    return false;
  }
}
