/*
 * Defines a ProductSetup with four items: a DBVA product that is not visible, and one that is
 * selected by default but not installable and carries help text. The other two are a locked DBVA
 * product that is selected by default and a mandatory Jaltator product. The test enters
 * ProductSelectPage on the event thread and collects its check boxes by label and the text of its
 * text components. It checks each box's enabled and selected state. canProceed must refuse with a
 * dialog until the mandatory box is clicked. The test is skipped on a headless display.
 */
package app.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.text.JTextComponent;

import org.junit.Assume;
import org.junit.Test;

import app.installer.ProductSetup;
import app.jaltator.JaltatorProduct;
import app.jaltator.JaltatorProductInfo;
import app.selvebex.DbvaEclipse;
import app.selvebex.DbvaIntelliJ;
import app.selvebex.DbvaNetBeans;
import app.selvebex.DbvaProductInfo;
import app.update.DirectoryInstallContext;
import app.update.InstallerContext2;
import app.wizard.WizardRobot;
import p.product2.Product;

public class ProductSelectPageTest {

	/** A hidden, an uninstallable (preselected), a locked preselected and a mandatory product. */
	static class Setup extends ProductSetup {
		Product off;
		Product locked;
		Product required;

		Setup() {
			super("Test", "icon/TitleImage.png");
			runSetup();
		}

		protected void defineItems() {
			DbvaProductInfo info = new DbvaProductInfo();
			addItem(new DbvaEclipse() {
				public boolean isVisible() {
					return false;
				}
			}, info);
			off = new DbvaIntelliJ() {
				public boolean isInstallable() {
					return false;
				}

				public String getHelpUrl() {
					return "No IntelliJ IDEA here";
				}
			};
			off.getSettings().setDefaultSelected(true);
			addItem(off, info);
			locked = new DbvaNetBeans() {
				public boolean isLocked() {
					return true;
				}
			};
			locked.getSettings().setDefaultSelected(true);
			addItem(locked, info);
			required = new JaltatorProduct();
			required.getSettings().setMandatory(true);
			addItem(required, new JaltatorProductInfo());
		}

		/**
		 * Left empty, so the page can be driven without installing or removing anything.
		 */
		protected void installItem(Product item) {
		}

		protected void uninstallItem(Product item) {
		}
	}

	/**
	 * Check boxes are keyed by label, and the text of text components is joined with newlines. The
	 * method then recurses into every container, including the boxes themselves.
	 */
	private static void collect(Component c, Map boxes, StringBuffer texts) {
		if (c instanceof JCheckBox) {
			boxes.put(((JCheckBox) c).getText(), c);
		} else if (c instanceof JTextComponent) {
			texts.append(((JTextComponent) c).getText()).append('\n');
		}
		if (c instanceof Container) {
			Component[] children = ((Container) c).getComponents();
			for (int i = 0; i < children.length; i++) {
				collect(children[i], boxes, texts);
			}
		}
	}

	/**
	 * The page is queried with invokeLater because a refusal opens a modal dialog, which blocks
	 * the event thread until answered. The dialog is answered from this thread. An empty
	 * invokeAndWait afterwards returns only once the query has finished, so result[0] is set.
	 */
	private static boolean canProceed(final ProductSelectPage page, boolean refused) throws Exception {
		final boolean[] result = new boolean[1];
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				result[0] = page.canProceed();
			}
		});
		String message = refused ? WizardRobot.answerDialog("OK") : null;
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		if (refused) {
			assertTrue(message, message.startsWith("Please select at least one of: Model Studio for UML 8.1"));
		}
		return result[0];
	}

	@Test
	public void boxesFollowTheProductsAndAMandatoryOneMustBeChosen() throws Exception {
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		final Setup setup = new Setup();
		InstallerContext2.getInstance().setInstallLocation(new DirectoryInstallContext(new File(".")));
		InstallerContext2.getInstance().setProduct(setup);
		final ProductSelectPage page = new ProductSelectPage();
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				page.onEnter();
			}
		});
		Map boxes = new HashMap();
		StringBuffer texts = new StringBuffer();
		collect(page.getComponent(), boxes, texts);

		// Three boxes, since the invisible product gets none.
		assertEquals(3, boxes.size());
		assertNull(boxes.get("DBVA 6.1 for Eclipse"));
		JCheckBox off = (JCheckBox) boxes.get("DBVA 6.1 for IntelliJ IDEA");
		// Not installable: the box is disabled and unchecked, and the product is deselected even
		// though it was selected by default.
		assertFalse(off.isEnabled() || off.isSelected() || setup.off.getSettings().isSelected());
		assertTrue(texts.toString(), texts.indexOf("No IntelliJ IDEA here") >= 0);
		JCheckBox locked = (JCheckBox) boxes.get("DBVA 6.1 for NetBeans");
		// Locked: the box is disabled but stays checked.
		assertTrue(!locked.isEnabled() && locked.isSelected());
		final JCheckBox required = (JCheckBox) boxes.get("Model Studio for UML 8.1");
		// The mandatory product starts enabled and unchecked, so the first attempt to proceed must
		// be refused.
		assertTrue(required.isEnabled() && !required.isSelected());

		assertFalse(canProceed(page, true));
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				// Clicked on the event thread; the click must carry through to the product's
				// settings, as checked next.
				required.doClick();
			}
		});
		assertTrue(setup.required.getSettings().isSelected());
		assertTrue(canProceed(page, false));
	}
}
