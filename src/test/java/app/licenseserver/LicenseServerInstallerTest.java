/*
 * Builds an install directory whose bin folder has scripts to start and stop a floating licence
 * server on a free port, starts it, and records two exported keys. It then runs
 * LicenseServerConfigDriver with the old port, a second free port, a downloaded key file, the SMTP
 * sink's port and an administrator address. Afterwards the server must listen on the new port, and
 * the properties file must hold the new port and mail settings. The key file must have been
 * replaced, and the sink must have received the test mail. SmtpSink serves a single SMTP session
 * on loopback in its own thread.
 */
package app.licenseserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.floatinglicense.ShutdownServerMain;
import com.vp.platform.installer.floatinglicense.StartServerMain;

public class LicenseServerInstallerTest {

	private ServerFixture install;
	private File bin;
	private String port;
	private String newPort;
	private SmtpSink sink;

	@Before
	public void setUp() throws Exception {
		install = new ServerFixture();
		bin = new File(install.dir, "bin");
		port = ServerFixture.freePort();
		newPort = ServerFixture.freePort();
		ServerFixture.write(new File(bin, "floatinglicense.properties"), "port=" + port + "\n");
		install.script("StartFloatingLicenseServer", StartServerMain.class, ".", true);
		install.script("ShutdownFloatingLicenseServer", ShutdownServerMain.class, ".", false);
		sink = new SmtpSink();
	}

	@After
	public void tearDown() throws Exception {
		// Closing the socket ends a run still blocked in accept; the exception is caught there and
		// appended to mail.
		sink.socket.close();
		// A server still recorded by its info file is shut down, and both ports are awaited as
		// closed before the directory is removed.
		if (new File(bin, ".vpFloatingLicenseServerInfo").exists()) {
			install.run(ShutdownServerMain.class, install.dir, "shutdown");
		}
		ServerFixture.awaitListening(newPort, false);
		ServerFixture.awaitListening(port, false);
		install.destroy();
	}

	@Test
	public void theWizardStopsTheServerTakesTheKeyOnlyWhenNoneIsExportedSendsTheTestMailAndRestarts() throws Exception {
		Runtime.getRuntime().exec(new File(bin, "StartFloatingLicenseServer").getPath()).waitFor();
		// waitFor returns when the start script exits, which need not be when the port opens,
		// hence the wait.
		ServerFixture.awaitListening(port, true);
		// Two exported keys make the wizard refuse the new key file at first; the driver then
		// writes exported=0 and goes on.
		ServerFixture.write(new File(bin, "floatinglicense.keys"), "exported=2\n");
		File key = new File(install.dir, "download/floatinglicense.keys");
		key.getParentFile().mkdirs();
		ServerFixture.write(key, "keys as the user got them\n");

		String output = install.runIn(LicenseServerConfigDriver.class,
				new String[] { port, newPort, key.getPath(), String.valueOf(sink.socket.getLocalPort()), "admin@localhost" }, "wizard");
		assertTrue(output, output.endsWith("exit 0"));

		ServerFixture.awaitListening(newPort, true);
		Properties settings = new Properties();
		InputStream in = new FileInputStream(new File(bin, "floatinglicense.properties"));
		settings.load(in);
		in.close();
		assertEquals(newPort, settings.getProperty("port"));
		assertEquals("admin@localhost", settings.getProperty("admin_email"));
		assertEquals("127.0.0.1", settings.getProperty("mail_host"));
		assertEquals(String.valueOf(sink.socket.getLocalPort()), settings.getProperty("mail_port"));
		// The downloaded file's text now stands in bin, so the wizard copied it once no keys were
		// exported.
		assertEquals("keys as the user got them\n", new String(Files.readAllBytes(new File(bin, "floatinglicense.keys").toPath())));
		// Bounded join, so a mail that never arrives fails the assertions instead of hanging the
		// test.
		sink.thread.join(10000);
		assertTrue(sink.mail, sink.mail.indexOf("RCPT TO:<admin@localhost>") >= 0);
		assertTrue(sink.mail, sink.mail.indexOf("Subject: Test Message from Example Suite Floating License Server") >= 0);
	}

	/** Takes one mail on loopback and keeps the session's text. */
	static class SmtpSink implements Runnable {
		final ServerSocket socket;
		final Thread thread;
		/**
		 * Every line received is appended here, followed by any exception text.
		 */
		String mail = "";

		SmtpSink() throws Exception {
			// Port 0 takes any free port, with a backlog of 1 on the loopback address only.
			socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
			thread = new Thread(this);
			thread.start();
		}

		public void run() {
			try {
				Socket client = socket.accept();
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
				PrintWriter out = new PrintWriter(client.getOutputStream(), true);
				// SMTP clients wait for the 220 greeting before sending their first command.
				out.print("220 sink\r\n");
				out.flush();
				// True between a DATA command and the line holding a single dot, while the message
				// body is being read.
				boolean data = false;
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					mail += line + "\n";
					if (data) {
						// Body lines get no reply; the "." line ends the body and is answered 250.
						data = !".".equals(line);
						if (!data) {
							out.print("250 ok\r\n");
						}
					} else if (line.startsWith("DATA")) {
						data = true;
						out.print("354 go on\r\n");
					} else if (line.startsWith("QUIT")) {
						out.print("221 bye\r\n");
						out.flush();
						break;
					} else {
						out.print("250 ok\r\n");
					}
					// Flushed after each line, so the client sees every reply before it sends its
					// next command.
					out.flush();
				}
				client.close();
			} catch (Exception e) {
				mail += e;
			}
		}
	}
}
