package app.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vp.platform.installer.IdeSuite;

import app.files.FileUtils;
import app.files.ProgressCopyListener;
import app.install.InstallationRegistry;
import app.settings.ComponentSettings;
import app.tools.ExportTool;
import app.tools.ImportTool;
import app.update.InstallerContext2;
import p.product2.Product;

public class ProductSetupTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * In a JVM of its own, working in the suite: the suite setup with the registry loaded; each
	 * product with a payload/<name> directory is chosen and its payload copied into its install
	 * path (else ../ides/<name>) through the listener that records a run's copies; then the JVM
	 * ends without finish().
	 */
	public static void main(String[] args) throws Exception {
		// The suite is the working directory, made canonical first.
		IdeSuite.use(new File(".").getCanonicalFile());
		Product[] items = InstallerContext2.getInstance().getProduct().toItemArray();
		// The registry is loaded before the loop so products installed earlier keep their recorded
		// install path.
		InstallationRegistry.loadProducts(items);
		for (int i = 0; i < items.length; i++) {
			File payload = new File("payload", items[i].getName());
			ComponentSettings settings = items[i].getSettings();
			if (payload.isDirectory()) {
				settings.setSelected(true);
				if (settings.getInstallPath() == null) {
					settings.setInstallPath(new File("../ides", items[i].getName()).getCanonicalPath());
				}
				FileUtils.copyRecursively(payload, new File(settings.getInstallPath()), new ProgressCopyListener(settings));
			}
		}
		// Ends without finish(), so whatever runs when the JVM ends must undo this run's copies.
		System.exit(0);
	}

	/** From the copy page on, the installers refuse Cancel: an install is abandoned by its JVM ending. */
	@Test
	public void anAbandonedInstallLeavesNoneOfTheFilesItCopied() throws Exception {
		IdeSuite ides = new IdeSuite(temp.getRoot());
		// Recorded as installed before the run, so its copied file stays while the new dbvaec
		// copies are removed.
		ides.registerIde(ides.suite, "SDEEC");
		File eclipse = ides.ideHome("eclipse");
		File dbvaHome = ides.ideHome("dbvaec");
		new File(dbvaHome, "plugins").mkdirs();
		IdeSuite.write(new File(ides.suite, "payload/dbvaec/plugins/com.vp.dbva.eclipse_6.1/plugin.xml"), "<plugin/>");
		IdeSuite.write(new File(ides.suite, "payload/sdeec/sde/startsdeec.jar"), "copied again");

		String out = ides.run(ides.suite, "yes", ProductSetupTest.class.getName());
		assertTrue(out, out.indexOf("clean product: dbvaec, 2 files") >= 0);
		assertFalse(new File(dbvaHome, "plugins/com.vp.dbva.eclipse_6.1").exists());
		// plugins existed before the run, so only what the run created is removed.
		assertTrue(new File(dbvaHome, "plugins").isDirectory());
		assertNull(IdeSuite.installed(ides.suite).findByName("dbvaec"));
		// installed before: its files stay
		assertEquals("copied again", new String(Files.readAllBytes(new File(eclipse, "sde/startsdeec.jar").toPath())));
	}

	@Test
	public void unlistedProductsKeepTheirOrder() {
		Comparator order = new ProductOrderComparator(null);
		// Unlisted products compare equal both ways, so a stable sort keeps their input order.
		assertEquals(0, order.compare(new ExportTool(), new ImportTool()));
		assertEquals(0, order.compare(new ImportTool(), new ExportTool()));
	}
}
