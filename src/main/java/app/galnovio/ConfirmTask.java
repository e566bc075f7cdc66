package app.galnovio;

class ConfirmTask implements Runnable {
	private final AdminConfigPanel page;
	
	ConfirmTask(AdminConfigPanel page) {
		this.page = page;
	}
	
	public void run() {
		// Goes back from the page through its navigator.
		AdminConfigPanel.controllerOf(page).back(page);
	}
	
}
