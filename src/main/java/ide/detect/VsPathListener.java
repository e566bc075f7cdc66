/*
 * Collects the path printed by a check tool: each output line naming an existing file or folder
 * overwrites the shared slot, so the last such line wins; error output is ignored.
 */
package ide.detect;

import java.io.File;

import app.process.ProcessListener;
import app.util.Log;

class VsPathListener implements ProcessListener {
  private final VisualStudioDetector owner;
  private final String name;
  /**
   * Slot 0 is read by VisualStudioDetector after the tool finishes.
   */
  private final String[] paths;
  
  VsPathListener(VisualStudioDetector owner, String name, String[] paths) {
    this.owner = owner;
    this.name = name;
    this.paths = paths;
  }
  
  public void onOutput(String s) {
    Log.debug("reading " + name + ": " + s);
    
    if (s != null) {
      if (new File(s).exists()) {
        paths[0] = s;
        Log.debug("read a path for SDE-VS: " + s); 
      } else {
        Log.debug("reading unknown from checkVS: " + s + ", " + (new File(s)).exists());
      }
    } else {
      Log.debug("reading unknown from checkVS: " + s);
    }
  }
  
  public void onError(String e) {
    // skip
  }
}
