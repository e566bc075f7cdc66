/*
 * Builds the proxy-setting section of the update wizard and syncs it with the product's stored
 * ProxySettings. The constructor creates every widget, lays them out once and wires listener
 * objects that each receive this panel. The static helpers at the end expose private members to
 * those same-package classes. expand copies stored values into the fields, while refresh and the
 * connection test write them back through saveSettings. showConnectionError rebuilds the message
 * area for one of three error cases, and setActive, colorFor and wrap keep one wrapped component
 * grey whenever the section is inactive.
 */
package app.update.ui2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import app.collapse.HelpPanel;
import app.collapse.Section;
import app.collapse.SectionList;
import app.collapse.UpdateWizard;
import app.dialog.Dialogs;
import app.files.UpdateService;
import app.settings.ProxySettings;
import app.widgets.ComponentFactory;
import app.update.InstallerContext2;

public class ProxySettingPanel implements Section {

	private final UpdateWizard wizard;
	private final JLabel titleLabel;
	/**
	 * Holds content that showConnectionError replaces on each call and hides when no error text is
	 * needed.
	 */
	private final JPanel messagePanel;
	/**
	 * This field is only placed on screen by the internal-server branch of showConnectionError.
	 * Its text survives across calls unless a non-empty URL is passed.
	 */
	private final JTextField urlField;
	private final JCheckBox useProxyCheckBox;
	private final JLabel hostLabel;
	private final JTextField hostField;
	private final JComponent hostExampleLabel;
	private final JLabel portLabel;
	private final JTextField portField;
	private final JComponent portExampleLabel;
	private final JCheckBox authCheckBox;
	private final JLabel userLabel;
	private final JTextField userField;
	private final JLabel passwordLabel;
	private final JPasswordField passwordField;
	private final JCheckBox showPasswordCheckBox;
	/**
	 * Combines the test button and its help text. Its visibility is toggled by
	 * showConnectionError.
	 */
	private final JPanel testPanel;
	private final JComponent rootPanel;

	private SectionList controller;
	/**
	 * Starts false, so colorFor returns grey until setActive(true) is called.
	 */
	private boolean active = false;
	/**
	 * Stays null until wrap is called. setActive recolors only this component.
	 */
	private JComponent contentComponent;

	public ProxySettingPanel(UpdateWizard wizard) {
		this.wizard = wizard;
		titleLabel = new JLabel("Proxy Setting");
		titleLabel.setForeground(Color.BLACK);
		titleLabel.setFont(titleLabel.getFont().deriveFont(20f));

		messagePanel = new JPanel(new BorderLayout());
		messagePanel.setOpaque(false);

		// server configuration
		urlField = new JTextField();

		useProxyCheckBox = new JCheckBox("Use proxy server");
		useProxyCheckBox.setFont(useProxyCheckBox.getFont().deriveFont(14f));
		useProxyCheckBox.setOpaque(false);

		// server menu
		hostLabel = new JLabel("Host:");
		hostField = new JTextField();
		hostExampleLabel = new JLabel("(e.g. proxy.yourOrganizationName or 192.168.1.1)");
		hostExampleLabel.setForeground(new Color(81, 81, 81));

		portLabel = new JLabel("Port:");
		portField = new JTextField(6);
		portExampleLabel = new JLabel("(e.g. 8080)");
		portExampleLabel.setForeground(new Color(81, 81, 81));

		// layout
		JPanel proxyServerPanel = new JPanel();
		proxyServerPanel.setOpaque(false);
		GridBagLayout serverLayout = new GridBagLayout();
		proxyServerPanel.setLayout(serverLayout);
		// GridBagLayout.setConstraints stores a copy of g, so each later change to g affects only
		// the components registered after it.
		GridBagConstraints g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		serverLayout.setConstraints(hostLabel, g);
		serverLayout.setConstraints(portLabel, g);
		g.insets.left = 5;
		serverLayout.setConstraints(portField, g);
		g.weightx = 1;
		// REMAINDER ends the row: hostField closes the first row and portExampleLabel closes the
		// port row.
		g.gridwidth = GridBagConstraints.REMAINDER;
		g.fill = GridBagConstraints.HORIZONTAL;
		serverLayout.setConstraints(hostField, g);
		serverLayout.setConstraints(portExampleLabel, g);
		// gridx = 1 puts the host hint in the field column under hostField rather than at the row
		// start. The bottom inset then separates it from the port row.
		g.gridx = 1;
		g.insets.bottom = 5;
		serverLayout.setConstraints(hostExampleLabel, g);
		proxyServerPanel.add(hostLabel);
		proxyServerPanel.add(hostField);
		proxyServerPanel.add(hostExampleLabel);
		proxyServerPanel.add(portLabel);
		proxyServerPanel.add(portField);
		proxyServerPanel.add(portExampleLabel);

		// proxy menu
		authCheckBox = new JCheckBox("Our proxy server requires authentication");
        authCheckBox.setFont(authCheckBox.getFont().deriveFont(14f));
		authCheckBox.setOpaque(false);

		userLabel = new JLabel("User name:");
		userField = new JTextField();
		passwordLabel = new JLabel("Password:");
		passwordField = new JPasswordField();
		showPasswordCheckBox = new JCheckBox("Show password");
		showPasswordCheckBox.setOpaque(false);

		// layout
		JPanel proxyMenuPanel = new JPanel();
		proxyMenuPanel.setOpaque(false);
		GridBagLayout layout = new GridBagLayout();
		proxyMenuPanel.setLayout(layout);
		g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		layout.setConstraints(userLabel, g);
		layout.setConstraints(passwordLabel, g);
		g.insets.left = 5;
		g.weightx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		// passwordField is registered before gridwidth becomes REMAINDER, so it shares its row
		// with the show-password box. userField ends its row alone.
		layout.setConstraints(passwordField, g);
		g.gridwidth = GridBagConstraints.REMAINDER;
		layout.setConstraints(userField, g);
		// weightx is reset to 0 so the show-password box takes no extra width and the password
		// field absorbs it instead.
		g.weightx = 0;
		layout.setConstraints(showPasswordCheckBox, g);
		proxyMenuPanel.add(userLabel);
		proxyMenuPanel.add(userField);
		proxyMenuPanel.add(passwordLabel);
		proxyMenuPanel.add(passwordField);
		proxyMenuPanel.add(showPasswordCheckBox);

		// test panel, set via showConnectionError()
		JButton testConnButton = new JButton("Test proxy server");
		JTextArea message1Text = ComponentFactory.createTextArea();
		message1Text.setText("Please reference to your web browser proxy setting or contact your system administrator.\n"
				+ "If there are any enquiries about Contoso Update, please do not hesitate to contact our technical support team:");
		JTextArea message2Text = ComponentFactory.createLinkArea("http://www.contoso.example/support/technicalsupport.jsp?subject=Contoso+Update+enquiry");
		JPanel testMessagePanel = new JPanel();
		testMessagePanel.setOpaque(false);
		GridBagLayout testMessageLayout = new GridBagLayout();
		testMessagePanel.setLayout(testMessageLayout);
		g = new GridBagConstraints();
		g.fill = GridBagConstraints.HORIZONTAL;
		g.weightx = 1;
		g.gridwidth = GridBagConstraints.REMAINDER;
		testMessageLayout.setConstraints(message1Text, g);
		testMessageLayout.setConstraints(message2Text, g);
		testMessagePanel.add(message1Text);
		testMessagePanel.add(message2Text);
		// The test panel is shown or hidden by showConnectionError, and its button is wired at the
		// end of the constructor.
		testPanel = HelpPanel.createPanel(testConnButton, testMessagePanel);

		JButton okButton = new JButton("Confirm");
		JButton cancelButton = new JButton("Cancel");
		JPanel actionPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		actionPanel.setOpaque(false);
		actionPanel.add(okButton);
		actionPanel.add(cancelButton);

		// panel layout
		JPanel panel = new JPanel();
		panel.setBorder(BorderFactory.createEmptyBorder(30, 30, 30, 15));
		panel.setOpaque(false);
		GridBagLayout panelLayout = new GridBagLayout();
		panel.setLayout(panelLayout);
		g = new GridBagConstraints();
		g.anchor = GridBagConstraints.WEST;
		// Every component gets REMAINDER, so the panel is a single column with one component per
		// row.
		g.gridwidth = GridBagConstraints.REMAINDER;
		g.weightx = 1;
		g.fill = GridBagConstraints.HORIZONTAL;
		panelLayout.setConstraints(titleLabel, g);
		// The left insets build up as 0 for the title, 28 for the message, 14 for the two
		// checkboxes and 34 for the sub-panels below them. This indents each group 20 pixels under
		// its checkbox.
		g.insets.top = 14;
		g.insets.left += 28;
		panelLayout.setConstraints(messagePanel, g);
		g.insets.left -= 14;
		g.fill = GridBagConstraints.NONE;
		g.insets.top = 28;
		panelLayout.setConstraints(useProxyCheckBox, g);
		panelLayout.setConstraints(authCheckBox, g);
		g.fill = GridBagConstraints.HORIZONTAL;
		g.insets.left += 20;
		// Top inset 0 keeps each sub-panel directly under its checkbox, which was given 28.
		g.insets.top = 0;
		panelLayout.setConstraints(proxyServerPanel, g);
		panelLayout.setConstraints(proxyMenuPanel, g);
		g.insets.top = 28;
		panelLayout.setConstraints(testPanel, g);
		g.insets.top = 42;
		g.anchor = GridBagConstraints.NORTHWEST;
		panelLayout.setConstraints(actionPanel, g);

		// Rows follow this add order, not the order in which the constraints were set. The auth
		// checkbox therefore appears below the server fields.
		panel.add(titleLabel);
		panel.add(messagePanel);
		panel.add(useProxyCheckBox);
		panel.add(proxyServerPanel);
		panel.add(authCheckBox);
		panel.add(proxyMenuPanel);
		panel.add(testPanel);
		panel.add(actionPanel);

		this.rootPanel = panel;

		// The listeners hold this panel and can reach its private widgets and actions only through
		// the static helpers below.
		useProxyCheckBox.addItemListener(new PasswordRefreshListener(this));
		authCheckBox.addItemListener(new PasswordStateListener(this));
		showPasswordCheckBox.addItemListener(new EchoToggleListener(this));
		testConnButton.addActionListener(new PasswordActionListener(this));
		okButton.addActionListener(new ConfirmListener(this));
		cancelButton.addActionListener(new PasswordExitListener(this));
	}

	public void attach(SectionList controller) {
		// getList returns null until this is called.
		this.controller = controller;
	}

	public SectionList getList() {
		return controller;
	}

	public String getTitle() {
		return "Proxy setting";
	}

	public boolean isEnabled() {
		return active;
	}

	public void setActive(boolean enabled) {
		// The flag is set before recoloring because colorFor reads it through isEnabled.
		this.active = enabled;
		if (contentComponent != null) {
			contentComponent.setForeground(colorFor(contentComponent));
		}
	}

	/**
	 * generalError wins when both flags are true. When neither is set, the plain title is restored
	 * and the message area is hidden. Each call clears messagePanel and builds new text areas.
	 */
	public void showConnectionError(boolean generalError, boolean internalServerError, String url) {
		// A null or empty URL leaves the field's previous text in place.
		if (url != null && url.length() > 0)
			urlField.setText(url);

		JTextArea message1Text;
		if (generalError) {
			titleLabel.setText("Cannot connect to update server");

			message1Text = ComponentFactory.createTextArea(
				"Sorry, " + InstallerContext2.getInstance().getProduct().getName() + " cannot connect to Contoso update server through Internet. You can configure proxy setting below:"
			);
			message1Text.setFont(message1Text.getFont().deriveFont(12f));
			message1Text.setForeground(Color.BLACK);

			messagePanel.removeAll();
			messagePanel.add(message1Text);
			messagePanel.setVisible(true);
			testPanel.setVisible(true);
		} else if (internalServerError) {
			titleLabel.setText("Cannot connect to update server");

			message1Text = ComponentFactory.createTextArea(
				"Sorry, " + InstallerContext2.getInstance().getProduct().getName() + " cannot connect to your "
					+ "\"Internal update server\". Please double check your internal server."
			);
			message1Text.setFont(message1Text.getFont().deriveFont(12f));
			message1Text.setForeground(Color.BLACK);

			JLabel urlLabel = new JLabel("URL:");
			urlLabel.setFont(urlLabel.getFont().deriveFont(12f));
			urlLabel.setForeground(Color.BLACK);

			// The single shared urlField is reused. Adding it to the new centerPanel moves it
			// there, because a Swing component has only one parent.
			JTextField urlField = this.urlField;
			JButton testButton = new JButton("Test");
			testButton.addActionListener(new DeleteFileListener(this));
			JTextArea message2Text = ComponentFactory.createTextArea("In case you need to configure your proxy server to access to your "
					+ "\"Internal update server\", please configure the proxy setting below.");
			message2Text.setFont(message1Text.getFont().deriveFont(12f));
			message2Text.setForeground(Color.BLACK);

			JPanel centerPanel = new JPanel();
			centerPanel.setOpaque(false);
			GridBagLayout layout = new GridBagLayout();
			centerPanel.setLayout(layout);
			// The rows come out as message1Text alone, then the URL label, field and Test button,
			// then message2Text. testButton ends the middle row and gets no extra width.
			GridBagConstraints g = new GridBagConstraints();
			g.fill = GridBagConstraints.HORIZONTAL;
			g.insets.left = 20;
			layout.setConstraints(urlLabel, g);
			g.weightx = 1;
			g.insets.left = 5;
			layout.setConstraints(urlField, g);
			g.insets.left = 0;
			g.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(message1Text, g);
			layout.setConstraints(message2Text, g);
			g.insets.left = 5;
			g.weightx = 0;
			layout.setConstraints(testButton, g);
			centerPanel.add(message1Text);
			centerPanel.add(urlLabel);
			centerPanel.add(urlField);
			centerPanel.add(testButton);
			centerPanel.add(message2Text);

			messagePanel.removeAll();
			messagePanel.add(centerPanel);
			messagePanel.setVisible(true);
			// The test panel is hidden only in this branch. The other two branches show it.
			testPanel.setVisible(false);
		} else {
			titleLabel.setText("Proxy Setting");

			messagePanel.removeAll();
			messagePanel.setVisible(false);
			testPanel.setVisible(true);
		}
	}

	public void expand() {
		// Loads the stored values into the widgets each time the section opens, replacing any
		// unsaved edits.
		ProxySettings settings = InstallerContext2.getInstance().getProduct().getConfig();
		useProxyCheckBox.setSelected(settings.isUseProxy());
		hostField.setText(settings.getHost());
		portField.setText(settings.getPort());
		authCheckBox.setSelected(settings.isAuthRequired());
		userField.setText(settings.getUser());
		passwordField.setText(settings.getPassword());
		// setSelected fires item listeners only when the state actually changes, so the enabled
		// states are refreshed explicitly here.
		updateFieldStates();
	}

	public void collapse() {
		// do nothing
	}

	public void refresh() {
		// Refreshing persists whatever the fields currently hold.
		saveSettings();
	}

	private void testConnection() {
		// Saving first makes the stored settings match the fields before the test runs.
		saveSettings();
		// The dialogs are parented to the top-level container that holds this section's content.
		Component parent = SwingUtilities.getRoot(getContent());
		if (UpdateService.testConnection(parent)) {
			Dialogs.showMessage(parent, "Success.", "Test connection", JOptionPane.INFORMATION_MESSAGE);
		} else {
			Dialogs.showMessage(parent, "Failed.", "Test connection", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * All six values are written even when their fields are disabled. For example, the host text
	 * is kept while "Use proxy server" is off.
	 */
	private void saveSettings() {
		ProxySettings settings = InstallerContext2.getInstance().getProduct().getConfig();
		settings.setUseProxy(useProxyCheckBox.isSelected());
		settings.setHost(hostField.getText());
		settings.setPort(portField.getText());
		settings.setAuthRequired(authCheckBox.isSelected());
		settings.setUser(userField.getText());
		settings.setPassword(passwordField.getText());
		ProxySettings.save(settings, true);
	}

	private void updateFieldStates() {
		boolean useProxy = useProxyCheckBox.isSelected();
		// Authentication counts only when the proxy is used. With the proxy off and auth checked,
		// the user and password widgets are disabled but the auth box keeps its checked state.
		boolean authRequired = authCheckBox.isSelected() && useProxy;
		hostLabel.setEnabled(useProxy);
		hostField.setEnabled(useProxy);
		hostExampleLabel.setEnabled(useProxy);
		portLabel.setEnabled(useProxy);
		portField.setEnabled(useProxy);
		portExampleLabel.setEnabled(useProxy);
		authCheckBox.setEnabled(useProxy);
		userLabel.setEnabled(authRequired);
		userField.setEnabled(authRequired);
		passwordLabel.setEnabled(authRequired);
		passwordField.setEnabled(authRequired);
		showPasswordCheckBox.setEnabled(authRequired);
	}

	public JComponent getContent() {
		return rootPanel;
	}

	public boolean isCompact() {
		return false;
	}

	/**
	 * The argument is not used. The color depends only on the active flag, using the
	 * look-and-feel's "Label.forecolor" when set and black otherwise, or a fixed grey when
	 * inactive.
	 */
	public Color colorFor(JComponent component) {
		if (isEnabled()) {
			Color c = UIManager.getColor("Label.forecolor");
			return c == null ? Color.BLACK : c;
		}
		return new Color(160, 160, 160);
	}

	public void applyTo(JComponent target) {
		target.setForeground(colorFor(target));
	}

	public JComponent wrap(JComponent component) {
		// Records the component so later setActive calls recolor it, and returns it unchanged.
		contentComponent = component;
		return component;
	}

	/**
	 * These static helpers expose private state and actions to the listener classes in the same
	 * package.
	 */
	static void refreshFieldStateOf(ProxySettingPanel panel) {
		panel.updateFieldStates();
	}

	static JCheckBox showPasswordBoxOf(ProxySettingPanel panel) {
		return panel.showPasswordCheckBox;
	}

	static JPasswordField passwordFieldOf(ProxySettingPanel panel) {
		return panel.passwordField;
	}

	static void testConnectionOf(ProxySettingPanel panel) {
		panel.testConnection();
	}

	static UpdateWizard wizardOf(ProxySettingPanel panel) {
		return panel.wizard;
	}

	static JTextField urlFieldOf(ProxySettingPanel panel) {
		return panel.urlField;
	}
}
