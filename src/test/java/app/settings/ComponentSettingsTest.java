/*
 * Records a directory, a file in it, a file outside the install path and the first file again,
 * then checks the product files built from them. Paths under the install path become relative and
 * paths outside stay absolute. A file gets its digest and the directory gets an empty one. A
 * repeated file is listed once, while the raw installed list keeps every addition.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.files.FileDigest;
import app.sde.EclipseEdition;

public class ComponentSettingsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void copiedFilesAreRecordedRelativeToTheInstallPathWithTheirDigest() throws Exception {
		File home = tmp.newFolder("home");
		File dir = new File(home, "sde");
		dir.mkdir();
		File jar = new File(dir, "a.txt");
		FileOutputStream out = new FileOutputStream(jar);
		out.write("abc".getBytes());
		out.close();
		File outside = tmp.newFile("outside.txt");

		ComponentSettings settings = new EclipseEdition().getSettings();
		settings.setInstallPath(home.getPath());
		settings.addInstalledFile(dir);
		settings.addInstalledFile(jar);
		settings.addInstalledFile(outside);
		settings.addInstalledFile(jar);

		ProductFile[] files = settings.getProductFiles();
		// Four additions with one file repeated give three product files, in the order first
		// added.
		assertEquals(3, files.length);
		assertEquals("sde", files[0].getPath());
		assertEquals("", files[0].getMd5());
		assertEquals("sde" + File.separator + "a.txt", files[1].getPath());
		assertFalse(files[1].isAbsolute());
		assertEquals(FileDigest.computeDigest(jar), files[1].getMd5());
		assertEquals(outside.getAbsolutePath(), files[2].getPath());
		assertTrue(files[2].isAbsolute());
		// The raw list keeps all four additions, the repeat included.
		assertEquals(4, settings.getInstalledFiles().length);
	}
}
