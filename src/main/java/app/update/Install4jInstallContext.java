/*
 * Adapts an install4j InstallerContext to InstallTarget. Directories come from the installer file
 * and the installation directory, and program-group state comes from installer variables read
 * through ProgramGroupVariables. Start Menu entries go through WinFileSystem and file copies
 * through the context itself. A ShortcutListener is added to the context on construction. Errors
 * from shortcut creation, and a user cancelling a copy, are logged instead of thrown.
 */
package app.update;

import app.util.Log;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.windows.SpecialFolder;
import com.install4j.api.windows.WinFileSystem;

import java.io.File;

public class Install4jInstallContext implements InstallTarget {
  private InstallerContext installerContext;

  public Install4jInstallContext(InstallerContext installerContext) {
    this.installerContext = installerContext;
    // The listener is registered only when a context is given.
    if (null != installerContext)
      installerContext.addInstallerEventListener(new ShortcutListener());
  }

  public File getInstallerDir() {
    File installerFile = installerContext.getInstallerFile();
    // Null when the context has no installer file.
    return installerFile != null ? installerFile.getParentFile() : null;
  }

  public File getInstallDir() {
    return installerContext.getInstallationDirectory();
  }

  public File getDefaultDir() {
    return installerContext.getInstallerFile().getParentFile();
  }

  public boolean isProgramGroupEnabled() {
    // An unset variable counts as enabled; once it is set, its boolean value decides.
    if (installerContext.getVariable("sys.programGroup.enabled") != null)
      return installerContext.getBooleanVariable("sys.programGroup.enabled");
    else {
      return true;
    }
  }

  public File getStartMenuDir() {
    return WinFileSystem.getSpecialFolder(SpecialFolder.STARTMENU, ProgramGroupVariables.isAllUsers(installerContext));
  }

  public String getProgramGroupName() {
    return ProgramGroupVariables.getProgramGroupName(installerContext);
  }

  public void createStartMenuEntry(String entryName, File targetFile, File iconFile) {
    try {
      WinFileSystem.createStartMenuEntry(getProgramGroupName(), entryName, targetFile, ProgramGroupVariables.isAllUsers(installerContext), iconFile);
    }
    catch (Exception e)
    {
      // The failure is logged and not rethrown, so the caller carries on without the Start Menu
      // entry.
      Log.error(e);
    }
  }

  public boolean isStartMenuSupported() {
    return true;
  }

  public void installFile(File file, File targetFile) {
    try {
      installerContext.installFile(file, targetFile);
    } catch (UserCanceledException e) {
      // A user cancellation is logged and swallowed, so this method returns normally and the
      // caller continues.
      Log.error(e);
    }
  }
}
