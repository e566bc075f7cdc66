package app.galnovio;

class ConfirmTask implements Runnable {
	private final AdminConfigPanel digest;
	
	ConfirmTask(AdminConfigPanel digest) {
		this.digest = digest;
	}
	
	public void run() {
		// Goes back from the page through its navigator.
		AdminConfigPanel.controllerOf(digest).back(digest);
	}
	
}
