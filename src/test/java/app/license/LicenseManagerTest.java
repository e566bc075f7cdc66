/*
 * Tests LicenseManager on .zvpl files built here, each a two-byte prefix followed by a zip of XML
 * .vpl records. user.home is pointed at a temporary directory, so records imported into the .vplls
 * store land there and are removed afterwards. The tests cover listing a folder's licence files
 * and applying records to products only when product and edition match. They also cover importing
 * into the store and keeping just the newest version of each product name.
 */
package app.license;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.ideplugin.EclipseIntegration;
import app.sde.EclipseEdition;
import p.product2.Product;

public class LicenseManagerTest {

	private File dir;
	private String home;

	@Before
	public void setUp() throws Exception {
		// createTempFile reserves a unique name; the delete and mkdirs that follow turn that name
		// into a directory.
		dir = File.createTempFile("licences", "");
		dir.delete();
		dir.mkdirs();
		// Saved so tearDown can restore the real home after the test redirects it.
		home = System.getProperty("user.home");
		System.setProperty("user.home", dir.getPath());
	}

	@After
	public void tearDown() {
		System.setProperty("user.home", home);
		delete(dir);
	}

	/** A record as a .vpl entry holds it. */
	static String record(String name, String version) {
		// Only the name and version vary; key, product id and customer id are fixed, so a
		// read-back key can be checked against K-1.
		return "<License><ProductName value=\"" + name + "\"/><ProductVersion value=\"" + version
				+ "\"/><LicenseKey value=\"K-1\"/><ProductId value=\"P-1\"/><CustomerId value=\"C-1\"/></License>";
	}

	/** A .zvpl: two bytes, then a zip of .vpl entries. */
	static File zvpl(File dir, String name, String[] records) throws Exception {
		File file = new File(dir, name);
		FileOutputStream out = new FileOutputStream(file);
		// Written to the raw file stream before the zip wraps it, so the two bytes come ahead of
		// the first entry.
		out.write(new byte[] { 'V', 'P' });
		ZipOutputStream zip = new ZipOutputStream(out);
		for (int i = 0; i < records.length; i++) {
			// Entries are named by index: license0.vpl, license1.vpl and so on.
			zip.putNextEntry(new ZipEntry("license" + i + ".vpl"));
			zip.write(records[i].getBytes("UTF-8"));
		}
		// Closing the zip writes its central directory and closes the underlying file stream.
		zip.close();
		return file;
	}

	@Test
	public void appliesTheLicenceFilesOfAFolderAndImportsTheirRecords() throws Exception {
		File file = zvpl(dir, "uml.zvpl", new String[] { record("Visual Paradigm for UML Professional Edition", "8.1") });
		// A non-licence file in the same folder must not be listed, which is why exactly one file
		// is expected.
		new File(dir, "readme.txt").createNewFile();
		Product integration = new EclipseIntegration("Enterprise");
		Product sde = new EclipseEdition();

		File[] files = LicenseManager.listLicenseFiles(dir);
		assertEquals(1, files.length);
		// The record names the UML Professional edition, so the integration moves from Enterprise
		// to Professional and records the file. The SDE product matches no record and keeps no
		// licence file.
		LicenseManager.applyLicenses(new Product[] { integration, sde }, files);
		assertEquals("Professional", integration.getSettings().getEdition());
		assertEquals(file, integration.getSettings().getLicenseFile());
		assertNull(sde.getSettings().getLicenseFile());

		LicenseManager.importLicenseFile(file);
		// Read from the store under the redirected home, not from the source .zvpl.
		InputStream in = new FileInputStream(new File(dir, ".vplls/license1.vpl"));
		LicenseRecord[] records = LicenseRecord.readRecords(in, true);
		in.close();
		assertEquals(1, records.length);
		assertEquals("VP-UML|Professional", records[0].getProductFamily() + "|" + records[0].getEdition());
		assertEquals("8.1", records[0].getVersion());
		assertEquals("K-1", records[0].getLicenseKey());
	}

	@Test
	public void aRecordIsAppliedOnlyToTheProductAndEditionItNames() throws Exception {
		// the integration has only the Enterprise and Professional editions
		File standard = zvpl(dir, "standard.zvpl", new String[] { record("Visual Paradigm for UML Standard Edition", "8.1") });
		File sdeViewer = zvpl(dir, "sde.zvpl", new String[] { record("Smart Development Environment Viewer Edition for Eclipse", "6.1") });
		Product integration = new EclipseIntegration("Enterprise");
		Product sde = new EclipseEdition();

		// Standard is not an edition the integration offers, so nothing is applied and it stays
		// Enterprise.
		LicenseManager.applyLicenses(new Product[] { integration, sde }, new File[] { standard });
		assertNull(integration.getSettings().getLicenseFile());
		assertNull(sde.getSettings().getLicenseFile());
		assertEquals("Enterprise", integration.getSettings().getEdition());

		// An SDE Viewer record changes only the SDE product, setting its edition to Viewer.
		LicenseManager.applyLicenses(new Product[] { integration, sde }, new File[] { sdeViewer });
		assertNull(integration.getSettings().getLicenseFile());
		assertEquals(sdeViewer, sde.getSettings().getLicenseFile());
		assertEquals("Viewer", sde.getSettings().getEdition());
	}

	@Test
	public void theNewestRecordOfANameCountsByNumericVersion() throws Exception {
		String name = "Visual Paradigm for UML Enterprise Edition";
		// The same name appears twice, at 10.0 and then 9.3, and only one entry may remain.
		File file = zvpl(dir, "two.zvpl", new String[] { record(name, "10.0"), record(name, "9.3") });
		String[][] info = LicenseManager.getLicenseInfo(file);
		assertEquals(1, info.length);
		assertEquals("10.0", info[0][1]);
		// Versions compare part by part as numbers: 10 beats 9, where a text comparison would rank
		// "9.3" above "10.0", and an extra ".1" beats none.
		assertTrue(LicenseRecord.isNewerVersion("8.1.1", "8.1"));
	}

	/**
	 * Recursive; listFiles returns null for a plain file, so the loop is skipped and only the file
	 * itself is deleted.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}
}
