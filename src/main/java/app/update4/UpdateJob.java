/*
 * Download callback for an update dialog: when every download succeeds, it pairs the first
 * filesCount downloaded files with targets under topDir built from the patch entries at the same
 * index, and starts the dialog's copy and delete step. A failed download shows an error naming a
 * failed file and moves the task manager back, as does a cancel.
 */
package app.update4;

import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import app.dialog.Dialogs;
import app.download.DownloadContext;
import app.download.DownloadItem;
import app.files.ProgressListener;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.update.model.FileEntry;
import app.util.Log;

/**
 * Told by the DownloadRunner of an UpdateDialog: once every patch file is downloaded, the files
 * are copied to their place under the install directory and the removed ones deleted; a failed or
 * cancelled download takes the wizard back.
 */
class UpdateJob implements DownloadContext
{
  private final UpdateDialog owner;
  /**
   * items and patchFiles must hold at least filesCount entries, with index i of each naming the
   * same file.
   */
  private final int filesCount;
  private final DownloadItem[] items;
  private final String topDir;
  private final FileEntry[] patchFiles;
  private final File[] filesToDelete;

  UpdateJob ( UpdateDialog owner, int filesCount, DownloadItem[] items, String topDir, FileEntry[] patchFiles, File[] filesToDelete )
  {
    this.owner = owner;
    this.filesCount = filesCount;
    this.items = items;
    this.topDir = topDir;
    this.patchFiles = patchFiles;
    this.filesToDelete = filesToDelete;
  }

  public ProgressPanel getDisplay ()
  {
    return UpdateDialog.progressOf (owner);
  }

  public ProgressListener getProgressSink ()
  {
    return null;
  }

  public void onComplete ( DownloadItem[] badFiles )
  {
    if (badFiles != null && badFiles.length > 0)
    {
      // Only the first bad file is logged and shown, however many failed.
      Log.warn ( "Failed to download update file: " +badFiles[0].getTitle ());
      Dialogs.showMessage (SwingUtilities.getRoot (owner.getComponent ()), "Failed to download " +badFiles[0].getTitle ()+ ".",
                           InstallerContext2.getInstance ().getProduct ().getName (), JOptionPane.ERROR_MESSAGE);
      UpdateDialog.taskManagerOf (owner).back (owner);
      return;
    }
    File[] sfiles = new File[filesCount];
    File[] tfiles = new File[filesCount];
    for (int i=0; i<filesCount; i ++)
    {
      sfiles[i] = items[i].getFile ();
      // For example, topDir "/opt/app" and entry path "lib/a.jar" give the target
      // "/opt/app/lib/a.jar".
      tfiles[i] = new File (topDir, patchFiles[i].getPath ());
    }
    UpdateDialog.startCopyFor (owner, sfiles, tfiles, filesToDelete);
  }

  public void onCancel ()
  {
    UpdateDialog.taskManagerOf (owner).back (owner);
  }
}
