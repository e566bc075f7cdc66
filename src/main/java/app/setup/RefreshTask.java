/*
 * Runnable that advances the wizard past the given products page through its navigator.
 */
package app.setup;

class RefreshTask implements Runnable {

	private final ProductsConfigPanel owner;

	RefreshTask(ProductsConfigPanel owner) {
		this.owner = owner;
	}

	public void run() {
		ProductsConfigPanel.controllerOf(this.owner).next(this.owner);
	}

}
