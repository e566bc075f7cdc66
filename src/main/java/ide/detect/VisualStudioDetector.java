/*
 * Reports which of four IDE versions can be used on Windows by running a bundled check program for
 * each and caching the outcome. The usable and Sdevs queries call ensureChecked, which runs the
 * four checks once per instance and fills the result fields; until then, and on unsupported
 * systems, every result stays false with a null path. checkVersion copies each tool to a temporary
 * executable, runs it with a VsPathListener that records a printed path, and turns the exit code
 * into a CheckResult.
 */
package ide.detect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import app.process.ChildProcess;
import app.process.ProcessManager;
import app.util.Log;
import app.util.Platform;

public class VisualStudioDetector implements IdeDetector {
  public static final char VS2003_CODE = 'a';
  public static final char VS2005_CODE = 'b';
  public static final char VS2008_CODE = 'c';
  public static final char VS2010_CODE = 'd';
  public static final char UNKNOWN_CODE = 'u';
  
  /**
   * Default results, kept until ensureChecked replaces them; they give false flags and null paths.
   */
  private CheckResult result2003 = new CheckResult(false, false, null);
  private CheckResult result2005 = new CheckResult(false, false, null);
  private CheckResult result2008 = new CheckResult(false, false, null);
  private CheckResult result2010 = new CheckResult(false, false, null);
  /**
   * Set once the check has been attempted, so the tools run at most once per instance.
   */
  private boolean checked = false;
  
  
  public String getName() {
    return "Visual Studio";
  }
  
  public String getTitle() {
    return "Visual Studio";
  }
  
  /**
   * Accepts any argument, including null, and always reports true.
   */
  public boolean isInstalled(File f) {
    return true;
  }
  
  /**
   * Matches by suffix, so any name ending in visualstudio_2008 maps to VS2008_CODE; the suffixes
   * do not overlap, so order does not matter. name must not be null.
   */
  public char versionCodeOf(String name) {
    char code = UNKNOWN_CODE;
    
    if(name.endsWith("visualstudio")) {
      code = VS2003_CODE;
    } else if(name.endsWith("visualstudio_2005")) {
      code = VS2005_CODE;
    } else if(name.endsWith("visualstudio_2008")) {
      code = VS2008_CODE;
    } else if(name.endsWith("visualstudio_2010")) {
      code = VS2010_CODE;
    }
    
    return code;
  }
  
  public String nameOfVersion(char code) {
    switch(code) {
      case VS2003_CODE:
        return "Visual Studio .NET 2003";
      case VS2005_CODE:
        return "Visual Studio 2005";
      case VS2008_CODE:
        return "Visual Studio 2008";
      case VS2010_CODE:
        return "Visual Studio 2010";
      default:
        return "Visual Studio";
    }
  }
  
  public String getDefaultPath() {
    return "C:\\Program Files\\VP Suite 2.0\\visualstudio";
  }
  
  public boolean isVs2003Usable() {
    ensureChecked();
    return result2003.ok;
  }
  
  public boolean isVs2005Usable() {
    ensureChecked();
    return result2005.ok;
  }
  
  public boolean isVs2008Usable() {
    ensureChecked();
    return result2008.ok;
  }
  
  public boolean isVs2010Usable() {
    ensureChecked();
    return result2010.ok;
  }
  
  public boolean hasVs2003Sdevs() {
    ensureChecked();
    return result2003.sdeInstalled;
  }
  
  public boolean hasVs2005Sdevs() {
    ensureChecked();
    return result2005.sdeInstalled;
  }
  
  public boolean hasVs2008Sdevs() {
    ensureChecked();
    return result2008.sdeInstalled;
  }
  
  public boolean hasVs2010Sdevs() {
    ensureChecked();
    return result2010.sdeInstalled;
  }
  
  /**
   * The path getters do not call ensureChecked, so they return null until one of the usable or
   * Sdevs queries has run.
   */
  public String getVs2003Path() {
    return result2003.path;
  }
  
  public String getVs2005Path() {
    return result2005.path;
  }
  
  public String getVs2008Path() {
    return result2008.path;
  }
  
  public String getVs2010Path() {
    return result2010.path;
  }
  
  private void ensureChecked() {
    if(!checked) {
      Log.debug("start check VS 2003/2005/2008/2010...");
      // The flag is set before the system test, so an unsupported system is never re-checked.
      checked = true;
      
      // the check tools run only on Windows, and not on OS versions 2, 3 and 4
      int osVersion = Platform.getOsVersion();
      if(!Platform.isWindows() || osVersion == 2 || osVersion == 3 || osVersion == 4) {
        Log.debug("Visual Studio does not support on this OS");
        return;
      }

      result2003 = checkVersion("bin/CheckVS.exe");
      result2005 = checkVersion("bin/CheckVS2005.exe");
      result2008 = checkVersion("bin/CheckVS2008.exe");
      result2010 = checkVersion("bin/CheckVS2010.exe");
    }
  }

  private CheckResult checkVersion(String checkResourceName) {
    boolean usable = false;
    boolean sdeInstalled = false;
    // One-element array shared with VsPathListener, which writes the reported path into it while
    // the tool runs.
    String[] path = new String[1];

    try {
      InputStream is = this.getClass().getClassLoader().getResourceAsStream(checkResourceName);
      if (is == null) {
        Log.warn(checkResourceName + " not found");
      } else {
        try {
          // The class-path resource is first written to a real temporary .exe so it can be
          // launched; the file is removed when the JVM exits.
          File tempCheckVS = File.createTempFile("checkVS", ".exe");
          tempCheckVS.deleteOnExit();

          OutputStream os = new FileOutputStream(tempCheckVS);
          try {
            byte[] buf = new byte[10240];
            int size = is.read(buf);
            while (size > -1) {
              os.write(buf, 0, size);
              size = is.read(buf);
            }
          } catch (Exception e) {
            Log.error(e);
          }
          // A copy error is only logged; the stream is still closed and the possibly partial file
          // is still run.
          os.close();

          try {
            ChildProcess p = ProcessManager.getInstance().createProcess(new String[] { tempCheckVS.getAbsolutePath() });
            p.addListener(new VsPathListener(this, checkResourceName, path));
            // execute(true) waits for the process; the short sleep before exitValue
            // gives it time, since exitValue throws if the process has not ended.
            p.execute(true);

            Thread.sleep(50);

            java.lang.Process process = p.getProcess();
            // Exit code 2 with a reported path that holds VPSDE_VS.dll means the extension is
            // present; e.g. exit 2 with no path gives usable true but sdeInstalled false.
            if (process.exitValue() == 2 && path[0] != null && (new File(path[0], "VPSDE_VS.dll")).exists()) {
              sdeInstalled = true;
            }
            // Exit codes 0 and 2 both count as usable; any other code, e.g. 1, does not.
            usable = process.exitValue() == 0 || process.exitValue() == 2;
            Log.debug("check visual studio result (" + checkResourceName + "): " + process.exitValue() +
                ", " + sdeInstalled + ", " + usable);
            Log.debug("sdevs installation path: " + path[0]);
          } catch (Exception e) {
            Log.error(e);
          }
        } catch (Throwable ex) {
          Log.error(ex);
        }

        is.close();
      }
    } catch (Exception ex) {
      Log.error(ex);
    }

    // On any failure this still returns a result, with usable and sdeInstalled false.
    return new CheckResult(usable, sdeInstalled, path[0]);
  }

  public void runInstaller(File installerDir, String fileName, String installDir, File javaExecutable) {
    try {
      File f = new File(installerDir, fileName);
      Log.debug("vs installed: " + installDir);
      java.lang.Process p;

      // With two consecutive spaces in the installer path, the arguments go as an array; otherwise
      // one command line is built, which Runtime.exec splits on whitespace. The call blocks until
      // the installer exits.
      if(f.getAbsolutePath().indexOf("  ") > -1) {
        p = Runtime.getRuntime().exec(new String[]{f.getAbsolutePath(),
            javaExecutable.getAbsolutePath(), "/D=" + installDir});
      } else {
        p = Runtime.getRuntime().exec("" + f.getAbsolutePath() + " " +
            "" + javaExecutable.getAbsolutePath() + " " + "/D=" + installDir + "");
      }
      p.waitFor();
    } catch (Exception ex) {
      Log.error(ex);
    }
  }

  public void uninstall(String uninstDir) {
    try {
      Runtime r = Runtime.getRuntime();
      // Runs uninst.exe from the given folder and blocks until it exits; errors are only logged.
      java.lang.Process p = r.exec(new String[] { 
        (new File(uninstDir, "uninst.exe")).getAbsolutePath() });
      p.waitFor();
    } catch (Exception ex) {
      Log.error(ex);
    }
  }
}
