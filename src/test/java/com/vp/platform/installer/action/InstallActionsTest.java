/*
 * Runs the installer's install4j actions in child JVMs against an unpacked copy of the sample
 * suite and its IDE folder, then checks the files each leaves behind. Unattended runs go through
 * Install4jRunner with an empty screen list; the server settings action runs after a screen flow
 * under DialogAnswerer. Every test creates a new ServerFixture and destroys it, with all its
 * processes, afterwards.
 */
package com.vp.platform.installer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.util.Properties;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.DialogAnswerer;
import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.screen.FlowDriver;
import com.vp.platform.installer.screen.InstallerScreensTest;

import app.installer.LicenseServerConfiguration;
import standin.Install4jRunner;

/**
 * The install4j actions, run by the install4j runner in a JVM of its own (unattended where the
 * action works only then), in a copy of the sample suite with HOME a temp directory.
 */
public class InstallActionsTest {

	/**
	 * Package prefix of the action classes, joined into comma-separated action lists.
	 */
	private static final String ACTION = "com.vp.platform.installer.action.";

	private ServerFixture fixture;
	private File installer;
	private File home;
	private File ide;

	@Before
	public void unpack() throws Exception {
		// The tests need a display and are skipped, not failed, on a headless JVM.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		fixture = new ServerFixture();
		installer = new File(fixture.dir, "installer");
		installer.mkdirs();
		home = new File(fixture.dir, "home");
		// The suite is unpacked into the fixture directory; ide is the folder the configs give as
		// the dbvaec location.
		ide = InstallerScreensTest.unpackSuite(fixture.dir);
	}

	@After
	public void stop() throws Exception {
		fixture.destroy();
	}

	private static String read(File file) throws IOException {
		return InstallerScreensTest.read(file);
	}

	private String run(Class main, String[] args, String name) throws Exception {
		Process process = InstallerScreensTest.start(fixture.dir, main, args, name);
		// The answered text ends with the exit status, which the endsWith checks rely on; tmp and
		// installer are passed to finish as folders to gather from.
		return InstallerScreensTest.finish(process, fixture.dir, name, new File[] {new File(fixture.dir, "tmp"), installer});
	}

	private String runUnattended(String actions, String name) throws Exception {
		// Arguments: no screens, the actions, the install directory, the folder holding
		// install_config.xml, and the unattended flag.
		return run(Install4jRunner.class, new String[] {"-screens=", "-actions=" + actions, fixture.dir.getPath(),
				installer.getPath(), "-unattended"}, name);
	}

	private void writeConfig(String location, String workspace) throws IOException {
		// Both products are installed; only dbvaec has a location, and the WorkspaceSetting
		// element is left out when workspace is null.
		ServerFixture.write(new File(installer, "install_config.xml"), "<InstallConfig programGroup=\"Modeling\">\n"
				+ "<Product id=\"jaltator\" install=\"true\"/>\n<Product id=\"dbvaec\" install=\"true\" location=\"" + location + "\"/>\n"
				+ (workspace == null ? "" : "<WorkspaceSetting workspaceDir=\"" + workspace + "\" userLanguage=\"en\"/>\n")
				+ "</InstallConfig>\n");
	}

	/** The suite installed unattended (PreInstallAction, PostInstallAction); answers the run's text. */
	private String installUnattended(File workspace) throws Exception {
		writeConfig(ide.getPath(), workspace == null ? null : workspace.getPath());
		String result = runUnattended(ACTION + "PreInstallAction," + ACTION + "PostInstallAction", "install");
		// Both the completion marker and a zero exit are required.
		assertTrue(result, result.contains("[Installation Completed]") && result.endsWith("exit 0"));
		return result;
	}

	@Test
	public void preInstallActionReadsTheConfigAndRejectsABadPath() throws Exception {
		// With no install_config.xml written yet, the action rejects the installation and the run
		// exits 2.
		String missing = runUnattended(ACTION + "PreInstallAction", "missing");
		assertTrue(missing, missing.contains("Config file not found in \"" + installer.getPath() + "\""));
		assertTrue(missing, missing.contains("[Installation Rejected]") && missing.endsWith("exit 2"));

		// A location that does not exist makes PreInstallAction cancel the installation.
		writeConfig(ide.getPath() + "-missing", null);
		String rejected = runUnattended(ACTION + "PreInstallAction", "rejected");
		assertTrue(rejected, rejected.contains("Please select the home directory of an existing Eclipse installation"));
		assertTrue(rejected, rejected.contains("action canceled the installation: " + ACTION + "PreInstallAction"));
		assertTrue(rejected, rejected.contains("[Installation Rejected]") && rejected.endsWith("exit 2"));

		writeConfig(ide.getPath(), null);
		String accepted = runUnattended(ACTION + "PreInstallAction", "accepted");
		assertTrue(accepted, accepted.contains("Install DBVA 6.1 for Eclipse at " + ide.getPath()));
		assertTrue(accepted, accepted.endsWith("exit 0"));
	}

	@Test
	public void postInstallActionChecksFontsCopiesModelsAndRewritesTheWorkspaceInfo() throws Exception {
		File workspace = new File(fixture.dir, "workspace");
		File info = new File(fixture.dir, "bin/.vpworkspaceinfo");
		// Four lines; after the install the first and third name the new workspace while the
		// second and fourth stay as they were.
		ServerFixture.write(info, "/old\ntrue\n/old\n/home/vpworkspace\n");
		String result = installUnattended(workspace);
		// the font detector ran in two JVMs (with and without DirectDraw) whose error output came back
		assertEquals(result, 3, result.split("font checking error: Picked up JAVA_TOOL_OPTIONS").length);
		assertTrue(new File(ide, "plugins/com.vp.dbva.eclipse_6.1/plugin.xml").isFile());
		String w = workspace.getPath();
		assertEquals(w + "\ntrue\n" + w + "\n/home/vpworkspace\n", read(info));
		assertTrue(read(new File(fixture.dir, "resources/appConfig.properties")).contains("workspaceDir"));
		assertTrue(read(new File(fixture.dir, "resources/.product_installation.xml")).contains("id=\"dbvaec\""));
	}

	@Test
	public void prepareServerActionDeploysTheServerSettings() throws Exception {
		File settings = new File(fixture.dir, "bin/floatinglicense.properties");
		// The action must set port to the default and keep keys it does not know, such as keep.
		ServerFixture.write(settings, "port=2998\nkeep=yes\n");
		// Screen classes separated by commas, then a slash and the action run after them.
		String flow = "com.vp.platform.installer.screen.floatinglicense.LicenseServerInitInstallerScreen,"
				+ "com.install4j.runtime.beans.screens.InstallationScreen,com.install4j.runtime.beans.screens.FinishedScreen/"
				+ ACTION + "PrepareServerAction";
		// DialogAnswerer runs FlowDriver with the flow, given the answer yes; RESULT 0 marks
		// success.
		String result = run(DialogAnswerer.class, new String[] {"yes", FlowDriver.class.getName(), flow, fixture.dir.getPath(),
				installer.getPath()}, "prepare");
		assertTrue(result, result.contains("RESULT 0"));
		Properties deployed = new Properties();
		deployed.load(new FileInputStream(settings));
		assertEquals(LicenseServerConfiguration.DEFAULT_PORT, deployed.getProperty("port"));
		assertEquals("yes", deployed.getProperty("keep"));
	}

	@Test
	public void uninstallActionRemovesTheSuiteInstallation() throws Exception {
		// Installing first creates the symbolic link and the records that the uninstall must
		// remove.
		installUnattended(null);
		File link = new File(fixture.dir, "bin/DBVA_6.1_for_Eclipse");
		assertTrue(Files.isSymbolicLink(link.toPath()));
		String result = runUnattended(ACTION + "UninstallAction", "uninstall");
		assertTrue(result, result.contains("uninstall product: dbvaec, " + ide.getPath()));
		assertTrue(result, result.endsWith("exit 0"));
		// The user's suite registry in home must no longer list this installation's canonical
		// path.
		assertFalse(read(new File(home, ".vpsuite_installation.xml")).contains(fixture.dir.getCanonicalPath()));
		assertFalse(new File(fixture.dir, "resources/.product_installation.xml").exists());
		// NOFOLLOW_LINKS makes a dangling link count as existing, so only a removed link passes.
		assertFalse(Files.exists(link.toPath(), LinkOption.NOFOLLOW_LINKS));
		assertFalse(new File(ide, "plugins/com.vp.dbva.eclipse_6.1").exists());
	}

	@Test
	public void uninstallLicenseServerActionRemovesItsShortcuts() throws Exception {
		File shortcut = new File(home, "Desktop/Start Floating License Server");
		shortcut.getParentFile().mkdirs();
		ServerFixture.write(shortcut, "[Desktop Entry]\n");
		File record = new File(fixture.dir, "resources/.shortcut_installation.xml");
		// A record with a single shortcut entry, so removing that entry leaves it empty.
		ServerFixture.write(record, "<shortcuts><shortcut id=\"floating_start\" path=\"" + shortcut.getCanonicalPath() + "\"/></shortcuts>\n");
		String result = runUnattended(ACTION + "UninstallLicenseServerAction", "uninstall");
		assertTrue(result, result.endsWith("exit 0"));
		assertFalse(shortcut.exists());
		// the record went with it (an empty record file is removed)
		assertFalse(record.exists());
	}
}
