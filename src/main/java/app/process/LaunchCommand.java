package app.process;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.util.Log;

/**
 * Runs a command line as a child process. Both output streams are drained by threads that
 * hand each line to the listeners. A detached command does not keep this program alive
 * while its output is still being read.
 */
public class LaunchCommand {
	private String[] command;
	private String workingDirectory;
	private boolean detached;
	private List listeners = new ArrayList();
	private Process process;

	LaunchCommand() {
	}

	/** The command line; the first element is the program. */
	public void setCommand(String[] command) {
		this.command = command;
	}

	public void setWorkingDirectory(String workingDirectory) {
		this.workingDirectory = workingDirectory;
	}

	public void setDetached(boolean detached) {
		this.detached = detached;
	}

	public void addListener(ProcessListener listener) {
		listeners.add(listener);
	}

	/** Drops the settings and listeners. */
	public void clear() {
		command = null;
		workingDirectory = null;
		detached = false;
		// Replaced rather than emptied; pumps already running use the array copied in execute.
		listeners = new ArrayList();
		process = null;
	}

	protected String[] getCommandLine() {
		return command;
	}

	/**
	 * Starts the process. With wait, returns once it has ended and all its output has been
	 * handed to the listeners.
	 * 
	 * @return false if the process could not be started
	 */
	public boolean execute(boolean wait) {
		String[] commandLine = getCommandLine();
		// A command line must be set first; ProcessBuilder throws on a null one.
		ProcessBuilder builder = new ProcessBuilder(commandLine);
		if (workingDirectory != null) {
			builder.directory(new File(workingDirectory));
		}
		try {
			process = builder.start();
		} catch (IOException e) {
			Log.error(e);
			return false;
		}
		// Copied here, so listeners added after start get none of this run's output.
		ProcessListener[] targets = (ProcessListener[]) listeners.toArray(new ProcessListener[listeners.size()]);
		StreamPump out = new StreamPump(process.getInputStream(), targets, false);
		StreamPump err = new StreamPump(process.getErrorStream(), targets, true);
		// Daemon pumps let the JVM exit while the child still writes; non-daemon ones keep it
		// alive until both streams end.
		out.setDaemon(detached);
		err.setDaemon(detached);
		out.start();
		err.start();
		if (wait) {
			try {
				process.waitFor();
				// Joining after waitFor ensures the last lines reached the listeners before
				// returning.
				out.join();
				err.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt flag; execute still returns true, with output possibly still
				// pending.
				Thread.currentThread().interrupt();
			}
		}
		return true;
	}

	/** The started process, or null before execute. */
	public Process getProcess() {
		return process;
	}
}
