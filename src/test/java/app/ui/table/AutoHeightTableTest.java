/*
 * Checks that fitAllRows sets each row to the tallest preferred height among the columns currently
 * shown, not among all model columns. HeightRenderer turns each Integer cell into a preferred
 * height.
 */
package app.ui.table;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import org.junit.Test;

public class AutoHeightTableTest {

	/** Renders each cell as high as its Integer value. */
	private static class HeightRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			// The width is fixed at 10; the height is the cell value, for example 20 for row 0 of
			// column "b".
			setPreferredSize(new Dimension(10, ((Integer) value).intValue()));
			return this;
		}
	}

	@Test
	public void eachRowGetsTheHeightOfItsTallestCellInViewOrder() {
		AutoHeightTable table = new AutoHeightTable(new Object[][] {
				{ Integer.valueOf(30), Integer.valueOf(20) },
				{ Integer.valueOf(12), Integer.valueOf(9) } }, new Object[] { "a", "b" });
		table.setDefaultRenderer(Object.class, new HeightRenderer());
		// Only model column "b" is shown, so the values of "a" must not count.
		table.removeColumn(table.getColumnModel().getColumn(0));
		// With "a" removed, row 0 sees only 20 rather than 30, and row 1 only 9 rather than 12.
		table.fitAllRows();
		assertEquals(20, table.getRowHeight(0));
		assertEquals(9, table.getRowHeight(1));
	}
}
