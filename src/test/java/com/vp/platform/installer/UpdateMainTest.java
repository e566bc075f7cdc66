package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * UpdateMain's jobs on the sample product against the update server stand-in (see UpdateFixture).
 */
public class UpdateMainTest {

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

	private void assertUpdated() throws Exception {
		File i = f.install;
		assertEquals(UpdateFixture.read(new File(f.mirror, "readme.txt")), UpdateFixture.read(new File(i, "readme.txt")));
		assertTrue(new File(i, "docs/new-notes.txt").exists());
		assertTrue(new File(i, "scripts/tool.sh").exists());
		assertFalse(new File(i, "docs/old-notes.txt").exists());
		assertEquals("1002", UpdateFixture.build(i));
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(i));
	}

	@Test
	public void quietUpdateBringsTheInstallationToTheServersBuildThenFindsNothingToDo() throws Exception {
		// a file the user edited and the server did not change is kept
		File options = new File(f.install, "bin/product.vmoptions");
		UpdateFixture.write(options, "-Xmx1g\n");

		UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		assertTrue(r.toString(), r.output.indexOf("[execute_next]has update;") >= 0);
		assertUpdated();
		assertTrue(new File(f.install, "scripts/tool.sh").canExecute());
		assertEquals("-Xmx1g\n", UpdateFixture.read(options));

		String xml = UpdateFixture.read(new File(f.install, "resources/vpproductinstallation.xml"));
		r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		assertFalse(r.toString(), r.output.indexOf("has update;") >= 0);
		assertEquals(xml, UpdateFixture.read(new File(f.install, "resources/vpproductinstallation.xml")));
	}

	@Test
	public void quietUpdateWithTheServerDownEndsInTheUpdatersOwnError() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		f.stop();
		UpdateFixture.write(new File(f.install, "bin/update_server.properties"),
				"servers=http\\://localhost\\:" + port + "/download/productupdate/modelsuite.jsp\n");

		UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		String log = UpdateFixture.read(new File(f.install, "bin/vpupdate.log"));
		assertTrue(log, log.indexOf("Cannot request servers from Internet") >= 0);
		assertTrue(log, log.indexOf("No update server is available.") >= 0);
		assertFalse(r.toString(), r.output.indexOf("Exception") >= 0);
		assertEquals("1001", UpdateFixture.build(f.install));
	}

	@Test
	public void initialUpdateInstallsEveryFileOfTheServer() throws Exception {
		UpdateFixture.copy(new File(UpdateFixture.SAMPLE, "installed/bin"), new File(f.root, "fresh/bin"));
		UpdateFixture.writeInstallerJar(new File(f.root, "fresh/lib/platforminstaller.jar"));
		f.server.writeProperties(new File(f.root, "fresh/bin/update_server.properties"));
		File fresh = new File(f.root, "fresh");

		UpdateFixture.Result r = f.run(new File(fresh, "bin"), "com.vp.platform.installer.UpdateMain",
				new String[] { "-process", "-initialization", "-directory=" + fresh });
		assertEquals(r.toString(), 0, r.exit);
		assertEquals(UpdateFixture.read(new File(f.mirror, "scripts/tool.sh")), UpdateFixture.read(new File(fresh, "scripts/tool.sh")));
		assertEquals(UpdateFixture.read(new File(f.mirror, "docs/new-notes.txt")), UpdateFixture.read(new File(fresh, "docs/new-notes.txt")));
		assertEquals("1002", UpdateFixture.build(fresh));
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(fresh));
	}

	@Test
	public void launcherModeRunsTheUpdateFromACopyOfTheInstallerJarAndClearsTheCopy() throws Exception {
		UpdateFixture.Result r = f.runUpdater(new String[] { "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);

		// the -process child goes on after the launcher; it removes its copy of the jar when done
		long end = System.currentTimeMillis() + 120000;
		while (System.currentTimeMillis() < end && (!"1002".equals(UpdateFixture.build(f.install)) || f.tmp.list(new CopyFilter()).length > 0)) {
			Thread.sleep(500);
		}
		assertUpdated();
		assertEquals(0, f.tmp.list(new CopyFilter()).length);
	}

	static class CopyFilter implements java.io.FilenameFilter {
		public boolean accept(File dir, String name) {
			return name.startsWith("platformupdate") && name.endsWith("_dir");
		}
	}

	@Test
	public void executeFromACallerAnswersUpdatedOrStopsWhenTheCallerCancels() throws Exception {
		String[] args = { "-process", "-q", "-directory=" + f.install, "-server=" + f.server.getMirrorUrl(),
				"-updateLogDestination=" + new File(f.root, "vpupdate.log") };
		String home = System.getProperty("user.home");
		System.setProperty("user.home", f.home.getPath());
		try {
			assertEquals(3, new UpdateMain(new Caller(true)).execute(args));
			assertEquals("1001", UpdateFixture.build(f.install));

			UpdateMain updater = new UpdateMain(new Caller(false));
			assertEquals(2, updater.execute(args));
			assertUpdated();
		} finally {
			System.setProperty("user.home", home);
			app.util.Log.setSink(null);
		}
	}

	public static class Caller {
		private final boolean cancel;

		Caller(boolean cancel) {
			this.cancel = cancel;
		}

		public boolean isRequestCancel() {
			return cancel;
		}
	}
}
