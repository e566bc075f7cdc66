/*
 * Installs an Eclipse edition product and a NetBeans IDE registration into a fixture directory,
 * and checks that both start at Enterprise. It then runs Driver through the fixture to pick new
 * editions in the launcher wizard and finish it. After the run, each product must carry the
 * edition picked for it, and the NetBeans entry must still point at its original install
 * directory. The fixture is created fresh for each test and destroyed afterwards.
 */
package app.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vp.platform.installer.IdeSuite;
import com.vp.platform.installer.ProductFixture;
import com.vp.platform.installer.ServerFixture;

import app.install.ProductEditions;
import app.sde.EclipseEdition;
import app.wizard.WizardRobot;
import p.product2.Product;

public class LauncherTest {

	private ServerFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new ServerFixture();
	}

	@After
	public void tearDown() throws Exception {
		fixture.destroy();
	}

	@Test
	public void configuresTheInstalledProductsToTheFinishLeavingEachWhereItIsInstalled() throws Exception {
		Product sde = new EclipseEdition();
		ProductFixture.install(fixture.dir, new Product[] { sde });
		assertEquals("Enterprise", ProductEditions.getEdition(sde));
		// SDE for NetBeans installed by the suite into a NetBeans home outside the suite directory
		Product nb = new IdeSuite(fixture.dir).registerIde(fixture.dir, "SDENB");
		// Captured before the wizard runs, so the final check can compare against the location the
		// suite chose.
		File ide = new File(nb.getSettings().getInstallPath());
		assertEquals("Enterprise", ProductEditions.getEdition(nb));

		// Arguments follow the choosers' order on the page: the first chooser gets Professional
		// and the second gets Standard. The test passes only if the captured output ends in "exit
		// 0".
		String out = fixture.runIn(Driver.class, new String[] { "Professional", "Standard" }, "configure");
		assertTrue(out, out.endsWith("exit 0"));
		assertEquals("Professional", ProductEditions.getEdition(sde));
		// The entry found again by name in the suite's registry must still hold the directory
		// captured above, so configuring did not move it.
		assertEquals(ide.getPath(), IdeSuite.installed(fixture.dir).findByName(nb.getName()).getIcon());
		assertEquals("Standard", ProductEditions.getEdition(nb));
	}

	/** Runs the wizard: picks the editions given, in the order of the page's choosers, then finishes. */
	public static class Driver {
		/**
		 * Starts the launcher with the same arguments and waits for the configuration page. On the
		 * event thread it gathers the showing combo boxes and sets each to its argument by index,
		 * then goes Next and Finish and waits for the window to close.
		 */
		public static void main(final String[] args) throws Exception {
			Launcher.main(args);
			WizardRobot.awaitPage("Products Configuration");
			// Filled inside invokeAndWait, so the list is complete when this thread reads past
			// that call.
			final List choosers = new ArrayList();
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					find(WizardRobot.frame(), choosers);
					// A count other than the number of arguments fails the run, rather than
					// leaving a chooser unset or indexing past the list.
					if (choosers.size() != args.length) {
						WizardRobot.fail(choosers.size() + " edition choosers");
					}
					for (int i = 0; i < args.length; i++) {
						((JComboBox) choosers.get(i)).setSelectedItem(args[i]);
					}
				}
			});
			WizardRobot.click("Next >");
			WizardRobot.awaitPage("Finish");
			WizardRobot.click("Finish");
			WizardRobot.awaitClosed();
			// Exits explicitly, since Swing's event thread would otherwise keep the JVM alive
			// after the wizard closes.
			System.exit(0);
		}

		/**
		 * Depth-first in component order, so choosers are found top to bottom as laid out in the
		 * tree. Hidden combo boxes are skipped but still searched, and a non-container gets an
		 * empty child array, which ends the recursion.
		 */
		private static void find(Component c, List found) {
			if (c instanceof JComboBox && c.isShowing()) {
				found.add(c);
			}
			Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
			for (int i = 0; i < children.length; i++) {
				find(children[i], found);
			}
		}
	}
}
