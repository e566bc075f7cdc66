/*
 * Wizard page that gathers one ConfigItem per enabled product, plus PreConfigPanel,
 * ShortcutRegistry, DocumentationPanel and ExtrasPanel sections, then validates and applies them.
 * onEnter builds the items in a single column. canProceed validates every item, gathers the
 * failure messages into one dialog and applies all items only when every one passes. onLeave stops
 * the items and empties the panel. When no item is visible, the page applies its items at once and
 * steps past itself.
 */
package app.setup;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import app.update.InstallerContext2;
import app.navigation.Navigator;
import app.dialog.Dialogs;
import ui.docs.DocumentationPanel;
import app.extras.ExtrasPanel;
import p.product2.Product;
import app.license.preconfig.PreConfigPanel;
import app.installer.BpvaSetup;
import app.installer.IdeIntegrationInstaller;
import app.installer.ProductSetup;
import app.install.InstallationRegistry;
import app.shortcut.ShortcutRegistry;
import app.widgets.ComponentFactory;
import app.util.Log;
import app.wizard.WizardPage;

public class ProductsConfigPanel extends WizardPage {

	private final JComponent panel;

	/**
	 * Items of the last built page in layout order, which canProceed validates and applies and
	 * onLeave stops; null when none were collected.
	 */
	private ConfigItem[] configItems;
	/**
	 * These four sections are created once, reused on later entries and reloaded each time they
	 * are added.
	 */
	private PreConfigPanel optionsPanel;
	private ShortcutRegistry toolsPanel;
	private DocumentationPanel featuresPanel;
	private ExtrasPanel extrasPanel;

	/** Set once the items were applied without showing the page. */
	private boolean reloading = false;

	public ProductsConfigPanel() {
		this.panel = new JPanel();
		this.panel.setOpaque(false);
	}

	public Component getComponent() {
		return this.panel;
	}

	public String getTitle() {
		return "Products Configuration";
	}

	public String getDescription() {
		try {
			// ProductSetup here is the imported app.installer type, which shadows this package's
			// own ProductSetup; any failure is logged and the longer text is used.
			ProductSetup product = InstallerContext2.getInstance().getProduct();
			if (product instanceof BpvaSetup)
				return "Set the configuration of the product (e.g. Product's edition).";
		} catch (Exception e) {
			Log.warn(e);
		}
		return "Set the configuration of the product "
				+ "(e.g. Product's edition, IDE's home directory).";
	}

	public boolean isSkippable() {
		return true;
	}

	private boolean validateProduct() {
		// The wizard window is the preferred dialog parent; without it, the root of this page's
		// component is used.
		Component root = (getWizard().getWindow() != null) ? getWizard().getWindow()
				: SwingUtilities.getRoot(getComponent());
		return InstallerContext2.getInstance().checkWritePermission(root);
	}

	public void onEnter() {
		validateProduct();
		// A true flag means the items were already applied and the page skipped forward; on
		// re-entry the flag is cleared and a new thread asks the navigator to go back.
		if (this.reloading) {
			reloading = false;
			new Thread(new ConfigureTask(this)).start();
		} else {
			final Collection configItems = new ArrayList();
			final JComponent panel = this.panel;
			// REMAINDER puts each component on its own full-width row; setConstraints copies c, so
			// later changes such as the glue's weighty affect only components added afterwards.
			final GridBagConstraints c = new GridBagConstraints();
			c.fill = GridBagConstraints.HORIZONTAL;
			c.gridwidth = GridBagConstraints.REMAINDER;
			c.anchor = GridBagConstraints.NORTHWEST;
			c.weightx = 1.0d;
			c.insets.bottom = 10;
			final GridBagLayout layout = new GridBagLayout();
			panel.setLayout(layout);

			final String kind = InstallerContext2.getInstance().getProduct().getKind();
			if (kind != null) {
				final JComponent kindPanel = ComponentFactory.createTextArea(kind);
				panel.add(kindPanel);
				layout.setConstraints(kindPanel, c);
			}

			boolean hasShortNames = false;
			boolean hasAliases = false;
			boolean hasLocal = false;
			boolean hasAssoc = false;

			final ProductSetup setup = InstallerContext2.getInstance().getProduct();
			boolean anyVisible = false;
			final Product[] products = setup.getEnabledItems();
			// A null product list gives no items; a product whose buildPanel returns null adds
			// nothing and does not count toward the flags.
			for (int i = 0, n = (products == null) ? 0 : products.length; i < n; i++) {
				final Product product = products[i];
				final ConfigItem item = setup.buildPanel(product);
				if (item != null) {
					panel.add(item.getComponent());
					layout.setConstraints(item.getComponent(), c);
					item.load();
					configItems.add(item);

					// Each flag latches once any product has a non-empty table, so later products
					// are not queried for it.
					if (!hasShortNames) {
						final String[][] shortNames = product.getShortNames();
						hasShortNames = (shortNames != null && shortNames.length > 0);
					}
					if (!hasAliases) {
						final String[][] aliases = product.getAliases();
						hasAliases = (aliases != null && aliases.length > 0);
					}
					if (!hasLocal) {
						final String[][] localNames = product.getLocalizedNames();
						hasLocal = (localNames != null && localNames.length > 0);
					}
					hasAssoc |= product.isAssociatible();
					anyVisible |= (anyVisible || item.isVisibleItem());
				}
			}

			if (anyVisible) {
				boolean installCheck = true;
				// The pre-config section is added only for a directory not yet registered in
				// InstallationRegistry and a setup that is not an IdeIntegrationInstaller; if
				// resolving the directory throws, installCheck stays true and the section is
				// added.
				try {
					final File dir = InstallerContext2.getInstance().getInstallDirectory();
					installCheck = !InstallationRegistry.hasProductInstallation(dir.getCanonicalPath());
					installCheck &= !(setup instanceof IdeIntegrationInstaller);
				} catch (Exception e) {
					Log.warn(e);
				}
				if (installCheck) {
					final PreConfigPanel optionsPanel = (this.optionsPanel != null) ? this.optionsPanel
							: new PreConfigPanel();
					this.optionsPanel = optionsPanel;
					panel.add(optionsPanel.getComponent());
					layout.setConstraints(optionsPanel.getComponent(), c);
					optionsPanel.load();
					configItems.add(optionsPanel);
					// Kept in the items even when hidden, so it is still validated and applied.
					optionsPanel.getComponent().setVisible(optionsPanel.isVisibleItem());
				}

				final ShortcutRegistry toolsPanel = (this.toolsPanel != null) ? this.toolsPanel
						: new ShortcutRegistry();
				this.toolsPanel = toolsPanel;
				panel.add(toolsPanel.getComponent());
				layout.setConstraints(toolsPanel.getComponent(), c);
				toolsPanel.load();
				configItems.add(toolsPanel);
				toolsPanel.getComponent().setVisible(toolsPanel.isVisibleItem());

				if (hasShortNames || hasAliases || hasLocal) {
					final DocumentationPanel featuresPanel = (this.featuresPanel != null) ? this.featuresPanel
							: new DocumentationPanel();
					this.featuresPanel = featuresPanel;
					panel.add(featuresPanel.getComponent());
					layout.setConstraints(featuresPanel.getComponent(), c);
					featuresPanel.setSelections(hasLocal, hasShortNames, hasAliases);
					featuresPanel.load();
					configItems.add(featuresPanel);
				}

				// Keeps a section created on an earlier entry in step with this entry's flags,
				// even when it is not added now.
				if (this.featuresPanel != null) {
					this.featuresPanel.setSelections(hasLocal, hasShortNames, hasAliases);
				}

				if (hasShortNames || hasAssoc) {
					final ExtrasPanel extrasPanel = (this.extrasPanel != null) ? this.extrasPanel
							: new ExtrasPanel();
					this.extrasPanel = extrasPanel;
					panel.add(extrasPanel.getComponent());
					layout.setConstraints(extrasPanel.getComponent(), c);
					extrasPanel.load();
					configItems.add(extrasPanel);
				}
				// The last row has weighty 1 and takes the spare height, which keeps the sections
				// at the top.
				final Component glue = Box.createGlue();
				c.weighty = 1.0d;
				panel.add(glue);
				layout.setConstraints(glue, c);

				if (configItems.size() > 0) {
					this.configItems = new ConfigItem[configItems.size()];
					configItems.toArray(this.configItems);
				} else {
					this.configItems = null;
				}
			} else {
				// nothing to show: apply the items and move on
				this.reloading = true;
				final ConfigItem[] items = new ConfigItem[configItems.size()];
				configItems.toArray(items);
				for (int i = 0, n = items.length; i < n; i++) {
					final ConfigItem item = items[i];
					item.applyConfiguration();
				}
				SwingUtilities.invokeLater(new RefreshTask(this));
			}
		}
	}

	public void onLeave() {
		final ConfigItem[] items = this.configItems;
		// Stops every item, then removes all components so that onEnter starts from an empty
		// panel.
		for (int i = 0, n = (items != null) ? items.length : 0; i < n; i++) {
			final ConfigItem configItem = items[i];
			configItem.stop();
		}
		this.panel.removeAll();
	}

	public boolean canProceed() {

		if (!validateProduct())
			return false;

		boolean validated = true;
		StringBuffer buffer = null;
		Component focusTarget = null;

		final ConfigItem[] configItems = this.configItems;
		final String[] heading = new String[2];
		// heading is shared: a failing item puts its message in heading[1], which is collected as
		// a bullet line and then cleared. The first non-null focus target wins, whether or not its
		// item failed.
		for (int i = 0, n = (configItems != null) ? configItems.length : 0; i < n; i++) {
			final ConfigItem item = configItems[i];
			final Component[] target = new Component[1];
			if (!item.validateItem(heading, target)) {
				validated = false;

				if (heading[1] != null) {
					if (buffer == null)
						buffer = new StringBuffer(128);
					buffer.append(" - ");
					buffer.append(heading[1]);
					buffer.append("\n");
				}

				heading[0] = heading[1] = null;
			}

			if (focusTarget == null) {
				focusTarget = target[0];
			}
		}

		final Component focusComponent = focusTarget;
		// Focuses the target, then adds up parent offsets as far as the first enclosing
		// JScrollPane and asks the component just inside it to scroll that rectangle into view;
		// the walk stops early at a non-Swing component or at the top.
		if (focusComponent != null) {
			focusComponent.requestFocus();
			Component component = focusComponent;
			Rectangle b = component.getBounds();
			Component parent = component.getParent();
			while (component instanceof JComponent && parent != null) {
				if (!(parent instanceof JScrollPane)) {
					b.x += parent.getX();
					b.y += parent.getY();
					component = parent;
					parent = component.getParent();
				} else {
					((JComponent) component).scrollRectToVisible(b);
					component = parent = null;
				}
			}

			try {
				// Selecting all the text lets the user type over the rejected value.
				if (focusComponent instanceof JTextComponent) {
					final JTextComponent tc = ((JTextComponent) focusComponent);
					final String text = tc.getText();
					if (text != null) {
						tc.select(0, text.length());
					}
				}
			} catch (Exception e) {
				Log.warn(e);
			}
		}

		// Items are applied in page order only when all passed, before the wizard's own check
		// runs.
		if (validated) {
			for (int i = 0, n = (configItems != null) ? configItems.length : 0; i < n; i++) {
				final ConfigItem item = configItems[i];
				item.applyConfiguration();
			}
			return super.canProceed();
		} else {
			// error(s)

			final StringBuffer message = buffer;
			// Example: two failures reporting A and B show Configuration Failed:, a blank line,
			// then - A and - B; failures without a message block with no dialog.
			if (message != null) {
				message.insert(0, "Configuration Failed:\n\n");
				Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), message.toString(),
						InstallerContext2.getInstance().getProduct().getName(), JOptionPane.ERROR_MESSAGE);
			}

			return false;
		}
	}

	/**
	 * Lets the package's Runnable tasks reach this page's navigator.
	 */
	static Navigator controllerOf(ProductsConfigPanel page) {
		return page.getNavigator();
	}

}
