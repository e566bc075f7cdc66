package app.color;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;

/**
 * One colour square of a ColorChooserPanel; the current colour gets a double frame, the cell
 * under the pointer a dark one.
 */
class ColorCell extends JComponent {
   private final Color color;
   private final boolean current;
   private boolean highlighted;

   ColorCell(Color color, boolean current) {
      this.color = color;
      this.current = current;
      // Only a preferred size; the palette's GridLayout may stretch the cell.
      setPreferredSize(new Dimension(16, 16));
   }

   Color getColor() {
      return color;
   }

   void setHighlighted(boolean highlighted) {
      this.highlighted = highlighted;
      repaint();
   }

   protected void paintComponent(Graphics g) {
      int w = getWidth();
      int h = getHeight();
      g.setColor(color);
      g.fillRect(0, 0, w, h);
      g.setColor(highlighted ? Color.black : Color.gray);
      // Minus one keeps the outline inside, since drawRect covers one pixel more than its size.
      g.drawRect(0, 0, w - 1, h - 1);
      if (current) {
         g.setColor(Color.white);
         // Inset one pixel: a 16-pixel cell gets its outer frame at 0..15 and the white frame at
         // 1..14.
         g.drawRect(1, 1, w - 3, h - 3);
      }
   }
}
