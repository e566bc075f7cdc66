/*
 * Builds the command line for a Java child process, which LaunchCommand then starts. With a main
 * class set, the line is the java executable, the JVM options, -classpath with the joined path,
 * the main class and then the arguments. Without one, the plain command from setCommand is used.
 */
package app.process;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util.Platform;

/**
 * A Java child process: java home, class path, main class, JVM options and arguments.
 * Java home and class path default to this program's own. Without a main class it runs
 * the command line set with setCommand.
 */
public class ChildProcess extends LaunchCommand {
	private String javaHome;
	private String[] classPath;
	private String mainClass;
	private String[] jvmOptions;
	private String[] arguments;

	ChildProcess() {
	}

	public void setJavaHome(String javaHome) {
		this.javaHome = javaHome;
	}

	public void setClassPath(String[] classPath) {
		this.classPath = classPath;
	}

	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}

	public void setMainClass(Class mainClass) {
		setMainClass(mainClass.getName());
	}

	public void setJvmOptions(String[] jvmOptions) {
		this.jvmOptions = jvmOptions;
	}

	public void setArguments(String[] arguments) {
		this.arguments = arguments;
	}

	/**
	 * Also resets the Java fields, so a reused instance falls back to this program's java home and
	 * class path.
	 */
	public void clear() {
		super.clear();
		javaHome = null;
		classPath = null;
		mainClass = null;
		jvmOptions = null;
		arguments = null;
	}

	protected String[] getCommandLine() {
		// Without a main class none of the Java fields apply, and the inherited command is
		// returned as set.
		if (mainClass == null) {
			return super.getCommandLine();
		}
		String home = javaHome != null ? javaHome : System.getProperty("java.home");
		List line = new ArrayList();
		// For example, javaHome /opt/jdk on a non-Windows system gives /opt/jdk/bin/java.
		line.add(new File(new File(home, "bin"), Platform.isWindows() ? "java.exe" : "java").getPath());
		addAll(line, jvmOptions);
		line.add("-classpath");
		if (classPath == null) {
			line.add(System.getProperty("java.class.path"));
		} else {
			// Entries are joined with the platform separator: {"a.jar","b.jar"} becomes
			// a.jar:b.jar on Unix and a.jar;b.jar on Windows.
			StringBuffer path = new StringBuffer();
			for (int i = 0; i < classPath.length; i++) {
				if (i > 0) {
					path.append(File.pathSeparator);
				}
				path.append(classPath[i]);
			}
			line.add(path.toString());
		}
		line.add(mainClass);
		addAll(line, arguments);
		return (String[]) line.toArray(new String[line.size()]);
	}

	private static void addAll(List line, String[] values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				line.add(values[i]);
			}
		}
	}
}
