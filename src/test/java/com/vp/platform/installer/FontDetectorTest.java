/*
 * Runs FontDetector in child JVMs and checks its output. Each font must appear as a START line
 * followed by an END or ERROR line for the same font. A font named as an argument must drop
 * exactly that pair of lines.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class FontDetectorTest {

	/**
	 * Builds the java command from java.home and the current class path, so the child sees the
	 * same classes, and merges standard error into the lines read. The output is read to the end
	 * before waitFor, and any exit status other than 0 fails the test.
	 */
	private List run(String[] skip) throws Exception {
		List cmd = new ArrayList();
		cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		cmd.add("-cp");
		cmd.add(System.getProperty("java.class.path"));
		cmd.add(FontDetector.class.getName());
		for (int i = 0; i < skip.length; i++) {
			cmd.add(skip[i]);
		}
		Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream()));
		List lines = new ArrayList();
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			lines.add(line);
		}
		assertEquals(0, p.waitFor());
		return lines;
	}

	@Test
	public void printsStartAndEndOfEachFontAndSkipsTheNamedOnes() throws Exception {
		List all = run(new String[0]);
		assertTrue(all.size() >= 2);
		String first = (String) all.get(0);
		assertTrue(first, first.startsWith(FontDetector.START));
		String font = first.substring(FontDetector.START.length());
		// The loop steps by two because lines i and i + 1 are one font's start and end.
		for (int i = 0; i < all.size(); i += 2) {
			String start = (String) all.get(i);
			String end = (String) all.get(i + 1);
			String name = start.substring(FontDetector.START.length());
			assertTrue(end, end.equals(FontDetector.END + name) || end.equals(FontDetector.ERROR + name));
		}
		List skipped = run(new String[] { font });
		// Skipping the first font removes exactly its two lines; for example, 40 lines become 38.
		assertEquals(all.size() - 2, skipped.size());
		assertFalse(skipped.contains(first));
	}
}
