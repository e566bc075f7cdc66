/*
 * Presents a wizard page where the user picks one of three installation choices and, when moving
 * on, records the matching mode on the shared TeamworkServerConfiguration. The constructor lays
 * the page out once, using createOptionRow to build each radio row and hand back its button.
 * canProceed first reads two service variables from the install4j context of the current install
 * location to decide on auto start. It then maps the selected button to a mode before returning
 * the base class result. The other overrides report a fixed title, description and completion
 * state.
 */
package app.galnovio;

import com.install4j.api.context.Context;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import app.widgets.ComponentFactory;
import app.installer.TeamworkServerConfiguration;
import app.update.InstallerContext2;
import app.update.InstallerInstallTarget;
import app.wizard.WizardPage;

public class InstallTypePage extends WizardPage {
	
	/**
	 * Built once in the constructor and returned by getComponent.
	 */
	private final JComponent rootPanel;
	private final AbstractButton serverAndAdminButton;
	private final AbstractButton serverOnlyButton;
	private final AbstractButton adminOnlyButton;
	
	public InstallTypePage() {
		JComponent header = ComponentFactory.createHeader("Installation Type");
		
		JLabel accessLabel = new JLabel("Please select an installation type");
		JPanel accessContainer = new JPanel(new BorderLayout());
		accessContainer.setOpaque(false);
		accessContainer.add(accessLabel, BorderLayout.CENTER);
		
		JTextArea desc1 = ComponentFactory.createTextArea();
		desc1.setText("\"Server\" is the application that handles requests from the clients to perform teamwork operations like checkout, commit and conflicts detection and resolution.");
		JTextArea desc2 = ComponentFactory.createTextArea();
		desc2.setText("\"Admin\" is the application that maintains users and projects of the Server.");
		
		JPanel descComp = new JPanel();
		descComp.setLayout(new BoxLayout(descComp, BoxLayout.Y_AXIS));
		descComp.setOpaque(false);
		descComp.setBorder(BorderFactory.createEmptyBorder(20, 10, 10, 10));
		descComp.add(desc1);
		descComp.add(Box.createVerticalStrut(5));
		descComp.add(desc2);
		
		// Each array holds the row panel at index 0 and its radio button at index 1.
		JComponent[] serverAndAdminComp = createOptionRow("Server and Admin", "Install Server and Admin (Recommended).");
		JComponent serverAndAdminOption = serverAndAdminComp[0];
		this.serverAndAdminButton = (AbstractButton) serverAndAdminComp[1];

		JComponent[] serverComp = createOptionRow("Server Only", "Install Server only.");
		JComponent serverOption = serverComp[0];
		this.serverOnlyButton = (AbstractButton) serverComp[1];
		
		JComponent[] adminComp = createOptionRow("Admin Only", "Install Admin only.");
		JComponent adminOption = adminComp[0];
		this.adminOnlyButton = (AbstractButton) adminComp[1];

		// The group makes the three choices exclusive, and with a default selected the user cannot
		// clear them all through the UI.
		ButtonGroup accessGroup = new ButtonGroup();
		accessGroup.add(this.serverAndAdminButton);
		accessGroup.add(this.serverOnlyButton);
		accessGroup.add(this.adminOnlyButton);
		this.serverAndAdminButton.setSelected(true);
		
		JPanel choiceRootPanel = new JPanel();
		choiceRootPanel.setOpaque(false);
		choiceRootPanel.setLayout(new BoxLayout(choiceRootPanel, BoxLayout.Y_AXIS));
		choiceRootPanel.setBorder(
			BorderFactory.createEmptyBorder(10, 10, 0, 10)
		);
		choiceRootPanel.add(accessContainer);
		choiceRootPanel.add(Box.createVerticalStrut(5));
		choiceRootPanel.add(serverAndAdminOption);
		choiceRootPanel.add(Box.createVerticalStrut(5));
		choiceRootPanel.add(serverOption);
		choiceRootPanel.add(Box.createVerticalStrut(5));
		choiceRootPanel.add(adminOption);
		choiceRootPanel.add(Box.createVerticalStrut(5));
		choiceRootPanel.add(descComp);
		
		JPanel rootPanel = new JPanel(new BorderLayout());
		rootPanel.setOpaque(false);
		rootPanel.add(header, BorderLayout.NORTH);
		rootPanel.add(choiceRootPanel, BorderLayout.CENTER);
		
		this.rootPanel = rootPanel;
	}
	
	/**
	 * Returns the outer row first and the button second; the description sits below the button,
	 * indented by 20 pixels.
	 */
	private JComponent[] createOptionRow(String title, String description) {
		JRadioButton rb = new JRadioButton(title);
		rb.setFont(rb.getFont().deriveFont(Font.BOLD));
		rb.setOpaque(false);
		
		JLabel descComp = new JLabel();
		descComp.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 10));
		descComp.setText(description);
		
		// Wrapping the button at WEST keeps it at its preferred width instead of spanning the row.
		JComponent rbRoot = new JPanel(new BorderLayout());
		rbRoot.setOpaque(false);
		rbRoot.add(rb, BorderLayout.WEST);
		
		JComponent root = new JPanel(new BorderLayout());
		root.setOpaque(false);
		root.add(rbRoot, BorderLayout.NORTH);
		root.add(descComp, BorderLayout.SOUTH);
		
		return new JComponent[] {root, rb};
	}
	
	public Component getComponent() {
		return this.rootPanel;
	}

	public String getTitle() {
		return "Installation Type";
	}

	public String getDescription() {
		return "Choose the Installation Type that best suits your needs.";
	}

	public boolean isDone() {
		return true;
	}
	
	/**
	 * Focuses the default option, whichever button is currently selected.
	 */
	public void requestInitialFocus() {
		this.serverAndAdminButton.requestFocus();
	}

	public void onLeave() {
		// Do nothing
	}
	
	/**
	 * The product is updated before the base class is asked, so these writes happen even when
	 * super.canProceed() returns false.
	 */
	public boolean canProceed() {
		TeamworkServerConfiguration product = (TeamworkServerConfiguration) InstallerContext2.getInstance().getProduct();
		// Enable auto start when the service is selected with the auto startup type.
		Context context = ((InstallerInstallTarget) InstallerContext2.getInstance().getInstallLocation()).getContext();
		Object authPageSelected = context.getVariable("sys.service.selected.4");
		// The instanceof test also covers a missing or non-Boolean variable, which leaves auto
		// start as it was; this method never turns it off.
		if (authPageSelected instanceof Boolean && ((Boolean) authPageSelected).booleanValue() && "auto".equals(context.getVariable("sys.service.startupType.4"))) {
			product.setAutoStart(true);
		}
		
		// Mapping: Server and Admin to MODE_LOCAL, Server Only to MODE_REMOTE, Admin Only to
		// MODE_EMBEDDED; with none selected the mode stays unchanged.
		if (this.serverAndAdminButton.isSelected()) {
			product.setMode(TeamworkServerConfiguration.MODE_LOCAL);
		} else if (this.serverOnlyButton.isSelected()) {
			product.setMode(TeamworkServerConfiguration.MODE_REMOTE);
		} else if (this.adminOnlyButton.isSelected()) {
			product.setMode(TeamworkServerConfiguration.MODE_EMBEDDED);
		}
		
		return super.canProceed();
	}
	
}
