/*
 * Drives UpdateMain end to end against UpdateFixture's update server: quiet updates from build
 * 1001 to 1002, through an authenticating proxy, with the server unreachable, on an empty
 * installation, in launcher mode, and called in this JVM with a cancel flag. Each test gets a new
 * fixture in a fresh temporary folder; assertUpdated is the shared check that the install now
 * matches the mirror.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.UpdateServer;

/**
 * UpdateMain's jobs on the sample product against the update server stand-in (see UpdateFixture).
 */
public class UpdateMainTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private UpdateFixture f;

	@Before
	public void setUp() throws Exception {
		f = new UpdateFixture(temp.getRoot());
	}

	@After
	public void tearDown() {
		// f stays null when the fixture constructor threw, and then there is no server to stop.
		if (f != null) {
			f.stop();
		}
	}

	/**
	 * Checks content, an added file in each of two folders, the removal of a file only the old
	 * build had, the build number, and the full list of paths with md5 sums.
	 */
	private void assertUpdated() throws Exception {
		File i = f.install;
		assertEquals(UpdateFixture.read(new File(f.mirror, "readme.txt")), UpdateFixture.read(new File(i, "readme.txt")));
		assertTrue(new File(i, "docs/new-notes.txt").exists());
		assertTrue(new File(i, "scripts/tool.sh").exists());
		assertFalse(new File(i, "docs/old-notes.txt").exists());
		assertEquals("1002", UpdateFixture.build(i));
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(i));
	}

	@Test
	public void quietUpdateBringsTheInstallationToTheServersBuildThenFindsNothingToDo() throws Exception {
		// a file the user edited and the server did not change is kept
		File options = new File(f.install, "bin/product.vmoptions");
		UpdateFixture.write(options, "-Xmx1g\n");

		UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		// The output must carry this marker, which the second run below must not print.
		assertTrue(r.toString(), r.output.indexOf("[execute_next]has update;") >= 0);
		assertUpdated();
		assertTrue(new File(f.install, "scripts/tool.sh").canExecute());
		assertEquals("-Xmx1g\n", UpdateFixture.read(options));

		// Saved to prove that the second run, finding nothing newer, leaves the installation xml
		// byte for byte as it was.
		String xml = UpdateFixture.read(new File(f.install, "resources/vpproductinstallation.xml"));
		r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);
		assertFalse(r.toString(), r.output.indexOf("has update;") >= 0);
		assertEquals(xml, UpdateFixture.read(new File(f.install, "resources/vpproductinstallation.xml")));
	}

	@Test
	public void quietUpdateGoesThroughTheProxyGivenOnTheCommandLineWithItsCredentials() throws Exception {
		ForwardingProxy proxy = new ForwardingProxy(f.server.getBaseUrl());
		try {
			// a host name the JVM does not exempt from the proxy, as it does loopback addresses
			String server = "http://updates.example:" + f.server.getPort() + UpdateServer.MIRROR_PATH;
			// The proxy forwards only to the update server's real base URL, so the update succeeds
			// only if every request goes through the proxy.
			UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install, "-server=" + server,
					"-proxyEnabled=true", "-proxyHost=127.0.0.1", "-proxyPort=" + proxy.socket.getLocalPort(),
					"-proxyUser=ann", "-proxyPwd=secret" });
			assertEquals(r.toString(), 0, r.exit);
			assertUpdated();
			// The recorded line pairs the request with the Basic credentials built from the
			// -proxyUser and -proxyPwd values.
			assertTrue(proxy.requests.toString(), proxy.requests.contains(
					"GET " + server + "/resources/vpproductinstallation.xml HTTP/1.1 Proxy-Authorization: Basic YW5uOnNlY3JldA=="));
			// Credentials given on the command line are not written to the user's
			// proxy.properties.
			assertFalse(new File(f.home, ".platforminstaller/proxy.properties").exists());
		} finally {
			proxy.socket.close();
		}
	}

	@Test
	public void quietUpdateWithTheServerDownEndsInTheUpdatersOwnError() throws Exception {
		// Binding port 0 and closing it yields a port with nothing listening, so requests to it
		// are refused rather than left hanging.
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		f.stop();
		// Colons are escaped with backslashes as the properties format allows; the single server
		// named is the dead port.
		UpdateFixture.write(new File(f.install, "bin/update_server.properties"),
				"servers=http\\://localhost\\:" + port + "/download/productupdate/modelsuite.jsp\n");

		UpdateFixture.Result r = f.runUpdater(new String[] { "-process", "-q", "-directory=" + f.install });
		// The updater still exits 0; its failure shows only in vpupdate.log in bin, and the build
		// stays at 1001.
		assertEquals(r.toString(), 0, r.exit);
		String log = UpdateFixture.read(new File(f.install, "bin/vpupdate.log"));
		assertTrue(log, log.indexOf("Cannot request servers from Internet") >= 0);
		assertTrue(log, log.indexOf("No update server is available.") >= 0);
		assertFalse(r.toString(), r.output.indexOf("Exception") >= 0);
		assertEquals("1001", UpdateFixture.build(f.install));
	}

	@Test
	public void initialUpdateInstallsEveryFileOfTheServer() throws Exception {
		// The fresh installation starts with only bin and the installer jar, so every other file
		// must come from the server.
		UpdateFixture.copy(new File(UpdateFixture.SAMPLE, "installed/bin"), new File(f.root, "fresh/bin"));
		UpdateFixture.writeInstallerJar(new File(f.root, "fresh/lib/platforminstaller.jar"));
		f.server.writeProperties(new File(f.root, "fresh/bin/update_server.properties"));
		File fresh = new File(f.root, "fresh");

		UpdateFixture.Result r = f.run(new File(fresh, "bin"), "com.vp.platform.installer.UpdateMain",
				new String[] { "-process", "-initialization", "-directory=" + fresh });
		assertEquals(r.toString(), 0, r.exit);
		assertEquals(UpdateFixture.read(new File(f.mirror, "scripts/tool.sh")), UpdateFixture.read(new File(fresh, "scripts/tool.sh")));
		assertEquals(UpdateFixture.read(new File(f.mirror, "docs/new-notes.txt")), UpdateFixture.read(new File(fresh, "docs/new-notes.txt")));
		assertEquals("1002", UpdateFixture.build(fresh));
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(fresh));
	}

	@Test
	public void launcherModeRunsTheUpdateFromACopyOfTheInstallerJarAndClearsTheCopy() throws Exception {
		// Without -process this run returns before the update is done, so the checks below wait
		// for it.
		UpdateFixture.Result r = f.runUpdater(new String[] { "-q", "-directory=" + f.install });
		assertEquals(r.toString(), 0, r.exit);

		// the -process child goes on after the launcher; it removes its copy of the jar when done
		long end = System.currentTimeMillis() + 120000;
		// Polls every 500 ms for up to 120 seconds until the build is 1002 and no
		// platformupdate*_dir copy is left in the fixture's tmp.
		while (System.currentTimeMillis() < end && (!"1002".equals(UpdateFixture.build(f.install)) || f.tmp.list(new CopyFilter()).length > 0)) {
			Thread.sleep(500);
		}
		assertUpdated();
		assertEquals(0, f.tmp.list(new CopyFilter()).length);
	}

	static class CopyFilter implements java.io.FilenameFilter {
		public boolean accept(File dir, String name) {
			return name.startsWith("platformupdate") && name.endsWith("_dir");
		}
	}

	@Test
	public void executeFromACallerAnswersUpdatedOrStopsWhenTheCallerCancels() throws Exception {
		String[] args = { "-process", "-q", "-directory=" + f.install, "-server=" + f.server.getMirrorUrl(),
				"-updateLogDestination=" + new File(f.root, "vpupdate.log") };
		// UpdateMain runs in this JVM here, so user.home is switched for the call and restored,
		// along with the log sink, in finally.
		String home = System.getProperty("user.home");
		System.setProperty("user.home", f.home.getPath());
		try {
			// A caller that requests cancel makes execute answer 3 and leaves the installation at
			// build 1001.
			assertEquals(3, new UpdateMain(new Caller(true)).execute(args));
			assertEquals("1001", UpdateFixture.build(f.install));

			UpdateMain updater = new UpdateMain(new Caller(false));
			// A caller that never cancels gets 2 once the update is done.
			assertEquals(2, updater.execute(args));
			assertUpdated();
		} finally {
			System.setProperty("user.home", home);
			app.util.Log.setSink(null);
		}
	}

	/**
	 * Handed to UpdateMain's constructor; isRequestCancel answers the same fixed flag each time it
	 * is asked.
	 */
	public static class Caller {
		private final boolean cancel;

		Caller(boolean cancel) {
			this.cancel = cancel;
		}

		public boolean isRequestCancel() {
			return cancel;
		}
	}

	/**
	 * A proxy that notes each request line with its Proxy-Authorization header, refuses a request
	 * without one (407) and forwards the others to the update server stand-in.
	 */
	static class ForwardingProxy implements Runnable {
		final ServerSocket socket;
		final String target;
		final List requests = new ArrayList();

		ForwardingProxy(String target) throws Exception {
			this.target = target;
			// Backlog of 5 on loopback; one daemon thread serves the connections one at a time.
			socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			Thread t = new Thread(this);
			t.setDaemon(true);
			t.start();
		}

		public void run() {
			try {
				while (true) {
					Socket s = socket.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					String request = in.readLine();
					// Headers are read up to the blank line; only Proxy-Authorization lines are
					// appended, giving a note like "GET <url> HTTP/1.1 Proxy-Authorization: Basic
					// …".
					for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
						if (line.startsWith("Proxy-Authorization:")) {
							request += " " + line;
						}
					}
					synchronized (requests) {
						requests.add(request);
					}
					// A request without credentials gets a 407 Basic challenge and a closed
					// connection, after which the client can retry with the header.
					if (request.indexOf(" Proxy-Authorization:") < 0) {
						s.getOutputStream().write("HTTP/1.1 407 X\r\nProxy-Authenticate: Basic\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes("ISO-8859-1"));
						s.close();
						continue;
					}
					// The second word is the absolute URL a proxy client sends; its path and query
					// are appended to the target, which is fetched without any proxy.
					HttpURLConnection c = (HttpURLConnection) new URL(target + new URL(request.split(" ")[1]).getFile()).openConnection(Proxy.NO_PROXY);
					int code = c.getResponseCode();
					// Error responses are read from the error stream, which may be null; the loop
					// below then copies nothing.
					InputStream body = code < 400 ? c.getInputStream() : c.getErrorStream();
					ByteArrayOutputStream data = new ByteArrayOutputStream();
					byte[] buffer = new byte[8192];
					for (int n = body == null ? -1 : body.read(buffer); n > 0; n = body.read(buffer)) {
						data.write(buffer, 0, n);
					}
					OutputStream out = s.getOutputStream();
					// The body is buffered first so that Content-Length can be sent exactly.
					out.write(("HTTP/1.1 " + code + " X\r\nContent-Length: " + data.size() + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
					data.writeTo(out);
					out.flush();
					s.close();
				}
			} catch (Exception e) {
				// closed
			}
		}
	}
}
