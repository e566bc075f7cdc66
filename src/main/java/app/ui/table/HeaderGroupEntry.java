package app.ui.table;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A header cell spanning several columns or nested groups, drawn by GroupedHeaderUI above them.
 */
public class HeaderGroupEntry {
	private final Object headerValue;
	private final Vector members = new Vector();
	private final TableCellRenderer renderer = new GroupHeaderRenderer();

	public HeaderGroupEntry(Object headerValue) {
		this.headerValue = headerValue;
	}

	/**
	 * Adds a TableColumn or a nested HeaderGroupEntry under this group.
	 */
	public void add(Object member) {
		members.add(member);
	}

	public Object getHeaderValue() {
		return headerValue;
	}

	public TableCellRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Width is the sum of the member columns' widths; height is what the renderer needs for the
	 * header value.
	 */
	public Dimension getSize(JTable table) {
		// Row and column are -1 because this is not a cell of the table. The height is the
		// renderer's preferred height for the header value.
		int height = renderer.getTableCellRendererComponent(table, headerValue, false, false,
				-1, -1).getPreferredSize().height;
		return new Dimension(getWidth(), height);
	}

	private int getWidth() {
		int width = 0;
		for (int i = 0; i < members.size(); i++) {
			Object member = members.get(i);
			if (member instanceof TableColumn) {
				width += ((TableColumn) member).getWidth();
			} else {
				// Any member that is not a TableColumn is cast as a nested group; any other type
				// throws ClassCastException.
				width += ((HeaderGroupEntry) member).getWidth();
			}
		}
		return width;
	}

	/**
	 * Collects, outermost first, the groups on the way from this group down to the column.
	 * Returns false when the column is not under this group.
	 */
	boolean collectPath(TableColumn column, Vector path) {
		// path is shared by the whole recursion. This group is pushed before searching and popped
		// again on failure, so on true it holds exactly the chain of groups down to the column.
		path.add(this);
		for (int i = 0; i < members.size(); i++) {
			Object member = members.get(i);
			// Identity test: it must be the same TableColumn object.
			if (member == column) {
				return true;
			}
			if (member instanceof HeaderGroupEntry
					&& ((HeaderGroupEntry) member).collectPath(column, path)) {
				return true;
			}
		}
		path.remove(path.size() - 1);
		return false;
	}
}
