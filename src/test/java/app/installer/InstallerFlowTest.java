/*
 * Runs each installer end to end. The sample suite is copied into a fixture directory, a product
 * XML is written, and an Eclipse home is prepared with a JDT feature folder and an empty plugins
 * folder. InstallerScript then plays the wizard in a separate JVM through the fixture. Afterwards
 * the test checks plugin copies, both installation registries, bin launcher links and desktop
 * entries under the fixture's home directory. Tests are skipped on a headless display because the
 * wizard needs a screen.
 */
package app.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.UpdateFixture;

import standin.UpdateServer;

/**
 * Each installer main runs in a JVM of its own in a copy of the sample unpacked suite (HOME a temp
 * directory too), played by InstallerScript to its end; then the files it wrote are checked.
 */
public class InstallerFlowTest {

	private ServerFixture fixture;
	private File ide;
	private File home;

	@Before
	public void unpack() throws Exception {
		// Assume skips the test rather than failing it when no display is available.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		fixture = new ServerFixture();
		copy(new File("stubs/sample-product/suite"), fixture.dir);
		UpdateFixture.writeProductXml(fixture.dir, "1001");
		ide = new File(fixture.dir, "ide/eclipse");
		// Only directories are created; the DBVA and UML plugins that later assertions look for
		// land in the plugins folder.
		new File(ide, "features/org.eclipse.jdt_3.4.0").mkdirs();
		new File(ide, "plugins").mkdirs();
		home = new File(fixture.dir, "home");
	}

	@After
	public void stop() throws Exception {
		// The fixture is null when setup stopped before creating it, as with a headless skip.
		if (fixture != null) {
			fixture.destroy();
		}
	}

	/**
	 * Copies a tree recursively. Directories are created before their children, and
	 * COPY_ATTRIBUTES keeps file attributes such as modification times.
	 */
	private static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			File[] children = from.listFiles();
			for (int i = 0; i < children.length; i++) {
				copy(children[i], new File(to, children[i].getName()));
			}
		} else {
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		}
	}

	private void play(String which, String docs, String[] mainArgs) throws Exception {
		// Argument layout InstallerScript expects: installer name, IDE home, documentation URL or
		// "-", then the installer main's own arguments.
		String[] args = new String[mainArgs.length + 3];
		args[0] = which;
		args[1] = ide.getPath();
		args[2] = docs;
		System.arraycopy(mainArgs, 0, args, 3, mainArgs.length);
		String result = fixture.runIn(InstallerScript.class, args, which);
		// The run passes only when the child's output ends with "exit 0", which InstallerScript
		// reaches after the wizard closes. The output is the failure message.
		assertTrue(result, result.endsWith("exit 0"));
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Checks both the suite's product registry and the per-user suite list. Paths are compared in
	 * canonical form, as the registries store them.
	 */
	private void assertRegistered(String id, File installPath) throws IOException {
		assertTrue(read(new File(fixture.dir, "resources/.product_installation.xml"))
				.contains("id=\"" + id + "\" installationPath=\"" + installPath.getCanonicalPath() + "\""));
		assertTrue(read(new File(home, ".vpsuite_installation.xml"))
				.contains("<suite path=\"" + fixture.dir.getCanonicalPath() + "\"/>"));
	}

	private void assertLauncher(String binName, String script) throws IOException {
		// Each bin entry is a symbolic link whose target ends in the product's launcher run
		// script.
		assertTrue(Files.readSymbolicLink(new File(fixture.dir, "bin/" + binName).toPath()).toString()
				.endsWith("launcher/run_" + script));
	}

	@Test
	public void suiteInstallsTheChosenProductsIntoTheSuiteAndTheIde() throws Exception {
		// The suite installer is started with -debug; the IDE home is typed in on the
		// configuration page.
		play("suite", "-", new String[] {"-debug"});
		File plugin = new File(ide, "plugins/com.vp.dbva.eclipse_6.1/plugin.xml");
		assertTrue(plugin.isFile());
		assertTrue(read(new File(ide, "sde/vpproductmd5.xml")).contains("topath=\"plugins/com.vp.dbva.eclipse_6.1/plugin.xml\""));
		assertRegistered("jaltator", fixture.dir);
		assertRegistered("dbvaec", ide);
		assertLauncher("Model_Studio_for_UML_8.1", "jaltator");
		assertLauncher("DBVA_6.1_for_Eclipse", "dbvaec");
		assertTrue(read(new File(home, "Desktop/Model Studio for UML 8.1")).contains("Exec=launcher/run_jaltator"));
		assertTrue(new File(home, "Desktop/VP Suite Documentation/Model Studio for UML User's Guide").isFile());
		assertTrue(new File(home, ".local/share/mime/packages/vpsuite-project.xml").isFile());
	}

	@Test
	public void bpvaInstallerRegistersBpvaWithItsDownloadedGuide() throws Exception {
		File mirror = new File(fixture.dir, "ide/site");
		new File(mirror, "bp-va").mkdirs();
		ServerFixture.write(new File(mirror, "bp-va/bp-va_users_guide.pdf"), "%PDF-1.4 guide");
		UpdateServer site = new UpdateServer(mirror, 0);
		try {
			// The mirror URL is given a trailing slash before being passed as the documentation
			// site.
			play("bpva", site.getMirrorUrl() + "/", new String[0]);
		} finally {
			site.stop();
		}
		assertEquals("%PDF-1.4 guide", read(new File(fixture.dir, "doc/bp-va/bp-va_users_guide.pdf")));
		assertTrue(new File(home, "Desktop/VP Suite Documentation/Business Process Visual ARCHITECT User's Guide").isFile());
		assertRegistered("bpva", fixture.dir);
		assertLauncher("Business_Process_Visual_ARCHITECT_4.1", "bpva");
		assertTrue(new File(home, "Desktop/Business Process Visual ARCHITECT 4.1").isFile());
		assertEquals("Simulacian", edition(new File(fixture.dir, "resources/product_edition.properties")));
	}

	/**
	 * Reads the edition property from a properties file.
	 */
	private static String edition(File file) throws IOException {
		java.util.Properties p = new java.util.Properties();
		p.load(new java.io.FileInputStream(file));
		return p.getProperty("edition");
	}

	@Test
	public void dbvaIdeIntegrationGoesIntoTheEclipseHome() throws Exception {
		play("dbva", "-", new String[0]);
		assertTrue(new File(ide, "plugins/com.vp.dbva.eclipse_6.1/plugin.xml").isFile());
		assertRegistered("dbvaec", ide);
		assertTrue(read(new File(ide, "sde/.vpsuite_installation.properties")).contains("dbvaec"));
	}

	@Test
	public void umlIdeIntegrationGoesIntoTheGivenIdeHome() throws Exception {
		// The UML installer gets the IDE home as a main argument, so the script types no path on
		// the configuration page.
		play("uml", "-", new String[] {ide.getPath()});
		assertTrue(new File(ide, "plugins/com.vp.vpuml.eclipse_8.1/plugin.xml").isFile());
		assertRegistered("jaltator_integration_ec", ide);
	}
}
