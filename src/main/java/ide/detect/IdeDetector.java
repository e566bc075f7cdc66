/*
 * Contract each detector fills: display name, title, installation test, default path.
 */
package ide.detect;

import java.io.File;

public interface IdeDetector {
  public String getName();
  public String getTitle();
  public boolean isInstalled(File path);
  public String getDefaultPath();
}
