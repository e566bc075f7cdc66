/*
 * Runs on a worker thread. It copies each CopyItem in order through the page's progress panel,
 * then hands control back to the event thread to advance the wizard.
 */
package app.install.ui;

import javax.swing.SwingUtilities;

import app.util.Log;

class CopyFilesTask implements Runnable {
	private final InstallFilesPage page;
	private CopyItem[] items;

	public CopyFilesTask(InstallFilesPage page, CopyItem[] items) {
		this.page = page;
		this.items = items;
	}

	public void run() {
		int len = items.length;
		for (int i = 0; i < len; i++) {
			CopyItem item = items[i];
			
			try {
				FileCopyTask task = new FileCopyTask(page, item);
				// If an item throws, it is logged with its component and the loop goes on to the
				// next item.
				InstallFilesPage.getCancelHandler(page).runTask(task, true);
			} catch (Exception ex) {
				Log.error("Copy File failed: " + item.getComponent());
				Log.error(ex);
			}
		}

		SwingUtilities.invokeLater(new CopyDoneTask(this));
	}
	
	static InstallFilesPage getPage(CopyFilesTask copyFilesTask) {
		return copyFilesTask.page;
	}
}
