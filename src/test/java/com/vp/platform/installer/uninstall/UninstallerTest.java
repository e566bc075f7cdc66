/*
 * Runs the uninstaller classes against a fake suite that IdeSuite builds in a temporary folder. It
 * checks the dialogs they print, the files and shortcuts they leave, and the product list that
 * IdeSuite.installed reads back. The single test is an ordered story. SDE for Eclipse and IntelliJ
 * plus DB-VA are registered. An uninstall answered no changes nothing, and one answered yes
 * removes only the Eclipse product, after which both launcher and uninstaller refuse. DB-VA then
 * goes with its tools, and an IDE home taken by another suite is refused. Each step relies on the
 * state the earlier steps left.
 */
package com.vp.platform.installer.uninstall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vp.platform.installer.IdeSuite;

public class UninstallerTest {

	/**
	 * Package prefix that is joined with a product's simple name to give the uninstaller main that
	 * ides.run starts.
	 */
	private static final String UNINSTALL = "com.vp.platform.installer.uninstall.";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static void assertHas(String output, String text) {
		assertTrue("no \"" + text + "\" in:\n" + output, output.indexOf(text) >= 0);
	}

	@Test
	public void uninstallersRemoveTheirProductOrSayWhyNot() throws Exception {
		Assume.assumeTrue("the uninstallers are not in the build yet", IdeSuite.built());
		IdeSuite ides = new IdeSuite(temp.getRoot());
		File suite = ides.suite;
		ides.registerIde(suite, "SDEEC");
		ides.registerIde(suite, "SDEIJ");
		ides.registerDbva(suite);
		File eclipse = ides.ideHome("eclipse");
		File jar = new File(eclipse, "sde/startsdeec.jar");
		File launcher = new File(suite, "bin/SDE_6.1_for_Eclipse");
		File shortcut = new File(ides.home, "Desktop/SDE for Eclipse");
		// These files must exist first, so the later assertFalse checks prove removal rather than
		// absence.
		assertTrue(jar.exists() && launcher.exists() && shortcut.exists());
		assertNotNull(IdeSuite.installed(suite).findByName("sdeec"));

		// answered no: nothing is removed
		String out = ides.run(suite, "no", UNINSTALL + "SDEEC");
		// The printed DIALOG line shows the question was asked; answering "no" must leave the jar
		// in place.
		assertHas(out, "DIALOG Uninstall SDE 6.1 for Eclipse: Are you sure you want to uninstall SDE 6.1 for Eclipse?");
		assertTrue(jar.exists());

		out = ides.run(suite, "yes", UNINSTALL + "SDEEC");
		assertHas(out, "SDE 6.1 for Eclipse has been uninstalled.");
		assertFalse(jar.exists());
		assertFalse(new File(eclipse, "sde/vpproductmd5.xml").exists());
		assertFalse(new File(eclipse, "sde/.vpsuite_installation.properties").exists());
		assertFalse(launcher.exists());
		assertFalse(shortcut.exists());
		// Only the SDE files under the Eclipse home are removed; the home's plugins directory
		// stays.
		assertTrue(new File(eclipse, "plugins").isDirectory());
		assertNull(IdeSuite.installed(suite).findByName("sdeec"));
		// Removing one product leaves the IntelliJ entry in the list.
		assertNotNull(IdeSuite.installed(suite).findByName("sdeij"));

		// the launcher and the uninstaller now refuse
		assertHas(ides.run(suite, "yes", "com.vp.platform.installer.launch.SDEEC"),
				"DIALOG Sample Modeler: SDE 6.1 for Eclipse has not been installed.");
		// The uninstaller's refusal carries a different dialog title from the launcher's, so each
		// full text is matched.
		assertHas(ides.run(suite, "yes", UNINSTALL + "SDEEC"),
				"DIALOG Visual Paradigm: SDE 6.1 for Eclipse has not been installed.");

		// DB-VA goes with its tools
		out = ides.run(suite, "yes", UNINSTALL + "DBVA");
		assertHas(out, "has been uninstalled.");
		String[] names = {"dbva", "dbvaexport", "dbvaimport", "dbvareport"};
		// DB-VA's own entry and each of its three tool entries must be gone from the list.
		for (int i = 0; i < names.length; i++) {
			assertNull(names[i], IdeSuite.installed(suite).findByName(names[i]));
		}
		assertFalse(new File(suite, "bin/dbva/dbva.jar").exists());
		assertFalse(new File(suite, "resources/dbva/export/dbvaexport.txt").exists());

		// installed into the same IDE home since by another suite: sent to that suite's uninstaller
		File other = ides.newSuite("other");
		ides.registerIde(other, "SDEIJ");
		out = ides.run(suite, "yes", UNINSTALL + "SDEIJ");
		assertHas(out, "DIALOG Visual Paradigm: SDE 6.1 for IntelliJ IDEA is installed in \"" + other
				+ "\". Please use the Uninstaller on \"" + other);
		// The refused uninstall leaves the IntelliJ jar in place, and the other suite still holds
		// its single entry.
		assertTrue(new File(ides.ideHome("idea"), "bin/sde/startsdeij.jar").exists());
		assertEquals(1, IdeSuite.installed(other).size());
	}
}
