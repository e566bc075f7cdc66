/*
 * Holds the chosen file and tells at most one SelectionListener whenever setFile replaces it; the
 * constructor sets the file without notifying anyone.
 */
package app.launcher3;

import java.io.File;

/**
 * Common model of the launcher.
 */
public class LauncherModel {
	private File file;
	private SelectionListener listener;
	
	public LauncherModel(File file) {
		this.file = file;
	}
	
	public void setFile(File file) {
		this.file = file;
		if (listener != null)
			listener.fileChanged(file);
	}
	
	public File getFile() {
		return file;
	}
	
	private void setListener(SelectionListener listener) {
		this.listener = listener;
	}
	
	static void attachListener(LauncherModel model, SelectionListener listener) {
		model.setListener(listener);
	}
}
