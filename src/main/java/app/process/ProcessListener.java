package app.process;

/**
 * Receives the lines a child process writes, one call per line.
 */
public interface ProcessListener {

	/** A line of the child's standard output. */
	void onOutput(String line);

	/** A line of the child's error output. */
	void onError(String line);
}
