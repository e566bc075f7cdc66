package app.color;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Previews a palette cell when the pointer enters it and picks it on release.
 */
class CellMouseListener extends MouseAdapter {
   private final ColorChooserPanel panel;
   private final ColorCell cell;

   CellMouseListener(ColorChooserPanel panel, ColorCell cell) {
      this.panel = panel;
      this.cell = cell;
   }

   public void mouseEntered(MouseEvent e) {
      ColorChooserPanel.preview(panel, cell);
   }

   public void mouseReleased(MouseEvent e) {
      // A release can come after dragging off the cell; only a release inside it picks the colour.
      if (cell.contains(e.getPoint())) {
         ColorChooserPanel.pick(panel, cell);
      }
   }
}
