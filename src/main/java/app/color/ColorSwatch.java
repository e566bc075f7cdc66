package app.color;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * The swatch at the left of a ColorCellEditor: a box in the editor's colour when the swatch is
 * enabled.
 */
class ColorSwatch extends JLabel {
   private final ColorCellEditor editor;

   ColorSwatch(ColorCellEditor editor) {
      this.editor = editor;
   }

   protected void paintComponent(Graphics g) {
      // The label's own content is painted first, so the swatch draws over it.
      super.paintComponent(g);
      // When disabled, only the plain label shows.
      if (ColorCellEditor.isSwatchEnabled(editor)) {
         ColorCellEditor.drawSwatch(editor, g);
      }
   }
}
