package app.galnovio;

class ReloadTask implements Runnable {
	private final AdminConfigPanel page;
	
	ReloadTask(AdminConfigPanel page) {
		this.page = page;
	}
	
	public void run() {
		// Goes on from the page through its navigator.
		AdminConfigPanel.controllerFor(page).next(page);
	}
	
}
