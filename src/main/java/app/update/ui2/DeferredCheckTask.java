package app.update.ui2;

/**
 * Runnable wrapper that starts the download for the page of the given listener.
 */
class DeferredCheckTask implements Runnable {
	private final CheckUpdateListener owner;

	DeferredCheckTask(CheckUpdateListener owner) {
		this.owner = owner;
	}

	public void run() {
		UpdatePage.startCheckUpdate(owner.page);
	}
}
