package app.ui.table;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.plaf.basic.BasicTableHeaderUI;
import javax.swing.table.TableColumn;

/**
 * Header mouse handling for grouped headers: presses on a group cell are ignored, and columns can
 * be resized but not dragged, since a moved column would leave its group.
 */
public class GroupedHeaderMouseHandler extends BasicTableHeaderUI.MouseInputHandler {
	private final HeaderView header;

	public GroupedHeaderMouseHandler(GroupedHeaderUI ui, HeaderView header) {
		// BasicTableHeaderUI.MouseInputHandler is an inner class, so ui is its enclosing instance.
		ui.super();
		this.header = header;
	}

	public void mousePressed(MouseEvent e) {
		if (!isOnGroup(e)) {
			super.mousePressed(e);
		}
	}

	/**
	 * Drags reach the default handler only while a column is being resized, so a column is never
	 * moved out of its group.
	 */
	public void mouseDragged(MouseEvent e) {
		if (header.getResizingColumn() != null) {
			super.mouseDragged(e);
		}
	}

	private boolean isOnGroup(MouseEvent e) {
		int index = header.columnAtPoint(e.getPoint());
		if (index < 0) {
			return false;
		}
		TableColumn column = header.getColumnModel().getColumn(index);
		// Rebuilt first, so columns or groups changed since the last build are counted.
		header.updateGroups();
		Enumeration groups = header.getColumnGroups(column);
		int height = 0;
		while (groups != null && groups.hasMoreElements()) {
			height += ((HeaderGroupEntry) groups.nextElement()).getSize(header.getTable()).height;
		}
		// Group cells are stacked above the column's own cell. Example: two groups 18 px high each
		// mean a press above y = 36 is on a group.
		return e.getY() < height;
	}
}
