/*
 * JTable subclass that selects the row under a right click and can size rows to their tallest
 * rendered cell. Every constructor ends with installListeners, which registers a TableMouseHandler
 * on the table. handleMouseEvent forwards to handlePopupSelection, and fitAllRows runs
 * fitRowHeight over each row.
 */
package app.ui.table;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AutoHeightTable extends JTable {
	
	public AutoHeightTable(){
		this.installListeners();
	}
	
	public AutoHeightTable(int numRows, int numColumns) {
		super(numRows, numColumns);
		this.installListeners();
	}

	public AutoHeightTable(Object[][] rowData, Object[] columnNames) {
		super(rowData, columnNames);
		this.installListeners();
	}
	
	public AutoHeightTable(TableModel dm) {
		super(dm);
		this.installListeners();
	}
	
	public AutoHeightTable(TableModel dm, TableColumnModel cm) {
		super(dm, cm);
		this.installListeners();
	}
	
	public AutoHeightTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
		super(dm, cm, sm);
		this.installListeners();
	}
	
	public AutoHeightTable(Vector rowData, Vector columnNames) {
		super(rowData, columnNames);
		this.installListeners();
	}
	
	private void installListeners(){
		this.addMouseListener(new TableMouseHandler(this));
	}
	
	protected void handlePopupSelection(MouseEvent evt){
		/**
		 * Right-clicking on table rows should select the respective row
		 */
		int rowIndex = this.rowAtPoint(evt.getPoint());
		// A click outside any row makes rowAtPoint return -1; the selection is cleared and any
		// open editor is stopped, which in Swing tries to commit the edited value.
		if (rowIndex < 0){
			this.clearSelection();
			if (isEditing()) {
				getCellEditor().stopCellEditing();
			}
		} else {
			if (SwingUtilities.isRightMouseButton(evt)){
				int selected = this.getSelectedRowCount();
				if (selected == 0) {
					this.setRowSelectionInterval(rowIndex, rowIndex);
					// Selection changed
				} else {
					// With rows 2 and 5 selected, right-clicking row 5 keeps both selected, while
					// right-clicking row 3 replaces the selection with row 3 alone.
					int[] rowIndices = this.getSelectedRows();
					boolean wasSelected = false;
					for (int index = 0; !wasSelected && index < selected; index++){
						if (rowIndex == rowIndices[index]){
							wasSelected = true;
						}
					}
					if (!wasSelected){
						/**
						 * Select the row the cursor points to
						 */
						this.setRowSelectionInterval(rowIndex, rowIndex);
					}
				}
			}
		}
	}
	
	private void handleMouseEvent(MouseEvent evt){
		this.handlePopupSelection(evt);
	}

	private void handleMouseExit(MouseEvent evt){
	}
	
	public void fitAllRows(){
		int rowCount = this.getRowCount();
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++){
			this.fitRowHeight(rowIndex);
		}
	}
	
	/**
	 * Sizes the row to the tallest of its rendered cells.
	 */
	public void fitRowHeight(int rowIndex){
		int colCount = this.getColumnCount();
		
		// Starts at 0; with no columns, or with renderers whose preferred height is 0,
		// setRowHeight receives 0 and JTable rejects heights below 1 with
		// IllegalArgumentException.
		int maxHeight = 0;
		for (int colIndex = 0; colIndex < colCount; colIndex++){
			Object value = this.getValueAt(rowIndex, colIndex);
			// Cells are rendered with isSelected and hasFocus false, so the height reflects the
			// unselected look. A renderer instance may be shared across cells, so its preferred
			// height is read before the next column reconfigures it.
			Component comp = this.getCellRenderer(rowIndex, colIndex).getTableCellRendererComponent(this, value, 
				false, false, rowIndex, colIndex);
			int compHeight = comp.getPreferredSize().height;
			if (compHeight > maxHeight){
				maxHeight = compHeight;
			}
		}
		this.setRowHeight(rowIndex, maxHeight);
	}
}
