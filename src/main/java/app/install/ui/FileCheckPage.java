/*
 * Wizard page that reports files which failed to copy, gathering each product's FailedFile records
 * on entry. With no failures it schedules FileCheckTask at once to advance the wizard. Otherwise
 * it shows the list and stays, with back, cancel, finish and close all disabled. Leaving the page
 * clears the panel, so a later entry builds it again.
 */
package app.install.ui;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import app.widgets.ComponentFactory;
import app.navigation.Navigator;
import app.dialog.Dialogs;
import app.installer.ProductSetup;
import p.product2.Product;
import app.settings.FailedFile;
import app.update.InstallerContext2;
import app.wizard.WizardPage;

public class FileCheckPage extends WizardPage {
	private final JComponent panel;
	
	public FileCheckPage() {
		JPanel symbolPanel = new JPanel();
		symbolPanel.setOpaque(false);
		symbolPanel.setLayout(new BorderLayout());

		this.panel = symbolPanel;
	}
	
	public boolean isDone() {
		return true;
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Checking File Creation";
	}

	public String getDescription() {
		return "Checking any file is not copied normally...";
	}

	public boolean isBackAllowed() {
		return false;
	}

	public void onEnter() {
		ProductSetup setup = InstallerContext2.getInstance().getProduct();
		
		Product[] items = setup.toItemArray();
		// A null product array is treated as empty, which gives no iterations and no failures.
		int len = (items == null) ? 0 : items.length;
		String newLine = System.getProperty("line.separator");
		StringBuffer sbFails = new StringBuffer(256);
		StringBuffer sbNames = new StringBuffer(20);
		for (int i = 0; i < len; i++) {
			Product item = items[i];
			FailedFile[] failedFiles = item.getSettings().getFailedFiles();
			int len2 = (failedFiles == null) ? 0 : failedFiles.length;
			// Only products with failures add their display version to the header list; two
			// failing products give their versions joined by ", ".
			if (len2 > 0) {
				if (sbNames.length() > 0)
					sbNames.append(", ");
				sbNames.append(item.getDisplayVersion());
				// Each failure adds three lines: the exception text, the file's absolute path, and
				// a blank separator.
				for (int j = 0; j < len2; j++) {
						sbFails.append(failedFiles[j].error.toString());
						sbFails.append(newLine);
						sbFails.append(failedFiles[j].file.getAbsolutePath());
						sbFails.append(newLine);
						sbFails.append(newLine);
				}
			}
		}
		
		// Empty failure text means nothing failed, so the page skips itself; invokeLater queues
		// the move on the event thread instead of navigating inside onEnter.
		if (sbFails.length() == 0)
			SwingUtilities.invokeLater(new FileCheckTask(this));
		else {
			JTextArea textArea = new JTextArea(sbFails.toString());
			textArea.setFont(UIManager.getFont("Label.font"));
			textArea.setOpaque(false);
			JTextArea topLabel = ComponentFactory.createTextArea();
			topLabel.setText("Failed to copy the following file(s) for " + sbNames.toString() + ":");
			panel.add(topLabel, BorderLayout.NORTH);
			panel.add(new JScrollPane(textArea), BorderLayout.CENTER);
		}
	}

	public void onLeave() {
		panel.removeAll();
	}

	/**
	 * Refuses every request: it shows a warning titled with the product name and returns false.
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

	static Navigator getOwnerController(FileCheckPage page) {
		return page.getNavigator();
	}
}
