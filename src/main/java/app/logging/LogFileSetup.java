package app.logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import app.util.Log;
import app.util.ProgressSink;

/**
 * Sends the log and the standard streams to a log file in the temporary
 * directory; Log.getStream() keeps the original standard output.
 */
public class LogFileSetup {

	public static void init(String prefix, String suffix) {
		init(prefix, suffix, false);
	}

	public static void init(String prefix, String suffix, boolean append) {
		try {
			File file = getLogFile(prefix, suffix);
			// Autoflush writes every line straight to the file. Without append, the previous run's
			// log is overwritten.
			PrintStream stream = new PrintStream(new FileOutputStream(file, append), true);
			Log.setOutput(stream);
			// Only output printed after this point goes to the file.
			System.setOut(stream);
			System.setErr(stream);
		} catch (IOException e) {
			// When the file cannot be opened, the standard streams are left as they were.
			Log.error(e);
		}
	}

	/** Sends the log to the file and answers its path. */
	public static String createLogFile(String prefix, String suffix) {
		// Appends to the file, so earlier output in the same file is kept.
		init(prefix, suffix, true);
		return getLogFile(prefix, suffix).getAbsolutePath();
	}

	/** Sends the log messages to the sink. */
	public static void useLogFile(ProgressSink sink) {
		Log.setSink(sink);
	}

	static File getLogFile(String prefix, String suffix) {
		// The file name is prefix plus suffix in java.io.tmpdir, e.g. "vpuml_ide_integration.log".
		return new File(System.getProperty("java.io.tmpdir"), prefix + suffix);
	}
}
