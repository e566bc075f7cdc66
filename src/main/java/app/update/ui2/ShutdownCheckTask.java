/*
 * Blocks while the platform updater reports an auto-update, repeatedly showing a yes/no warning on
 * the owner's view. Choosing No ends the JVM. When the loop ends, the view's items are copied into
 * an array, a fresh determinate ProgressPanel is stored as the view's activeProgress, and the copy
 * task is started with those rows.
 */
package app.update.ui2;

import javax.swing.JOptionPane;

import app.ui.ProgressPanel;
import app.update.InstallerContext2;
import app.update.PlatformUpdater;
import app.update.ui.DownloadRow;

/**
 * Asks the user to shut down the running product, then starts copying the downloaded rows.
 */
class ShutdownCheckTask implements Runnable {
	private final UpdateCheckTask2 owner;

	ShutdownCheckTask(UpdateCheckTask2 owner) {
		this.owner = owner;
	}

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		// The dialog repeats until isAutoUpdating returns false. Choosing Yes or closing the
		// dialog, which returns CLOSED_OPTION, simply checks again.
		while (updater.isAutoUpdating()) {
			int option = JOptionPane.showConfirmDialog(
					UpdateCheckTask2.getView(owner).getContent(),
					new StringBuffer()
							.append("Please shutdown ")
							.append(updater.getSettings().getProductName())
							.append(" before updating.\n")
							.append("Or you may click \"No\" to cancel updating.")
							.toString(),
					InstallerContext2.getInstance().getProduct().getName(),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Only an explicit No cancels the update, and it does so by exiting the whole process.
			if (option == JOptionPane.NO_OPTION) {
				System.exit(0);
				return;
			}
			updater.isUpdateRunning();
		}
		// start copy
		DownloadRow[] rows = new DownloadRow[UpdateCheckTask2.getView(owner).items.size()];
		UpdateCheckTask2.getView(owner).items.toArray(rows);
		ProgressPanel progress = new ProgressPanel();
		progress.setIndeterminate(false);
		// activeProgress is replaced before startCopyTask is called with the rows.
		UpdateCheckTask2.getView(owner).activeProgress = progress;
		UpdateCheckTask2.getView(owner).startCopyTask(rows);
	}
}
