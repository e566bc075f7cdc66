/*
 * Event-queue task that asks the shutdown page's navigator to move past that page.
 */
package app.galnovio;

class ShutdownServerTask implements Runnable {
	private final ShutdownServerPanel owner;

	ShutdownServerTask(ShutdownServerPanel owner) {
		this.owner = owner;
	}
	
	public void run() {
		ShutdownServerPanel.getController(this.owner).next(this.owner);
	}
}
