/*
 * Runs each IDE launcher class against a fake suite that IdeSuite builds in a temporary folder,
 * and checks the runner settings or refusal the launcher prints. The test is skipped while
 * IdeSuite.built() is false. All IDE products are registered first. The refusal cases then change
 * that state in order: they register a second suite into the same IDE home and delete another
 * home. These checks must therefore stay after the positive ones.
 */
package com.vp.platform.installer.launch;

import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.vp.platform.installer.IdeSuite;

public class IdeLauncherTest {

	/**
	 * Package prefix that is joined with a class's simple name to give the launcher main that
	 * ides.run starts.
	 */
	private static final String LAUNCH = "com.vp.platform.installer.launch.";

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private static void assertHas(String output, String text) {
		// The failure message carries the whole output, so a missing line shows what the launcher
		// printed instead.
		assertTrue("no \"" + text + "\" in:\n" + output, output.indexOf(text) >= 0);
	}

	@Test
	public void eachLauncherStartsItsRunnerFromTheIdeHomeOrRefuses() throws Exception {
		Assume.assumeTrue("the launchers are not in the build yet", IdeSuite.built());
		IdeSuite ides = new IdeSuite(temp.getRoot());
		for (int i = 0; i < IdeSuite.IDE_PRODUCTS.length; i++) {
			ides.registerIde(ides.suite, IdeSuite.IDE_PRODUCTS[i][0]);
		}
		// Each row pairs a product code with the sde.idetype its launcher must pass. DBVAEC
		// expects "sdeecws", while DBVAIJ and DBVANB expect the same values as their SDE rows.
		String[][] expected = {
			{"SDEEC", "sdeec"}, {"SDEIJ", "sdeij"}, {"SDENB", "sdenb"},
			{"DBVAEC", "sdeecws"}, {"DBVAIJ", "sdeij"}, {"DBVANB", "sdenb"},
		};
		for (int i = 0; i < expected.length; i++) {
			// The returned array is used as launcher class name, ideHome key and class path
			// relative to that home, in the order spec[0], spec[1], spec[2].
			String[] spec = IdeSuite.ideProduct(expected[i][0]);
			File home = ides.ideHome(spec[1]);
			String out = ides.run(ides.suite, "yes", LAUNCH + spec[0]);
			assertHas(out, "SDERunner sde.idetype=" + expected[i][1] + "\n");
			assertHas(out, "SDERunner sde.idepath=" + home + "\n");
			assertHas(out, "SDERunner class path=" + new File(home, spec[2]) + "\n");
		}

		// the Visual Studio launchers run start*vs.exe (here a script) from the IDE home
		ides.run(ides.suite, "yes", LAUNCH + "SDEVS");
		ides.run(ides.suite, "yes", LAUNCH + "DBVAVS");
		assertStarted(new File(ides.ideHome("vs"), "sde/startsdevs.exe.started"));
		assertStarted(new File(ides.ideHome("vs-dbva"), "sde/startdbvavs.exe.started"));

		// refused: installed into the same IDE home since by another suite
		File other = ides.newSuite("other");
		ides.registerIde(other, "SDEIJ");
		String out = ides.run(ides.suite, "yes", LAUNCH + "SDEIJ");
		assertHas(out, "is not belong to this SM Suite");
		assertHas(out, "Please go to \"" + other + "\" to start SDE 6.1 for IntelliJ IDEA.");
		assertTrue(out.indexOf("SDERunner") < 0);

		// refused: the IDE home is gone, so the registry no longer finds the product there
		IdeSuite.delete(ides.ideHome("netbeans"));
		out = ides.run(ides.suite, "yes", LAUNCH + "SDENB");
		assertHas(out, "DIALOG Sample Modeler: SDE 6.1 for NetBeans has not been installed.");
		assertTrue(out.indexOf("SDERunner") < 0);
	}

	private static void assertStarted(File marker) throws InterruptedException {
		// Polls up to 100 times at 100 ms for the marker written by the start script, and fails
		// with the marker's path if it never appears.
		for (int i = 0; i < 100 && !marker.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(marker + " not written", marker.exists());
	}
}
