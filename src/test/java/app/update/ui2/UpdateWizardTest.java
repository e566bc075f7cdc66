/*
 * Drives the update wizard through a WizardDriver over an UpdateFixture rooted in a per-test
 * temporary folder, then compares the install directory with the fixture's mirror. setUp edits two
 * user files before the wizard opens, so an update meets one file the server changed and one it
 * removed, and prompts for each. The tests cover choosing a server and its error pages, a failed
 * download of a newer update program, the patch path, how the window responds while a patch
 * request hangs, saved proxy settings, and the FAQ dialog. tearDown closes the wizard before
 * stopping the fixture.
 */
package app.update.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.collapse.UpdateWizard;
import app.files.UpdateService;
import app.settings.ProxySettings;
import com.vp.platform.installer.UpdateFixture;

/**
 * The update wizard (UpdateMain -process) on the sample product against the update server stand-in,
 * driven through its own buttons and fields (see WizardDriver).
 */
public class UpdateWizardTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private UpdateFixture f;
	private WizardDriver w;

	@Before
	public void setUp() throws Exception {
		f = new UpdateFixture(temp.getRoot());
		// the user's edits: a file the server changed and a file the server removed
		UpdateFixture.write(new File(f.install, "readme.txt"), "my notes\n");
		UpdateFixture.write(new File(f.install, "docs/old-notes.txt"), "my old notes\n");
		w = new WizardDriver(f);
	}

	@After
	public void tearDown() throws Exception {
		// w stays null when the fixture or driver constructor threw in setUp.
		if (w != null) {
			w.close();
		}
		f.stop();
	}

	/**
	 * Checks what any completed update must bring: a file only the new version has, the executable
	 * bit on tool.sh carried over, and build 1002 recorded in the install.
	 */
	private void assertServersFiles() throws Exception {
		assertTrue(new File(f.install, "docs/new-notes.txt").exists());
		assertTrue(new File(f.install, "scripts/tool.sh").canExecute());
		assertEquals("1002", UpdateFixture.build(f.install));
	}

	@Test
	public void updateFromTheInternalServerAfterABadAddress() throws Exception {
		w.click("Internal update server");
		// a folder that is no mirror: said on the source page, which stays
		w.type("URL:", f.tmp.getPath());
		w.click("Check update");
		assertEquals("Selected Server is not a Update Server", w.answerDialog());
		// a server that does not answer: said on the connection page, whose Confirm goes back
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		String down = "http://127.0.0.1:" + closed.getLocalPort() + "/mirror";
		w.type("URL:", down);
		w.click("Check update");
		w.waitShowing("Cannot connect to update server");
		w.waitShowing(down);
		w.click("Confirm");

		w.type("URL:", f.server.getMirrorUrl());
		w.click("Check update");
		w.waitShowing("Update to build: 1002");
		w.click("Perform update");
		w.button("Ignore update");
		// Overwrite lets the mirror's readme.txt replace the user's edit, and Delete removes the
		// user's docs/old-notes.txt, as the assertions below check.
		w.choose("Overwrite");
		w.button("Keep");
		w.choose("Delete");
		w.waitShowing("VP Suite Update completed");
		w.button("Finish");

		assertServersFiles();
		assertEquals(UpdateFixture.read(new File(f.mirror, "readme.txt")), UpdateFixture.read(new File(f.install, "readme.txt")));
		assertFalse(new File(f.install, "docs/old-notes.txt").exists());
		// Beyond the named files, the whole file list must match the mirror, so nothing stale is
		// left behind.
		assertEquals(UpdateFixture.fileList(f.mirror), UpdateFixture.fileList(f.install));
	}

	@Test
	public void aFailedDownloadOfTheNewUpdateProgramLeavesTheWizardOpen() throws Exception {
		// the server's files need a newer update program, and the mirror has none to download
		File xml = new File(f.mirror, "resources/vpproductinstallation.xml");
		// The replace only takes effect if the attribute starts with exactly
		// UpdateService.releaseDate; raising it makes the mirror ask for a newer update program.
		UpdateFixture.write(xml, UpdateFixture.read(xml).replace("updateVersion=\"" + UpdateService.releaseDate, "updateVersion=\"29990101"));
		w.click("Internal update server");
		w.type("URL:", f.server.getMirrorUrl());
		w.click("Check update");
		final File log = new File(f.root, "vpupdate.log");
		// Polls the updater's log in the fixture root until the download failure is written there.
		WizardDriver.waitFor("the failed download", new WizardDriver.Check() {
			public boolean done() throws Exception {
				return log.exists() && UpdateFixture.read(log).contains("Download Failed");
			}
		});
		// The pause gives the wizard time to close after the failure; the frame must still be
		// showing after it.
		Thread.sleep(2000);
		assertTrue(UpdateWizard.getInstance().getFrame().isShowing());
	}

	@Test
	public void patchKeepsTheFilesTheUserChoseToKeep() throws Exception {
		w.click("Update to latest patch");
		w.waitShowing("Check patch");
		w.click("Perform update");
		w.choose("Ignore update");
		// Both user files survive here, unlike the server update above.
		w.choose("Keep");
		w.waitShowing("VP Suite Update completed");
		w.button("Finish");

		assertServersFiles();
		assertEquals("my notes\n", UpdateFixture.read(new File(f.install, "readme.txt")));
		assertEquals("my old notes\n", UpdateFixture.read(new File(f.install, "docs/old-notes.txt")));
	}

	@Test
	public void theWindowAnswersWhileThePatchServerIsSlow() throws Exception {
		// The 60-second accept timeout ends the test if the wizard never connects, instead of
		// blocking forever.
		ServerSocket slow = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		slow.setSoTimeout(60000);
		// Points the static patch URL at the listener, so the wizard's request lands here and is
		// never answered.
		UpdateService.patchUrl = "http://127.0.0.1:" + slow.getLocalPort() + "/patch";
		w.click("Update to latest patch");
		Socket request = slow.accept();
		try {
			// A one-element array lets the anonymous Runnable set a flag the test reads, since
			// captured locals must be final. If the event thread is stuck on the request, the
			// Runnable does not run within the sleep and the flag stays false.
			final boolean[] answered = new boolean[1];
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					answered[0] = true;
				}
			});
			Thread.sleep(2000);
			assertTrue("the window froze while the server was asked", answered[0]);
		} finally {
			request.close();
			slow.close();
		}
	}

	@Test
	public void proxySettingsAreSavedAndUsedForTheNextConnection() throws Exception {
		Proxy proxy = new Proxy();
		try {
			w.click("Proxy setting");
			w.click("Use proxy server");
			w.type("Host:", "127.0.0.1");
			w.type("Port:", String.valueOf(proxy.socket.getLocalPort()));
			w.click("Our proxy server requires authentication");
			w.type("User name:", "jo");
			w.type("Password:", "secret");
			w.click("Confirm");
			w.button("Check update");

			Properties saved = new Properties();
			saved.load(new java.io.FileInputStream(new File(f.home, ".platforminstaller/proxy.properties")));
			assertEquals("127.0.0.1", saved.getProperty("host"));
			assertEquals("true", saved.getProperty("authRequired"));

			// The host need not exist: the request goes to the local proxy, which answers 200.
			assertTrue(UpdateService.testConnection(new URL("http://updates.example/mirror/readme.txt")));
			// A client talking to a proxy puts the full URL in its request line, so this first
			// line shows that the proxy was used.
			assertEquals("GET http://updates.example/mirror/readme.txt HTTP/1.1", proxy.requests.get(0));
			assertTrue(proxy.requests.contains("Proxy-Authorization: Basic am86c2VjcmV0"));
		} finally {
			// Puts default proxy settings back and applies them before the proxy closes, so later
			// tests do not start from the values entered here.
			ProxySettings.save(new ProxySettings(), true);
			ProxySettings.apply(new URL("http://127.0.0.1/").openConnection());
			proxy.socket.close();
		}
	}

	@Test
	public void faqDialogOpensAndShowsAnAnswer() throws Exception {
		w.click("FAQ");
		w.waitShowing("Frequently asked questions");
		// The answer stays hidden until its question is clicked.
		assertFalse(w.showing("Acme Suite is a module of Acme Suite designed for keeping your local copy up-to-date without re-installing the whole Acme Suite."));
		w.clickText("What is Acme Update?");
		w.waitShowing("Acme Suite is a module of Acme Suite designed for keeping your local copy up-to-date without re-installing the whole Acme Suite.");
	}

	/** A proxy that notes each request's lines and answers "ok". */
	static class Proxy implements Runnable {
		final ServerSocket socket;
		/**
		 * Header lines from every connection, in arrival order; the proxy thread adds to it under
		 * a lock on the list.
		 */
		final List requests = new ArrayList();

		Proxy() throws Exception {
			socket = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
			Thread t = new Thread(this);
			// Daemon, so a proxy blocked in accept does not keep the JVM alive.
			t.setDaemon(true);
			t.start();
		}

		public void run() {
			try {
				while (true) {
					Socket s = socket.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "ISO-8859-1"));
					// Reads the request line and headers up to the blank line that ends them, or
					// to end of stream; no body is read.
					for (String line = in.readLine(); line != null && line.length() > 0; line = in.readLine()) {
						synchronized (requests) {
							requests.add(line);
						}
					}
					OutputStream out = s.getOutputStream();
					// Content-Length 2 matches the two-byte body, and Connection: close tells the
					// client not to reuse the socket.
					out.write("HTTP/1.1 200 OK\r\nContent-Length: 2\r\nConnection: close\r\n\r\nok".getBytes("ISO-8859-1"));
					out.flush();
					// Closing the listening socket makes accept throw, which ends the loop through
					// the catch.
					s.close();
				}
			} catch (Exception e) {
				// closed
			}
		}
	}
}
