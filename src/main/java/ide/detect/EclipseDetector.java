/*
 * Decides whether a folder holds a supported IDE install and whether it has the Java development
 * feature, accepting three shapes in turn. The first is a wsappdev layout: an eclipse subfolder
 * with features and plugins, plus a wsappdev.ini beside it. The second is a folder detectKind
 * classes as MYECLIPSE_KIND, and the third a plain folder with features and plugins. isInstalled
 * and hasJdtFeature test them in that order, so the first two shapes count as having the feature
 * without any listing. detectKind is static and touches only the file system and the platform
 * test.
 */
package ide.detect;

import java.io.File;

import app.util.Platform;

public class EclipseDetector implements IdeDetector {
  public static final char PLAIN_KIND = 'a';
  public static final char MYECLIPSE_KIND = 'b';
  
  public String getName() {
    return "Eclipse";
  }
  public String getTitle() {
    return "Eclipse";
  }
  
  public boolean isInstalled(File path) {
    if(path == null || !path.exists()) {
      return false;
    }
    
    if(hasWsappdevLayout(path)) {
      return true;
    }
    
    char kind = detectKind(path);
    if(kind == MYECLIPSE_KIND) {
      return true;
    }
    // Plain layout: both features and plugins must sit directly under the path.
    return new File(path, "features").exists() &&
           new File(path, "plugins").exists();
  }
  
  public boolean hasJdtFeature(File path) {
    if(path == null || !path.exists()) {
      return false;
    }
    
    if(hasWsappdevLayout(path)) {
      return true;
    }
    
    char kind = detectKind(path);
    if(kind == MYECLIPSE_KIND) {
      return true;
    }
    
    // Only a feature folder whose name starts with org.eclipse.jdt_ counts; a null listing, as
    // from an unreadable folder, is treated as empty.
    File f = new File(path, "features");
    if(f.exists()) {
      File[] fas = f.listFiles();
      int cnt = fas == null ? 0 : fas.length;
      for(int i = 0; i < cnt; i++) {
        if(fas[i].getName().startsWith("org.eclipse.jdt_")) {
          return true;
        }
      }
    }
    return false;
  }
  
  public boolean hasWsappdevLayout(File f) {
    File eclipseDir = new File(f, "eclipse");
    if(eclipseDir.exists()) {
      boolean hasFeatures = new File(eclipseDir, "features").exists();
      boolean hasPlugins = new File(eclipseDir, "plugins").exists();
      if(hasFeatures && hasPlugins) {
        return new File(f, "wsappdev.ini").exists();
      }
    }
    return false;
  }
  
  public static char detectKind(File f) {
    char kind = PLAIN_KIND;
    
    if(Platform.isMac()) {
      File res = new File(new File(new File(f, "Contents"), "Resources"), "NetBeans");
      if(res.exists()) {
        f = res;
      }
    }
    
    // MYECLIPSE_KIND when any of the eight launcher names exists alongside dropins.
    if(((new File(f, "myeclipse.exe")).exists() ||
        (new File(f, "myeclipse.sh")).exists() ||
        (new File(f, "myeclipse")).exists() ||
        (new File(f, "myeclipse.app")).exists() ||
        (new File(f, "myeclipseforspring.exe")).exists() ||
        (new File(f, "myeclipseforspring.sh")).exists() ||
        (new File(f, "myeclipseforspring")).exists() ||
        (new File(f, "myeclipseforspring.app")).exists()) &&
       (new File(f, "dropins")).exists()) {
        kind = MYECLIPSE_KIND;
    } else if(((new File(f, "eclipse.exe")).exists() ||
               (new File(f, "eclipse.sh")).exists() ||
               (new File(f, "eclipse")).exists() ||
               (new File(f, "eclipse.app")).exists()) &&
               (new File(f, "dropins")).exists() &&
              !((new File(f, "plugins")).exists() &&
                (new File(f, "features")).exists())) {
      // The second case also yields MYECLIPSE_KIND, e.g. when eclipse.exe and dropins are present
      // but features is missing; with both plugins and features present the kind stays PLAIN_KIND.
      kind = MYECLIPSE_KIND;
    }
    
    return kind;
  }
  
  public String getDefaultPath() {
    if(Platform.isWindows()) {
      return "C:" + File.separator + "eclipse";
    } else if(Platform.isMac()) {
      return "/Applications/eclipse";
    }
    return "/opt/eclipse";
  }
}
