package app.shortcut;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import app.setup.ConfigItem;
import app.update.InstallerContext2;
import app.util.Platform;
import p.product2.AbstractProduct;

/**
 * The suite's own tool shortcuts (update, uninstaller, edition manager, product selector), and
 * the configuration item that offers to create them when the installation finishes.
 */
public class ShortcutRegistry implements ConfigItem {

	private static final String VERSION = "5.1";

	private final JCheckBox createBox;

	private final JPanel panel;

	/**
	 * One instance, so removeStep can find the step that addStep added.
	 */
	private final ShortcutStep step = new ShortcutStep();

	public ShortcutRegistry() {
		// Checked at first, so the shortcuts are made unless the user clears the box.
		createBox = new JCheckBox("Create shortcuts for the suite tools (update, uninstaller, edition manager, product selector)", true);
		createBox.setOpaque(false);
		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(createBox, BorderLayout.CENTER);
	}

	/**
	 * The suite tool shortcuts of this platform: Start menu entries on Windows, desktop entries
	 * (also in the shared application menus) on Linux, none elsewhere.
	 */
	public static ShortcutSpec[] getShortcuts() {
		if (Platform.isWindows()) {
			String dir = AbstractProduct.LAUNCHER_DIR;
			String res = AbstractProduct.RESOURCES_DIR;
			// Windows gets no product selector entry.
			return new ShortcutSpec[] {
				new ShortcutSpec("vpupdate", "VP Suite Update " + VERSION, dir + "VP Suite Update.exe", res + "productupdate.ico"),
				new ShortcutSpec("vpsuite_uninstall", "VP Suite " + VERSION + " Uninstaller", "uninstall.exe", res + "installer.ico"),
				new ShortcutSpec("product-edition-manager", "VP Suite Product Edition Manager " + VERSION, dir + "VP Suite Product Edition Manager.exe", res + "editionmanager.ico")
			};
		} else if (Platform.isLinux()) {
			String dir = AbstractProduct.LAUNCHER_DIR;
			// Each Linux shortcut is made once without a category and once for each shared menu,
			// and the suffix keeps the ids distinct. Four categories times four tools give 16
			// specs.
			String[] categories = {"", "|all-share", "|local-share", "|user-share"};
			Collection c = new ArrayList();
			for (int i = 0; i < categories.length; i++) {
				String category = categories[i];
				c.add(new ShortcutSpec("vpupdate" + category, "VP_Suite_Update_" + VERSION, dir + "VP_Suite_Update", null, category));
				c.add(new ShortcutSpec("vpsuite_uninstall" + category, "VP_Suite_" + VERSION + " Uninstaller", "uninstall", null, category));
				c.add(new ShortcutSpec("product-edition-manager" + category, "VP_Suite_Product_Edition_Manager_" + VERSION, dir + "VP_Suite_Product_Edition_Manager", null, category));
				c.add(new ShortcutSpec("product-selector" + category, "VP_Suite_Product_Selector_" + VERSION, dir + "VP_Suite_Product_Selector", null, category));
			}
			ShortcutSpec[] specs = new ShortcutSpec[c.size()];
			c.toArray(specs);
			return specs;
		}
		// null, not an empty array, marks a platform without shortcuts; isVisibleItem tests for
		// it.
		return null;
	}

	public boolean isVisibleItem() {
		return getShortcuts() != null;
	}

	public Component getComponent() {
		return panel;
	}

	public void load() {
	}

	public void stop() {
	}

	public boolean validateItem(String[] heading, Component[] focusTarget) {
		return true;
	}

	/**
	 * The shortcuts are made as the last step of the installation, when their targets exist.
	 */
	public void applyConfiguration() {
		// Removing the step when the box is cleared undoes an earlier apply made while it was
		// checked.
		if (createBox.isSelected() && isVisibleItem()) {
			InstallerContext2.getInstance().getProduct().addStep(step);
		} else {
			InstallerContext2.getInstance().getProduct().removeStep(step);
		}
	}
}
