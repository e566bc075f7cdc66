package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "unspecified" menu item resets the editor's colour to null.
 */
class DefaultColorItemListener implements ActionListener {
   private final ColorCellEditor editor;

   DefaultColorItemListener(ColorCellEditor editor) {
      this.editor = editor;
   }

   public void actionPerformed(ActionEvent e) {
      // Null stands for unspecified; listeners of the editor must accept it.
      editor.setColor(null);
   }
}
