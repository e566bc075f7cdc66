/*
 * Declares what an install destination supplies: installer, install and default directories,
 * program-group and start-menu details and entries, and installing one file to a target.
 */
package app.update;

import java.io.File;

public interface InstallTarget {
  public File getInstallerDir();

  public File getInstallDir();

  public File getDefaultDir();

  public boolean isProgramGroupEnabled();

  public File getStartMenuDir();

  public String getProgramGroupName();

  public void createStartMenuEntry(String entryName, File targetFile, File iconFile);

  public boolean isStartMenuSupported();

  public void installFile(File file, File targetFile);
}
