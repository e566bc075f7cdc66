package app.launcher3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that starts the launch of the selected product.
 */
class ProductListener implements ActionListener {
	private final ProductLauncher owner;
	
	ProductListener(ProductLauncher parent) {
		this.owner = parent;
	}

	/**
	 * Runs on every action event from the component it is attached to; the event itself is not
	 * inspected.
	 */
	public void actionPerformed(final ActionEvent event)
	{
		ProductLauncher.startSelected(owner);
	}
}
