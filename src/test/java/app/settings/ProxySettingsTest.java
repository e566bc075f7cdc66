/*
 * Points user.home at a temporary folder so that saved proxy settings are written there, and
 * resets them after each test. One test saves settings, loads them back into a new shared
 * instance, and checks that a non-numeric port is refused. The other uses a loopback socket as the
 * proxy to check that a connection with the settings applied sends its request through it with
 * credentials, and that turning the proxy off clears the system proxy host.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ProxySettingsTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private String home;

	@Before
	public void setUp() {
		home = System.getProperty("user.home");
		System.setProperty("user.home", temp.getRoot().getPath());
	}

	@After
	public void tearDown() {
		// Saves a default instance and applies with null before user.home is restored, so the
		// write lands in the temporary folder and no proxy setting carries over into later tests.
		ProxySettings.save(new ProxySettings(), true);
		ProxySettings.apply(null);
		System.setProperty("user.home", home);
	}

	@Test
	public void savedSettingsAreLoadedBackAndABadPortKeepsTheOldOne() {
		ProxySettings s = ProxySettings.load("Sample Product");
		assertFalse(s.isUseProxy());
		s.setUseProxy(true);
		s.setHost("proxy.example");
		s.setPort("3128");
		try {
			// Refused with NumberFormatException, and the earlier 3128 is kept, as the load below
			// confirms.
			s.setPort("31x8");
			fail("a port that is not a number is refused");
		} catch (NumberFormatException expected) {
		}
		s.setAuthRequired(true);
		s.setUser("ann");
		s.setPassword("secret");
		ProxySettings.save(s);

		ProxySettings back = ProxySettings.load("Sample Product");
		assertTrue(back != s);
		assertTrue(back.isUseProxy());
		assertEquals("proxy.example", back.getHost());
		assertEquals("3128", back.getPort());
		assertTrue(back.isAuthRequired());
		assertEquals("ann", back.getUser());
		assertEquals("secret", back.getPassword());
		// Loading also replaces the shared instance with the one just read.
		assertTrue(ProxySettings.getInstance() == back);
	}

	@Test
	public void eachConnectionGoesThroughTheCurrentProxyWithItsCredentialsUntilItIsTurnedOff() throws Exception {
		// Port 0 takes any free port, with a backlog of 1 on loopback.
		ServerSocket proxy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		try {
			ProxySettings s = new ProxySettings();
			s.setUseProxy(true);
			s.setHost(InetAddress.getLoopbackAddress().getHostAddress());
			s.setPort(String.valueOf(proxy.getLocalPort()));
			s.setAuthRequired(true);
			s.setUser("ann");
			s.setPassword("secret");
			ProxySettings.save(s, true);

			HttpURLConnection c = (HttpURLConnection) new URL("http://updates.example/suite/readme.txt").openConnection();
			ProxySettings.apply(c);
			c.setReadTimeout(5000);
			// getResponseCode blocks until the proxy answers, and this proxy never does. The
			// request therefore runs on its own thread and ends by the read timeout or when the
			// socket is closed.
			new Thread(new Request(c)).start();
			Socket in = proxy.accept();
			BufferedReader r = new BufferedReader(new InputStreamReader(in.getInputStream()));
			// An absolute URL in the request line shows the request was sent to a proxy rather
			// than to the host itself.
			assertEquals("GET http://updates.example/suite/readme.txt HTTP/1.1", r.readLine());
			boolean credentials = false;
			for (String line = r.readLine(); line != null && line.length() > 0; line = r.readLine()) {
				// Headers are read up to the blank line that ends them; one must be the Basic
				// proxy authorization for the user and password set above.
				credentials |= line.equals("Proxy-Authorization: Basic YW5uOnNlY3JldA==");
			}
			in.close();
			assertTrue(credentials);

			s.setUseProxy(false);
			ProxySettings.apply(new URL("http://updates.example/suite").openConnection());
			// With the proxy off, applying it to a connection clears the http.proxyHost system
			// property.
			assertNull(System.getProperty("http.proxyHost"));
		} finally {
			proxy.close();
		}
	}

	static class Request implements Runnable {
		private final HttpURLConnection c;

		Request(HttpURLConnection c) {
			this.c = c;
		}

		public void run() {
			try {
				// Failures are expected here, since the proxy closes without replying, so they are
				// ignored.
				c.getResponseCode();
			} catch (Exception ignored) {
			}
		}
	}
}
