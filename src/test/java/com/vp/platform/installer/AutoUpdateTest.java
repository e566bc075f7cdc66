/*
 * Runs the updater in two phases against the fixture's mirror. The -autoUpdate= run downloads
 * changed files into install/autoupdate and writes a plan to resources/com.vp.autoupdate.temp,
 * leaving the installed build and files as they were. The -autoUpdate2= run, started from bin
 * through AutoUpdateDriver, applies that plan and removes both the plan and the download folder.
 * The second phase needs a display and is skipped on a headless machine once the first has been
 * checked.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The background update a running product starts: -autoUpdate= downloads the changes and saves the
 * plan, -autoUpdate2= applies the plan through the wizard once the product has closed its side.
 */
public class AutoUpdateTest {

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
	public void theSavedPlanIsDownloadedInTheBackgroundThenAppliedWhenTheProductHasShutDown() throws Exception {
		// After the semicolon comes 1001, the build the fixture installs, as asserted below.
		String server = f.server.getMirrorUrl() + ";1001";
		UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-autoUpdate=" + server, "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		assertTrue(r.toString(), r.output.indexOf("[auto_update]has update;") >= 0);
		File plan = new File(f.install, "resources/com.vp.autoupdate.temp");
		String planText = UpdateFixture.read(plan);
		assertTrue(planText, planText.indexOf("path=\"docs/old-notes.txt\"") > 0);
		File download = new File(f.install, "autoupdate");
		// The first downloaded file, 1.tmp, holds the mirror's readme.txt.
		assertEquals(UpdateFixture.read(new File(f.mirror, "readme.txt")), UpdateFixture.read(new File(download, "1.tmp")));
		// Until the second phase runs, the old build and the file the server removed stay in
		// place.
		assertEquals("1001", UpdateFixture.build(f.install));
		assertTrue(new File(f.install, "docs/old-notes.txt").exists());

		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		r = f.run(new File(f.install, "bin"), "com.vp.platform.installer.AutoUpdateDriver",
				new String[] { "-process", "-autoUpdate2=" + server, "-directory=" + f.install }, false, "[auto_update]shutdown;");
		assertEquals(r.toString(), 0, r.exit);
		assertEquals(UpdateFixture.read(new File(f.mirror, "readme.txt")), UpdateFixture.read(new File(f.install, "readme.txt")));
		assertFalse(new File(f.install, "docs/old-notes.txt").exists());
		assertTrue(new File(f.install, "scripts/tool.sh").canExecute());
		assertEquals("1002", UpdateFixture.build(f.install));
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(f.install));
		// Both the plan and the download folder are gone once applied.
		assertFalse(plan.exists());
		assertFalse(download.exists());
	}

	@Test
	public void aFileOnDiskThatTheOldListLacksIsPlannedAsAnUpdate() throws Exception {
		// docs/new-notes.txt is a file the new build adds; the user's copy exists before the old
		// file list names it, and it must still appear in the plan.
		UpdateFixture.write(new File(f.install, "docs/new-notes.txt"), "my own notes\n");
		UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-autoUpdate=" + f.server.getMirrorUrl() + ";1001", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		String planText = UpdateFixture.read(new File(f.install, "resources/com.vp.autoupdate.temp"));
		assertTrue(planText, planText.indexOf("path=\"docs/new-notes.txt\"") > 0);
	}
}
