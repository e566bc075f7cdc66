package app.ui.table;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Table header whose columns may have their own header renderer with live parts (a check box,
 * a button); HeaderMouseHandler forwards presses on such a column to the rendered component.
 */
public class ElaborHeaderTable extends JTableHeader {
	/**
	 * Holds the rendered component under the header, so points convert between them.
	 */
	private final CellRendererPane pane = new CellRendererPane();
	private Component headerComponent;

	public ElaborHeaderTable(TableColumnModel model) {
		super(model);
		// Adding the pane makes rendered components descendants of the header.
		add(pane);
	}

	public void updateUI() {
		// Replaces the look and feel's header UI on every UI update.
		setUI(new CustomHeaderUI());
	}

	/**
	 * True when the column has its own header renderer; its component is then placed over the
	 * column's header cell and becomes the header component.
	 */
	public boolean acceptsMouseEvent(int column, MouseEvent e) {
		// column is an index into the column model; one out of range throws.
		TableColumn aColumn = getColumnModel().getColumn(column);
		TableCellRenderer renderer = aColumn.getHeaderRenderer();
		if (renderer == null) {
			return false;
		}
		// Rendered as not selected and without focus; row -1 marks a header cell.
		Component comp = renderer.getTableCellRendererComponent(getTable(),
				aColumn.getHeaderValue(), false, false, -1, column);
		pane.add(comp);
		// Placed over the column's header cell and laid out, so a forwarded press reaches the
		// right part.
		comp.setBounds(getHeaderRect(column));
		comp.validate();
		// Each accepted call replaces it; the last accepted column wins.
		headerComponent = comp;
		return true;
	}

	/**
	 * Null until a column has accepted an event.
	 */
	public Component getHeaderComponent() {
		return headerComponent;
	}
}
