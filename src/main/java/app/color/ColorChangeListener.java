package app.color;

import java.awt.Color;

/**
 * Told by a ColorCellEditor when a colour is picked; null means reset to unspecified.
 */
public interface ColorChangeListener {
   /**
    * Implementations must accept null, which stands for no colour set.
    */
   void colorChanged(Color color);
}
