package com.vp.platform.installer.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.DialogAnswerer;
import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.UpdateFixture;
import com.vp.platform.installer.screen.FlowDriver;

import app.installer.LicenseServerConfiguration;
import standin.Install4jRunner;

/**
 * The install4j actions, each run by the install4j runner in a JVM of its own (unattended where the
 * action works only then), in a copy of the sample suite with HOME a temp directory.
 */
public class InstallActionsTest {

	private static final String ACTION = "com.vp.platform.installer.action.";

	private ServerFixture fixture;
	private File installer;
	private File home;
	private File ide;

	@Before
	public void unpack() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		fixture = new ServerFixture();
		installer = new File(fixture.dir, "installer");
		installer.mkdirs();
		home = new File(fixture.dir, "home");
		copy(new File("stubs/sample-product/suite"), fixture.dir);
		UpdateFixture.writeProductXml(fixture.dir, "1001");
		ide = new File(fixture.dir, "ide/eclipse");
		new File(ide, "features/org.eclipse.jdt_3.4.0").mkdirs();
		new File(ide, "plugins").mkdirs();
	}

	@After
	public void stop() throws Exception {
		if (fixture != null) {
			fixture.destroy();
		}
	}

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

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/**
	 * Runs main in a JVM working in the install directory (JAVA_TOOL_OPTIONS set, so every JVM
	 * started says so on its error stream); answers its log files, its output and "exit <status>".
	 */
	private String run(Class main, String[] args, String name) throws Exception {
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-Duser.home=" + home.getPath());
		command.add("-Djava.io.tmpdir=" + new File(fixture.dir, "tmp").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(main.getName());
		command.addAll(Arrays.asList(args));
		new File(fixture.dir, "tmp").mkdirs();
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.environment().put("JAVA_TOOL_OPTIONS", "-Dinstall.test=1");
		builder.directory(fixture.dir);
		builder.redirectErrorStream(true);
		File out = new File(fixture.dir, name + ".out");
		builder.redirectOutput(out);
		Process process = builder.start();
		if (!process.waitFor(240, TimeUnit.SECONDS)) {
			process.destroy();
		}
		String text = "";
		File[] dirs = {new File(fixture.dir, "tmp"), installer};
		for (int d = 0; d < dirs.length; d++) {
			File[] files = dirs[d].listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().endsWith(".log")) {
					text += read(files[i]);
					files[i].delete();
				}
			}
		}
		return text + read(out) + "exit " + process.waitFor();
	}

	private String runUnattended(String actions, String name) throws Exception {
		return run(Install4jRunner.class, new String[] {"-screens=", "-actions=" + actions, fixture.dir.getPath(),
				installer.getPath(), "-unattended"}, name);
	}

	private void writeConfig(String location, String workspace) throws IOException {
		ServerFixture.write(new File(installer, "install_config.xml"), "<InstallConfig programGroup=\"Modeling\">\n"
				+ "<Product id=\"jaltator\" install=\"true\"/>\n"
				+ "<Product id=\"dbvaec\" install=\"true\" location=\"" + location + "\"/>\n"
				+ (workspace == null ? "" : "<WorkspaceSetting workspaceDir=\"" + workspace + "\" userLanguage=\"en\"/>\n")
				+ "</InstallConfig>\n");
	}

	/** The suite installed unattended (PreInstallAction, PostInstallAction); answers the run's text. */
	private String installUnattended(File workspace) throws Exception {
		writeConfig(ide.getPath(), workspace == null ? null : workspace.getPath());
		String result = runUnattended(ACTION + "PreInstallAction," + ACTION + "PostInstallAction", "install");
		assertTrue(result, result.endsWith("[Installation Completed]\nexit 0"));
		return result;
	}

	@Test
	public void preInstallActionReadsTheConfigAndRejectsABadPath() throws Exception {
		String missing = runUnattended(ACTION + "PreInstallAction", "missing");
		assertTrue(missing, missing.contains("Config file not found in \"" + installer.getPath() + "\""));
		assertTrue(missing, missing.endsWith("[Installation Rejected]\nexit 2"));

		writeConfig(ide.getPath() + "-missing", null);
		String rejected = runUnattended(ACTION + "PreInstallAction", "rejected");
		assertTrue(rejected, rejected.contains("Please select the home directory of an existing Eclipse installation"));
		assertTrue(rejected, rejected.contains("action canceled the installation: " + ACTION + "PreInstallAction"));
		assertTrue(rejected, rejected.endsWith("[Installation Rejected]\nexit 2"));

		writeConfig(ide.getPath(), null);
		String accepted = runUnattended(ACTION + "PreInstallAction", "accepted");
		assertTrue(accepted, accepted.contains("Install DBVA 6.1 for Eclipse at " + ide.getPath()));
		assertTrue(accepted, accepted.endsWith("exit 0"));
	}

	@Test
	public void postInstallActionChecksFontsCopiesModelsAndRewritesTheWorkspaceInfo() throws Exception {
		File workspace = new File(fixture.dir, "workspace");
		File info = new File(fixture.dir, "bin/.vpworkspaceinfo");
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
		ServerFixture.write(settings, "port=2998\nkeep=yes\n");
		String screen = "com.vp.platform.installer.screen.floatinglicense.LicenseServerInitInstallerScreen,"
				+ "com.install4j.runtime.beans.screens.InstallationScreen,com.install4j.runtime.beans.screens.FinishedScreen/";
		String result = run(DialogAnswerer.class, new String[] {"yes", FlowDriver.class.getName(), screen + ACTION + "PrepareServerAction",
				fixture.dir.getPath(), installer.getPath()}, "prepare");
		assertTrue(result, result.contains("RESULT 0"));
		Properties deployed = new Properties();
		deployed.load(new FileInputStream(settings));
		assertEquals(LicenseServerConfiguration.DEFAULT_PORT, deployed.getProperty("port"));
		assertEquals("yes", deployed.getProperty("keep"));
	}

	@Test
	public void uninstallActionRemovesTheSuiteInstallation() throws Exception {
		installUnattended(null);
		File link = new File(fixture.dir, "bin/DBVA_6.1_for_Eclipse");
		assertTrue(Files.isSymbolicLink(link.toPath()));
		String result = runUnattended(ACTION + "UninstallAction", "uninstall");
		assertTrue(result, result.contains("uninstall product: dbvaec, " + ide.getPath()));
		assertTrue(result, result.endsWith("exit 0"));
		assertFalse(read(new File(home, ".vpsuite_installation.xml")).contains(fixture.dir.getCanonicalPath()));
		assertFalse(new File(fixture.dir, "resources/.product_installation.xml").exists());
		assertFalse(Files.exists(link.toPath(), LinkOption.NOFOLLOW_LINKS));
		assertFalse(new File(ide, "plugins/com.vp.dbva.eclipse_6.1").exists());
	}

	@Test
	public void uninstallLicenseServerActionRemovesItsShortcuts() throws Exception {
		File shortcut = new File(home, "Desktop/Start Floating License Server");
		shortcut.getParentFile().mkdirs();
		ServerFixture.write(shortcut, "[Desktop Entry]\n");
		ServerFixture.write(new File(fixture.dir, "resources/.shortcut_installation.xml"), "<shortcuts><shortcut id=\"floating_start\" path=\""
				+ shortcut.getCanonicalPath() + "\"/></shortcuts>\n");
		String result = runUnattended(ACTION + "UninstallLicenseServerAction", "uninstall");
		assertTrue(result, result.endsWith("exit 0"));
		assertFalse(shortcut.exists());
		// the record went with it (an empty record file is removed)
		assertFalse(new File(fixture.dir, "resources/.shortcut_installation.xml").exists());
	}
}
