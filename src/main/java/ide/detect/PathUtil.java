/*
 * Returns an absolute path under dir for name, appending 2, 3, and so on until unused.
 */
package ide.detect;

import java.io.File;

public class PathUtil {
  public static String uniquePath(File dir, String name) {
    File dest = new File(dir, name);
    int i = 2;
    while(dest.exists()) {
      dest = new File(dir, name + i++);
    }
    return dest.getAbsolutePath();
  }
}
