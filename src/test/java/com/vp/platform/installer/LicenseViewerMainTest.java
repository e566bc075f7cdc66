/*
 * Runs the license viewer's main in this JVM with -debug and an empty temp licence file, then
 * checks that the window titled v.RD lists exactly that file's absolute path.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.PrintStream;

import javax.swing.ListModel;

import org.junit.Test;

public class LicenseViewerMainTest {

	@Test
	public void opensTheViewerWithTheLicenceFile() throws Exception {
		File licence = File.createTempFile("licence", ".zvpl");
		PrintStream out = System.out;
		PrintStream err = System.err;
		try {
			LicenseViewerMain.main(new String[] { "-debug", licence.getPath() });
		} finally {
			System.setOut(out);
			System.setErr(err);
			app.util.Log.setDebug(false);
		}
		// Closing the window here keeps it from lingering into later tests.
		ListModel items = ServerFixture.closeHostWindow("v.RD");
		assertEquals(1, items.getSize());
		assertEquals(licence.getAbsolutePath(), items.getElementAt(0));
		licence.delete();
	}
}
