/*
 * Implements the file commands by only logging each action name, with the title "File Key".
 */
package app.toolbar;

import app.toolbar2.ActionBase;

public class FileActions extends ActionBase implements FileCommands
{
  public void newFile()
  {
    app.util.Log.info("New File");
  }

  public void openFile()
  {
    app.util.Log.info("Open File");
  }

  public String getTitle()
  {
    return "File Key";
  }
}
