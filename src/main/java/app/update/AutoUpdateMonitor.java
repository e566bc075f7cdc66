/*
 * Watches a companion process through the log input stream. requestShutdown starts run on a new
 * thread, and run reads lines until the stream keeps returning none, then clears the running flag
 * that isRunning and requestShutdown report. Both two-second pauses give the reader time to finish
 * before the flag is read.
 */
package app.update;

import app.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

class AutoUpdateMonitor implements Runnable {
  private boolean running = true;
  private boolean checkPending = true;
  
  public AutoUpdateMonitor() {
  }
  
  public boolean isRunning() {
    return this.running;
  }
  
  public synchronized boolean requestShutdown() {
    if (checkPending) {
      Thread thread = new Thread(this);
      thread.start();
      
      try {
        Thread.sleep(2000);
      } catch (Exception ex) {
      }
    }
    
    if (this.running) {
      Log.getStream().println("[auto_update]shutdown;");
      
      try {
        Thread.sleep(2000);
      } catch (Exception ex) {
      }
      
      return this.running;
    }
    return false;
  }
  
  // reads the input until ten consecutive reads return no line
  public void run() {
    try {
      InputStream input = Log.getInputStream();
      BufferedReader br = new BufferedReader(new InputStreamReader(input));
      int count = 0;
      String line = br.readLine();
      while (count < 10) {
        if (line == null) {
          count++; 
        } else {
          count = 0;
        }
        
        line = br.readLine();
      }
    } catch (Exception ex) {
      Log.info(ex);
    } finally {
      // Cleared in finally so the flag drops even when reading throws.
      this.running = false;
    }
  }
}
