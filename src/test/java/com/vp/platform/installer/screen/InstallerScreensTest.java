package com.vp.platform.installer.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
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
 * Each installer played through the install4j runner (standin.Install4jRunner) in a JVM of its own,
 * by FlowDriver under DialogAnswerer, in a temp install directory (the sample suite, or the server
 * layout) with HOME a temp directory; then the files it wrote are checked.
 */
public class InstallerScreensTest {

	private static final String TOOLS = "Create shortcuts for the suite tools (update, uninstaller, edition manager, product selector)";

	private ServerFixture fixture;
	private File installer;
	private File home;
	private Process process;

	@Before
	public void unpack() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		fixture = new ServerFixture();
		installer = new File(fixture.dir, "installer");
		installer.mkdirs();
		home = new File(fixture.dir, "home");
		new File(fixture.dir, "tmp").mkdirs();
	}

	@After
	public void stop() throws Exception {
		if (process != null) {
			process.destroy();
			process.waitFor();
		}
		if (fixture != null) {
			fixture.destroy();
		}
	}

	static void copy(File from, File to) throws IOException {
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

	static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	private void unpackSuite() throws IOException {
		copy(new File("stubs/sample-product/suite"), fixture.dir);
		UpdateFixture.writeProductXml(fixture.dir, "1001");
	}

	/** Starts the installer's JVM (working in the install directory); its output goes to name.out. */
	private void start(String which, String[] inputs) throws IOException {
		List command = new ArrayList();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-Duser.home=" + home.getPath());
		command.add("-Djava.io.tmpdir=" + new File(fixture.dir, "tmp").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(DialogAnswerer.class.getName());
		command.add("yes");
		command.add(FlowDriver.class.getName());
		command.add(which);
		command.add(fixture.dir.getPath());
		command.add(installer.getPath());
		for (int i = 0; i < inputs.length; i++) {
			command.add(inputs[i]);
		}
		ProcessBuilder builder = new ProcessBuilder(command);
		builder.directory(fixture.dir);
		builder.redirectErrorStream(true);
		builder.redirectOutput(new File(fixture.dir, which + ".out"));
		process = builder.start();
	}

	/** Waits (bounded) for the run to end; answers its output and log files. */
	private String finish(String which) throws Exception {
		if (!process.waitFor(240, TimeUnit.SECONDS)) {
			process.destroy();
		}
		// the output first: what the run logged before it set up its log file is there
		String text = read(new File(fixture.dir, which + ".out"));
		File[] files = new File(fixture.dir, "tmp").listFiles();
		for (int i = 0; i < files.length; i++) {
			if (files[i].getName().endsWith(".log")) {
				text += read(files[i]);
			}
		}
		return text;
	}

	private String play(String which, String[] inputs) throws Exception {
		start(which, inputs);
		String result = finish(which);
		assertTrue(result, result.contains("RESULT 0"));
		return result;
	}

	/** The install4j screens shown, in order, as the runner logged them. */
	private static String shown(String result) {
		StringBuffer screens = new StringBuffer();
		String[] lines = result.split("\n");
		for (int i = 0; i < lines.length; i++) {
			if (lines[i].startsWith("[install4j] screen ")) {
				String name = lines[i].substring(lines[i].lastIndexOf('.') + 1).trim();
				screens.append(screens.length() == 0 ? "" : ",").append(name);
			}
		}
		return screens.toString();
	}

	private void assertRegistered(String id, File installPath) throws IOException {
		assertTrue(read(new File(fixture.dir, "resources/.product_installation.xml"))
				.contains("id=\"" + id + "\" installationPath=\"" + installPath.getCanonicalPath() + "\""));
		assertTrue(read(new File(home, ".vpsuite_installation.xml"))
				.contains("<suite path=\"" + fixture.dir.getCanonicalPath() + "\"/>"));
	}

	@Test
	public void suiteInstallerFromProductSelectionToCompletion() throws Exception {
		unpackSuite();
		File ide = new File(fixture.dir, "ide/eclipse");
		new File(ide, "features/org.eclipse.jdt_3.4.0").mkdirs();
		new File(ide, "plugins").mkdirs();
		String result = play("suite", new String[] {"SelectProductScreen:click=Model Studio for UML 8.1",
				"SelectProductScreen:click=DBVA 6.1 for Eclipse", "ConfigurationScreen:click=" + TOOLS,
				"ConfigurationScreen:0=" + ide.getPath()});
		assertEquals(result, "InstallationDirectoryScreen,SelectProductScreen,ConfigurationScreen,SelectLicenseScreen,"
				+ "InternetDownloadScreen,InstallationScreen,EnvironmentCheckingForJScreen,InstallingProductScreen,"
				+ "InstallationFailedFilesScreen,InstallingIdeProductFinalizingScreen,FinishedScreen", shown(result));
		assertTrue(new File(ide, "plugins/com.vp.dbva.eclipse_6.1/plugin.xml").isFile());
		assertRegistered("jaltator", fixture.dir);
		assertRegistered("dbvaec", ide);
		assertTrue(Files.isSymbolicLink(new File(fixture.dir, "bin/DBVA_6.1_for_Eclipse").toPath()));
	}

	@Test
	public void bpvaInstallerGoesThroughTheFailedFilesPage() throws Exception {
		unpackSuite();
		String result = play("bpva", new String[] {"ConfigurationScreen:click=" + TOOLS});
		assertTrue(result, shown(result).endsWith("InstallingProductScreen,InstallationFailedFilesScreen,FinishedScreen"));
		assertRegistered("bpva", fixture.dir);
		assertTrue(new File(home, "Desktop/Business Process Visual ARCHITECT 4.1").isFile());
	}

	@Test
	public void fenrilixInstallerStartsAtTheDownloadAndInstallsIntoTheSuite() throws Exception {
		unpackSuite();
		String result = play("fenrilix", new String[0]);
		assertTrue(result, shown(result).startsWith("InstallationDirectoryScreen,InternetDownloadScreen,InstallationScreen"));
		assertRegistered("fenrilix", fixture.dir);
	}

	@Test
	public void floatingLicenseServerInstallerDeploysItsSettings() throws Exception {
		ServerFixture.write(new File(fixture.dir, "Start Floating License Server.desktop"), "[Desktop Entry]\n");
		String port = ServerFixture.freePort();
		String result = play("licenseserver", new String[] {"ServerConfigScreen:0=" + port,
				"AdminEmailScreen:0=admin@example.org"});
		assertTrue(result, result.contains("DIALOG Invalid Path: Please enter the path of License Key"));
		assertEquals(result, "InstallationDirectoryScreen,ServerConfigScreen,AdminEmailScreen,InstallationScreen,FinishedScreen",
				shown(result));
		Properties settings = new Properties();
		settings.load(new java.io.FileInputStream(new File(fixture.dir, "bin/floatinglicense.properties")));
		assertEquals(port, settings.getProperty("port"));
		assertEquals("admin@example.org", settings.getProperty("admin_email"));
		assertTrue(new File(home, "Desktop/Start Floating License Server").isFile());
	}

	@Test
	public void teamworkServerInstallerConfiguresTheServer() throws Exception {
		fixture.packStartJar();
		new File(fixture.dir, "jetty/webapps/vpteamwork/WEB-INF").mkdirs();
		String repository = new File(fixture.dir, "repository").getPath();
		String result = play("teamwork", new String[] {"ServerConfigScreen:0=" + repository, "ServerConfigScreen:2=41999",
				"ServerConfigScreen:3=48079"});
		// the admin page is for the admin-only installation; it passes itself on
		assertEquals(result, "InstallationDirectoryScreen,ConfigModeScreen,ServerConfigScreen,AdminConfigScreen,"
				+ "InstallationScreen,FinishedScreen", shown(result));
		assertTrue(read(new File(fixture.dir, "jetty/VPTeamwork_port.properties")).contains("start_port=41999"));
		assertTrue(read(new File(fixture.dir, "jetty/webapps/vpteamwork/WEB-INF/VPTeamwork.properties"))
				.contains("repository=" + repository));
	}

	@Test
	public void teamworkUninstallCheckRefusesWhileTheServerAnswers() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(ServerInfoUtil.CHECK_CONNECTION_PATH, new OkHandler());
		server.start();
		ServerFixture.write(new File(fixture.dir, "bin/.vpTeamworkServerInfo"), "teamwork\n" + server.getAddress().getPort() + "\n");
		File shortcut = new File(home, "Desktop/Start Teamwork Server 5.1");
		shortcut.getParentFile().mkdirs();
		ServerFixture.write(shortcut, "[Desktop Entry]\n");
		new File(fixture.dir, "resources").mkdirs();
		ServerFixture.write(new File(fixture.dir, "resources/.shortcut_installation.xml"), "<shortcuts><shortcut id=\"teamwork_start\" path=\""
				+ shortcut.getCanonicalPath() + "\"/></shortcuts>\n");
		try {
			start("teamwork-uninstall", new String[0]);
			awaitRefusals(new File(fixture.dir, "teamwork-uninstall.out"), 3);
		} finally {
			server.stop(0);
		}
		String result = finish("teamwork-uninstall");
		assertTrue(result, result.contains("RESULT 0"));
		assertTrue(result, shown(result).endsWith("TeamworkServerUninstallCheckingScreen,InstallationScreen,FinishedScreen"));
		assertFalse(shortcut.exists());
	}

	/** Waits until the check has refused count times (on entering and on Next). */
	private void awaitRefusals(File out, int count) throws Exception {
		for (int i = 0; i < 600; i++) {
			String text = out.exists() ? read(out) : "";
			if (text.split("DIALOG Uninstall: It is detected that Teamwork Server is running", -1).length > count) {
				assertFalse(text, text.contains("RESULT"));
				return;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("the check did not refuse " + count + " times: " + read(out));
	}

	static class OkHandler implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		}
	}
}
