/*
 * Watches a repository path field and, on every document change, switches the page between an
 * existing-repository layout and a new-repository layout. A directory that lists at least one
 * entry counts as existing: the conversion notice and backup panel show, backup is selected and
 * import is cleared. Otherwise the new-repository panel shows and both flags are reversed.
 */
package app.galnovio;

import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import app.ui.PathPanelBase;
import app.util.Log;

class RepositoryExistsListener implements DocumentListener {
	private final PathPanelBase pathField;
	private final JTextArea messageArea;
	private final JPanel existsPanel;
	private final JPanel newRepositoryPanel;
	private final TeamworkServerPage owner;
	
	RepositoryExistsListener(TeamworkServerPage owner, PathPanelBase pathField, JTextArea messageArea, JPanel existsPanel, JPanel newRepositoryPanel) {
		this.owner = owner;
		this.pathField = pathField;
		this.messageArea = messageArea;
		this.existsPanel = existsPanel;
		this.newRepositoryPanel = newRepositoryPanel;
	}
	
	public void insertUpdate(DocumentEvent ev) {
		updateState();
	}
	
	public void removeUpdate(DocumentEvent ev) {
		updateState();
	}
	
	public void changedUpdate(DocumentEvent ev) {
		updateState();
	}
	
	private void updateState() {
		String repositoryPath = this.pathField.getPath();
		try {
			boolean existContent = false;
			if (repositoryPath == null || repositoryPath.length() == 0) {
				existContent = false;
			} else  {
				File repository = new File(repositoryPath);
				if (repository.exists()) {
					// File.list returns null for a plain file or an unreadable directory, so both
					// count as having no content, as does an empty directory.
					String[] files = repository.list();
					existContent = files != null && files.length > 0;
				} else {
					existContent = false;
				}
			}
			
			if (existContent) {
				this.messageArea.setText("Repository directory exists and it may be modified in convertion for working with current version structure. For avoiding files lost in convertion, the repository will be backup as a Zip File.");
				this.messageArea.setVisible(true);
				this.existsPanel.setVisible(true);
				this.newRepositoryPanel.setVisible(false);
				TeamworkServerPage.setBackupSelected(this.owner, true);
				TeamworkServerPage.setImportSelected(this.owner, false);
			} else {
				this.newRepositoryPanel.setVisible(true);
				this.messageArea.setVisible(false);
				this.existsPanel.setVisible(false);
				TeamworkServerPage.setBackupSelected(this.owner, false);
				TeamworkServerPage.setImportSelected(this.owner, true);
			}
		} catch (Exception e) {
			// Any failure is logged, and the panels keep their previous visibility.
			Log.error(e);
		}
	}
}
