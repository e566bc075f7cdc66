/*
 * Converts comma-separated attribute text into AWT colors, sizes, rectangles and points. Two
 * shared tokenizers demand an exact count of values, with ints used for whole numbers and numbers
 * for fractional ones. Each token is trimmed, so spaces around commas are accepted.
 */
package app.xml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.StringTokenizer;

/**
 * Parses attribute text into AWT values. Numbers are separated by commas, for example "3,4" for a
 * point or "0,0,10,20" for a rectangle; colors are "#rrggbb" or "r,g,b[,a]". Bad text throws.
 */
public class UrlUtil
{
  private static double[] numbers(String text, int count)
  {
    // StringTokenizer returns no empty tokens, so "3,,4" counts as two values and parses like
    // "3,4".
    StringTokenizer st = new StringTokenizer(text, ",");
    // A wrong count throws before any parsing, for example "1,2,3" given where a point needs two.
    if (st.countTokens() != count)
      throw new IllegalArgumentException("expected " + count + " numbers: " + text);
    double[] values = new double[count];
    for (int i = 0; i < count; i++)
      values[i] = Double.parseDouble(st.nextToken().trim());
    return values;
  }

  private static int[] ints(String text, int count)
  {
    StringTokenizer st = new StringTokenizer(text, ",");
    if (st.countTokens() != count)
      throw new IllegalArgumentException("expected " + count + " numbers: " + text);
    int[] values = new int[count];
    // Integer.parseInt rejects fractions, so "1.5,2" throws here.
    for (int i = 0; i < count; i++)
      values[i] = Integer.parseInt(st.nextToken().trim());
    return values;
  }

  public static Color parseColor(String text)
  {
    String s = text.trim();
    // Hex forms go to Color.decode, for example "#ff0000" gives red; bad hex throws
    // NumberFormatException.
    if (s.startsWith("#") || s.startsWith("0x") || s.startsWith("0X"))
      return Color.decode(s);
    // Four values include alpha, so "255,0,0,128" is half-transparent red. Any other count must be
    // exactly three, and components outside 0 to 255 make Color throw.
    if (new StringTokenizer(s, ",").countTokens() == 4)
    {
      int[] v = ints(s, 4);
      return new Color(v[0], v[1], v[2], v[3]);
    }
    int[] v = ints(s, 3);
    return new Color(v[0], v[1], v[2]);
  }

  public static Dimension parseDimension(String text)
  {
    int[] v = ints(text, 2);
    return new Dimension(v[0], v[1]);
  }

  public static Rectangle parseRectangle(String text)
  {
    int[] v = ints(text, 4);
    return new Rectangle(v[0], v[1], v[2], v[3]);
  }

  public static Point parsePoint(String text)
  {
    int[] v = ints(text, 2);
    return new Point(v[0], v[1]);
  }

  public static Point2D.Double parseDoublePoint(String text)
  {
    double[] v = numbers(text, 2);
    return new Point2D.Double(v[0], v[1]);
  }

  public static Point2D.Float parseFloatPoint(String text)
  {
    double[] v = numbers(text, 2);
    // The parsed doubles are narrowed to float and can lose precision.
    return new Point2D.Float((float) v[0], (float) v[1]);
  }

  public static Point2D parsePoint2D(String text)
  {
    // Always returns a Point2D.Double.
    return parseDoublePoint(text);
  }
}
