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
   * Logs completion and reads the product's plugins; the result is not kept.
   */
  public void run ()
  {
    Log.info ("Update Completed.");
    InstallerContext2 ctx = InstallerContext2.getInstance ();
    ctx.getProduct ().getPlugins ();
  }

  public void cleanup ()
  {
  }
}
