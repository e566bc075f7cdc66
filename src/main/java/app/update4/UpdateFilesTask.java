/*
 * Progress task for UpdateDialog that copies each source file to its target and then deletes a
 * list of files, one step per file. sourceFiles and targetFiles are parallel arrays, paired by
 * index. On systems other than Windows, a newly created .sh file in a directory whose path ends in
 * "scripts" is given owner execute permission after copying.
 */
package app.update4;

import java.io.File;
import java.util.Arrays;

import app.files.FileUtils;
import app.files.ProgressReporter;
import app.util.Log;
import app.util.Platform;

class UpdateFilesTask extends ProgressReporter
{
  private final UpdateDialog owner;
  private File[] sourceFiles;
  private File[] targetFiles;
  private File[] filesToDelete;

  public UpdateFilesTask ( UpdateDialog owner, File[] source, File[] target, File[] deletables )
  {
    this.owner = owner;
    sourceFiles = source;
    targetFiles = target;
    filesToDelete = deletables;
    setTitle ("Updating...");
    setTimeMode (0);
    setProgressMode (0);
    // deletables must not be null, since its length is read; for example, 4 copies and 1 deletion
    // give a maximum of 5.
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
        // Checked before the copy, so only scripts that did not exist yet are made executable; an
        // existing file keeps its mode.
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
            // The chmod process is started and not waited for; a failure to start it is logged and
            // the step still counts.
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
        // A failed delete is ignored and still advances progress.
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
