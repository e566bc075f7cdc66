package app.color;

import java.awt.Color;

/**
 * A palette colour with the message key of its name.
 */
public class NamedColor {
   /**
    * A message key, not display text; ColorChooserPanel looks it up in Messages.
    */
   private final String key;
   private final Color color;

   public NamedColor(String key, Color color) {
      this.key = key;
      this.color = color;
   }

   public String getKey() {
      return key;
   }

   public Color getColor() {
      return color;
   }
}
