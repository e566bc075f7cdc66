/*
 * Builds and manages the product summary section: icon, logo, an edition picker or edition label,
 * an optional license key field and a ProductKeyPurchase component. The constructor lays
 * everything out once inside a StatusBadge and wires the edition combo to the settings. The
 * products page later calls load, validateItem and applyConfiguration, and applyConfiguration
 * copies the install directory and any chosen license file into the settings.
 */
package app.setup;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.update.InstallerContext2;
import app.edition.EditionComboBox;
import app.edition.EditionSelector;
import app.licensing.setup.LicenseKeyPanel;
import app.licensing.setup.ProductKeyPurchase;
import p.product2.Product;
import app.ui.StatusBadge;
import app.settings.ComponentSettings;

public class ProductInfoPanel implements ConfigItem {

	private final ComponentSettings configuration;
	private final Component component;
	/**
	 * Returned by isVisibleItem; ProductSetup passes its showLicense flag here.
	 */
	private final boolean hasDefaultEdition;
	private final LicenseKeyPanel licenseField;

	ProductInfoPanel(ComponentSettings context, Icon icon,
			boolean hasDefaultEdition) {
		this.configuration = context;
		this.hasDefaultEdition = hasDefaultEdition;

		final Product product = context.getProduct();
		final JComponent mainPanel = new StatusBadge(product);

		// icons
		final JLabel productIcon = new JLabel(product.getIcon());
		final JLabel productLogo = new JLabel(icon);

		// editions
		EditionComboBox combo;
		final String[] editions = product.getEditions();
		// A combo is built only when the product lists editions; it starts at the settings'
		// current edition, its listener writes changes back, and an EditionSelector wrapping it is
		// stored in the settings.
		if (editions != null && editions.length > 0) {
			combo = new EditionComboBox(product.getEditions(), context.getEdition(),
					product.getProductCode());
			combo.addItemListener(new ProductComboListener(this, context,
					combo));
			context.setEditionSelector(new EditionSelector(combo));
		} else
			combo = null;

		final JPanel leftPanel = new JPanel();
		leftPanel.setOpaque(false);
		leftPanel.setLayout(new BoxLayout(leftPanel, BoxLayout.Y_AXIS));

		final JPanel rightPanel = new JPanel();
		rightPanel.setOpaque(false);
		rightPanel.setLayout(new BoxLayout(rightPanel, BoxLayout.Y_AXIS));

		final JPanel logoPanel = new JPanel(new BorderLayout());
		logoPanel.setOpaque(false);
		logoPanel.add(productLogo, BorderLayout.WEST);
		rightPanel.add(logoPanel);
		if (combo != null) {
			rightPanel.add(Box.createVerticalStrut(5));
			rightPanel.add(combo.getComponent());
		} else if (context.getEdition() != null) {
			JLabel editionInfo;
			if ("Simulacian".equals(context.getEdition())) {
				editionInfo = new JLabel(context.getEdition());
			} else {
				editionInfo = new JLabel(context.getEdition() + " Edition");
			}
			editionInfo.setFont(editionInfo.getFont().deriveFont(Font.BOLD, 16));
			editionInfo.setOpaque(false);
			editionInfo.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
			final JPanel editionPanel = new JPanel(new BorderLayout());
			editionPanel.setOpaque(false);
			editionPanel.add(editionInfo, BorderLayout.SOUTH);
			rightPanel.add(Box.createVerticalStrut(5));
			rightPanel.add(editionPanel);
		}

		final JPanel rightPanelWrapper = new JPanel(new BorderLayout());
		rightPanelWrapper.setOpaque(false);
		rightPanelWrapper.add(rightPanel, BorderLayout.WEST);
		leftPanel.add(rightPanelWrapper);

		// The license panel gets 5-pixel empty borders both outside and inside its titled border.
		this.licenseField = new LicenseKeyPanel(product.getSettings(),
				product.getFileExtension(), "Product License Key (Optional)",
				false);
		((JComponent) this.licenseField.getComponent()).setBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
						BorderFactory.createCompoundBorder(
								BorderFactory.createTitledBorder("Product License Key (Optional)"),
								BorderFactory.createEmptyBorder(5, 5, 5, 5))));
		leftPanel.add(this.licenseField.getComponent());

		final ProductKeyPurchase purchase = new ProductKeyPurchase();
		leftPanel.add(purchase.getComponent());

		final JPanel iconPanel = new JPanel(new BorderLayout());
		iconPanel.setOpaque(false);
		iconPanel.add(productIcon, BorderLayout.NORTH);
		// Content goes to CENTER and the product icon to WEST of the StatusBadge.
		mainPanel.add(leftPanel, BorderLayout.CENTER);
		mainPanel.add(iconPanel, BorderLayout.WEST);

		this.component = mainPanel;
	}

	public Component getComponent() {
		return this.component;
	}

	public boolean isVisibleItem() {
		return this.hasDefaultEdition;
	}

	/**
	 * Always passes and is final, so subclasses cannot add checks here.
	 */
	public final boolean validateItem(String[] heading, Component[] focusTarget) {
		return true;
	}

	/**
	 * Stores the installer's install directory as an absolute path, and stores a license file only
	 * when one was chosen and exists on disk; otherwise the settings' license is left untouched.
	 */
	public void applyConfiguration() {
		final ComponentSettings settings = this.configuration;
		settings.setInstallPath(InstallerContext2.getInstance()
				.getInstallDirectory().getAbsolutePath());

		final File file = this.licenseField.getFile();
		if (file != null && file.exists()) {
			settings.setLicenseFile(file, false);
		}
	}

	/**
	 * Shows the license key field only when the product reports itself editable; the products page
	 * calls this right after adding the panel.
	 */
	public void load() {
		this.licenseField.setPanelVisible(this.configuration.getProduct().isEditable());
	}

	public void stop() {
	}

}
