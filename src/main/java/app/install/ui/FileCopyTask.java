package app.install.ui;

import java.io.File;

import app.files.FileUtils;
import app.files.ProgressReporter;
import app.util.Log;
import p.productfile.CopyModel;
import app.settings.ComponentSettings;
import app.update.InstallerContext2;

/**
 * Copies one CopyItem's files and reports progress; the maximum is the total file count of all
 * source paths.
 */
class FileCopyTask extends ProgressReporter {
	private final InstallFilesPage page;
	private final CopyItem item;
	private boolean cancelled;
	private boolean done;

	public FileCopyTask(InstallFilesPage page, CopyItem item) {
		this.page = page;
		this.item = item;
		cancelled 	= false;
	
		CopyModel[] files = item.getFiles();
		int len = (files == null) ? 0 : files.length;
		// With no copy models the bar keeps its defaults, and execute copies nothing but still
		// marks the copy completed.
		if (len > 0) {
			int fileCount = 0;
			File repoDir = InstallerContext2.getInstance().getInstallDirectory();
			for (int i = 0; i < len; i++)
				fileCount += FileUtils.countFiles(new File(repoDir, files[i].getFrom()));
			
			if (!item.getComponent().getSettings().isInstalled())
				setTitle("Installing " + item.getComponent().getFullDirName());
			else
				setTitle("Updating " + item.getComponent().getFullDirName());
			setMaximum(fileCount);
			setMinimum(0);
			
			setProgress(0); // don't report any copy at the beginning
		}
	}
	
	public void execute() {
		CopyModel[] files = item.getFiles();
		
		int len = (files == null) ? 0 : files.length;
		if (len > 0) {
			ComponentSettings installation = item.getComponent().getSettings();
			File repoDir = InstallerContext2.getInstance().getInstallDirectory();
			String instDir = installation.getInstallPath();
			
			CopyFileListener cl = new CopyFileListener(this, installation);
			for (int i = 0; i < len; i++) {
				// Cancellation is checked only between copy models, so the copy in progress always
				// finishes first; notifyAll releases the thread blocked in cancel.
				if (cancelled) {
					synchronized (this) {
						notifyAll();
					}
					
					break;
				}
				
				CopyModel file = files[i];
				File from = new File(repoDir, file.getFrom());
				File to	= new File(instDir, file.getTo());
	
				setDetail("\"" + from.getAbsolutePath() + "\" to " + "\"" + to.getAbsoluteFile() + "\"");
				FileUtils.copyRecursively(from, to, cl);
			}
		}
		
		// False when cancelled, so a partial copy is never recorded as complete.
		item.getComponent().getSettings().setCopyCompleted(!cancelled);
		synchronized (this) {
			done = true;
			notifyAll();
		}
	}

	protected boolean canCancel() {
		return true;
	}

	/**
	 * Blocks the caller until execute sees the flag; returns false only if the wait throws.
	 */
	public boolean cancel() {
		synchronized (this) {
			cancelled = true;
			try {
				while (!done)
					wait();
			} catch (Exception ex) {
				Log.warn("Cancel Copying File Action Failed: " + ex);
				return false;
			}
		}
		return true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
