/*
 * Starts the floating licence server's entry points as child processes in a temporary install from
 * ServerFixture. Each test checks the server through its port and its info file. setUp writes a
 * properties file naming a free port before any test starts a process. tearDown calls destroy on
 * the fixture, then blocks until nothing listens on that port. The control panel test instead
 * calls the main in this JVM and closes the window it opened.
 */
package com.vp.platform.installer.floatinglicense;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.license.ServerInfoUtil;

import com.vp.platform.installer.ServerFixture;

/** The floating licence server mains, run in the install directory. */
public class FloatingLicenseMainsTest {

	private ServerFixture install;
	private String port;

	@Before
	public void setUp() throws Exception {
		install = new ServerFixture();
		// The port is chosen before the properties are written, so one string is both the server's
		// configured port and the value the tests poll and compare with the info file.
		port = ServerFixture.freePort();
		ServerFixture.write(new File(install.dir, "bin/floatinglicense.properties"), "port=" + port + "\n");
	}

	@After
	public void tearDown() throws Exception {
		install.destroy();
		// Passing false waits until the port stops listening, so a server that a failed test left
		// running does not outlive its test.
		ServerFixture.awaitListening(port, false);
	}

	@Test
	public void startRunsTheServerOnTheSetPort() throws Exception {
		install.start(StartServerMain.class, install.dir, "start");
		ServerFixture.awaitListening(port, true);
		// the server writes its info file once it listens
		File info = new File(install.dir, "bin/.vpFloatingLicenseServerInfo");
		// Polls up to 100 times at 100 ms, about ten seconds, because the info file can appear
		// after the port opens. The assert below fails if the file is still unreadable after that.
		for (int i = 0; i < 100 && ServerInfoUtil.readServerInfo(info) == null; i++) {
			Thread.sleep(100);
		}
		assertEquals(port, ServerInfoUtil.readServerInfo(info));
	}

	@Test
	public void shutdownStopsTheServer() throws Exception {
		Process start = install.start(StartServerMain.class, install.dir, "start");
		ServerFixture.awaitListening(port, true);
		// The shutdown run must exit with 0. Then the start process must also exit with 0 and have
		// removed its info file.
		assertEquals(0, install.run(ShutdownServerMain.class, install.dir, "shutdown"));
		ServerFixture.awaitListening(port, false);
		assertEquals(0, start.waitFor());
		assertFalse(new File(install.dir, "bin/.vpFloatingLicenseServerInfo").exists());
	}

	@Test
	public void serviceRunsTheServerUntilTheServiceEnds() throws Exception {
		Process service = install.start(ServiceMain.class, install.dir, "service");
		ServerFixture.awaitListening(port, true);
		service.destroy();
		ServerFixture.awaitListening(port, false);
	}

	@Test
	public void controlPanelOpensTheHostWindow() throws Exception {
		ServerControlPanelMain.main(new String[0]);
		assertNotNull(ServerFixture.closeHostWindow("v.RF"));
	}
}
