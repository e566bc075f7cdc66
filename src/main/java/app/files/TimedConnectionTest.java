package app.files;

import java.net.URL;

import app.util.Log;

/**
 * Tests a connection on a thread of its own and gives up after a time limit.
 */
class TimedConnectionTest implements Runnable {

  private final URL url;

  private final long timeout;

  /**
   * Written by the test thread and read by check() after the join.
   */
  private volatile boolean connected;

  TimedConnectionTest(URL url, long timeout) {
    this.url = url;
    this.timeout = timeout;
  }

  public void run() {
    connected = UpdateService.testConnection(url);
  }

  /**
   * True when the connection succeeded within the time limit.
   */
  boolean check() {
    Thread t = new Thread(this, "connection-test");
    // Daemon, so a test still hanging after the timeout does not keep the JVM from exiting.
    t.setDaemon(true);
    t.start();
    try {
      // A timeout of 0 waits without limit. An interrupt ends the wait early, and the thread state
      // then decides the result.
      t.join(timeout);
    } catch (InterruptedException ex) {
      Log.debug(ex);
    }
    if (t.isAlive()) {
      Log.info("test connection timed out after " + timeout + " ms: " + url);
      return false;
    }
    return connected;
  }
}
