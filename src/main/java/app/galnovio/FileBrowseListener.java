/*
 * Opens a file chooser for a path field when its browse action fires, starting from the field's
 * current path, and writes the chosen absolute path back into the field. The constructors fix the
 * selection mode, which defaults to files only, and an optional filter.
 */
package app.galnovio;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import app.ui.PathPanelBase;

public class FileBrowseListener implements ActionListener {
	private final PathPanelBase field;
	private final int mode;
	private final FileFilter filter;
	
	public FileBrowseListener(PathPanelBase field) {
		this(field, JFileChooser.FILES_ONLY, null);
	}
	
	public FileBrowseListener(PathPanelBase field, FileFilter filter) {
		this(field, JFileChooser.FILES_ONLY, filter);
	}
	
	public FileBrowseListener(PathPanelBase field, int mode) {
		this(field, mode, null);
	}
	
	public FileBrowseListener(PathPanelBase field, int mode, FileFilter filter) {
		this.field = field;
		this.mode = mode;
		this.filter = filter;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileSelectionMode(this.mode);
		if (filter != null) {
			chooser.setFileFilter(this.filter);
		}
		
		// Set the parent for the file chooser.
		PathPanelBase comp = field;
		Container parent = comp.getComponent().getParent();
		
		// Walk up the path to the topmost part that does not exist yet.
		String path = comp.getPath();
		// Stays null when the field has no path, so nothing is preselected. Example: for /a/b/c
		// where only /a exists, the loop ends with /a/b.
		File fileInFS = null;
		if (path != null) {
			File file = fileInFS = new File(path);
			while (file != null && !file.exists()) {
				fileInFS = file;
				file = file.getParentFile();
			}
			if (mode == JFileChooser.FILES_ONLY) {
				chooser.setSelectedFile(fileInFS);
			} else {
				chooser.setSelectedFile(fileInFS);
			}
		}
		
		int option = chooser.showOpenDialog(parent);
		// A cancelled or closed dialog leaves the field's path unchanged.
		if (JFileChooser.APPROVE_OPTION == option) {
			String pathStr = chooser.getSelectedFile().getAbsolutePath();
			comp.setPath(pathStr);
		}
	}

}
