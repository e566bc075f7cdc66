/*
 * File chooser filter that shows directories, so the user can browse, and files whose names end in
 * ".zip". The match is case-sensitive, so "BACKUP.ZIP" is hidden, and a null file is rejected.
 */
package app.galnovio;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ZipFileFilter extends FileFilter {
	private final TeamworkServerPage owner;
	
	ZipFileFilter(TeamworkServerPage owner) {
		super();
		this.owner = owner;
	}
	
	public boolean accept(File f) {
		if (f != null) {
			return f.isDirectory() || f.getName().endsWith(".zip");
		}
		return false;
	}
	
	public String getDescription() {
		return "Zip File (*.zip)";
	}
}
