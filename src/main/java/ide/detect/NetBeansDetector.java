/*
 * Classifies an install by which pair of subfolders it contains, and maintains that install and
 * the user's per-version settings folder. layoutOf is the core: isInstalled rejects
 * LAYOUT_UNKNOWN, versionName maps each layout to a version string, and folderForLayout picks the
 * module folder for the last three layouts. createPlaceholderJars writes small zip files into that
 * folder's lib tree, and clearNetBeansCache deletes cache and hidden-marker files for the detected
 * version under the user's home. None of the methods keeps state between calls.
 */
package ide.detect;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.util.Log;
import app.util.Platform;

public class NetBeansDetector implements IdeDetector {
  public static final char LAYOUT_MODULES = 'a';
  public static final char LAYOUT_IDE4 = 'b';
  public static final char LAYOUT_IDE5 = 'c';
  public static final char LAYOUT_IDE6 = 'd';
  public static final char LAYOUT_IDE7 = 'e';
  public static final char LAYOUT_IDE8 = 'f';
  public static final char LAYOUT_IDE9 = 'g'; // NetBeans 6.1
  public static final char LAYOUT_IDE10 = 'h'; // NetBeans 6.5
  public static final char LAYOUT_IDE11 = 'i'; // NetBeans 6.7
  public static final char LAYOUT_IDE12 = 'j'; // NetBeans 6.8
  public static final char LAYOUT_IDE = 'k'; // NetBeans 6.9
  public static final char LAYOUT_UNKNOWN = 'u';
  
  public String getName() {
    return "NetBeans";
  }
  public String getTitle() {
    return "NetBeans";
  }  
  
  public boolean isInstalled(File path) {
    boolean ok = path == null ? false : path.exists();
    
    // A path that exists but matches no known folder pair is not an install.
    if(ok && layoutOf(path) == LAYOUT_UNKNOWN) {
      ok = false;
    }
    
    return ok;
  }
  
  /**
   * Tests the pairs in a fixed order and keeps the first match, so modules plus lib wins over any
   * later pair; e.g. a folder with ide12 and platform11 gives LAYOUT_IDE12. LAYOUT_IDE6 and
   * LAYOUT_IDE7 both use platform6 and differ only in the ide folder.
   */
  public static char layoutOf(File f) {
    char code = LAYOUT_UNKNOWN;
    // On the Mac, the nested folder under Contents/Resources, when present, is examined instead of
    // the given path.
    if(Platform.isMac()) {
      File res = new File(new File(new File(f, "Contents"), "Resources"), "NetBeans");
      if(res.exists()) {
        f = res;
      }
    }
    
    if((new File(f, "modules")).exists() && 
       (new File(f, "lib")).exists()) {
      code = LAYOUT_MODULES;
    } else if((new File(f, "ide4")).exists() && 
             (new File(f, "platform4")).exists()) {
      code = LAYOUT_IDE4;
    } else if((new File(f, "ide5")).exists() && 
             (new File(f, "platform5")).exists()) {
      code = LAYOUT_IDE5;
    } else if((new File(f, "ide6")).exists() && 
              (new File(f, "platform6")).exists()) {
      code = LAYOUT_IDE6;
    } else if((new File(f, "ide7")).exists() && 
              (new File(f, "platform6")).exists()) {
      code = LAYOUT_IDE7;
    } else if((new File(f, "ide8")).exists() && 
              (new File(f, "platform7")).exists()) {
      code = LAYOUT_IDE8;
    } else if((new File(f, "ide9")).exists() && 
              (new File(f, "platform8")).exists()) {
      code = LAYOUT_IDE9;
    } else if((new File(f, "ide10")).exists() && 
              (new File(f, "platform9")).exists()) {
      code = LAYOUT_IDE10;
    } else if((new File(f, "ide11")).exists() && 
              (new File(f, "platform10")).exists()) {
      code = LAYOUT_IDE11;
    } else if((new File(f, "ide12")).exists() && 
              (new File(f, "platform11")).exists()) {
      code = LAYOUT_IDE12;
    } else if((new File(f, "ide")).exists() && 
              (new File(f, "platform")).exists()) {
      code = LAYOUT_IDE;
    }
    return code;
  }
  
  public String getDefaultPath() {
    if(Platform.isWindows()) {
      return "C:" + File.separator + "netbeans";
    } else if(Platform.isMac()) {
      return "/Applications/netbeans";
    }
    return "/opt/netbeans";
  }
  
  /**
   * Maps the detected layout to a version string, e.g. LAYOUT_IDE12 to 6.8; LAYOUT_UNKNOWN falls
   * through the switch and yields null.
   */
  private static String versionName(File netbeansPath) {
    String name = null;
    switch(layoutOf(netbeansPath)) {
    case LAYOUT_MODULES:
      name = "3.6";
      break;
    case LAYOUT_IDE4:
      name = "4.0";
      break;
    case LAYOUT_IDE5:
      name = "4.1";
      break;
    case LAYOUT_IDE6:
      name = "5.0";
      break;
    case LAYOUT_IDE7:
      name = "5.5";
      break;
    case LAYOUT_IDE8:
      name = "6.0";
      break;
    case LAYOUT_IDE9:
      name = "6.1";
      break;
    case LAYOUT_IDE10:
      name = "6.5";
      break;
    case LAYOUT_IDE11:
      name = "6.7";
      break;
    case LAYOUT_IDE12:
      name = "6.8";
      break;
    case LAYOUT_IDE:
      name = "6.9";
      break;
    }
    
    return name;
  }
  
  /**
   * Only LAYOUT_IDE11, LAYOUT_IDE12 and LAYOUT_IDE have a folder here; every other layout gives
   * null, which makes createPlaceholderJars do nothing.
   */
  private static String folderForLayout(char layout) {
    switch(layout) {
    case LAYOUT_IDE11:
      return "ide11";
    case LAYOUT_IDE12:
      return "ide12";
    case LAYOUT_IDE:
      return "ide";
    default:
      return null;
    }
  }
  
  /**
   * Creates the missing placeholder jar files, each holding a single dummy entry,
   * in the lib folder of a NetBeans installation.
   * */
  public static void createPlaceholderJars(String netbeansPath, String libSubPath, String libName) {
    File netbeansDir = new File(netbeansPath);
    char layout = layoutOf(netbeansDir);
    String folderName = folderForLayout(layout);
    
    if(folderName == null) {
      return;
    }
    
    String[] libs = {"d1.jar", "d2.jar", "lib06.jar", "lib07.jar", "lib08.jar", 
                     "lib09.jar", "lib10.jar", libName};
    // The target is netbeansPath/folder/lib/libSubPath; it is not created here, so if it is
    // missing every open fails and is only logged.
    File libDir = new File(netbeansPath, folderName + File.separator + 
                           "lib" + File.separator + libSubPath);
    
    int libCnt = libs == null ? 0 : libs.length;
    for(int i = 0; i < libCnt; i++) {
      File f = new File(libDir, libs[i]);
      // Existing files are left untouched, so repeated calls only fill gaps.
      if(!f.exists()) {
        try {
          FileOutputStream fos = new FileOutputStream(f); 
          ZipOutputStream zos = new ZipOutputStream(fos);
          try {
            // Each jar gets one entry, dummy.txt, holding the text below encoded in the platform
            // default charset.
            ZipEntry ze = new ZipEntry("dummy.txt");
            zos.putNextEntry(ze);
            
            String text = "This .jar file is used to make sure NetBeans find the jar.";
            byte[] contents = text.getBytes();
            zos.write(contents);
            zos.close();
          } finally {
            zos.close();
          }        
        } catch(Exception e) {
          // A failure on one jar is logged and the loop moves on to the next name.
          Log.debug(e);
        }
      }
    }
  }
  
  /**
   * Finds the user's settings folder for the detected version under user.home/.netbeans and
   * deletes its module cache files and two hidden module markers; nothing happens if user.home is
   * unset, the folder is missing, or the layout is unknown.
   */
  public static void clearNetBeansCache(String netbeansPath) {
    String userHome = System.getProperty("user.home");
    if(userHome != null) {
      File versionsDir = new File(userHome, ".netbeans");
      if(versionsDir.exists()) {
        String netbeansVersionStr = versionName(new File(netbeansPath));
        if(netbeansVersionStr != null) {
          // Without an exact folder, the first listed entry whose name starts with the version is
          // used, e.g. version 6.9 could match a folder named 6.9.1, and listing order decides
          // which wins. With no match the bare version stays and the deletes below find nothing.
          if(!(new File(versionsDir, netbeansVersionStr)).exists()) {
            File[] any = versionsDir.listFiles();
            int anyCnt = any == null ? 0 : any.length;
            for(int i = 0; i < anyCnt; i++) {
              if(any[i].getName().startsWith(netbeansVersionStr)) {
                netbeansVersionStr = any[i].getName();
                break;
              }
            }
          }
          
          // remove cache
          File cacheDir = new File(versionsDir, netbeansVersionStr + File.separator + 
              "var" + File.separator + "cache");
          String[] cacheFiles = {"all-modules.dat", "all-manifest.dat", 
                                 "all-resources.dat", "localeVariants" };
          int cfCnt = cacheFiles == null ? 0 : cacheFiles.length;
          for(int j = 0; j < cfCnt; j++) {
            File f = new File(cacheDir, cacheFiles[j]);
            // The result of delete is not checked; a file that cannot be removed is kept without
            // notice.
            if(f.exists()) {
              f.delete();
            }
          }
          
          // un-hide hidden files
          File configDir = new File(versionsDir, netbeansVersionStr + File.separator + 
              "config" + File.separator + "Modules");
          String[] hiddenFiles = {"com-vp-vpsde-nb.xml_hidden", 
                                  "com-vp-jaltator-netbeansintegration.xml_hidden"};
          int hfCnt = hiddenFiles == null ? 0 : hiddenFiles.length;
          for(int j = 0; j < hfCnt; j++) {
            File f = new File(configDir, hiddenFiles[j]);
            if(f.exists()) {
              f.delete();
            }
          }
        }
      }
    }
  }
}
