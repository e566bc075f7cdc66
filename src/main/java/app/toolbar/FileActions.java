package app.toolbar;

import app.toolbar2.ActionBase;

/**
 * File commands that only log; the title equals the key "File Key".
 */
public class FileActions extends ActionBase implements FileCommands
{
  public void newFile()
  {
    app.util.Log.log("New File");
  }

  public void openFile()
  {
    app.util.Log.log("Open File");
  }

  public String getTitle()
  {
    return "File Key";
  }
}
