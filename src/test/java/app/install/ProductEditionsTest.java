/*
 * Checks where an installed Eclipse product's edition is stored and how later settings objects see
 * it. saveEdition writes a properties file inside the install path's sde directory. A new product
 * given an installed item at that path reports the stored edition. updateEdition on that product
 * then removes the file. A second test covers an item recorded with the true flag.
 */
package app.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.items.NamedItem;
import app.sde.EclipseEdition;
import app.settings.ComponentSettings;
import p.product2.Product;

public class ProductEditionsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The stream is closed in finally even when load throws.
	 */
	private Properties read(File f) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(f);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}

	@Test
	public void savedEditionIsSeenByTheRegisteredProductAndClearedOnUninstall() throws Exception {
		File home = tmp.newFolder("eclipse");
		// The sde directory must exist, because the edition file is written inside it.
		new File(home, "sde").mkdir();
		Product installed = new EclipseEdition();
		installed.getSettings().setInstallPath(home.getPath());
		installed.getSettings().setEdition("Professional");
		ProductEditions.saveEdition(installed);

		File editionFile = new File(home, "sde/product_edition.properties");
		Properties stored = read(editionFile);
		assertEquals("Professional", stored.getProperty("edition"));
		// The product code is stored next to the edition.
		assertEquals("SDE-EC", stored.getProperty("product"));

		// a later run finds the product in the registry: it takes the path and the stored edition
		Product later = new EclipseEdition();
		ComponentSettings settings = later.getSettings();
		// Before an installed item is attached, the settings report the default edition.
		assertEquals("Enterprise", settings.getEdition());
		// Passing false attaches the item as installed here; the same item with true, in the next
		// test, counts as installed elsewhere.
		settings.setInstalledItem(new NamedItem("sdeec", "SDE for Eclipse", "6.1", home.getPath()), false);
		assertTrue(settings.isInstalled());
		assertTrue(settings.isEnabled());
		assertEquals(home.getPath(), settings.getInstallPath());
		assertEquals("Professional", settings.getEdition());

		ProductEditions.updateEdition(later);
		assertFalse(editionFile.exists());
		assertNull(ProductEditions.getEdition(later));
	}

	@Test
	public void productRecordedByAnotherSuiteIsNotInstalledHere() throws Exception {
		ComponentSettings settings = new EclipseEdition().getSettings();
		settings.setInstalledItem(new NamedItem("sdeec", "SDE for Eclipse", "6.1", tmp.getRoot().getPath()), true);
		assertFalse(settings.isInstalled());
		assertTrue(settings.isInstalledElsewhere());
		assertFalse(settings.isEnabled());
		// A null item clears the installed-elsewhere state.
		settings.setInstalledItem(null, false);
		assertFalse(settings.isInstalledElsewhere());
	}
}
