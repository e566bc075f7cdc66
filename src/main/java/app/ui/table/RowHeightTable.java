/*
 * One-column table of row numbers for a source table; it reports the source's uniform row height
 * for every row, so the numbers line up with that table.
 */
package app.ui.table;

import javax.swing.JTable;

public class RowHeightTable extends JTable {
	protected JTable sourceTable;

	public RowHeightTable(JTable table) {
		super();
		this.sourceTable = table;
		setModel(new RowNumberModel(this.sourceTable));
		setPreferredScrollableViewportSize(getMinimumSize());
		setRowSelectionAllowed(false);
	}
	
	public int getRowHeight(int row) {
		return sourceTable.getRowHeight();
	}

}
