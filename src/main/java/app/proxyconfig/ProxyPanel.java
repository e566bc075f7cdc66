package app.proxyconfig;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import app.files.UpdateService;
import app.settings.ProxySettings;
import app.util.Log;

/**
 * The proxy fields of the update synchronizer configuration: load() shows the current proxy
 * settings, save() makes the fields the current settings and stores them, and checkServer()
 * tries a server through the current settings.
 */
public class ProxyPanel {
	private final JPanel panel;
	private final JCheckBox useProxyBox;
	private final JTextField hostField;
	private final JTextField portField;
	private final JCheckBox authBox;
	private final JTextField userField;
	private final JPasswordField passwordField;

	public ProxyPanel() {
		useProxyBox = new JCheckBox("Use proxy server");
		hostField = new JTextField(20);
		portField = new JTextField(6);
		authBox = new JCheckBox("Proxy server requires authentication");
		userField = new JTextField(20);
		passwordField = new JPasswordField(20);

		panel = new JPanel(new GridBagLayout());
		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(useProxyBox, g);
		addRow("Host: ", hostField);
		addRow("Port: ", portField);
		panel.add(authBox, g);
		addRow("User name: ", userField);
		addRow("Password: ", passwordField);

		ProxyFieldsListener listener = new ProxyFieldsListener(this);
		useProxyBox.addItemListener(listener);
		authBox.addItemListener(listener);
		updateFields();
	}

	private void addRow(String label, JTextField field) {
		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		panel.add(new JLabel(label), g);
		g.gridwidth = GridBagConstraints.REMAINDER;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = 1;
		panel.add(field, g);
	}

	public Component getComponent() {
		return panel;
	}

	/**
	 * Shows the current proxy settings in the fields.
	 */
	public void load() {
		ProxySettings settings = ProxySettings.getInstance();
		useProxyBox.setSelected(settings.isUseProxy());
		hostField.setText(settings.getHost());
		portField.setText(settings.getPort());
		authBox.setSelected(settings.isAuthRequired());
		userField.setText(settings.getUser());
		passwordField.setText(settings.getPassword());
		updateFields();
	}

	/**
	 * Makes the fields the current proxy settings and stores them.
	 */
	public void save() {
		ProxySettings settings = ProxySettings.getInstance();
		settings.setUseProxy(useProxyBox.isSelected());
		settings.setHost(hostField.getText().trim());
		try {
			settings.setPort(portField.getText());
		} catch (NumberFormatException ex) {
			Log.warn("Invalid proxy port, the old one is kept: " + portField.getText());
		}
		settings.setAuthRequired(authBox.isSelected());
		settings.setUser(userField.getText());
		settings.setPassword(new String(passwordField.getPassword()));
		ProxySettings.save(settings, true);
	}

	/**
	 * Tries to reach the server (null: the server list) through the current proxy settings, with a
	 * progress dialog over parent when withDialog is set. On failure infos gets the message [0] and
	 * the title [1] to show, and comps[0] the field to correct.
	 */
	public boolean checkServer(String[] infos, Component[] comps, boolean withDialog, URL url, Component parent) {
		URL target = url;
		try {
			if (target == null) {
				target = new URL(UpdateService.serverUrl);
			}
		} catch (Exception ex) {
			Log.info(ex);
		}
		boolean connected;
		if (target == null) {
			connected = false;
		} else if (withDialog && parent != null) {
			connected = UpdateService.testConnectionWithDialog(target, parent);
		} else {
			connected = UpdateService.testConnection(target);
		}
		if (!connected) {
			infos[0] = "Cannot connect to " + (target == null ? UpdateService.serverUrl : target.toExternalForm())
					+ ". Please check the server and the proxy setting.";
			infos[1] = "Connection failed";
			comps[0] = useProxyBox.isSelected() ? (Component) hostField : useProxyBox;
		}
		return connected;
	}

	/**
	 * Host and port follow the proxy box, user and password the authentication box too.
	 */
	void updateFields() {
		boolean useProxy = useProxyBox.isSelected();
		boolean auth = useProxy && authBox.isSelected();
		hostField.setEnabled(useProxy);
		portField.setEnabled(useProxy);
		authBox.setEnabled(useProxy);
		userField.setEnabled(auth);
		passwordField.setEnabled(auth);
	}
}
