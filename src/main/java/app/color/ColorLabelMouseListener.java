package app.color;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the swatch or the colour name opens the chooser.
 */
class ColorLabelMouseListener extends MouseAdapter {
   private final ColorCellEditor editor;

   ColorLabelMouseListener(ColorCellEditor editor) {
      this.editor = editor;
   }

   /**
    * Any click opens it, whatever the button or click count.
    */
   public void mouseClicked(MouseEvent e) {
      ColorCellEditor.showChooser(editor);
   }
}
