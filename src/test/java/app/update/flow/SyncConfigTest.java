package app.update.flow;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Properties;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vp.platform.installer.UpdateFixture;

/**
 * "UpdateMain -process -configuration" saves the update synchronizer's server and directory, and
 * the synchronizer's later update runs read them back.
 */
public class SyncConfigTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private UpdateFixture f;

	@Before
	public void setUp() throws Exception {
		// The wizard needs a display, so the test is skipped when the JVM is headless.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		f = new UpdateFixture(temp.getRoot());
	}

	@After
	public void tearDown() {
		// f stays null when the assumption skips setUp.
		if (f != null) {
			f.stop();
		}
	}

	@Test
	public void theChosenInternalServerIsSavedAndTheNextUpdateUsesIt() throws Exception {
		File bin = new File(f.install, "bin");
		// a proxy set before (loopback addresses do not go through it) stays as it was
		File proxy = new File(f.home, ".platforminstaller/proxy.properties");
		UpdateFixture.write(proxy, "useProxy=true\nhost=proxy.example\nport=3128\n");
		// The driver gets the mirror URL as args[0] and runs in the installation's bin.
		UpdateFixture.Result r = f.run(bin, "app.update.flow.SyncConfigDriver", new String[] { f.server.getMirrorUrl() }, false, null);
		assertEquals(r.toString(), 0, r.exit);

		Properties saved = load(new File(f.install, "updatesynchronizer/local.updatesynchronizer.properties"));
		assertEquals(f.server.getMirrorUrl(), saved.getProperty("server"));
		// The saved directory is the install's absolute path.
		assertEquals(f.install.getAbsolutePath(), saved.getProperty("directory"));
		Properties proxySettings = load(proxy);
		assertEquals("proxy.example", proxySettings.getProperty("host"));
		assertEquals("3128", proxySettings.getProperty("port"));

		// the server list is gone: only the saved server can bring the update
		UpdateFixture.write(new File(bin, "update_server.properties"), "servers=http\\://127.0.0.1\\:1/none.jsp\n");
		r = f.runUpdater(new String[] { "-process", "-q" });
		assertEquals(r.toString(), 0, r.exit);
		// Build 1002 can only have come from the server saved by the wizard.
		assertEquals("1002", UpdateFixture.build(f.install));
	}

	private static Properties load(File file) throws Exception {
		Properties p = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			p.load(in);
		} finally {
			in.close();
		}
		return p;
	}
}
