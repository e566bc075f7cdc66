package app.process;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.util.Log;

/**
 * Drains one stream of a child process and hands each line to the listeners.
 */
class StreamPump extends Thread {
	private final InputStream in;
	private final ProcessListener[] listeners;
	private final boolean error;

	StreamPump(InputStream in, ProcessListener[] listeners, boolean error) {
		// The names tell the two pumps apart in thread dumps.
		super(error ? "process-stderr" : "process-stdout");
		this.in = in;
		this.listeners = listeners;
		this.error = error;
	}

	public void run() {
		try {
			// Decoded with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					for (int i = 0; i < listeners.length; i++) {
						try {
							if (error) {
								listeners[i].onError(line);
							} else {
								listeners[i].onOutput(line);
							}
						} catch (RuntimeException e) {
							Log.error(e);
						}
					}
				}
			} finally {
				reader.close();
			}
		} catch (Exception e) {
			// the stream closes when the process is destroyed
			Log.debug(e);
		}
	}
}
