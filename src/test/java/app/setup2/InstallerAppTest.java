/*
 * Builds a throwaway installation directory, starts its server on one pair of ports, and then runs
 * the configuration wizard in a separate process through TeamworkConfigDriver. setUp packs the
 * start jar and gives the installation a jre/bin/java that is the test's own JVM. It also writes
 * heap settings, picks four free ports and saves the first pair, writes the start and shutdown
 * scripts, and builds the web application's lib jar. The test checks the wizard's printed output
 * and the port file, then the repository setting, the imported configuration and the copied
 * licence. tearDown stops whichever server is up on either port pair and then destroys the
 * directory.
 */
package app.setup2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.teamwork.PortPropertiesHandler;
import com.vp.platform.installer.teamwork.ShutdownServerMain;
import com.vp.platform.installer.teamwork.StartServerMain;

public class InstallerAppTest {

	private ServerFixture install;
	private File webInf;
	private String port;
	private String stopPort;
	private String newPort;
	private String newStopPort;

	@Before
	public void setUp() throws Exception {
		install = new ServerFixture();
		install.packStartJar();
		new File(install.dir, "jre/bin").mkdirs();
		// The link target is the bin/java under the java.home of the JVM running this test.
		Files.createSymbolicLink(new File(install.dir, "jre/bin/java").toPath(),
				new File(System.getProperty("java.home"), "bin/java").toPath());
		ServerFixture.write(new File(install.dir, "bin/start.properties"), "Xmx=-Xmx48m\nXms=-Xms16m\n");
		// Only the first pair is saved before start; the second pair is what the wizard will type
		// in.
		port = ServerFixture.freePort();
		stopPort = ServerFixture.freePort();
		newPort = ServerFixture.freePort();
		newStopPort = ServerFixture.freePort();
		PortPropertiesHandler.save(install.dir, port, stopPort);
		install.script("StartTeamworkServer", StartServerMain.class, "bin", true);
		install.script("ShutdownTeamworkServer", ShutdownServerMain.class, "bin", false);

		// the web application: its lib holds the host class v.RI that updates the repository
		webInf = new File(install.dir, "jetty/webapps/vpteamwork/WEB-INF");
		new File(webInf, "lib").mkdirs();
		// The entry name v/RI.class matches the package path, so the class can be loaded from this
		// jar; the loop copies the class file one byte at a time.
		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(webInf, "lib/teamworkserver.jar")));
		jar.putNextEntry(new JarEntry("v/RI.class"));
		InputStream in = v.RI.class.getResourceAsStream("RI.class");
		for (int b = in.read(); b >= 0; b = in.read()) {
			jar.write(b);
		}
		in.close();
		jar.close();
	}

	@After
	public void tearDown() throws Exception {
		// The stop keys go to both stop ports because the running server uses the old or the new
		// pair, depending on how far the test got before it ended or failed.
		ServerFixture.sendStopKey(newStopPort);
		ServerFixture.sendStopKey(stopPort);
		ServerFixture.awaitAnswer(newPort, false);
		ServerFixture.awaitAnswer(port, false);
		install.destroy();
	}

	@Test
	public void theWizardStopsTheServerWritesTheSettingsAndStartsTheServerOnTheNewPorts() throws Exception {
		// waitFor only waits for the start script to return, so the next line still polls until
		// the old port answers.
		Runtime.getRuntime().exec(new File(install.dir, "bin/StartTeamworkServer").getPath()).waitFor();
		ServerFixture.awaitAnswer(port, true);
		File key = new File(install.dir, "download/server.zvpl");
		key.getParentFile().mkdirs();
		ServerFixture.write(key, "teamwork licence as the user got it\n");
		File imported = new File(install.dir, "old-repository");
		new File(imported, "config").mkdirs();
		ServerFixture.write(new File(imported, "config/teamworkServer.xml"), "<teamworkServer/>\n");

		// The arguments follow the order TeamworkConfigDriver reads them: old port, new port, new
		// stop port, licence key path, import directory.
		String output = install.runIn(TeamworkConfigDriver.class,
				new String[] { port, newPort, newStopPort, key.getPath(), imported.getPath() }, "wizard");
		// The driver ends with System.exit(0); the whole output is the assertion message, so a
		// failure shows what the wizard printed.
		assertTrue(output, output.endsWith("exit 0"));
		// One entry is expected, the single config/teamworkServer.xml written into the imported
		// directory above.
		assertTrue(output, output.indexOf("v.RI repository " + new File(webInf, "repository").getCanonicalPath() + ": 1 entries") >= 0);

		ServerFixture.awaitAnswer(newPort, true);
		Properties ports = load(new File(install.dir, "jetty/VPTeamwork_port.properties"));
		assertEquals(newPort, ports.getProperty("start_port"));
		// The stop key is spelled Stop_port, with a capital S, unlike start_port.
		assertEquals(newStopPort, ports.getProperty("Stop_port"));
		File repository = new File(webInf, "repository").getCanonicalFile();
		assertEquals(repository.getPath(), load(new File(webInf, "VPTeamwork.properties")).getProperty("repository"));
		assertTrue(new File(repository, "config/teamworkServer.xml").exists());
		// The licence must be copied byte for byte into WEB-INF.
		assertArrayEquals(Files.readAllBytes(key.toPath()), Files.readAllBytes(new File(webInf, "server.zvpl").toPath()));
	}

	private static Properties load(File file) throws Exception {
		Properties properties = new Properties();
		InputStream in = new FileInputStream(file);
		properties.load(in);
		in.close();
		return properties;
	}
}
