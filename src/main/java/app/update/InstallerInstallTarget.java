/*
 * Implements InstallTarget on an install4j InstallerContext, so directories, program-group
 * settings and file installs come from the running installer. Start-menu entries are made through
 * install4j's Windows file-system API. ProgramGroupVariables decides the group name and whether
 * entries go to all users or the current user. A failure to create an entry and a user cancelling
 * a file install are logged, not thrown.
 */
package app.update;

import app.util.Log;

import com.install4j.api.context.Context;
import com.install4j.api.context.InstallerContext;
import com.install4j.api.context.UserCanceledException;
import com.install4j.api.context.WizardContext;
import com.install4j.api.windows.SpecialFolder;
import com.install4j.api.windows.WinFileSystem;

import java.io.File;

public class InstallerInstallTarget implements InstallTarget {
  private InstallerContext installerContext;

  public InstallerInstallTarget(InstallerContext installerContext) {
    this.installerContext = installerContext;
    if (installerContext != null) {
      installerContext.addInstallerEventListener(new ShortcutListener());
    }
  }

  public File getInstallerDir() {
    File installerFile = installerContext.getInstallerFile();
    if (installerFile != null) {
      return installerFile.getParentFile();
    }
    return null;
  }

  public File getInstallDir() {
    return installerContext.getInstallationDirectory();
  }

  public File getDefaultDir() {
    // Needs a non-null installer file, while getInstallerDir returns null in that case instead.
    return installerContext.getInstallerFile().getParentFile();
  }

  public WizardContext getWizardContext() {
    return installerContext.getWizardContext();
  }

  public Context getContext() {
    return installerContext;
  }

  public boolean isProgramGroupEnabled() {
    // A set sys.programGroup.enabled variable decides, and when it is unset the group counts as
    // enabled.
    if (installerContext.getVariable("sys.programGroup.enabled") != null) {
      return installerContext.getBooleanVariable("sys.programGroup.enabled");
    } else {
      return true;

    }
  }

  public File getStartMenuDir() {
    // The folder is chosen for all users or the current user, with the same scope that
    // createStartMenuEntry uses.
    return WinFileSystem.getSpecialFolder(SpecialFolder.STARTMENU, ProgramGroupVariables.isAllUsers(installerContext));
  }

  public String getProgramGroupName() {
    return ProgramGroupVariables.getProgramGroupName(installerContext);
  }

  public void createStartMenuEntry(String entryName, File targetFile, File iconFile) {
    try {
      WinFileSystem.createStartMenuEntry(getProgramGroupName(), entryName, targetFile, ProgramGroupVariables.isAllUsers(installerContext), iconFile);
    } catch (Exception ex) {
      Log.info(ex);
    }
  }

  public boolean isStartMenuSupported() {
    return true;
  }

  public void installFile(File file, File targetFile) {
    try {
      installerContext.installFile(file, targetFile);
    } catch (UserCanceledException ex) {
      Log.info(ex);
    }
  }
}
