/*
 * Read-only table model with a single column over ProductEntry objects, kept in the order their
 * Products were added. Each row shows the entry's title, rows are addressed by list index, and
 * indexOfProduct maps a Product back to its row.
 */
package app.launcher3;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import p.product2.Product;

/**
 * Data model for the table of found products.
 */
class ProductTableModel extends AbstractTableModel {
	public static final int COLUMN_PRODUCT = 0;
	
	private List entries = new ArrayList();

	ProductTableModel(ProductLauncher launcher) {
	}
		
	public void addProduct(Product source) {
		ProductEntry ref = new ProductEntry(source);
		this.entries.add(ref);
	}
	
	public ProductEntry getEntry(int index) {
		return (ProductEntry) this.entries.get(index);
	}
	
	/**
	 * Compares with ==, so only the same Product instance matches, not an equal one; -1 when
	 * absent.
	 */
	public int indexOfProduct(Product source) {
		int index;
		// Scans an array copy of the list; if a Product was added twice, the first row wins.
		ProductEntry[] refs = new ProductEntry[this.entries.size()];
		this.entries.toArray(refs);
		final int MAX = refs.length;
		for (index = 0; index < MAX; index++) {
			if (source == ProductEntry.getSource(refs[index]))
				return index;
		}
		return -1;
	}
	
	public int getRowCount() {
		return this.entries.size();
	}
	
	public int getColumnCount() {
		return 1;
	}
	
	/**
	 * Only column 0 has a name; any other index gives null.
	 */
	public String getColumnName(int col) {
		switch (col) {
			case ProductTableModel.COLUMN_PRODUCT:
				return "Product";
			default:
				break;
		}
		return null;
	}
	
	/**
	 * Every column reports String, loaded once through the launcher and cached in its static
	 * field.
	 */
	public Class getColumnClass(int col) {
		return ProductLauncher.stringClass == null
				? (ProductLauncher.stringClass = ProductLauncher.loadClass("java.lang.String"))
				: ProductLauncher.stringClass;
	}
	
	public boolean isCellEditable(int row, int col) {
		return false;
	}
	
	public Object getValueAt(int row, int col) {
		ProductEntry ref = (ProductEntry) this.entries.get(row);	
		switch (col) {
		case ProductTableModel.COLUMN_PRODUCT:
			return ref.getTitle();
		default:
			break;
		}
		return null;
	}
	
	public void setValueAt(Object value, int row, int col) {
		// ignore
	}
}
