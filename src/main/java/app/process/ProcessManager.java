package app.process;

/**
 * Creates child processes and commands.
 */
public class ProcessManager {
	private static final ProcessManager INSTANCE = new ProcessManager();

	public static ProcessManager getInstance() {
		return INSTANCE;
	}

	/** A Java child process. */
	public ChildProcess createProcess() {
		// Each call gives a fresh process with no settings shared.
		return new ChildProcess();
	}

	/** A child process running the given command line. */
	public ChildProcess createProcess(String[] command) {
		// No main class is set, so the command runs as given.
		ChildProcess process = new ChildProcess();
		process.setCommand(command);
		return process;
	}

	public LaunchCommand createCommand() {
		return new LaunchCommand();
	}
}
