/*
 * Single-column model numbering rows from 1, reading the row count from the given table's model on
 * each call, so it follows rows added or removed there.
 */
package app.ui.table;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

class RowNumberModel extends AbstractTableModel {
	  protected JTable table;

	  public RowNumberModel(JTable table) {
	    super();
	    this.table = table;
	  }
	  public int getRowCount() {
	    return table.getModel().getRowCount();
	  }
	  public int getColumnCount() {
	    return 1;
	  }
	  public Object getValueAt(int rowIndex, int columnIndex) {
	    return Integer.valueOf(rowIndex + 1);
	  }
}
