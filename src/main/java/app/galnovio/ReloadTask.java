package app.galnovio;

class ReloadTask implements Runnable {
	private final AdminConfigPanel digest;
	
	ReloadTask(AdminConfigPanel digest) {
		this.digest = digest;
	}
	
	public void run() {
		// Goes on from the page through its navigator.
		AdminConfigPanel.controllerFor(digest).next(digest);
	}
	
}
