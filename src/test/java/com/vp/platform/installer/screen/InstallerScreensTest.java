/*
 * Plays each installer in its own JVM. start launches DialogAnswerer with FlowDriver, the
 * installer name, the fixture directory, the installer folder and per-screen inputs, with
 * user.home and the temp directory placed inside the fixture directory. finish waits for the run
 * within a bound, joins its output with the .log files left in tmp, and requires RESULT 0. shown
 * reduces that text to the comma-separated screen sequence the tests compare, and the files the
 * run wrote are then checked. Every test is skipped without a display.
 */
package com.vp.platform.installer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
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

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.vp.platform.installer.DialogAnswerer;
import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.UpdateFixture;

import app.license.ServerInfoUtil;

/**
 * Each installer played through the install4j runner in a JVM of its own (FlowDriver under
 * DialogAnswerer), in a temp install directory (the sample suite, or the server layout) with HOME
 * a temp directory; then the files it wrote are checked.
 */
public class InstallerScreensTest {

	/**
	 * Label of the ConfigurationScreen checkbox that several tests click.
	 */
	private static final String TOOLS = "Create shortcuts for the suite tools (update, uninstaller, edition manager, product selector)";

	private ServerFixture fixture;
	private File home;
	/**
	 * Kept so stop can end a run that an assertion abandoned.
	 */
	private Process process;

	@Before
	public void unpack() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		fixture = new ServerFixture();
		// Matches the user.home that start gives every JVM, dir/home.
		home = new File(fixture.dir, "home");
		// assertRegistered reads .product_installation.xml from here.
		new File(fixture.dir, "resources").mkdirs();
	}

	@After
	public void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
		fixture.destroy();
	}

	/**
	 * Recursive: a directory is created, then filled child by child.
	 */
	public static void copy(File from, File to) throws IOException {
		if (from.isDirectory()) {
			to.mkdirs();
			String[] children = from.list();
			for (int i = 0; i < children.length; i++) {
				copy(new File(from, children[i]), new File(to, children[i]));
			}
		} else {
			// COPY_ATTRIBUTES keeps attributes such as the modification time. Without
			// REPLACE_EXISTING an existing target throws, so the target tree must not already hold
			// these files.
			Files.copy(from.toPath(), to.toPath(), StandardCopyOption.COPY_ATTRIBUTES);
		}
	}

	public static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	/** The sample suite unpacked in dir, with a fake Eclipse home dir/ide/eclipse, which is answered. */
	public static File unpackSuite(File dir) throws IOException {
		copy(new File("stubs/sample-product/suite"), dir);
		// The unpacked product records build 1001.
		UpdateFixture.writeProductXml(dir, "1001");
		File ide = new File(dir, "ide/eclipse");
		// An IDE home with features and plugins folders; the suite test later finds a plugin
		// installed into plugins.
		new File(ide, "features/org.eclipse.jdt_3.4.0").mkdirs();
		new File(ide, "plugins").mkdirs();
		return ide;
	}

	/**
	 * Starts main with args in a JVM working in dir (HOME dir/home, temp dir/tmp, and
	 * JAVA_TOOL_OPTIONS set, so every JVM says so on its error stream); output to dir/name.out.
	 */
	public static Process start(File dir, Class main, String[] args, String name) throws IOException {
		// tmp must exist because it becomes java.io.tmpdir.
		new File(dir, "tmp").mkdirs();
		// The same java binary and class path as this JVM, so the child sees the test classes.
		List command = new ArrayList(Arrays.asList(new String[] {new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-Duser.home=" + new File(dir, "home"), "-Djava.io.tmpdir=" + new File(dir, "tmp"), "-cp",
				System.getProperty("java.class.path"), main.getName()}));
		command.addAll(Arrays.asList(args));
		ProcessBuilder builder = new ProcessBuilder(command);
		// Set in the environment rather than on the command line, so it also reaches JVMs that the
		// child starts in turn.
		builder.environment().put("JAVA_TOOL_OPTIONS", "-Dinstall.test=1");
		builder.directory(dir);
		// The error stream goes to the same .out file as standard output.
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(dir, name + ".out"));
		return builder.start();
	}

	/** Waits (bounded) for the run; answers its output, then its log files in the dirs, then "exit <status>". */
	public static String finish(Process process, File dir, String name, File[] logDirs) throws Exception {
		// After 240 seconds the run is destroyed, and reading goes on so the failure text still
		// shows how far it got.
		if (!process.waitFor(240, TimeUnit.SECONDS)) {
			process.destroy();
		}
		// the output first: what a run logs before it sets up its log file is there
		String text = read(new File(dir, name + ".out"));
		for (int d = 0; d < logDirs.length; d++) {
			File[] files = logDirs[d].listFiles();
			for (int i = 0; i < files.length; i++) {
				if (files[i].getName().endsWith(".log")) {
					text += read(files[i]);
					// Deleted once read, so a later finish on the same directory does not include
					// them twice.
					files[i].delete();
				}
			}
		}
		// waitFor returns at once for a finished run; after a destroy it waits for the process to
		// end.
		return text + "exit " + process.waitFor();
	}

	private void start(String which, String[] inputs) throws IOException {
		// The inputs follow the installer folder and take the form Screen:click=label or
		// Screen:index=value; the output file is named after the installer.
		List args = new ArrayList(Arrays.asList(new String[] {"yes", FlowDriver.class.getName(), which, fixture.dir.getPath(),
				new File(fixture.dir, "installer").getPath()}));
		args.addAll(Arrays.asList(inputs));
		process = start(fixture.dir, DialogAnswerer.class, (String[]) args.toArray(new String[0]), which);
	}

	private String finish(String which) throws Exception {
		String result = finish(process, fixture.dir, which, new File[] {new File(fixture.dir, "tmp")});
		// A run that did not report RESULT 0 fails here, with the whole collected text as the
		// message.
		assertTrue(result, result.contains("RESULT 0"));
		return result;
	}

	private String play(String which, String[] inputs) throws Exception {
		start(which, inputs);
		return finish(which);
	}

	/** The install4j screens shown, in order, as the runner logged them. */
	private static String shown(String result) {
		StringBuffer screens = new StringBuffer();
		String[] lines = result.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("[install4j] screen ")) {
				// Keeps the trimmed text after the last dot, and commas go only between names: a
				// screen line ending in .pkg.FinishedScreen adds FinishedScreen.
				screens.append(screens.length() == 0 ? "" : ",").append(lines[i].substring(lines[i].lastIndexOf('.') + 1).trim());
			}
		}
		return screens.toString();
	}

	private void assertRegistered(String id, File installPath) throws IOException {
		// The id and the canonical install path must appear together as one attribute pair.
		assertTrue(read(new File(fixture.dir, "resources/.product_installation.xml"))
				.contains("id=\"" + id + "\" installationPath=\"" + installPath.getCanonicalPath() + "\""));
		// The suite at the fixture directory must also be recorded in the user home.
		assertTrue(read(new File(home, ".vpsuite_installation.xml")).contains("<suite path=\"" + fixture.dir.getCanonicalPath() + "\"/>"));
	}

	@Test
	public void suiteInstallerFromProductSelectionToCompletion() throws Exception {
		File ide = unpackSuite(fixture.dir);
		String result = play("suite", new String[] {"SelectProductScreen:click=Model Studio for UML 8.1",
				"SelectProductScreen:click=DBVA 6.1 for Eclipse", "ConfigurationScreen:click=" + TOOLS,
				"ConfigurationScreen:0=" + ide.getPath()});
		assertEquals(result, "InstallationDirectoryScreen,SelectProductScreen,ConfigurationScreen,SelectLicenseScreen,"
				+ "InternetDownloadScreen,InstallationScreen,EnvironmentCheckingForJScreen,InstallingProductScreen,"
				+ "InstallationFailedFilesScreen,InstallingIdeProductFinalizingScreen,FinishedScreen", shown(result));
		// The IDE product goes into the IDE home and is registered under that path, not the
		// suite's.
		assertTrue(new File(ide, "plugins/com.vp.dbva.eclipse_6.1/plugin.xml").isFile());
		assertRegistered("jaltator", fixture.dir);
		assertRegistered("dbvaec", ide);
		// The product's launcher in bin is a symbolic link.
		assertTrue(Files.isSymbolicLink(new File(fixture.dir, "bin/DBVA_6.1_for_Eclipse").toPath()));
	}

	@Test
	public void bpvaInstallerGoesThroughTheFailedFilesPage() throws Exception {
		unpackSuite(fixture.dir);
		String result = play("bpva", new String[] {"ConfigurationScreen:click=" + TOOLS});
		assertTrue(result, shown(result).endsWith("InstallingProductScreen,InstallationFailedFilesScreen,FinishedScreen"));
		assertRegistered("bpva", fixture.dir);
		assertTrue(new File(home, "Desktop/Business Process Visual ARCHITECT 4.1").isFile());
	}

	@Test
	public void fenrilixInstallerStartsAtTheDownloadAndInstallsIntoTheSuite() throws Exception {
		unpackSuite(fixture.dir);
		String result = play("fenrilix", new String[0]);
		assertTrue(result, shown(result).startsWith("InstallationDirectoryScreen,InternetDownloadScreen,InstallationScreen"));
		assertRegistered("fenrilix", fixture.dir);
	}

	@Test
	public void floatingLicenseServerInstallerDeploysItsSettings() throws Exception {
		// Placed in the install directory before the run; a shortcut of the same name is later
		// expected on the user's Desktop.
		ServerFixture.write(new File(fixture.dir, "Start Floating License Server.desktop"), "[Desktop Entry]\n");
		// A free port, so the port entered is not already taken.
		String port = ServerFixture.freePort();
		String result = play("licenseserver", new String[] {"ServerConfigScreen:0=" + port, "AdminEmailScreen:0=admin@example.org"});
		// No license key path is given, so the invalid-path dialog appears and the run still ends
		// with RESULT 0.
		assertTrue(result, result.contains("DIALOG Invalid Path: Please enter the path of License Key"));
		assertEquals(result, "InstallationDirectoryScreen,ServerConfigScreen,AdminEmailScreen,InstallationScreen,FinishedScreen",
				shown(result));
		Properties settings = new Properties();
		settings.load(new FileInputStream(new File(fixture.dir, "bin/floatinglicense.properties")));
		assertEquals(port, settings.getProperty("port"));
		assertEquals("admin@example.org", settings.getProperty("admin_email"));
		assertTrue(new File(home, "Desktop/Start Floating License Server").isFile());
		assertTrue(read(new File(fixture.dir, "resources/.shortcut_installation.xml")).contains("id=\"floating_start\""));
	}

	@Test
	public void teamworkServerInstallerConfiguresTheServer() throws Exception {
		fixture.packStartJar();
		// The webapp's WEB-INF folder exists beforehand; VPTeamwork.properties is later read from
		// it.
		new File(fixture.dir, "jetty/webapps/vpteamwork/WEB-INF").mkdirs();
		String repository = new File(fixture.dir, "repository").getPath();
		// The first port entered here is the one later found as start_port.
		String result = play("teamwork", new String[] {"ServerConfigScreen:0=" + repository, "ServerConfigScreen:2=41999",
				"ServerConfigScreen:3=48079"});
		// the admin page is for the admin-only installation; it passes itself on
		assertEquals(result, "InstallationDirectoryScreen,ConfigModeScreen,ServerConfigScreen,AdminConfigScreen,"
				+ "InstallationScreen,FinishedScreen", shown(result));
		assertTrue(read(new File(fixture.dir, "jetty/VPTeamwork_port.properties")).contains("start_port=41999"));
		assertTrue(read(new File(fixture.dir, "jetty/webapps/vpteamwork/WEB-INF/VPTeamwork.properties")).contains("repository=" + repository));
	}

	@Test
	public void teamworkAdminPageGoesOnWhenTheInfoFileIsLeftByAStoppedServer() throws Exception {
		// The info file names a free port where nothing answers, so the admin page does not stop
		// there.
		ServerFixture.write(new File(fixture.dir, "bin/.vpTeamworkServerInfo"), "teamwork\n" + ServerFixture.freePort() + "\n");
		String result = play("teamwork", new String[] {"ConfigModeScreen:click=Admin Only", "AdminConfigScreen:1=48079"});
		assertTrue(result, shown(result).endsWith("AdminConfigScreen,InstallationScreen,FinishedScreen"));
	}

	@Test
	public void teamworkUninstallCheckRefusesWhileTheServerAnswers() throws Exception {
		// A loopback HTTP server that answers the connection-check path, so the uninstall check
		// finds a server answering.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(ServerInfoUtil.CHECK_CONNECTION_PATH, new OkHandler());
		server.start();
		// The info file points the check at that server's port.
		ServerFixture.write(new File(fixture.dir, "bin/.vpTeamworkServerInfo"), "teamwork\n" + server.getAddress().getPort() + "\n");
		File shortcut = new File(home, "Desktop/Start Teamwork Server 5.1");
		shortcut.getParentFile().mkdirs();
		ServerFixture.write(shortcut, "[Desktop Entry]\n");
		// Registers the start shortcut under teamwork_start; the uninstall is expected to remove
		// it.
		ServerFixture.write(new File(fixture.dir, "resources/.shortcut_installation.xml"),
				"<shortcuts><shortcut id=\"teamwork_start\" path=\"" + shortcut.getCanonicalPath() + "\"/></shortcuts>\n");
		try {
			// Started without finish: the run must refuse while the server answers, and can go on
			// only after server.stop.
			start("teamwork-uninstall", new String[0]);
			awaitRefusals(new File(fixture.dir, "teamwork-uninstall.out"), 3);
		} finally {
			// In finally, so a failing awaitRefusals still frees the port.
			server.stop(0);
		}
		String result = finish("teamwork-uninstall");
		assertTrue(result, shown(result).endsWith("TeamworkServerUninstallCheckingScreen,InstallationScreen,FinishedScreen"));
		// UninstallTeamworkServerAction removed the server's shortcut
		assertFalse(shortcut.exists());
	}

	/** Waits until the check has refused count times (on entering and on Next). */
	private static void awaitRefusals(File out, int count) throws Exception {
		// Polls every 100 ms for up to 600 rounds, about a minute.
		for (int i = 0; i < 600; i++) {
			String text = out.exists() ? read(out) : "";
			// Splitting with limit -1 keeps trailing empty parts, so n occurrences give n+1 parts;
			// with count 3 the check passes at the third refusal.
			if (text.split("DIALOG Uninstall: It is detected that Teamwork Server is running", -1).length > count) {
				// The installer must still be running while the refusals are seen.
				assertFalse(text, text.contains("RESULT"));
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the check did not refuse " + count + " times: " + read(out));
	}

	static class OkHandler implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			// Status 200 with length -1 sends no response body.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		}
	}
}
