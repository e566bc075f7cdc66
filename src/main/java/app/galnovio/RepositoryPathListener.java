/*
 * Validates the import-repository path on every edit and shows one of two warnings beside the
 * field. The warning is hidden only when the path exists and TeamworkServerPage.isRepositoryOf
 * accepts it.
 */
package app.galnovio;

import java.io.File;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import app.ui.PathPanelBase;
import app.warning.WarningView;
import app.util.Log;

class RepositoryPathListener implements DocumentListener {
	private final PathPanelBase pathField;
	private final WarningView messagePanel;
	private final TeamworkServerPage owner;

	RepositoryPathListener(TeamworkServerPage owner, PathPanelBase pathField, WarningView messagePanel) {
		this.owner = owner;
		this.pathField = pathField;
		this.messagePanel = messagePanel;
	}
	
	public void insertUpdate(DocumentEvent ev) {
		checkRepository();
	}
	
	public void removeUpdate(DocumentEvent ev) {
		checkRepository();
	}
	
	public void changedUpdate(DocumentEvent ev) {
		checkRepository();
	}
	
	private void checkRepository() {
		String repositoryPath = this.pathField.getPath();
		try {
			boolean exist = false;
			boolean isVPRepository = false;
			// A null or empty path leaves exist false, so it gets the "not found" warning rather
			// than no warning.
			if (repositoryPath != null && repositoryPath.length() != 0) {
				File repository = new File(repositoryPath);
				exist = repository.exists();

				if (exist) {
					// The repository check runs only for an existing path, so a missing path never
					// reaches isRepositoryOf.
					isVPRepository = TeamworkServerPage.isRepositoryOf(this.owner, repository);
				}
			}
			
			if (exist == false) {
				this.messagePanel.setWarning("Repository not found", "Repository for importing does not exist.", this.pathField.getComponent());
				messagePanel.getComponent().setVisible(true);
				
			} else if (isVPRepository == false) {
				this.messagePanel.setWarning("Invalid Repository", "The directory for importing is not a valid repository directory.", this.pathField.getComponent());
				messagePanel.getComponent().setVisible(true);
			} else {
				messagePanel.getComponent().setVisible(false);
			}
		} catch (Exception e) {
			// Errors are logged, and the warning panel keeps whatever state it had.
			Log.error(e);
		}
	}
}
