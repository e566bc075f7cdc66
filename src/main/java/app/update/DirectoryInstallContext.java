/*
 * Implements InstallTarget for a plain directory. The given directory serves as installer, install
 * and default directory. Program groups and the Start Menu are reported as off, and shortcut
 * creation and file installation do nothing.
 */
package app.update;

import java.io.File;

public class DirectoryInstallContext implements InstallTarget {
  private File directory;

  public DirectoryInstallContext(File directory) {
    this.directory = directory;
  }

  public File getInstallerDir() {
    return getInstallDir();
  }

  public File getInstallDir() {
    return directory;
  }

  public File getDefaultDir() {
    return getInstallDir();
  }

  public boolean isProgramGroupEnabled() {
    return false;
  }

  public File getStartMenuDir() {
    return null;
  }

  public String getProgramGroupName() {
    return null;
  }

  public void createStartMenuEntry(String entryName, File targetFile, File iconFile) {
  }

  public boolean isStartMenuSupported() {
    return false;
  }

  public void installFile(File file, File targetFile) {
  }
}
