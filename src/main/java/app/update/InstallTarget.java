package app.update;

import java.io.File;

public interface InstallTarget {
  public File getInstallerDir();

  public File getInstallDir();

  public File getDefaultDir();

  public boolean isProgramGroupEnabled();

  public File getStartMenuDir();

  public String getProgramGroupName();

  public void createStartMenuEntry(String exeName, File umlauts, File shortCutIcon);

  public boolean isStartMenuSupported();

  public void installFile(File dir, File template);
}
