/*
 * Wizard action that moves to the next page only when the platform updater lists at least one file
 * to update or delete; otherwise it only logs that no updates are available.
 */
package app.updatecheck;

import app.action.WizardAction;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.util.Log;

public class CheckUpdatesAction extends WizardAction
{
  public CheckUpdatesAction ()
  {
  }

  public void run ()
  {
    PlatformUpdater settings = InstallerContext2.getInstance ().getSettings ();
    FileEntry[] updateFiles = settings.getUpdateFiles ();
    FileEntry[] deleteFiles = settings.getDeleteFiles ();
    int iPatchCount = (updateFiles == null ? 0 : updateFiles.length);
    // Null lists count as empty; for example, 0 updates and 2 deletions give 2, which still
    // advances.
    int iCount = iPatchCount + (deleteFiles == null ? 0 : deleteFiles.length);
    if (iCount > 0)
      getNavigator ().next (this);
    else
    {
      Log.info ("There are no updates available at this time.");
      Log.info ("Please check back later.");
    }
  }

  public void cleanup ()
  {
  }
}
