package app.color;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Icon of the "unspecified" menu item: an empty swatch, as the editor draws an unset colour.
 */
class ResetColorAction implements Icon {
   private final ColorCellEditor editor;

   ResetColorAction(ColorCellEditor editor) {
      this.editor = editor;
   }

   public void paintIcon(Component c, Graphics g, int x, int y) {
      g.setColor(Color.black);
      // Outline only, no fill: inset two pixels, a 16-pixel icon gets a square from 2 to 13.
      g.drawRect(x + 2, y + 2, getIconWidth() - 5, getIconHeight() - 5);
   }

   public int getIconWidth() {
      return 16;
   }

   public int getIconHeight() {
      return 16;
   }
}
