/*
 * A plain holder pairing a primary and a secondary color with a display text and an arbitrary
 * value. The colors and text can be replaced later through setters, while the value is fixed by
 * the constructor; the text and value getters are visible only within the package.
 */
package app.color;

import java.awt.Color;

public class ColorInfo {
   private Color primaryColor;
   private Color secondaryColor;
   private String text;
   private Object value;

   public Color getPrimaryColor() {
      return primaryColor;
   }

   public Color getSecondaryColor() {
      return secondaryColor;
   }

   String getText() {
      return text;
   }

   public void setText(String text) {
      this.text = text;
   }

   public void setColors(Color primaryColor, Color secondaryColor) {
      this.primaryColor = primaryColor;
      this.secondaryColor = secondaryColor;
   }

   Object getValue() {
      return value;
   }

   public ColorInfo(Color primaryColor, Color secondaryColor, String text,
         Object value) {
      this.primaryColor = primaryColor;
      this.secondaryColor = secondaryColor;
      this.text = text;
      this.value = value;
   }
}
