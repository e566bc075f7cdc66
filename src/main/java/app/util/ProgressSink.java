package app.util;

/**
 * Receives the log messages with their Log level.
 */
public interface ProgressSink {

	/**
	 * Called once per message. The level is a Log level.
	 */
	void log(String text, int level);
}
