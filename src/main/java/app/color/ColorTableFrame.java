/*
 * A small test window that shows a one-column table edited with a ColorCellEditor and drawn with a
 * ColorCellRenderer. Running main installs the look and feel first and then opens the frame.
 */
package app.color;

import javax.swing.JFrame;
import javax.swing.JTable;

import app.ui.LookAndFeel;

/**
 * Frame with a table whose first column is edited with a
 * ColorCellEditor.
 */
public class ColorTableFrame extends JFrame {
   private JTable table;

   public ColorTableFrame() {
      super();
      // The frame is sized and filled by buildTable before it is made visible, so it appears with
      // the table already in place.
      setSize(400, 400);
      buildTable();
      setVisible(true);
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
   }

   private void buildTable() {
      // Each row holds three default colors, but only one column name is given, so the table has a
      // single column and shows just the first value.
      table = new JTable(new Object[][] {
            {
               NamedColors.DEFAULT.getDefaultColor(),
               NamedColors.DEFAULT.getDefaultColor(),
               NamedColors.DEFAULT.getDefaultColor()
            }
         }, new Object[] { "1" });

      table.getColumnModel().getColumn(0).setCellEditor(new ColorCellEditor(
            ColorDefaults.get()));
      table.getColumnModel().getColumn(0).setCellRenderer(new ColorCellRenderer());

      getContentPane().add(table);
   }

   public static void main(String[] args) {
      LookAndFeel.install();

      new ColorTableFrame();
   }
}
