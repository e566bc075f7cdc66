package app.installer;

import app.util.Log;
import app.process.ProcessListener;

/**
 * The listener for the repository process running in background.
 */
class ServerProcessListener implements ProcessListener {


  private final TeamworkServerConfiguration configuration;


  /**
   * Constructor with the configuration instance.
   *
   * @param config the server configuration.
   */
  ServerProcessListener(TeamworkServerConfiguration config) {
    configuration = config;

  } // ()


  /**
   * Output process information to install log.
   *
   * @param aMessage the log string
   */
  public void onOutput(String aMessage) {
    // Both output and error lines are logged with the same "rr: " prefix, so the two streams
    // cannot be told apart in the log.
    Log.info("rr: " + aMessage);
    
  } // onOutput()


  /**
   * Output process information to install log.
   *
   * @param aMessage the log string
   */
  public void onError(String aMessage) {
    Log.info("rr: " + aMessage);

  } // onError()


} // ServerProcessListener
