/*
 * Opens a directory-only file chooser when a PathField's browse button fires, starting in the
 * folder the field names, and writes the chosen folder's absolute path back into the field.
 */
package app.path;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

/**
 * Lets the user pick a directory for a PathField, starting at the path it shows.
 */
class BrowseDirectoryListener implements ActionListener {

	private final PathField owner;
	private final String title;

	BrowseDirectoryListener(PathField owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		String path = owner.getPath();
		// An empty path, a missing folder or a path to a plain file leaves the chooser at its own
		// default folder.
		if (path != null && path.length() > 0) {
			File dir = new File(path);
			if (dir.isDirectory()) {
				chooser.setCurrentDirectory(dir);
			}
		}
		// The dialog is owned by the field's top-level window. Cancelling leaves the path as it
		// was, while setPath fires the field's document listeners.
		if (chooser.showOpenDialog(SwingUtilities.getRoot(owner.getComponent())) == JFileChooser.APPROVE_OPTION) {
			owner.setPath(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
