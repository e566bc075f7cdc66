/*
 * Implements the edit commands by only logging each action name, with the title "Edit".
 */
package app.toolbar;

import app.toolbar2.ActionBase;

public class EditActions extends ActionBase implements EditCommands
{
  public void copy()
  {
    app.util.Log.info("Copy");
  }

  public void paste()
  {
    app.util.Log.info("Paste");
  }

  public String getTitle()
  {
    return "Edit";
  }
}
