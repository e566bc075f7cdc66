package app.launcher3;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Starts the selected product on a double-click in the product table.
 */
class TableMouseListener extends MouseAdapter {
	private final ProductLauncher owner;

	TableMouseListener(ProductLauncher parent) {
		this.owner = parent;
	}

	public void mouseClicked(MouseEvent event) {
		// Only a double-click starts the product; a single click is left to the table's selection.
		if (event.getClickCount() == 2) {
			ProductLauncher.startSelected(owner);
		}
	}
}
