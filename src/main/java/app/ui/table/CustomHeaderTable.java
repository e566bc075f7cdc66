/*
 * JTable on a given model that replaces the default header with a HeaderView over its column model
 * and keeps a HeaderModel reference.
 */
package app.ui.table;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class CustomHeaderTable extends JTable {
	private final HeaderModel headerModel;

	CustomHeaderTable(HeaderModel headerModel, TableModel tableModel){
		super(tableModel);
		this.headerModel = headerModel;
	}
	protected JTableHeader createDefaultTableHeader(){
		return new HeaderView(columnModel);
	}

}
