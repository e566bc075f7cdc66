/*
 * Wizard page that applies a platform update. On entering, it takes the release's update and
 * delete lists and drops entries whose paths resolve outside the download source directory. A
 * remote release is downloaded into temporary files that an UpdateJob receives; a local release is
 * copied straight from its directory through startCopy. The copying and deletion run on a
 * background DialogUpdateRunner thread, which reports progress on this page's ProgressPanel and
 * advances the navigator. The static helpers let other classes in the package reach the panel, the
 * navigator and startCopy.
 */
package app.update4;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.download.DownloadItem;
import app.download.DownloadRunner;
import app.files.UpdateService;
import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.dialog.Dialogs;
import app.install.server.DocumentLink;
import app.wizard.WizardPage;
import app.util.Log;
import app.navigation.Navigator;

public class UpdateDialog extends WizardPage
{
  private final Component panel;
  private ProgressPanel progressView;
  private boolean started;

  public UpdateDialog ()
  {
    JPanel panel = new JPanel ();
    panel.setLayout (new BoxLayout (panel, BoxLayout.Y_AXIS));
    panel.setOpaque (false);
    progressView = new ProgressPanel ();
    panel.add (progressView.getComponent ());
    this.panel = panel;
  }

  public Component getComponent ()
  {
    return panel;
  }

  public String getTitle ()
  {
    return "Updating";
  }

  public String getDescription ()
  {
    return "Updating the files.";
  }

  public boolean isCancelable ()
  {
    return false;
  }

  public void onEnter ()
  {
    super.onEnter ();
    started = true;
    PlatformUpdater settings = InstallerContext2.getInstance ().getSettings ();
    DocumentLink url = settings.getRelease ();
    String topDir = settings.getDownloadSource ().getDisplayName ();
    Log.info ( "Update, download from: " +url.getUrl ()+ ", to: " +topDir );
    // Both lists pass through entriesInside; a null list stays null and counts as zero entries.
    FileEntry[] patchFiles = entriesInside (settings.getUpdateFiles (), topDir);
    int filesCount = (patchFiles == null ? 0 : patchFiles.length);
    FileEntry[] extraFiles = entriesInside (settings.getDeleteFiles (), topDir);
    int extraCount = (extraFiles == null ? 0 : extraFiles.length);
    File[] filesToDelete = new File[extraCount];
    for (int i=0; i<extraCount; i ++)
    {
      // Delete targets are resolved against topDir, the same base the filter checked them against.
      File fd = new File (topDir, extraFiles[i].getPath ());
      filesToDelete[i] = fd;
    }
    if(!url.isLocal()){
      DownloadItem[] items = new DownloadItem[filesCount];
      for (int i=0; i<filesCount; i ++)
      {
        try
        {
          FileEntry entry = patchFiles[i];
          // Each download gets its own temporary file, removed when the JVM exits. If creating it
          // fails, the error is logged and that slot of items stays null.
          File diskFile = File.createTempFile ("downloadedFile", ".tmp");
          diskFile.deleteOnExit ();
          items[i] = new DownloadItem (entry.getPath (),
                                       UpdateService.joinUrl (url.getServerUrl (), entry.getPath ()),
                                       diskFile);
        }
        catch (Exception sww)
        {
          Log.error (sww);
        }
      }
      // The download runs on its own thread. UpdateJob receives the count, the items, topDir, the
      // entries and the delete list.
      UpdateJob job = new UpdateJob (this, filesCount, items, topDir, patchFiles, filesToDelete);
      DownloadRunner runner = new DownloadRunner (items, job);
      Thread runThread = new Thread (runner);
      runThread.start ();
    }else{
      // For a local release, source i is the entry path under the local directory and target i is
      // the same path under topDir.
      File sfiles[] = new File[filesCount];
      File tfiles[] = new File[filesCount];
      String updatePath = url.getLocalDirectory().getPath();
      for (int i=0; i<filesCount; i ++)
      {
        FileEntry entry = patchFiles[i];
        File sfile = new File (updatePath, entry.getPath ());
        File tfile = new File (topDir, entry.getPath ());
        sfiles[i] = sfile;
        tfiles[i] = tfile;
      }
      startCopy(sfiles, tfiles, filesToDelete);
    }
  }

  public boolean requestCancel ()
  {
    if (started)
    {
      boolean canCancel = super.requestCancel ();
      if (canCancel)
        return progressView.cancel ();
      return canCancel;
    }
    InstallerContext2 ctx = InstallerContext2.getInstance ();
    Dialogs.showMessage (SwingUtilities.getRoot (getComponent ()), "Cannot cancel the process", ctx.getProduct ().getName (), 2);
    return false;
  }

  public boolean isFinishEnabled ()
  {
    return false;
  }

  public boolean isPausable ()
  {
    return false;
  }

  public boolean isStarted ()
  {
    return started;
  }

  private void startCopy ( File[] sourceFiles, File[] targetFiles, File[] filesToDelete )
  {
    started = false;
    getWizard ().updateButtons ();
    int nCopy = (sourceFiles == null ? 0 : sourceFiles.length);
    int nDelete = (filesToDelete == null ? 0 : filesToDelete.length);
    // With nothing to copy or delete, the page moves on at once without starting a thread.
    if (nCopy + nDelete > 0)
    {
      Thread updateThread = new Thread (new DialogUpdateRunner (this, sourceFiles, targetFiles, filesToDelete));
      updateThread.start ();
    }
    else
    {
      getNavigator ().next (this);
    }
  }

  /**
   * Builds a new array of the entries whose paths stay inside baseDir and logs each entry skipped.
   * For example, with base /opt/app, lib/a.jar is kept and ../etc/x is dropped.
   */
  private static FileEntry[] entriesInside ( FileEntry[] entries, String baseDir )
  {
    if (entries == null)
      return null;
    List kept = new ArrayList ();
    for (int i=0; i<entries.length; i ++)
    {
      if (isInside (baseDir, entries[i].getPath ()))
        kept.add (entries[i]);
      else
        Log.info ( "Skipping update entry outside of " +baseDir+ ": " +entries[i].getPath ());
    }
    return (FileEntry[])kept.toArray (new FileEntry[kept.size ()]);
  }

  /**
   * Both paths are canonicalized, so ".." segments and symbolic links are resolved before the
   * comparison. The trailing separator stops a sibling such as /opt/app2 from matching /opt/app. A
   * path that resolves to baseDir itself does not match. On IOException the path counts as
   * outside.
   */
  private static boolean isInside ( String baseDir, String path )
  {
    try
    {
      File base = new File (baseDir).getCanonicalFile ();
      File file = new File (baseDir, path).getCanonicalFile ();
      String basePath = base.getPath ();
      if (!basePath.endsWith (File.separator))
        basePath = basePath + File.separator;
      return file.getPath ().startsWith (basePath);
    }
    catch (IOException x)
    {
      Log.error (x);
      return false;
    }
  }

  static ProgressPanel progressOf(UpdateDialog self)
  {
    return self.progressView;
  }

  /**
   * Returns the page's navigator for callers in the same package.
   */
  static Navigator taskManagerOf(UpdateDialog self)
  {
    return self.getNavigator();
  }

  /**
   * Lets package classes, given the downloaded or local files, start the copy thread.
   */
  static void startCopyFor(UpdateDialog self,
                           File[] srcFiles, 
                           File[] dstFiles,
                           File[] deleteFiles)
  {
    self.startCopy(srcFiles, dstFiles, deleteFiles);
  }

  static Navigator managerOf(UpdateDialog self)
  {
    return self.getNavigator();
  }

}
