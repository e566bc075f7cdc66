package app.update;

import app.util.Log;
import app.process.OutputHandler;

class OutputListener implements OutputHandler {
  private final PlatformUpdater updater;

  OutputListener(PlatformUpdater updater) {
    this.updater = updater;
  }

  public void onStandardLine(String s) {
    try {
      PlatformUpdater.logOutput(s);
    } catch (Exception ex) {
      Log.error(ex);
    }
  }

  public void onErrorLine(String s) {
    try {
      PlatformUpdater.logOutput(s);
    } catch (Exception ex) {
      Log.error(ex);
    }
  }
}
