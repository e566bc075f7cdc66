package app.color;

import java.awt.Color;
import java.util.Vector;

/**
 * The colours a ColorChooserPanel offers: a palette of named colours and the colours picked
 * last, newest first.
 */
public class ColorSource {
   private static final int MAX_RECENT = 8;

   private final NamedColors palette;
   private final Vector recent = new Vector();

   public ColorSource(NamedColors palette) {
      this.palette = palette;
   }

   public NamedColor[] getPalette() {
      return palette.getColors();
   }

   public Color[] getRecentColors() {
      // Returns a fresh array, so callers cannot change the recent list through it.
      return (Color[]) recent.toArray(new Color[recent.size()]);
   }

   /**
    * Records a picked colour as the newest recent one; null (reset to unspecified) is not kept.
    */
   public void setColor(Color color) {
      if (color == null) {
         return;
      }
      // Removing first moves a repeated colour to the front instead of listing it twice.
      recent.remove(color);
      recent.add(0, color);
      // Drops the oldest: a ninth colour pushes the eighth-newest out.
      if (recent.size() > MAX_RECENT) {
         recent.setSize(MAX_RECENT);
      }
   }
}
