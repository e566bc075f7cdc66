package app.ui.table;

import javax.swing.table.TableModel;

/**
 * Table model that knows the column it is sorted by, for HeaderCellRenderer.
 */
public interface SortableTableModel extends TableModel {
	/**
	 * The model index of the sort column, or -1 when unsorted.
	 */
	int getSortColumn();

	/**
	 * Meaningful only while getSortColumn is not -1.
	 */
	boolean isAscending();
}
