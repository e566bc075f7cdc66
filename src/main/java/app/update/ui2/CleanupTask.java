/*
 * Calls startTasks on the owner that CheckChangesTask.getOwner returns for the host task it was
 * given.
 */
package app.update.ui2;

/**
 * Runs {@link DownloadPage#startPending}
 */
class CleanupTask implements Runnable {
	private final CheckChangesTask host;

	CleanupTask(CheckChangesTask host) {
		this.host = host;
	}

	public void run() {
		CheckChangesTask.getOwner(host).startTasks();
	}
}
