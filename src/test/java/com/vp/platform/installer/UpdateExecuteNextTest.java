/*
 * Each test runs Driver through the fixture with f.root as its directory; Driver calls
 * UpdateExecuteNext.execute on the sample install and an updater jar, and prints the numeric
 * result last. The first test writes a real installer jar and expects the child updater to report
 * an update, bring the install to build 1002 and answer 2. A second call then answers 3, with
 * nothing left. The second test never writes the jar and expects 3.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * UpdateExecuteNext.execute runs the update jar as a chain of child updaters and reads their
 * [execute_next] lines.
 */
public class UpdateExecuteNextTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private UpdateFixture f;

	@Before
	public void setUp() throws Exception {
		f = new UpdateFixture(temp.getRoot());
	}

	@After
	public void tearDown() {
		if (f != null) {
			f.stop();
		}
	}

	@Test
	public void executeAnswersRestartWhenTheChildUpdatedThenNothingToDo() throws Exception {
		File jar = new File(f.root, "platforminstaller.jar");
		// The jar must exist for the first run; the second test relies on its absence.
		UpdateFixture.writeInstallerJar(jar);
		String[] args = { f.install.getPath(), jar.getPath() };

		UpdateFixture.Result r = f.run(f.root, Driver.class.getName(), args);
		assertEquals(r.toString(), 0, r.exit);
		assertTrue(r.toString(), r.output.indexOf("[update execute next] [execute_next]has update;") >= 0);
		assertTrue(r.toString(), r.output.endsWith("result 2\n"));
		assertEquals("1002", UpdateFixture.build(f.install));
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(f.install));

		// Same arguments, now against the updated install.
		r = f.run(f.root, Driver.class.getName(), args);
		assertTrue(r.toString(), r.output.endsWith("result 3\n"));
	}

	/**
	 * The timeout fails the test instead of waiting forever if execute blocks on a child that
	 * never started.
	 */
	@Test(timeout = 120000)
	public void executeAnswersNothingToDoWhenTheUpdaterCannotBeStarted() throws Exception {
		// lib already holds platforminstaller.jar, and the jar handed over has gone: no child starts
		File jar = new File(f.root, "platforminstaller.jar");
		UpdateFixture.Result r = f.run(f.root, Driver.class.getName(), new String[] { f.install.getPath(), jar.getPath() });
		assertTrue(r.toString(), r.output.endsWith("result 3\n"));
	}

	/** The product's side: calls UpdateExecuteNext.execute(false, "5.1", dir, jar) and prints the result. */
	public static class Driver {
		public static void main(String[] args) throws Exception {
			UpdateExecuteNext$UpdateExecuteNextResult result = UpdateExecuteNext.execute(false, "5.1", new File(args[0]), new File(args[1]));
			System.out.println("result " + result.getResult());
		}
	}
}
