package app.color;

/**
 * The colour source shared by the editors that are given none.
 */
public class ColorDefaults {
   /**
    * One shared instance, so recent colours recorded in it are seen by every caller.
    */
   private static final ColorSource SOURCE = new ColorSource(NamedColors.DEFAULT);

   public static ColorSource get() {
      return SOURCE;
   }
}
