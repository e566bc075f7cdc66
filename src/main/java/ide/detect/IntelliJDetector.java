/*
 * Recognizes an install folder by requiring bin, lib and plugins subfolders under an existing
 * path, and offers a per-platform default location.
 */
package ide.detect;

import java.io.File;

import app.util.Platform;

public class IntelliJDetector implements IdeDetector {
  public String getName() {
    return "IntelliJ IDEA";
  }
  public String getTitle() {
    return "IntelliJ IDEA";
  }
  
  public boolean isInstalled(File path) {
    boolean ok = path == null ? false : path.exists();
    if(ok) {
      // A null or missing path stays false; all three subfolders must exist.
      ok = (new File(path, "bin")).exists() && (new File(path, "lib")).exists() && (new File(path, "plugins")).exists();
    }
    return ok;
  }
  
  public String getDefaultPath() {
    if(Platform.isWindows()) {
      return "C:" + File.separator + "IntelliJ-IDEA";
    } else if(Platform.isMac()) {
      return "/Applications/IntelliJ-IDEA";
    }
    return "/opt/IntelliJ-IDEA";
  }
}
