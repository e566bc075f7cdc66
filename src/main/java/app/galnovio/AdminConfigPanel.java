/*
 * A wizard page that collects the Teamwork Server host and port, then stores them on the installer
 * product once the port parses and no local server is found running. Entering the page goes
 * through scheduleServerCheck. Outside embedded mode it hands work to ReloadTask or ConfirmTask,
 * alternating on retryPending. Only in embedded mode does it prefill the port from the installer
 * and run the running-server check at once. canProceed repeats that check, so a server left
 * running blocks leaving the page.
 */
package app.galnovio;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import app.wizard.WizardPage;
import app.widgets.ComponentFactory;
import app.dialog.Dialogs;
import app.navigation.Navigator;
import app.ui.StyledTextField;
import app.installer.ConfigurableInstaller;
import app.installer.TeamworkServerConfiguration;
import app.license.ServerInfoUtil;
import app.update.InstallerContext2;

public class AdminConfigPanel extends WizardPage{	

	private final JComponent rootPanel;
	private final JTextField portField;
	private final JTextField hostField;
	/**
	 * Toggled by scheduleServerCheck: false means the next call may post a ReloadTask, true means
	 * the next call starts a ConfirmTask instead and resets the flag.
	 */
	private boolean retryPending = false;
	
	public AdminConfigPanel() {
		JComponent adminConfigHeader = ComponentFactory.createHeader("Teamwork Server's Host and Port");
				
				JLabel label;
				JTextField hostEditBox;
						
				label = new JLabel("Host: ");
				// The host field starts at the loopback address; canProceed reads back whatever
				// the user typed.
				hostEditBox = new StyledTextField("127.0.0.1");
	
				JLabel portCaption = new JLabel("Port: ");
				JTextField portEditBox = new StyledTextField();
				portEditBox.setColumns(6);
					
				// One GridBagConstraints object is changed between setConstraints calls, and
				// setConstraints stores a copy, so each component keeps the values set before its
				// own call. The captions get only a left anchor and a bottom inset; the host field
				// adds horizontal fill and weight 1 so it takes the spare width.
				GridBagLayout layout = new GridBagLayout();
				GridBagConstraints constraints = new GridBagConstraints();
				constraints.insets.bottom = 5;
				constraints.anchor = GridBagConstraints.WEST;
				layout.setConstraints(label, constraints);
				layout.setConstraints(portCaption, constraints);

				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets.right = 5;
				constraints.weightx = 1;
				layout.setConstraints(hostEditBox, constraints);
				
				// REMAINDER on the port field ends the row, so the host caption, host field, port
				// caption and port field all sit on one line.
				constraints.gridwidth = GridBagConstraints.REMAINDER;
				
				// Weight 0 keeps the port field at its six columns while the host field stretches;
				// the fill and right inset set for the host field still carry over.
				constraints.weightx = 0;
				layout.setConstraints(portEditBox, constraints);
					
				JPanel fieldBox = new JPanel(layout);
				fieldBox.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
				fieldBox.setOpaque(false);
				
				fieldBox.add(label);
				fieldBox.add(hostEditBox);
				fieldBox.add(portCaption);
				fieldBox.add(portEditBox);
		
			JLabel portLabel = new JLabel();
			portLabel.setText("Enter the Teamwork Server's host address and port number: ");
			JPanel portCenterPanel = new JPanel(new BorderLayout());
			portCenterPanel.setOpaque(false);
			portCenterPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
			
			portCenterPanel.add(portLabel, BorderLayout.NORTH);
			portCenterPanel.add(fieldBox, BorderLayout.CENTER);
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setOpaque(false);
			
		mainPanel.add(adminConfigHeader, BorderLayout.NORTH);
		mainPanel.add(portCenterPanel, BorderLayout.CENTER);
		
		this.portField = portEditBox;
		this.hostField = hostEditBox;
		this.rootPanel = mainPanel;
	}
	
	public Component getComponent() {
		return this.rootPanel;
	}
	
	public String getTitle() {
		return "Administrator Configuration";
	}
	
	public String getDescription() {
		return "Set the Teamwork Server's host address and port number for communication.";
	}
	
	public boolean isActive() {
		return true;
	}
	
	/**
	 * In embedded mode the port field is refilled from the installer on every entry, overwriting
	 * earlier edits, and a running server is reported at once. The result of isServerStopped is
	 * ignored here because canProceed checks again.
	 */
	public void onEnter() {
		if (!scheduleServerCheck()) {
			this.portField.setText(((ConfigurableInstaller)InstallerContext2.getInstance().getProduct()).getPort());
			isServerStopped();
		}
	}
	
	public void onLeave() {
	}
	
	/**
	 * Looks for the info file in install/bin, then install/jetty. It returns false, with a warning,
	 * only when the server on the recorded port actually answers.
	 */
	private boolean isServerStopped() {
		File infoFile = new File(new File(InstallerContext2.getInstance().getInstallDirectory(), "bin"), ".vpTeamworkServerInfo");
		if (!infoFile.exists()) {
			infoFile = new File(new File(InstallerContext2.getInstance().getInstallDirectory(), "jetty"), ".vpTeamworkServerInfo");
		}
		
		if (infoFile.exists()) {
			String portString = ServerInfoUtil.readServerInfo(infoFile);
			if (portString != null) {
				if (ServerInfoUtil.isServerRunning("127.0.0.1", portString, SwingUtilities.getRoot(getComponent()))) {
					Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), "It is detected that Teamwork Server is running. Please shutdown the Teamwork Server before proceeding", "Administrator Configuration", JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Returns true when the check was handed off. The first call outside embedded mode sets
	 * retryPending and posts a ReloadTask to the event thread. The next call with retryPending set
	 * clears it and runs ConfirmTask on a new thread, whatever the mode. In embedded mode with
	 * nothing pending it returns false, and the caller does the check itself.
	 */
	private boolean scheduleServerCheck() {
		if (!this.retryPending) {
			if (((TeamworkServerConfiguration)InstallerContext2.getInstance().getProduct()).getMode() != TeamworkServerConfiguration.MODE_EMBEDDED) {
				retryPending = true;
				SwingUtilities.invokeLater(new ReloadTask(this));
				return true;
			}
			return false;
		} else {
			this.retryPending = false;
			new Thread(new ConfirmTask(this)).start();
			return true;
		}
	}
	
	/**
	 * Stops first on a running server, then requires a port that parses as an int of 0 or more.
	 * "8080" and "0" pass; "-1", "" and "80a" fail with a warning, and focus moves to the port
	 * field.
	 */
	public boolean canProceed() {
		if (!isServerStopped()) {
			return false;
		}
		
		String errorMessage = null;
		String port = this.portField.getText();
		boolean numberValid = false;
		try {
			numberValid = Integer.parseInt(port) > -1;
		} 
		catch (Exception e) {
			numberValid = false;
		}
		
		if (!numberValid) {
			errorMessage = "Invalid Port Number";
			this.portField.requestFocus();
		}
		
		if (errorMessage != null) {
			JOptionPane.showMessageDialog(this.getComponent(), errorMessage, "Administrator Configuration", JOptionPane.WARNING_MESSAGE);
			return false;
		}
		TeamworkServerConfiguration installer = (TeamworkServerConfiguration)InstallerContext2.getInstance().getProduct();
		installer.setSharedPath(this.hostField.getText());
		installer.setWebAppName(this.portField.getText());
		return super.canProceed();
	}
	
	/**
	 * Package-level static access to the page's navigator; both methods return the same thing.
	 */
	static Navigator controllerOf(AdminConfigPanel panel) {
		return panel.getNavigator();
	}
	
	static Navigator controllerFor(AdminConfigPanel panel) {
		return panel.getNavigator();
	}
}
