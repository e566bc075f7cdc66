/*
 * End-to-end tests of the product launcher. Each test installs products or a suite script into a
 * ServerFixture directory and runs the nested Driver, or LauncherMain itself, through
 * fixture.runIn. It then checks the output returned and the marker files left in the directory.
 * Driver starts LauncherMain on a daemon thread and, through WizardRobot and direct component
 * access on the event thread, answers its question, presses ESC or picks a row. Products are
 * started without the launcher waiting for them, so the tests poll for their marker files.
 */
package com.vp.platform.installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import app.sde.EclipseEdition;
import app.sde.NetBeansEdition;
import app.wizard.WizardRobot;
import p.product2.Product;

public class LauncherMainTest {

	/**
	 * A new fixture is made for each test and destroyed in tearDown.
	 */
	private ServerFixture fixture;

	@Before
	public void setUp() throws Exception {
		fixture = new ServerFixture();
	}

	@After
	public void tearDown() throws Exception {
		fixture.destroy();
	}

	/**
	 * Polls up to 100 times at 100 ms, about 10 seconds. If the file is still missing after that,
	 * readAllBytes throws. The content is returned trimmed.
	 */
	private String read(String path) throws Exception {
		// the launcher starts a product without waiting for it
		for (int i = 0; i < 100 && !new File(fixture.dir, path).exists(); i++) {
			Thread.sleep(100);
		}
		return new String(Files.readAllBytes(new File(fixture.dir, path).toPath())).trim();
	}

	@Test
	public void listsTheInstalledProductsStartsTheChosenOneAndRemembersItAsDefault() throws Exception {
		Product netBeans = new NetBeansEdition();
		netBeans.getSettings().setEdition("Professional");
		ProductFixture.install(fixture.dir, new Product[] { new EclipseEdition(), netBeans });

		// "NetBeans" is matched against the row texts, so the NetBeans row is the one chosen.
		String out = fixture.runIn(Driver.class, new String[] { "NetBeans" }, "choose");
		assertTrue(out, out.contains("row SDE 6.1 for Eclipse Enterprise Edition"));
		assertTrue(out, out.contains("row SDE 6.1 for NetBeans Professional Edition"));
		// The "shown" line lists, in tree order, icon widths and the texts of JLabel subclasses:
		// here a 16-pixel icon, the product name and the edition.
		assertTrue(out, out.contains("shown icon 16, SDE 6.1 for NetBeans, Professional Edition"));
		assertTrue(out, out.endsWith("exit 0"));
		// An empty marker file means the product was started with no file argument.
		assertEquals("", read("launcher/started_sdenb"));
		assertFalse(new File(fixture.dir, "launcher/started_sdeec").exists());
		// With "Set as default" ticked, the properties file must end with product=sdenb.
		assertTrue(read("resources/product_launcher.properties").endsWith("product=sdenb"));

		// with a file and several products, the default starts at once with the file
		File model = new File(fixture.dir, "model.vpp");
		model.createNewFile();
		// LauncherMain runs directly here, with no Driver, and the default product is expected to
		// start with the model path.
		out = fixture.runIn(LauncherMain.class, new String[] { model.getPath() }, "file");
		assertTrue(out, out.endsWith("exit 0"));
		assertEquals(model.getCanonicalPath(), read("launcher/started_sdenb"));

		// ESC closes the launcher without starting anything
		new File(fixture.dir, "launcher/started_sdenb").delete();
		// The marker was deleted just before, so its absence afterwards shows that ESC started
		// nothing.
		out = fixture.runIn(Driver.class, new String[] { "ESC" }, "escape");
		assertTrue(out, out.endsWith("exit 0"));
		assertFalse(new File(fixture.dir, "launcher/started_sdenb").exists());
	}

	@Test
	public void withNoProductInstalledItOffersTheSuite() throws Exception {
		File suite = new File(fixture.dir, "bin/VP_Suite");
		// The script only touches suite_started in its own directory, so that file appearing shows
		// the launcher ran it.
		ServerFixture.write(suite, "#!/bin/sh\ntouch \"$(dirname \"$0\")/suite_started\"\n");
		suite.setExecutable(true);

		// In "Yes" mode Driver prints the question and answers it. The launcher must then exit by
		// itself.
		String out = fixture.runIn(Driver.class, new String[] { "Yes" }, "suite");
		assertTrue(out, out.contains("There is no product installed."));
		assertTrue(out, out.endsWith("exit 0"));
		// the suite is started without waiting for it
		File started = new File(fixture.dir, "bin/suite_started");
		for (int i = 0; i < 100 && !started.exists(); i++) {
			Thread.sleep(100);
		}
		assertTrue(started.exists());
	}

	/**
	 * Runs LauncherMain and does what the argument says: answers its question, presses ESC, or
	 * chooses the product whose row holds the text, ticks "Set as default" (hidden on Linux, ticked
	 * here as on the other systems) and presses Start.
	 */
	public static class Driver {
		public static void main(final String[] args) throws Exception {
			// A daemon thread does not keep the JVM alive, so the run ends through the launcher
			// exiting or through fail.
			Thread main = new Thread(new Runnable() {
				public void run() {
					LauncherMain.main(new String[0]);
				}
			});
			main.setDaemon(true);
			main.start();
			if ("Yes".equals(args[0])) {
				System.out.println(WizardRobot.answerDialog("Yes"));
				// After answering, the driver waits 30 seconds; a launcher still running by then
				// makes the run fail.
				Thread.sleep(30000);
				WizardRobot.fail("still running");
			}
			WizardRobot.awaitPage("Product Launcher");
			final JFrame frame = WizardRobot.frame();
			final AbstractButton start = (AbstractButton) find(frame, AbstractButton.class, "Start");
			// Waits up to 300 × 100 ms, 30 seconds, for Start to become enabled, then a further
			// 300 ms before acting.
			for (int i = 0; i < 300 && !start.isEnabled(); i++) {
				Thread.sleep(100);
			}
			Thread.sleep(300);
			// All reads and changes happen in one task on the event thread, so the table, labels,
			// checkbox and click see one state.
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					JComponent content = (JComponent) frame.getContentPane();
					if ("ESC".equals(args[0])) {
						// Runs the action bound to ESCAPE in the content pane's
						// WHEN_IN_FOCUSED_WINDOW map with a null event, without sending any key
						// event.
						Object key = content.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("ESCAPE"));
						content.getActionMap().get(key).actionPerformed(null);
						return;
					}
					JTable table = (JTable) find(frame, JTable.class, null);
					for (int i = 0; i < table.getRowCount(); i++) {
						String row = String.valueOf(table.getValueAt(i, 0));
						System.out.println("row " + row);
						// Each matching row is selected in turn, and setSelectionInterval replaces
						// the selection, so the last match stays selected.
						if (row.indexOf(args[0]) >= 0) {
							table.getSelectionModel().setSelectionInterval(i, i);
						}
					}
					List labels = new ArrayList();
					collect(frame, JLabel.class, labels);
					String shown = "";
					for (int i = 0; i < labels.size(); i++) {
						JLabel label = (JLabel) labels.get(i);
						if (label.getIcon() != null) {
							shown += ", icon " + label.getIcon().getIconWidth();
						} else if (label.getClass() != JLabel.class) {
							shown += ", " + label.getText();
						}
					}
					// substring(2) drops the ", " at the start of the first part.
					System.out.println("shown " + shown.substring(2));
					((JCheckBox) find(frame, JCheckBox.class, null)).setSelected(true);
					start.doClick();
				}
			});
			// After Start the launcher is expected to end the JVM. If it is still running after 30
			// seconds, the run fails.
			Thread.sleep(30000);
			WizardRobot.fail("still running");
		}

		/**
		 * Returns the first component of the type in tree order. A non-null text is compared with
		 * button text, so it suits AbstractButton types only. If nothing matches, fail exits.
		 */
		private static Object find(java.awt.Container root, Class type, String text) {
			List found = new ArrayList();
			collect(root, type, found);
			for (int i = 0; i < found.size(); i++) {
				if (text == null || text.equals(((AbstractButton) found.get(i)).getText())) {
					return found.get(i);
				}
			}
			WizardRobot.fail("no " + type.getName() + " " + text);
			return null;
		}

		/**
		 * Depth-first walk, parent before children, the same as in WizardRobot.
		 */
		private static void collect(java.awt.Component c, Class type, List into) {
			if (type.isInstance(c)) {
				into.add(c);
			}
			if (c instanceof java.awt.Container) {
				java.awt.Component[] children = ((java.awt.Container) c).getComponents();
				for (int i = 0; i < children.length; i++) {
					collect(children[i], type, into);
				}
			}
		}
	}
}
