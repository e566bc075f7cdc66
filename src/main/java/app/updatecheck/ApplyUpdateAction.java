package app.updatecheck;

import app.action.WizardAction;
import app.update.InstallerContext2;
import app.util.Log;

public class ApplyUpdateAction extends WizardAction
{
  public ApplyUpdateAction ()
  {
  }

  /**
   * Logs completion and finishes the product update: the installer jar, the local file list and
   * the shortcuts are brought up to date.
   */
  public void run ()
  {
    Log.info ("Update Completed.");
    InstallerContext2 ctx = InstallerContext2.getInstance ();
    ctx.getProduct ().finish ();
  }

  public void cleanup ()
  {
  }
}
