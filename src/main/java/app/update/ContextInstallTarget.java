/*
 * Adapts an install4j Context to InstallTarget when the context gives no start-menu support.
 * Directories come from the context, and the program-group, start-menu and installFile calls do
 * nothing or return false or null. The constructor registers a ShortcutListener only on a non-null
 * context.
 */
package app.update;

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;

import java.io.File;

public class ContextInstallTarget implements InstallTarget {
  private Context context;

  public ContextInstallTarget(Context context) {
    this.context = context;
    if (context != null) {
      context.addInstallerEventListener(new ShortcutListener());
    }
  }

  public File getInstallerDir() {
    // Only an InstallerContext knows its installer file, so other contexts and a missing file give
    // null.
    if (context instanceof InstallerContext) {
      File installerFile = ((InstallerContext)context).getInstallerFile();
      if (installerFile != null) {
        return installerFile.getParentFile();
      }
    }
    return null;
  }

  public File getInstallDir() {
    return context.getInstallationDirectory();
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

  public void installFile(File file, File targetFile) {}
}
