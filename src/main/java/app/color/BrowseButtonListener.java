/*
 * Action listener that hands a button press to ColorCellEditor.showChooser for the editor it was
 * built with.
 */
package app.color;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "..." button opens the chooser.
 */
class BrowseButtonListener implements ActionListener {
   private final ColorCellEditor editor;

   BrowseButtonListener(ColorCellEditor editor) {
      this.editor = editor;
   }

   public void actionPerformed(ActionEvent e) {
      ColorCellEditor.showChooser(editor);
   }
}
