package app.proxyconfig;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.net.URL;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import app.files.UpdateService;
import app.settings.ProxySettings;
import app.util.Log;

/**
 * The proxy fields of the synchronizer page and its proxy dialog: load fills them from the current
 * proxy settings, save writes them back and makes them current, checkServer tests a connection
 * through them.
 */
public class ProxyPanel {

	private final JPanel panel;
	private final JCheckBox useProxyCheckBox;
	private final JTextField hostField;
	private final JTextField portField;
	private final JCheckBox authCheckBox;
	private final JTextField userField;
	private final JPasswordField passwordField;

	public ProxyPanel() {
		useProxyCheckBox = new JCheckBox("Use proxy server");
		useProxyCheckBox.setOpaque(false);
		hostField = new JTextField();
		portField = new JTextField(6);
		authCheckBox = new JCheckBox("Proxy server requires authentication");
		authCheckBox.setOpaque(false);
		userField = new JTextField();
		passwordField = new JPasswordField();

		JPanel panel = new JPanel(new GridBagLayout());
		panel.setOpaque(false);
		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(useProxyCheckBox, g);
		addRow(panel, "Host:", hostField);
		addRow(panel, "Port:", portField);
		// Affects only the auth box; addRow builds its own constraints.
		g.insets.top = 5;
		panel.add(authCheckBox, g);
		addRow(panel, "User name:", userField);
		addRow(panel, "Password:", passwordField);
		this.panel = panel;

		FieldStateListener listener = new FieldStateListener(this);
		useProxyCheckBox.addItemListener(listener);
		authCheckBox.addItemListener(listener);
		// Sets the starting states: with both boxes unticked, every field but the proxy box is
		// disabled.
		updateFieldStates();
	}

	private static void addRow(JPanel panel, String label, JComponent field) {
		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		// The indent puts labels under their check box; the field fills the rest of the row and
		// takes all spare width.
		g.insets.left = 20;
		panel.add(new JLabel(label), g);
		g.insets.left = 5;
		g.weightx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		g.gridwidth = GridBagConstraints.REMAINDER;
		panel.add(field, g);
	}

	public Component getComponent() {
		return panel;
	}

	/**
	 * Fills the fields from the current proxy settings.
	 */
	public void load() {
		ProxySettings settings = ProxySettings.getInstance();
		useProxyCheckBox.setSelected(settings.isUseProxy());
		hostField.setText(settings.getHost());
		portField.setText(settings.getPort());
		authCheckBox.setSelected(settings.isAuthRequired());
		userField.setText(settings.getUser());
		passwordField.setText(settings.getPassword());
		// setSelected fires the item listener only on a change, so the states are refreshed
		// explicitly.
		updateFieldStates();
	}

	/**
	 * Writes the fields to the settings file and makes them the current settings. A port that is
	 * not a number keeps the port saved before.
	 */
	public void save() {
		ProxySettings settings = ProxySettings.getInstance();
		// Host, user and password are saved even with the proxy off, so they return when it is
		// ticked again.
		settings.setUseProxy(useProxyCheckBox.isSelected());
		settings.setHost(hostField.getText());
		try {
			settings.setPort(portField.getText());
		} catch (NumberFormatException ex) {
			Log.warn("Invalid proxy port: " + portField.getText());
		}
		settings.setAuthRequired(authCheckBox.isSelected());
		settings.setUser(userField.getText());
		// getPassword returns a char array, turned into a String for the settings.
		settings.setPassword(new String(passwordField.getPassword()));
		ProxySettings.save(settings, true);
	}

	/**
	 * Tests the connection to url (the update server list when null) through the current proxy
	 * settings; the page loads the fields only after its first test, so they are not saved here.
	 * On failure infos gets the message in [0] and the title in [1], and comps[0] the field to
	 * correct; withDialog shows a progress dialog over the parent.
	 */
	public boolean checkServer(String[] infos, Component[] comps, boolean withDialog, URL url, Component parent) {
		Component owner = withDialog ? parent : null;
		// Without withDialog the owner stays null; without a url the server list is tested.
		boolean connected = url == null ? UpdateService.testConnection(owner) : UpdateService.testConnectionWithDialog(url, owner);
		if (!connected) {
			// infos needs two entries and comps one; shorter or null arrays get nothing and only
			// the result is returned.
			if (infos != null && infos.length > 1) {
				infos[0] = "Cannot connect to the update server" + (url == null ? "" : " (" + url + ")")
						+ ".\nPlease check your network connection and proxy setting.";
				infos[1] = "Connection failed";
			}
			if (comps != null && comps.length > 0) {
				// Focus goes to the host when a proxy is used, else to the box that turns one on.
				comps[0] = useProxyCheckBox.isSelected() ? (Component) hostField : useProxyCheckBox;
			}
		}
		return connected;
	}

	void updateFieldStates() {
		boolean useProxy = useProxyCheckBox.isSelected();
		// A ticked auth box counts only while the proxy is used.
		boolean auth = useProxy && authCheckBox.isSelected();
		hostField.setEnabled(useProxy);
		portField.setEnabled(useProxy);
		authCheckBox.setEnabled(useProxy);
		userField.setEnabled(auth);
		passwordField.setEnabled(auth);
	}
}
