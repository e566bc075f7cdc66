/*
 * Exercises ProcessManager's two process kinds: a ChildProcess running FontDetector as a Java main
 * class, and a LaunchCommand running a shell line. A Lines listener keeps standard output and
 * error lines in separate lists. The tests check paired output and skipping, exit codes, working
 * directory and stream split, and a false result when the program cannot start.
 */
package app.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.vp.platform.installer.FontDetector;

public class ChildProcessTest {

	static class Lines implements ProcessListener {
		final List output = new ArrayList();
		final List errors = new ArrayList();

		public void onOutput(String line) {
			output.add(line);
		}

		public void onError(String line) {
			errors.add(line);
		}
	}

	/**
	 * Runs FontDetector with the given font names to skip, requires execute to return true and the
	 * exit code to be 0, and returns the lines collected.
	 */
	private Lines detect(String[] skip) {
		ChildProcess process = ProcessManager.getInstance().createProcess();
		process.setJvmOptions(new String[] { "-Dsun.java2d.noddraw=true" });
		process.setMainClass(FontDetector.class);
		process.setArguments(skip);
		Lines lines = new Lines();
		process.addListener(lines);
		assertTrue(process.execute(true));
		assertEquals(0, process.getProcess().exitValue());
		return lines;
	}

	@Test
	public void listenerGetsEachLineOfTheFontDetector() {
		Lines all = detect(new String[0]);
		assertTrue(all.output.size() >= 2);
		assertEquals(0, all.output.size() % 2);
		// Output comes in pairs: START plus a name, then END or ERROR plus the same name.
		for (int i = 0; i < all.output.size(); i += 2) {
			String name = ((String) all.output.get(i)).substring(FontDetector.START.length());
			String end = (String) all.output.get(i + 1);
			assertTrue(end, end.equals(FontDetector.END + name) || end.equals(FontDetector.ERROR + name));
		}
		String first = (String) all.output.get(0);
		// Skipping the first font removes exactly its pair, so there are two lines fewer and the
		// first line is gone.
		Lines skipped = detect(new String[] { first.substring(FontDetector.START.length()) });
		assertEquals(all.output.size() - 2, skipped.output.size());
		assertFalse(skipped.output.contains(first));
	}

	@Test
	public void commandSplitsStreamsRunsInItsDirectoryAndReportsFailureToStart() throws Exception {
		File dir = File.createTempFile("proc", "dir");
		dir.delete();
		dir.mkdir();
		LaunchCommand command = ProcessManager.getInstance().createCommand();
		// Writes one line to each stream, then the working directory, and exits with 3 to check
		// that the code is passed through.
		command.setCommand(new String[] { "sh", "-c", "echo out; echo err 1>&2; pwd; exit 3" });
		command.setWorkingDirectory(dir.getAbsolutePath());
		Lines lines = new Lines();
		command.addListener(lines);
		assertTrue(command.execute(true));
		assertEquals(3, command.getProcess().exitValue());
		assertEquals("out", lines.output.get(0));
		// Compared canonically, since the temporary directory may be reached through a symbolic
		// link.
		assertEquals(dir.getCanonicalPath(), new File((String) lines.output.get(1)).getCanonicalPath());
		assertEquals(1, lines.errors.size());
		assertEquals("err", lines.errors.get(0));
		// The directory is deleted first, so a program inside it cannot exist and execute must
		// report false.
		dir.delete();

		LaunchCommand missing = ProcessManager.getInstance().createCommand();
		missing.setCommand(new String[] { new File(dir, "none").getPath() });
		assertFalse(missing.execute(true));
	}
}
