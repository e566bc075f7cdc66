/*
 * Swaps System.out for an in-memory stream so it can capture what PathUtil.main prints. It then
 * checks that exactly two lines came out: an "R:" relative path and an "A:" absolute path that
 * ends in the same sample path.
 */
package app.io.path;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class PathUtilTest {

	@Test
	public void mainPrintsTheRelativeAndTheResolvedPath() throws Exception {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			PathUtil.main(new String[0]);
		} finally {
			// Restored in finally, so an exception from main cannot leave later tests writing into
			// this buffer.
			System.setOut(old);
		}
		String[] lines = out.toString().split("\n");
		assertEquals(2, lines.length);
		// On Linux both samples are relative paths under the working directory.
		assertEquals("R: ../../../../_sample/123456/AAA2", lines[0]);
		assertTrue(lines[1], lines[1].startsWith("A: /") && lines[1].endsWith("/z:/_sample/123456/AAA2"));
	}

}
