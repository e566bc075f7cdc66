package app.color;

import java.awt.Color;

/**
 * The named colours of the palette; the first one is the default colour.
 */
public class NamedColors {
   /**
    * The order sets the palette layout and the default: black comes first.
    */
   public static final NamedColors DEFAULT = new NamedColors(new NamedColor[] {
         new NamedColor("Black", Color.black),
         new NamedColor("Dark Gray", Color.darkGray),
         new NamedColor("Gray", Color.gray),
         new NamedColor("Light Gray", Color.lightGray),
         new NamedColor("White", Color.white),
         new NamedColor("Red", Color.red),
         new NamedColor("Orange", Color.orange),
         new NamedColor("Yellow", Color.yellow),
         new NamedColor("Green", Color.green),
         new NamedColor("Cyan", Color.cyan),
         new NamedColor("Blue", Color.blue),
         new NamedColor("Magenta", Color.magenta),
         new NamedColor("Pink", Color.pink)
      });

   private final NamedColor[] colors;

   public NamedColors(NamedColor[] colors) {
      this.colors = colors;
   }

   public Color getDefaultColor() {
      // Throws when the array is empty, since there is no first colour.
      return colors[0].getColor();
   }

   public NamedColor[] getColors() {
      // The array itself, so changes to it reach every user.
      return colors;
   }

   /**
    * The default entry with the same red, green and blue as the colour (alpha is not compared),
    * or null.
    */
   public static NamedColor find(Color color) {
      // Searches DEFAULT only, whatever palette the caller uses; color must not be null.
      NamedColor[] all = DEFAULT.colors;
      for (int i = 0; i < all.length; i++) {
         // Masking with 0xFFFFFF drops alpha: half-transparent red still matches Red.
         if ((all[i].getColor().getRGB() & 0xFFFFFF) == (color.getRGB() & 0xFFFFFF)) {
            return all[i];
         }
      }
      return null;
   }
}
