/*
 * Runs the Teamwork Server entry points as child processes in a temporary install from
 * ServerFixture. The tests check through the main port, a stop port and the server info file that
 * the server starts, refuses a second start, and stops. Before any test, setUp builds what the
 * start path needs: a packed start jar, a jre/bin/java link to the running JVM's java, heap
 * settings in start.properties, and two free ports saved by PortPropertiesHandler. tearDown sends
 * the stop key and waits until the main port no longer answers before it destroys the fixture.
 */
package com.vp.platform.installer.teamwork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.license.ServerInfoUtil;

import com.vp.platform.installer.ServerFixture;

public class TeamworkServerMainsTest {

	private ServerFixture install;
	private File bin;
	private String port;
	private String stopPort;

	@Before
	public void setUp() throws Exception {
		install = new ServerFixture();
		bin = new File(install.dir, "bin");
		install.packStartJar();
		new File(install.dir, "jre/bin").mkdirs();
		// The link makes the install's own jre/bin/java resolve to the java that runs the tests.
		Files.createSymbolicLink(new File(install.dir, "jre/bin/java").toPath(),
				new File(System.getProperty("java.home"), "bin/java").toPath());
		// The values are JVM heap flags, stored under the keys Xmx and Xms.
		ServerFixture.write(new File(bin, "start.properties"), "Xmx=-Xmx48m\nXms=-Xms16m\n");
		port = ServerFixture.freePort();
		stopPort = ServerFixture.freePort();
		PortPropertiesHandler.save(install.dir, port, stopPort);
	}

	@After
	public void tearDown() throws Exception {
		// The stop key is sent and the main port checked for silence before destroy, so the server
		// is down even when a test leaves it running.
		ServerFixture.sendStopKey(stopPort);
		ServerFixture.awaitAnswer(port, false);
		install.destroy();
	}

	@Test
	public void startRunsTheServerOnTheSetPortAndASecondStartIsRefused() throws Exception {
		install.start(StartServerMain.class, bin, "start");
		ServerFixture.awaitAnswer(port, true);
		// the server writes its info file once it answers
		File info = new File(bin, ".vpTeamworkServerInfo");
		for (int i = 0; i < 100 && ServerInfoUtil.readServerInfo(info) == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(port, ServerInfoUtil.readServerInfo(info));

		// The second start must still exit with 0, write the refusal into bin/again.out, and leave
		// the first server answering.
		assertEquals(0, install.run(StartServerMain.class, bin, "again"));
		String output = new String(Files.readAllBytes(new File(bin, "again.out").toPath()));
		assertTrue(output, output.indexOf("Teamwork Server has been started already") >= 0);
		ServerFixture.awaitAnswer(port, true);
	}

	@Test
	public void shutdownStopsTheServer() throws Exception {
		Process start = install.start(StartServerMain.class, bin, "start");
		ServerFixture.awaitAnswer(port, true);
		assertEquals(0, install.run(ShutdownServerMain.class, bin, "shutdown"));
		ServerFixture.awaitAnswer(port, false);
		// Exit code 0 from the first process confirms that the shutdown ended it normally.
		assertEquals(0, start.waitFor());
	}

	@Test
	public void serviceStartsTheServerAndStopsItWhenTheServiceEnds() throws Exception {
		Process service = install.start(ServiceMain.class, bin, "service");
		ServerFixture.awaitAnswer(port, true);
		service.destroy();
		ServerFixture.awaitAnswer(port, false);
	}

	@Test
	public void adminAndControlPanelOpenTheHostWindows() throws Exception {
		AdminMain.main(new String[0]);
		assertNotNull(ServerFixture.closeHostWindow("v.RM"));
		ServerControlPanelMain.main(new String[0]);
		assertNotNull(ServerFixture.closeHostWindow("v.RL"));
	}
}
