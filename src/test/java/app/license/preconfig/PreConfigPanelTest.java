/*
 * Puts VPInstallationPreConfig.xml in a fixture directory, and sets that directory as the install
 * location and EditionManagerInstaller as the product on the shared installer context. A file with
 * an empty host and port must fail validation with a message. The sample XML must pass, and after
 * it is applied and setup is finished, bin/floatinglicense.config must hold it. That file is then
 * read back through PreConfigFile's own validator and server reader.
 */
package app.license.preconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;

import com.vp.platform.installer.ServerFixture;

import app.installer.EditionManagerInstaller;
import app.installer.ProductSetup;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;

public class PreConfigPanelTest {

	@Test
	public void thePreConfigFileNextToTheInstallerIsCheckedAndWrittenToBinOnFinish() throws Exception {
		ServerFixture fixture = new ServerFixture();
		File preconfig = new File(fixture.dir, "VPInstallationPreConfig.xml");
		ServerFixture.write(preconfig, "<VPInstallationPreConfig><LicenseServer><Server1 host=\"\" port=\"\"/>"
				+ "</LicenseServer></VPInstallationPreConfig>");
		ProductSetup setup = new EditionManagerInstaller();
		InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(fixture.dir));
		InstallerContext2.getInstance().setProduct(setup);

		String[] messages = new String[2];
		// validateItem reports its refusal text in the second slot of the messages array.
		assertFalse(new PreConfigPanel().validateItem(messages, new Component[1]));
		assertTrue(messages[1], messages[1].startsWith("Please assign @host and @port."));

		ServerFixture.write(preconfig, PreConfigFile.buildSampleXml());
		PreConfigPanel panel = new PreConfigPanel();
		assertTrue(panel.validateItem(new String[2], new Component[1]));
		panel.applyConfiguration();
		setup.finish();

		// written as its own validator and reader take it: Server1..4 under VPInstallationPreConfig
		File config = new File(fixture.dir, "bin/floatinglicense.config");
		InputStream in = new FileInputStream(config);
		assertTrue(PreConfigFile.validate(in).valid);
		in.close();
		in = new FileInputStream(config);
		ServerSettings[] servers = PreConfigFile.readServers(in);
		in.close();
		// Destroyed after reading and before asserting, so the directory is removed even if the
		// last two checks fail.
		fixture.destroy();
		// The sample's first server is localhost on port 1998, and the second server slot has no
		// host.
		assertEquals("localhost:1998", servers[0].host + ":" + servers[0].port);
		assertEquals(null, servers[1].host);
	}
}
