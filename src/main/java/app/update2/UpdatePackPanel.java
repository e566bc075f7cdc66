/*
 * Update wizard page that, on each entry, lists the update and delete files found by the earlier
 * checks, each with an action prefix, and shows their counts; Next is allowed only while the list
 * is not empty.
 */
package app.update2;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.model.FileEntry;
import app.wizard.WizardPage;

/**
 * Update page: lists the files the update will fetch and delete; Next is enabled when there is
 * one.
 */
public class UpdatePackPanel extends WizardPage {
	private final JLabel label;
	private final DefaultListModel files;
	private final JPanel panel;

	public UpdatePackPanel() {
		label = new JLabel();
		files = new DefaultListModel();
		panel = new JPanel(new BorderLayout(0, 5));
		panel.setOpaque(false);
		panel.add(label, BorderLayout.NORTH);
		panel.add(new JScrollPane(new JList(files)), BorderLayout.CENTER);
	}

	public Component getComponent() {
		return panel;
	}

	public String getTitle() {
		return "Updates";
	}

	public String getDescription() {
		return "The files to update.";
	}

	public boolean isNavigable() {
		return false;
	}

	public boolean isDone() {
		return files.getSize() > 0;
	}

	public void onEnter() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		// Cleared on each entry so that a revisit after a new check does not show the old files
		// twice.
		files.clear();
		int updates = add("Update: ", updater.getUpdateFiles());
		int deletes = add("Delete: ", updater.getDeleteFiles());
		// For example, 3 updates and 0 deletes give "3 file(s) to update, 0 to delete."; with none
		// at all, isDone stays false.
		if (updates + deletes > 0) {
			label.setText(updates + " file(s) to update, " + deletes + " to delete.");
		} else {
			label.setText("There are no updates available at this time. Please check back later.");
		}
	}

	private int add(String action, FileEntry[] entries) {
		// A null array counts as zero entries.
		int n = entries == null ? 0 : entries.length;
		for (int i = 0; i < n; i++) {
			files.addElement(action + entries[i].getPath());
		}
		return n;
	}
}
