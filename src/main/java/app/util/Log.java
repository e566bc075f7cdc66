package app.util;

import java.io.InputStream;
import java.io.PrintStream;

/**
 * The application log. Messages go to the log sink or log stream set by
 * LogFileSetup, else to the standard error stream. The original standard
 * output and input are kept for the protocol lines a parent process reads.
 */
public class Log {

	public static final int DEBUG = 0;
	public static final int INFO = 1;
	public static final int WARN = 2;
	public static final int ERROR = 3;

	/**
	 * Captured when the class loads, so a later System.setOut or setIn does not change them.
	 */
	private static final PrintStream ORIGINAL_OUT = System.out;
	private static final InputStream ORIGINAL_IN = System.in;

	private static boolean debug;
	private static PrintStream out;
	private static ProgressSink sink;

	public static void setDebug(boolean b) {
		debug = b;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static void setOutput(PrintStream stream) {
		out = stream;
	}

	public static void setSink(ProgressSink s) {
		sink = s;
	}

	/** The original standard output, before any redirection. */
	public static PrintStream getStream() {
		return ORIGINAL_OUT;
	}

	/** The original standard input. */
	public static InputStream getInputStream() {
		return ORIGINAL_IN;
	}

	public static void debug(String msg) {
		write(DEBUG, msg);
	}

	public static void debug(Throwable t) {
		write(DEBUG, t);
	}

	public static void info(String msg) {
		write(INFO, msg);
	}

	public static void info(Throwable t) {
		write(INFO, t);
	}

	public static void warn(String msg) {
		write(WARN, msg);
	}

	public static void warn(Throwable t) {
		write(WARN, t);
	}

	public static void error(String msg) {
		write(ERROR, msg);
	}

	public static void error(Throwable t) {
		write(ERROR, t);
	}

	private static void write(int level, Throwable t) {
		// Checked here too, so no stack trace is built for a debug message that would be dropped.
		if (level == DEBUG && !debug) {
			return;
		}
		java.io.StringWriter text = new java.io.StringWriter();
		t.printStackTrace(new java.io.PrintWriter(text));
		write(level, text.toString());
	}

	/**
	 * Synchronized so lines from several threads are not interleaved.
	 */
	private static synchronized void write(int level, String msg) {
		if (level == DEBUG && !debug) {
			return;
		}
		// A sink takes precedence: each message goes to the sink or to a stream, never both.
		if (sink != null) {
			sink.log(msg, level);
		} else {
			// out is read on each write, so setOutput takes effect from the next message.
			PrintStream stream = out != null ? out : System.err;
			stream.println(msg);
			stream.flush();
		}
	}
}
