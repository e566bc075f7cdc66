package app.color;

import java.awt.Color;

/**
 * Told by a ColorChooserPanel about the colour under the pointer and the colour picked.
 */
public interface ColorSelectionListener {
   void selectColor(Color color);

   /**
    * Called each time the pointer enters a cell, not only once.
    */
   void onColorPreview(Color color);
}
