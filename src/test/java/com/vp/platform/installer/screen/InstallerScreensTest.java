package com.vp.platform.installer.screen;

import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.DialogAnswerer;
import com.vp.platform.installer.ServerFixture;
import com.vp.platform.installer.UpdateFixture;

/**
 * Each installer played through the install4j runner in a JVM of its own (FlowDriver under
 * DialogAnswerer), in a copy of the sample suite with HOME a temp directory.
 */
public class InstallerScreensTest {

	private static final String TOOLS = "Create shortcuts for the suite tools (update, uninstaller, edition manager, product selector)";

	private ServerFixture fixture;
	private File installer;

	@Before
	public void unpack() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		fixture = new ServerFixture();
		installer = new File(fixture.dir, "installer");
		installer.mkdirs();
	}

	@After
	public void stop() throws Exception {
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

	private String play(String which, String[] inputs) throws Exception {
		String[] args = new String[inputs.length + 5];
		args[0] = "yes";
		args[1] = FlowDriver.class.getName();
		args[2] = which;
		args[3] = fixture.dir.getPath();
		args[4] = installer.getPath();
		System.arraycopy(inputs, 0, args, 5, inputs.length);
		return fixture.runIn(DialogAnswerer.class, args, which);
	}

	@Test
	public void suiteInstaller() throws Exception {
		copy(new File("stubs/sample-product/suite"), fixture.dir);
		UpdateFixture.writeProductXml(fixture.dir, "1001");
		File ide = new File(fixture.dir, "ide/eclipse");
		new File(ide, "features/org.eclipse.jdt_3.4.0").mkdirs();
		new File(ide, "plugins").mkdirs();
		String result = play("suite", new String[] {"SelectProductScreen:click=Model Studio for UML 8.1",
				"SelectProductScreen:click=DBVA 6.1 for Eclipse", "ConfigurationScreen:click=" + TOOLS,
				"ConfigurationScreen:0=" + ide.getPath()});
		System.out.println(result);
		File plugin = new File(ide, "plugins/com.vp.dbva.eclipse_6.1/plugin.xml");
		assertTrue(plugin.isFile());
		assertTrue(read(new File(fixture.dir, "resources/.product_installation.xml")).contains("id=\"dbvaec\" installationPath=\"" + ide.getCanonicalPath() + "\""));
		assertTrue(read(new File(fixture.dir, "home/.vpsuite_installation.xml")).contains("<suite path=\"" + fixture.dir.getCanonicalPath() + "\"/>"));
	}

	@Test
	public void bpvaInstaller() throws Exception {
		copy(new File("stubs/sample-product/suite"), fixture.dir);
		UpdateFixture.writeProductXml(fixture.dir, "1001");
		String result = play("bpva", new String[] {"ConfigurationScreen:click=" + TOOLS});
		System.out.println(result);
	}

	@Test
	public void fenrilixInstaller() throws Exception {
		copy(new File("stubs/sample-product/suite"), fixture.dir);
		UpdateFixture.writeProductXml(fixture.dir, "1001");
		String result = play("fenrilix", new String[0]);
		System.out.println(result);
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}
}
