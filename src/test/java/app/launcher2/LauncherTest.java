package app.launcher2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;

import javax.swing.JComboBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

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
	public void configuresTheInstalledProductsToTheFinish() throws Exception {
		Product sde = new EclipseEdition();
		ProductFixture.install(fixture.dir, new Product[] { sde });
		assertEquals("Enterprise", ProductEditions.getEdition(sde));

		String out = fixture.runIn(Driver.class, new String[0], "configure");
		assertTrue(out, out.endsWith("exit 0"));
		assertEquals("Professional", ProductEditions.getEdition(sde));
	}

	/** Runs the wizard: picks the Professional edition on the configuration page, then finishes. */
	public static class Driver {
		public static void main(String[] args) throws Exception {
			Launcher.main(args);
			WizardRobot.awaitPage("Products Configuration");
			EventQueue.invokeAndWait(new Runnable() {
				public void run() {
					JComboBox editions = find(WizardRobot.frame());
					if (editions == null) {
						WizardRobot.fail("no edition chooser");
					}
					editions.setSelectedItem("Professional");
				}
			});
			WizardRobot.click("Next >");
			WizardRobot.awaitPage("Finish");
			WizardRobot.click("Finish");
			WizardRobot.awaitClosed();
			System.exit(0);
		}

		private static JComboBox find(Component c) {
			if (c instanceof JComboBox && c.isShowing()) {
				return (JComboBox) c;
			}
			Component[] children = c instanceof Container ? ((Container) c).getComponents() : new Component[0];
			for (int i = 0; i < children.length; i++) {
				JComboBox found = find(children[i]);
				if (found != null) {
					return found;
				}
			}
			return null;
		}
	}
}
