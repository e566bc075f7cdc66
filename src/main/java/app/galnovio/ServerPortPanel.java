/*
 * Abstract wizard page that asks for one or two server ports and a license key file for each
 * licensed product, then writes them into the installer product. Subclasses supply the port
 * labels, defaults, read-only mode and extra validation through the abstract hooks, and may add a
 * panel above the port section. License panels are created lazily per product and cached in
 * panelCache, so onEnter can rebuild the list on each visit without losing chosen files.
 * canProceed reads those same panels to validate and save, in this order: ports, repository-panel
 * checks, the subclass check, then saving the ports, onBeforeSave and the license files.
 */
package app.galnovio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.dialog.Dialogs;
import app.wizard.WizardPage;
import app.widgets.ComponentFactory;
import app.settings.ComponentSettings;
import p.product2.Product;
import app.ui.StyledTextField;
import app.licensing.setup.KeyRequestPage;
import app.licensing.setup.LicenseKeyPanel;
import app.license.LicenseManager;
import app.update.InstallerContext2;
import app.update.InstallTarget;
import app.installer.ProductSetup;
import app.installer.ConfigurableInstaller;

public abstract class ServerPortPanel extends WizardPage {
	
	private final String productName;
	
	/**
	 * Maps each Product to its LicenseKeyPanel and is filled only through panelFor. Hashtable
	 * allows no null key or value, so createPanel must not return null.
	 */
	private final Map panelCache;
	
	private final JComponent rootPanel;
	private final JComponent licenseListPanel;
	private final JTextField portField ;
	private final JTextField secondPortField ; 
	/**
	 * Set on the first onEnter so that license files from the install location are applied to the
	 * products only once.
	 */
	private boolean initialized = false;
	
	public ServerPortPanel(String productName, boolean showKeyProvider) {
		
		this.productName = productName;
		panelCache = new Hashtable();
		
			JComponent portTitle = ComponentFactory.createHeader("Port used on " + productName);
				
				JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
				panel.setOpaque(false);
			
					// getPortLabelText, getDefaultPort and the second-port hooks are called from
					// this constructor, so subclass overrides run before the subclass's own fields
					// are set and must not rely on them.
					JLabel label = new JLabel(getPortLabelText());
					JTextField portEditBox = new StyledTextField(getDefaultPort());
					portEditBox.setColumns(6);
					
					panel.add(label);
					panel.add(portEditBox);
					this.portField = portEditBox;
					
					if (hasSecondPort()) {
						label = new JLabel(getSecondPortLabelText());
						portEditBox = new StyledTextField(getSecondPortDefault());
						portEditBox.setColumns(6);
							
						panel.add(label);
						panel.add(portEditBox);
						// secondPortField stays null when hasSecondPort is false, and both
						// canProceed and the save step test for that.
						secondPortField = portEditBox;
					} else {
						secondPortField = null;
					}
			
				JLabel portLabel = new JLabel();
				portLabel.setText("Enter the port number which will be used on " + productName + ": ");
				JPanel portCenterPanel = new JPanel(new BorderLayout());
				portCenterPanel.setOpaque(false);
				portCenterPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
				
				portCenterPanel.add(portLabel, BorderLayout.NORTH);
				portCenterPanel.add(panel, BorderLayout.CENTER);
				
			JComponent portPanel = new JPanel(new BorderLayout());
			portPanel.setOpaque(false);
			portPanel.add(portTitle, BorderLayout.NORTH);
			portPanel.add(portCenterPanel, BorderLayout.CENTER);
			
			JComponent extraPanel = createExtraPanel();
		
			// License panel
			JPanel licensePanel = new JPanel();
				licensePanel.setOpaque(false);
				licensePanel.setLayout(new BoxLayout(licensePanel, BoxLayout.Y_AXIS));
				licensePanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
				JComponent title = ComponentFactory.createHeader("License");
			
					JComponent scrolledPanel = new JPanel(new BorderLayout());
						scrolledPanel.setOpaque(false);
						
						licenseListPanel = new JPanel();
						this.licenseListPanel.setOpaque(false);
						licenseListPanel.setLayout(new BoxLayout(licenseListPanel, BoxLayout.Y_AXIS));
						scrolledPanel.add(licenseListPanel, BorderLayout.CENTER);
				licensePanel.add(scrolledPanel);
				
				// The key-request page is built here and not kept; only its component is added
				// below the license list.
				if (showKeyProvider) {
					KeyRequestPage keyRequestPage = new KeyInstallUrlProvider();
					licensePanel.add(keyRequestPage.getComponent());
				}
				
			JComponent wrapper = new JPanel(new BorderLayout());
			wrapper.setOpaque(false);
			
			wrapper.add(title, BorderLayout.NORTH);
			wrapper.add(licensePanel, BorderLayout.CENTER);
			

		JPanel mainPanel = new JPanel();
		mainPanel.setOpaque(false);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
			// The optional subclass panel goes first with a 20-pixel strut after it, then the
			// ports, another strut and the license section.
			if (extraPanel != null) {
				mainPanel.add(extraPanel);
				mainPanel.add(Box.createVerticalStrut(20));
			}
			
			mainPanel.add(portPanel);
			mainPanel.add(Box.createVerticalStrut(20));
			mainPanel.add(wrapper);
			
		rootPanel = mainPanel;
	}
	
	protected final String getProductName() {
		return this.productName;
	}
	
	/**
	 * Returns the cached panel for a product, creating it with createPanel on the first request.
	 * Later calls for the same product return the same instance, with the file already selected in
	 * it.
	 */
	private final LicenseKeyPanel panelFor(Product p) {
		LicenseKeyPanel kp = (LicenseKeyPanel)this.panelCache.get(p);
		if (kp == null) {
			kp = createPanel(p);
			this.panelCache.put(p, kp);
		}
		return kp;
	}
	
	/**
	 * The default panel filters for the .zvpl extension. Subclasses can return a
	 * ValidatingRepositoryPanel so that the panel takes part in the canProceed checks.
	 */
	protected LicenseKeyPanel createPanel(Product p) {
		return new LicenseKeyPanel(p.getSettings(), ".zvpl");
	}
	
	protected JComponent createExtraPanel() {
		return null;
	}
	
	public final void onLeave() {
	}
	
	protected abstract boolean isReadOnly();
	
	protected void onBeforeSave() {
	}
	
	/**
	 * Page-level hook run after the port and panel checks; on failure, put the message in
	 * messages[0], which becomes the dialog text.
	 */
	protected boolean validate(String messages[]) {
		return true;
	}
	
	protected abstract String getDefaultPort();
	
	protected abstract String getSecondPortDefault();
	
	public final Component getComponent() {
		return rootPanel;
	}
	
	protected abstract String getPortLabelText();
	
	protected abstract String getSecondPortLabelText();
	
	protected abstract boolean hasSecondPort();
	
	public final String getTitle() {
		return "Server Configuration";
	}
	
	public String getDescription() {
		return "Set the port number, and select the license key (*.zvpl) for " + this.productName + ".";
	}

	/**
	 * Per-port hook, called for each port field that parses; on failure messages[0] is shown and
	 * that field gets focus.
	 */
	protected abstract boolean validate(String port, String messages[]);
	
	public final boolean isActive() {
		return true;
	}
	
	public final void onEnter() {
		if (initialized == false) {
			initialized = true;
			
			// License files found in the install location's default directory are matched to the
			// products here.
			ProductSetup ps = InstallerContext2.getInstance().getProduct();
			InstallTarget it = InstallerContext2.getInstance().getInstallLocation();
			File[] licenseFiles = LicenseManager.listLicenseFiles(it.getDefaultDir());
			LicenseManager.applyLicenses(ps.toItemArray(), licenseFiles);
		}

		Product[] products = InstallerContext2.getInstance().getProduct().toItemArray();
		int productCount = products == null ? 0 : products.length;
		
		boolean needManualLicense = false;
		for (int i = 0; needManualLicense == false && i < productCount; i++) {
			ComponentSettings settings = products[i].getSettings();
			needManualLicense = (settings.isLicenseRequired() || settings.isKeyRequired()) && (settings.isLicenseFixed() == false ) && !settings.getCurrentLicenseType().equals(settings.getExpectedLicenseType());
		}
		
		// In read-only mode the license list is not rebuilt, and only the port field takes focus.
		if (isReadOnly()) {
			this.portField.requestFocus();
		} else {
			// The list is cleared and refilled on each entry so it matches the current products.
			// Panels come from the cache, so a file picked on an earlier visit is kept unless the
			// settings hold a license file, which then replaces it.
			licenseListPanel.removeAll();
			for (int i = 0; i < productCount; i++) {
				Product p = products[i];
				if (p.getSettings().isLicenseRequired() || p.getSettings().isKeyRequired()) {
					LicenseKeyPanel panel = panelFor(p);
					if (p.getSettings().getLicenseFile() != null) {
						panel.setFile(p.getSettings().getLicenseFile());
					}
					
					panel.setPanelEnabled(true);
					licenseListPanel.add(panel.getComponent());
				}
			}
		}
	}
	
	public boolean canProceed() {
		String errorMessage = null;
		boolean ok = true;
		
		// Both fields are checked even after one fails, so with two bad ports the second one's
		// message and focus win. A port passes parsing when it is an int of 0 or more: "8005"
		// passes, while "-1" and "abc" fail.
		JTextField[] portFields = {portField, secondPortField};
		for (int i = 0; i < portFields.length; i++) {
			JTextField field = portFields[i];
			if (field != null) {
				String port = field.getText();
				boolean numberValid = false;
				try {
					numberValid = Integer.parseInt(port) > -1;
				} 
				catch (Exception e) {
					numberValid = false;
				}
				
				if (!numberValid) {
					ok = false;
					errorMessage = "Invalid Port Number";
					field.requestFocus();
				} else {
					String messages[] = new String[1];
					if (!validate(field.getText(), messages)) {
						ok = false;
						errorMessage = messages[0];
						field.requestFocus();
					}
				}	
			}
		}
	
		if (ok) {
			// Only panels already in the cache are validated, and checking stops at the first
			// ValidatingRepositoryPanel that fails; its messages[1] becomes the error.
			Iterator iKeys = this.panelCache.keySet().iterator();
			if (iKeys != null) {
				while (ok && iKeys.hasNext()) {
					Product product = (Product)iKeys.next();
					LicenseKeyPanel panel = panelFor(product);
					if (panel instanceof ValidatingRepositoryPanel) {
						String messages[] = new String[2];
						ok = ((ValidatingRepositoryPanel)panel).validateInput(messages);
						if (!ok) {
							errorMessage = messages[1];
						}
					}
				}
			}
		}
		
		if (ok) {
			String messages[] = new String[1];
			// The subclass result replaces errorMessage. If the subclass check fails without
			// setting messages[0], no dialog is shown, but the page still refuses to proceed.
			ok = validate(messages);
			errorMessage = messages[0];
		}
		
		if (!ok) {
			if (errorMessage != null) {
				Dialogs.showMessage(getComponent(), errorMessage, "Server Configuration", 2);
			}
			return false;
		}
		
		// The second port, when there is one, is the shutdown port.
		ConfigurableInstaller installer = (ConfigurableInstaller)InstallerContext2.getInstance().getProduct();
		installer.setPort(portField.getText());
		if (secondPortField != null) {
			installer.setShutdownPort(secondPortField.getText());
		}
		
		// Runs after the ports are stored and before the license files are written, so subclasses
		// can read the new ports or adjust the installer first.
		onBeforeSave();
		
		Product[] products = installer.getLicensedProducts();
		int length = products == null ? 0 : products.length;
		for (int i = 0; i < length; i++) {
			Product product = products[i];
			ComponentSettings settings = product.getSettings();
			if (!settings.isLicenseFixed()) {
				// Clearing first means that a product whose panel has no file, or whose file no
				// longer exists, ends with no license file; products with a fixed license are left
				// untouched.
				settings.setLicenseFile(null, false);
				// panelFor creates and caches a panel for a product that was never shown, for
				// example in read-only mode.
				File file = panelFor(product).getFile();
				if (file != null && file.exists()) {
					product.getSettings().setLicenseFile(file, false);
				}
			}
		}
		return super.canProceed();
	}
}
