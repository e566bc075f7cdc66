/*
 * Renders table colour cells with one ColorCellEditor reused for every cell; each call applies the
 * cell's value, cast to Color, and returns what applyColor gives.
 */
package app.color;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a colour cell the way its ColorCellEditor looks.
 */
public class ColorCellRenderer implements TableCellRenderer {
   private final ColorCellEditor view = new ColorCellEditor();

   public Component getTableCellRendererComponent(JTable table, Object value,
         boolean isSelected, boolean hasFocus, int row, int column) {
      return view.applyColor((Color) value);
   }
}
