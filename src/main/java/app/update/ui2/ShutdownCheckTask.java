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
	private final LoadPlanTask owner;

	ShutdownCheckTask(LoadPlanTask owner) {
		this.owner = owner;
	}

	public void run() {
		PlatformUpdater updater = InstallerContext2.getInstance().getSettings();
		while (updater.isAutoUpdating()) {
			int option = JOptionPane.showConfirmDialog(
					LoadPlanTask.getView(owner).getContent(),
					new StringBuffer()
							.append("Please shutdown ")
							.append(updater.getSettings().getProductName())
							.append(" before updating.\n")
							.append("Or you may click \"No\" to cancel updating.")
							.toString(),
					InstallerContext2.getInstance().getProduct().getName(),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			if (option == JOptionPane.NO_OPTION) {
				System.exit(0);
				return;
			}
			// The return value is ignored; the loop condition is isAutoUpdating().
			updater.isUpdateRunning();
		}
		// start copy
		DownloadRow[] rows = new DownloadRow[LoadPlanTask.getView(owner).items.size()];
		LoadPlanTask.getView(owner).items.toArray(rows);
		ProgressPanel progress = new ProgressPanel();
		progress.setIndeterminate(false);
		// The progress panel is registered before startCopyFor, so the copy can report into it.
		LoadPlanTask.getView(owner).activeProgress = progress;
		LoadPlanTask.getView(owner).startCopyTask(rows);
	}
}
