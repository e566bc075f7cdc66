/*
 * Checks that ClearUpdateMain, given a directory path, has removed the directory with all its
 * nested files and subdirectories by the time its main returns.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;

public class ClearUpdateMainTest {

	@Test
	public void removesTheDirectoryTreeAfterItsWait() throws Exception {
		// The file is deleted at once, leaving its name free for the directory.
		File dir = File.createTempFile("clearupdate", "");
		dir.delete();
		File sub = new File(dir, "a/b");
		assertTrue(sub.mkdirs());
		FileWriter w = new FileWriter(new File(sub, "f.txt"));
		w.write("x");
		w.close();
		new FileWriter(new File(dir, "g.txt")).close();

		ClearUpdateMain.main(new String[] { dir.getPath() });
		assertFalse(dir.exists());
	}
}
