package app.ui.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Lets an AutoHeightTable select the row under a right-click before a popup shows.
 */
class TableMouseHandler extends MouseAdapter {
	private final AutoHeightTable table;

	TableMouseHandler(AutoHeightTable table) {
		this.table = table;
	}

	public void mousePressed(MouseEvent e) {
		// Every press, of any button, is passed on; the table decides what to select.
		table.handlePopupSelection(e);
	}
}
