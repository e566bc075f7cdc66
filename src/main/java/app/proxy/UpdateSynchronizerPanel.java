/*
 * Builds a wizard page where the user chooses where updates come from and where they go. The
 * source is either an automatic server, picked from a list or at random, or a manually entered URL
 * or local path; a destination directory and proxy settings are also set here. The constructor
 * lays out the controls and wires this package's listeners, which enable or disable the server
 * controls and refill the list through reloadServers. The first onEnter restores saved settings,
 * reloading the list before matching the saved address against it. canProceed validates the choice
 * through getSelectedServer and checkServerAvailable and stores it in the installer context.
 */
package app.proxy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import app.update.InstallerContext2;
import app.wizard.WizardPage;
import app.files.Attributes;
import app.files.ProductUpdateXml;
import app.files.UpdateService;
import app.install.UpdateSyncSettings;
import app.items.KeyValue;
import app.installer.ConfigModel;
import app.ui.StyledButton;
import app.ui.StyledCheckBox;
import app.ui.StyledComboBox;
import app.ui.StyledTextField;
import app.ui.PathPanelBase;
import app.widgets.ComponentFactory;
import app.settings.ProxySettings;
import app.install.server.DocumentLink;
import app.util.Log;
import app.proxyconfig.ProxyPanel;

public class UpdateSynchronizerPanel extends WizardPage {
	private final JComponent panel;
	
	private final JRadioButton automaticRadio;
	
	private final JCheckBox randomCheckBox;
	
	/**
	 * Holds the DocumentLink entries filled by reloadServers; the combo box shows them through
	 * ServerListRenderer.
	 */
	private DefaultComboBoxModel serverModel;
	
	private final JRadioButton manualRadio;
	
	private JTextField localPathField;
	
	private PathPanelBase directoryChooser;
	
	private ProxyPanel proxyPanel;
	
	/**
	 * Makes onEnter restore saved settings only on the first visit, so returning to the page keeps
	 * the user's edits.
	 */
	private boolean firstShow = true;
	
	public UpdateSynchronizerPanel() {
		JPanel content = new JPanel(new BorderLayout());
		content.setOpaque(false);
		
		randomCheckBox = new StyledCheckBox();
		randomCheckBox.setOpaque(false);
		automaticRadio = new JRadioButton();
		manualRadio = new JRadioButton();
		// Automatic mode is the default, and the ButtonGroup keeps the two radios mutually
		// exclusive.
		automaticRadio.setSelected(true);
		automaticRadio.setOpaque(false);
		manualRadio.setOpaque(false);
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(automaticRadio);
		radioGroup.add(manualRadio);
		
		content.add(ComponentFactory.createHeader("Update Synchronizer Configuration"), BorderLayout.NORTH);
		
		JPanel inner = new JPanel();
		inner.setLayout(new BoxLayout(inner, BoxLayout.Y_AXIS));
		inner.setOpaque(false);
		inner.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		content.add(inner, BorderLayout.CENTER);
		
		automaticRadio.setText("Automatic Connection");
		randomCheckBox.setText("Random");
		JLabel location = new JLabel("Where would you download the update from? ");
		serverModel = new DefaultComboBoxModel();
		JComboBox servers = new StyledComboBox(serverModel);
		servers.setRenderer(new ServerListRenderer(this));
		JLabel descriptionLabel = new JLabel("Description: ");
		JTextField descriptionField = new StyledTextField();
		descriptionField.setEditable(false);
		JButton refreshButton = new StyledButton("Refresh Server List");
		refreshButton.setMnemonic('R');
		refreshButton.setOpaque(false);
		
		JPanel choosePanel = new JPanel();
		choosePanel.setOpaque(false);
		choosePanel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.fill = GridBagConstraints.HORIZONTAL;
		// Input panel
		choosePanel.add(location, constraints);
		choosePanel.add(randomCheckBox, constraints);
		// Row one holds the label, the Random box and a glue cell that ends the row. With gridx
		// set to 1, the combo box goes to the next row, starting under the Random box and spanning
		// to the end.
		constraints.gridwidth = GridBagConstraints.REMAINDER;
		constraints.weightx = 1.0;
		choosePanel.add(Box.createGlue(), constraints);
		constraints.gridx = 1;
		choosePanel.add(servers, constraints);

		// description panel
		JPanel descriptionPanel = new JPanel(new BorderLayout());
		descriptionPanel.setOpaque(false);
		descriptionPanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		descriptionPanel.add(descriptionLabel, BorderLayout.WEST);
		descriptionPanel.add(descriptionField, BorderLayout.CENTER);
		
		JPanel refreshPanel = new JPanel(new BorderLayout());
		refreshPanel.setOpaque(false);
		refreshPanel.add(refreshButton, BorderLayout.EAST);
		
		// Update Center panel
		JPanel updateCenterPanel = new JPanel(new BorderLayout());
		updateCenterPanel.setOpaque(false);
		updateCenterPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		
		JPanel updateCenterComponentsPanel = new JPanel();
		updateCenterComponentsPanel.setOpaque(false);
		updateCenterComponentsPanel.setLayout(new BoxLayout(updateCenterComponentsPanel, BoxLayout.Y_AXIS));
		updateCenterComponentsPanel.add(choosePanel);
		updateCenterComponentsPanel.add(Box.createVerticalStrut(5));
		updateCenterComponentsPanel.add(descriptionPanel);
		updateCenterComponentsPanel.add(Box.createVerticalStrut(5));
		updateCenterComponentsPanel.add(refreshPanel);
		
		
		updateCenterPanel.add(updateCenterComponentsPanel);

		// The combo box, refresh button and description field are locals, so the listeners receive
		// them directly. The radios and the check box are reached through the panel's accessors.
		servers.addItemListener(new ServerSelectionListener(this, servers, descriptionField));
		refreshButton.addActionListener(new RefreshListener(this));
		automaticRadio.addItemListener(new AutomaticModeListener(this, servers, refreshButton, descriptionField));
		randomCheckBox.addItemListener(new RandomModeListener(this, servers, refreshButton, descriptionField));
		
		JPanel automaticPanel = new JPanel(new BorderLayout());
		automaticPanel.setOpaque(false);
		automaticPanel.add(automaticRadio, BorderLayout.WEST);
		inner.add(automaticPanel);
		inner.add(updateCenterPanel);
		inner.add(Box.createVerticalStrut(5));
		
		manualRadio.setText("Manual Connection");
		JLabel addressLabel = new JLabel("Server URL/Local File Path: ");
		localPathField = new StyledTextField();
		// Starts disabled because the automatic radio was selected above.
		localPathField.setEnabled(manualRadio.isSelected());
		// Local path panel
		JPanel localPathPanel = new JPanel(new BorderLayout());
		localPathPanel.setOpaque(false);
		localPathPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		localPathPanel.add(addressLabel, BorderLayout.WEST);
		localPathPanel.add(localPathField, BorderLayout.CENTER);
		
		JPanel manualPanel = new JPanel(new BorderLayout());
		manualPanel.setOpaque(false);
		manualPanel.add(manualRadio, BorderLayout.WEST);

		inner.add(manualPanel);
		inner.add(localPathPanel);
		inner.add(Box.createVerticalStrut(15));
		
		manualRadio.addItemListener(new EnableToggleListener(this));
		
		directoryChooser = new PathPanelBase("Directory: ");
		// The install directory is the default destination. If it cannot be resolved, the chooser
		// keeps its own default.
		try {
			directoryChooser.setPath(InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath());
		} catch (Exception e) {}
		directoryChooser.addBrowseListener(new ConfirmListener(this));
		JPanel directoryChooserHolder = new JPanel(new BorderLayout());
		directoryChooserHolder.setOpaque(false);
		directoryChooserHolder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		directoryChooserHolder.add(directoryChooser.getComponent(), BorderLayout.CENTER);
		JPanel destinationPanel = new JPanel(new BorderLayout());
		destinationPanel.add(new JLabel("Destination:"), BorderLayout.WEST);
		destinationPanel.setOpaque(false);
		
		inner.add(destinationPanel);
		inner.add(directoryChooserHolder);
		inner.add(Box.createVerticalStrut(15));
		
		// proxy panel
		JButton settingButton = new StyledButton("Proxy Setting");
		settingButton.setMnemonic('P');
		settingButton.setOpaque(false);
		settingButton.addActionListener(new ProxyDialogListener(this));
		proxyPanel = new ProxyPanel();
		JComponent proxyComponent = (JComponent)proxyPanel.getComponent();
		// Only the width is forced to 500; the preferred height is kept.
		Dimension d = proxyComponent.getPreferredSize();
		d.width = 500;
		proxyComponent.setPreferredSize(d);
		JPanel settingPanel = new JPanel(new BorderLayout());
		settingPanel.setOpaque(false);
		settingPanel.add(settingButton, BorderLayout.EAST);
		inner.add(settingPanel); 
		
		this.panel = content;
	}
	
	/**
	 * Clears the list first, so a failed check leaves it empty. The check is called without a
	 * server and without a warning, so the generic dialog here is the only message on failure.
	 * Adding the first element to an empty DefaultComboBoxModel selects it, so after a successful
	 * reload the first server is selected and its description is shown.
	 */
	void reloadServers() {
		serverModel.removeAllElements();
		
		if (checkServerAvailable(false, null)) {
			Attributes attributes = ProductUpdateXml.loadProductInfo();
			DocumentLink[] servers = UpdateService.requestServers(attributes.getTitle(), attributes.getPath());
			int count = servers == null ? 0 : servers.length;
			for (int i = 0; i < count; ++i) {
				serverModel.addElement(servers[i]);
			}
		} else {
			JOptionPane.showMessageDialog(getWizard().getComponent(), "Retrieve Servers Failed, Proxy Setting may not be correct...", "Error", JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * Returns null in automatic random mode, and the combo selection (possibly null) in plain
	 * automatic mode. In manual mode, text naming an existing local path becomes a link from its
	 * file URL. Any other text is passed to DocumentLink.create as typed, and a failure there also
	 * gives null.
	 */
	private DocumentLink getSelectedServer() {
		if (automaticRadio.isSelected()) {
			if (randomCheckBox.isSelected()) {
				return null;
			} else {
				return (DocumentLink)serverModel.getSelectedItem();
			}
		} else {
			URL url = null;
			String path = localPathField.getText();
			File f = new File(path);
			if (f.exists()) {
				try {
					url = f.toURL();
				} catch (Exception e) {}
			}
			
			if (url != null) {
				return DocumentLink.create(url, path, true);
			} else {
				try {
					return DocumentLink.create(path, true);
				} catch (Exception e) {
					Log.info(e);
				}
				return null;
			}
		}
	}
	
	/**
	 * Opens a directories-only chooser over the panel, starting at currentDir when that directory
	 * exists. Returns the chosen absolute path, or null if the dialog is not approved.
	 */
	static String chooseDirectory(UpdateSynchronizerPanel panel, String currentDir) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (currentDir != null) {
			File dir = new File(currentDir);
			if (dir.exists())
				chooser.setCurrentDirectory(dir);
		}
		if (chooser.showOpenDialog(panel.getComponent()) == JFileChooser.APPROVE_OPTION) {
			File dir = chooser.getSelectedFile();
			return dir == null ? null : dir.getAbsolutePath();
		}
		return null;
	}
	
	/**
	 * Delegates to the proxy panel with the server's config URL, or with null when no server is
	 * given. On failure, infos[0] and infos[1] become the dialog message and title, and the dialog
	 * is shown only when showWarning is set.
	 */
	private boolean checkServerAvailable(boolean showWarning, DocumentLink server) {
		String[] infos = new String[2];
		Component[] comps = new Component[1];
		
		URL url = server == null ? null : server.getConfigUrl();
		boolean result = proxyPanel.checkServer(infos, comps, true, url, getWizard().getComponent());
		if (!result) {
			if (showWarning) {
				JOptionPane.showMessageDialog(getWizard().getComponent(), infos[0], infos[1], JOptionPane.ERROR_MESSAGE);
			}
			return false;
		} else {
			return true;
		}
	}
	
	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Update Synchronizer";
	}

	public String getDescription() {
		return "Setup the Update Synchronizer Configuration.";
	}

	public boolean isPersistent() {
		return true;
	}

	public void onEnter() {
		if (firstShow) {
			firstShow = false;
			
			// Proxy settings are loaded before reloadServers, whose server check goes through the
			// proxy panel.
			ProxySettings.load(InstallerContext2.getInstance().getProduct().getFullDirName());
			
			reloadServers();
			
			// The key is compared against server URLs and may also be restored as a manual
			// address; the value, when present, becomes the destination directory. A null key
			// selects random mode.
			KeyValue server = UpdateSyncSettings.loadSettings();
			if (server.getKey() == null) {
				// setSelected fires an item event only when the state changes. Clearing first
				// guarantees that RandomModeListener runs and disables the server controls.
				randomCheckBox.setSelected(false);
				randomCheckBox.setSelected(true);
			} else {
				try {
					String urlString = server.getKey();
					
					boolean found = false;
					int size = serverModel.getSize();
					for (int i = 0; !found && i < size; ++i) {
						DocumentLink doc = (DocumentLink)serverModel.getElementAt(i);
						if (urlString.equals(doc.getUrl().toExternalForm())) {
							serverModel.setSelectedItem(doc);
							// Set and then cleared for the same reason, leaving Random off with
							// the server controls enabled.
							randomCheckBox.setSelected(true);
							randomCheckBox.setSelected(false);							
							found = true;
						}
					}
					
					// A saved address missing from the reloaded list is restored as a manual
					// address. This includes the case where a failed reload left the list empty.
					if (!found) {
						manualRadio.setSelected(true);
						localPathField.setText(urlString);
					}
				} catch (Exception e) {
					// Any error while matching falls back to random mode, using the same toggle.
					Log.info(e);
					randomCheckBox.setSelected(false);
					randomCheckBox.setSelected(true);					
				}
			}
			
			// A saved directory wins; otherwise the install directory is used, as in the
			// constructor.
			if (server.getValue() != null) {
				directoryChooser.setPath(server.getValue());
			} else {
				try {
					directoryChooser.setPath(InstallerContext2.getInstance().getInstallDirectory().getCanonicalPath());
				} catch (Exception e) {}
			}
		}
		
		// Proxy settings are reloaded on every visit, matching the save in onLeave.
		proxyPanel.load();
		
		getComponent().repaint();
	}

	public void onLeave() {
		proxyPanel.save();
	}

	public boolean canProceed() {
		// The selection and the destination are stored in the installer context before any check
		// below, so they are stored even when this returns false.
		DocumentLink server = getSelectedServer();
		InstallerContext2.getInstance().getSettings().saveSettings(server);
		ConfigModel product = (ConfigModel)InstallerContext2.getInstance().getProduct();
		
		String path = directoryChooser.getPath();
		File dir = path == null ? null : new File(path);
		product.setInstallDirectory(dir);
		
		// A null server is valid only in automatic random mode. In manual mode, null means the
		// typed text could not be turned into a link.
		if (!(automaticRadio.isSelected() && randomCheckBox.isSelected()) && server == null) {
			String message;
			if (automaticRadio.isSelected()) {
				message = "Server not selected";
			} else {
				message = new StringBuffer().append("Invalid Server Address: \"").append(localPathField.getText()).append("\"").toString();
			}
			JOptionPane.showMessageDialog(getWizard().getComponent(), message, "Error", JOptionPane.ERROR_MESSAGE);
			
			return false;
		}
		
		if (dir == null) {
			JOptionPane.showMessageDialog(getWizard().getComponent(), "Directory not selected", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		// Local links skip both network checks.
		if (server != null && !server.isLocal()) {
			if (!checkServerAvailable(true, server))
				return false;
			
			
			// A server counts as an update server only if its update XML can be downloaded. The
			// downloaded file is deleted after the check.
			File xmlFile = ProductUpdateXml.downloadUpdateXml(server);
			if (xmlFile == null || !xmlFile.exists()) {
				JOptionPane.showMessageDialog(getWizard().getComponent(), "Selected Server is not a Update Server", "Error", JOptionPane.ERROR_MESSAGE);
				return false;
			} else {
				xmlFile.delete();
			}
		}
		
		return true;
	}

	// accessors used by the listener classes of this package
	JRadioButton getAutomaticRadio() {
		return automaticRadio;
	}

	JCheckBox getRandomCheckBox() {
		return randomCheckBox;
	}

	static JRadioButton getManualRadio(UpdateSynchronizerPanel panel) {
		return panel.manualRadio;
	}

	static JTextField getLocalPathField(UpdateSynchronizerPanel panel) {
		return panel.localPathField;
	}

	static PathPanelBase getDirectoryChooser(UpdateSynchronizerPanel panel) {
		return panel.directoryChooser;
	}

	static ProxyPanel getProxyPanel(UpdateSynchronizerPanel panel) {
		return panel.proxyPanel;
	}

}
