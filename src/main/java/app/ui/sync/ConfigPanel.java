/*
 * Builds the server page of an update wizard and writes the choice into the shared update options
 * when the user moves on. On the first entry the page loads the default servers from the release
 * cache. When the saved options name a server, it also adds that server, selects it and ticks the
 * box. The check box, combo box and load button report to listener objects that receive this page,
 * and the static accessors give those objects the private controls and model.
 */
package app.ui.sync;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.ListModel;

import app.install.server.DocumentLink;
import app.release.ReleaseCache;
import app.update.InstallerContext2;
import app.update.UpdateOptions;
import app.util.Log;
import app.widgets.ComponentFactory;
import app.wizard.TaskGroup;
import app.wizard.WizardPage;

/**
 * First page of the full update: the update server is one of the default servers chosen here, or,
 * with the box unticked, one of them at random.
 */
public class ConfigPanel extends WizardPage {
	private final JPanel panel;
	private final JCheckBox enableCheckBox;
	private final DefaultComboBoxModel serverModel;
	private final JComboBox serverComboBox;
	/**
	 * Lets onEnter load and restore only once, so returning to the page keeps the user's choices.
	 */
	private boolean firstShow = true;

	public ConfigPanel() {
		enableCheckBox = new JCheckBox("Update from this server:");
		enableCheckBox.setOpaque(false);
		serverModel = new DefaultComboBoxModel();
		serverComboBox = new JComboBox(serverModel);
		serverComboBox.setRenderer(new ServerRenderer());
		// The combo box, URL field and load button start disabled, and the constructor never
		// enables them.
		serverComboBox.setEnabled(false);
		// Not kept in a field, so only the listener given it below can reach it.
		JTextField urlField = new JTextField();
		urlField.setEditable(false);
		urlField.setEnabled(false);
		JButton loadButton = new JButton("Load Default Servers");
		loadButton.setEnabled(false);

		JPanel inner = new JPanel(new GridBagLayout());
		inner.setOpaque(false);
		inner.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.gridwidth = GridBagConstraints.REMAINDER;
		g.weightx = 1;
		inner.add(enableCheckBox, g);
		inner.add(serverComboBox, g);
		g.gridwidth = 1;
		g.weightx = 0;
		inner.add(new JLabel("URL: "), g);
		g.gridwidth = GridBagConstraints.REMAINDER;
		g.weightx = 1;
		inner.add(urlField, g);
		g.fill = GridBagConstraints.NONE;
		g.anchor = GridBagConstraints.EAST;
		inner.add(loadButton, g);

		panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		panel.add(ComponentFactory.createHeader("Update Server"), BorderLayout.NORTH);
		panel.add(inner, BorderLayout.CENTER);

		serverComboBox.addItemListener(new SelectedItemListener(this, serverComboBox, urlField));
		enableCheckBox.addItemListener(new ComboToggleListener(this, serverComboBox, loadButton, urlField));
		enableCheckBox.addItemListener(new CheckBoxStateListener(this));
		loadButton.addActionListener(new ButtonClickListener(this));
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Update Server";
	}

	public String getDescription() {
		return "Choose the server to update from.";
	}

	public boolean isPersistent() {
		return true;
	}

	/**
	 * The first time, the default servers are loaded and a server the options name is chosen.
	 */
	public void onEnter() {
		if (firstShow) {
			firstShow = false;
			// Registered on first entry only, so repeated visits add no duplicate listeners.
			getWizard().addTaskListener(new ProgressWindowListener(this));
			// Loading clears the model first, so the saved server is appended after the defaults.
			// If no defaults load, the error dialog shows and the saved server may still be added.
			loadDefaultServers(this);
			UpdateOptions options = InstallerContext2.getInstance().getSettings().getSettings();
			if (options.getServer() != null) {
				try {
					// A server that cannot be turned into a link is only logged, leaving the box
					// unticked and the defaults in place.
					DocumentLink server = DocumentLink.create(options.getServer(), options.isUsingInternalUpdateServer());
					// The model does not check for duplicates, so a server equal to a default one
					// can appear twice.
					serverModel.addElement(server);
					serverModel.setSelectedItem(server);
					// Ticking the box in code fires its item listeners just as a click would.
					enableCheckBox.setSelected(true);
				} catch (Exception e) {
					Log.info(e);
				}
			}
		}
	}

	/**
	 * The chosen server goes to the options; with the box unticked the update picks one of the
	 * list.
	 */
	public boolean canProceed() {
		UpdateOptions options = InstallerContext2.getInstance().getSettings().getSettings();
		if (!enableCheckBox.isSelected()) {
			// An unticked box wins even when a server is selected in the list.
			options.applyServerConfig(null);
			return true;
		}
		DocumentLink server = (DocumentLink) serverComboBox.getSelectedItem();
		// Null when the list is empty or nothing was chosen; the page stays after the error
		// dialog.
		if (server == null) {
			JOptionPane.showMessageDialog(getWizard().getComponent(), "Server not selected", "Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		options.applyServerConfig(server);
		return true;
	}

	static void loadDefaultServers(ConfigPanel panel) {
		panel.serverModel.removeAllElements();
		DocumentLink[] servers = ReleaseCache.getReleases();
		// A null array counts as empty, so it gives count 0 and the error dialog.
		int count = servers == null ? 0 : servers.length;
		for (int i = 0; i < count; i++) {
			panel.serverModel.addElement(servers[i]);
		}
		if (count == 0) {
			JOptionPane.showMessageDialog(panel.getWizard().getComponent(), "Retrieve Servers Failed, Proxy Setting may not be correct...",
					"Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	static JCheckBox getEnableCheckBox(ConfigPanel panel) {
		return panel.enableCheckBox;
	}

	static JComboBox getServerComboBox(ConfigPanel panel) {
		return panel.serverComboBox;
	}

	/**
	 * Returned through the ListModel interface, which has no methods to change the list.
	 */
	static ListModel getServerList(ConfigPanel panel) {
		return panel.serverModel;
	}

	/**
	 * The wizard the page is shown in.
	 */
	static TaskGroup getProgressWindow(ConfigPanel panel) {
		return panel.getWizard();
	}
}
