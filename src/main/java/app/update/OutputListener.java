/*
 * Forwards each output and error line of a child process alike to PlatformUpdater.logOutput,
 * logging any failure while writing instead of throwing it.
 */
package app.update;

import app.util.Log;
import app.process.ProcessListener;

class OutputListener implements ProcessListener {
  private final PlatformUpdater updater;

  OutputListener(PlatformUpdater updater) {
    this.updater = updater;
  }

  public void onOutput(String s) {
    try {
      PlatformUpdater.logOutput(s);
    } catch (Exception ex) {
      Log.error(ex);
    }
  }

  public void onError(String s) {
    try {
      PlatformUpdater.logOutput(s);
    } catch (Exception ex) {
      Log.error(ex);
    }
  }
}
