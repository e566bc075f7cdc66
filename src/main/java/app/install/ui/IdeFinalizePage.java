/*
 * Wizard page for finalizing IDE integration; on entry it only queues IdeFinalizeTask to move on
 * to the next page. Its panel stays empty. Back, finish, cancel and close are disabled, and any
 * cancel request shows a warning and is refused.
 */
package app.install.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import app.navigation.Navigator;
import app.dialog.Dialogs;
import app.update.InstallerContext2;
import app.wizard.WizardPage;

/**
 * Page shown while the IDE integration is finalized.
 */
public class IdeFinalizePage extends WizardPage {
	private final JComponent panel;

	public IdeFinalizePage() {
		JPanel symbolPanel = new JPanel();
		symbolPanel.setOpaque(false);
		symbolPanel.setLayout(new BorderLayout());

		this.panel = symbolPanel;
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Finalizing IDE integration";
	}

	public String getDescription() {
		return "Please wait, may process few minutes especially for SDE or DBVA for Visual Studio.";
	}

	public boolean isBackAllowed() {
		return false;
	}

	public void onEnter() {
		// advances to the next page right away
		SwingUtilities.invokeLater(new IdeFinalizeTask(this));
	}

	public void onLeave() {
		panel.removeAll();
	}

	/**
	 * Reports not done, so moving forward comes only from the queued task's next call.
	 */
	public boolean isDone() {
		return false;
	}

	/**
	 * Refuses every cancel request with a warning titled with the product name.
	 */
	public boolean requestCancel() {
		Dialogs.showMessage(SwingUtilities.getRoot(getComponent()), "Cannot cancel the process", InstallerContext2.getInstance().getProduct().getName(), JOptionPane.WARNING_MESSAGE);
		return false;
	}

	public boolean isFinishEnabled() {
		return false;
	}

	public boolean isCancelable() {
		return false;
	}

	public boolean isCloseEnabled() {
		return false;
	}

	static Navigator getOwnerController(IdeFinalizePage page) {
		return page.getNavigator();
	}
}
