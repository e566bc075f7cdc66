/*
 * Runs one connection check as an indeterminate progress task: execute stores the result of
 * UpdateService.testConnection for the URL and calls finish, after which isConnected reports it,
 * false until then.
 */
package app.files;

import app.ui.ProgressTask;
import java.net.URL;

class ConnectionTestTask extends ProgressTask {
  private URL url;

  private boolean connected;

  public ConnectionTestTask(URL url) {
    super();

    this.setTitle("Connecting to URL");

    this.setMessage("Connecting");

    this.url = url;
    this.connected = false;
    this.setIndeterminate(true);
    this.setProgress(-1);
    this.setMaximum(0);
  }

  public void cancel() {}

  public void execute() {
    this.connected = UpdateService.testConnection(this.url);
    this.finish();
  }

  public boolean isConnected() {
    return this.connected;
  }
}
