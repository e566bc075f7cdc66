/*
 * Starts the update check for the page held by the given CheckUpdateListener.
 */
package app.update.ui2;

class DownloadTask2 implements Runnable {
	private final CheckUpdateListener owner;

	DownloadTask2(CheckUpdateListener owner) {
		this.owner = owner;
	}

	public void run() {
		UpdatePage.startCheckUpdate(owner.page);
	}
}
