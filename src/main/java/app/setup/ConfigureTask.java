/*
 * Runnable that moves the wizard back from the given products page through its navigator.
 */
package app.setup;

class ConfigureTask implements Runnable {

	private final ProductsConfigPanel owner;

	ConfigureTask(ProductsConfigPanel owner) {
		this.owner = owner;
	}

	public void run() {
		ProductsConfigPanel.controllerOf(this.owner).back(this.owner);
	}

}
