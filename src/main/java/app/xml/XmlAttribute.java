/*
 * Wraps a DOM Attr and reads its value as typed data. Each getX parses the result of getValue2 and
 * lets parse errors propagate. Each getXOrDefault returns the given default when getX throws any
 * Exception, and each isX reports whether that parse completes. getValue2 runs the raw value
 * through FontNames.convert, so every typed reader sees converted text, while setValue2 writes
 * straight to the Attr. Color and geometry values are parsed by UrlUtil.
 */
package app.xml;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;

import org.w3c.dom.Attr;

import app.util.FontNames;

public class XmlAttribute
{
  private static final String COLOR_TYPE = "Cr";
  private static final String RECTANGLE_TYPE = "Re";
  private static final String POINT_TYPE = "Pt";
  private static final String DIMENSION_TYPE = "Dm";

  /**
   * The wrapped DOM attribute; every accessor reads from it, so no value is cached here.
   */
  private Attr attr;

  XmlAttribute(Attr attr)
  {
    this.attr = attr;
  }

  public Attr getAttr()
  {
    return attr;
  }

  public XmlElement getOwnerElement2()
  {
    // Creates a new XmlElement wrapper on each call.
    return new XmlElement(getAttr().getOwnerElement());
  }

  public String getName2()
  {
    return getAttr().getName();
  }

  public String getValue2()
  {
    String s = getAttr().getValue();
    try
    {
      s = FontNames.convert(s);
    }
    catch (Throwable u){}
    return s;
  }

  public void setValue2(String value)
  {
    getAttr().setValue(value);
  }

  public int getIntOrDefault(int defaultValue)
  {
    // Example: the value "42" gives 42, while "4.2", "" or "x" make getInt throw
    // NumberFormatException, so defaultValue comes back.
    int val = defaultValue;
    try
    {
      val = getInt();
    }
    catch (Exception e){};
    return val;
  }

  public int getInt()
  {
    // Decimal parse through Integer.valueOf, auto-unboxed; throws NumberFormatException for text
    // that is not an integer or lies outside the int range.
    return Integer.valueOf(getValue2());
  }

  public boolean isInt()
  {
    // The parsed value is discarded; the result is true exactly when getInt would not throw.
    try
    {
      Integer.valueOf(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public char getCharOrDefault(char defaultValue)
  {
    char val = defaultValue;
    try
    {
      // Only a one-character value is read: "ab" or "" leaves the default, so unlike getChar this
      // never returns the first of several characters.
      if (getValue2().length() == 1)
        val = getChar();
    }
    catch (Exception e){};
    return val;
  }

  public char getChar()
  {
    // Returns the first character even of a longer value; an empty value throws
    // StringIndexOutOfBoundsException.
    return getValue2().charAt(0);
  }

  public boolean isChar()
  {
    return getValue2().length() == 1;
  }

  public boolean getBooleanOrDefault(boolean defaultValue)
  {
    // Boolean.valueOf does not reject text, so the default is used only if reading the value
    // itself throws.
    boolean val = defaultValue;
    try
    {
      val = getBoolean();
    }
    catch (Exception e){};
    return val;
  }

  public boolean getBoolean()
  {
    // Boolean.valueOf gives true only for "true" in any letter case; "yes", "1" or "" give false
    // rather than an exception.
    return Boolean.valueOf(getValue2()).booleanValue();
  }

  public boolean isBoolean()
  {
    try
    {
      Boolean.valueOf(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public short getShortOrDefault(short defaultValue)
  {
    // Example: "40000" lies outside the short range of -32768 to 32767, so getShort throws and the
    // default is returned.
    short val = defaultValue;
    try
    {
      val = getShort();
    }
    catch (Exception e){};
    return val;
  }

  public short getShort()
  {
    return Short.valueOf(getValue2()).shortValue();
  }

  public boolean isShort()
  {
    try
    {
      Short.valueOf(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public long getLongOrDefault(long defaultValue)
  {
    long val = defaultValue;
    try
    {
      val = getLong();
    }
    catch (Exception e){};
    return val;
  }

  public long getLong()
  {
    // Long.valueOf accepts the full 64-bit range; text outside it or not an integer throws
    // NumberFormatException.
    return Long.valueOf(getValue2()).longValue();
  }

  public boolean isLong()
  {
    try
    {
      Long.valueOf(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public double getDoubleOrDefault(double defaultValue)
  {
    double val = defaultValue;
    try
    {
      val = getDouble();
    }
    catch (Exception e){};
    return val;
  }

  public double getDouble()
  {
    // Double.valueOf trims surrounding whitespace and accepts forms such as "1e3", "NaN" and
    // "Infinity".
    return Double.valueOf(getValue2()).doubleValue();
  }

  public boolean isDouble()
  {
    try
    {
      Double.valueOf(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public float getFloatOrDefault(float defaultValue)
  {
    float val = defaultValue;
    try
    {
      val = getFloat();
    }
    catch (Exception e){};
    return val;
  }

  public float getFloat()
  {
    // Float parsing follows the same rules; a value too large for a float, such as "1e50", becomes
    // Infinity instead of throwing.
    return Float.valueOf(getValue2()).floatValue();
  }

  public boolean isFloat()
  {
    try
    {
      Float.valueOf(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Color getColorOrDefault(Color defaultValue)
  {
    Color val = defaultValue;
    try
    {
      val = getColor();
    }
    catch (Exception e){};
    return val;
  }

  public Color getColor()
  {
    return UrlUtil.parseColor(getValue2());
  }

  public boolean isColor()
  {
    // True whenever UrlUtil.parseColor returns without throwing, even if it returns null; the
    // geometry checks below work the same way.
    try
    {
      UrlUtil.parseColor(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Dimension getDimensionOrDefault(Dimension defaultValue)
  {
    // defaultValue is returned as given, not copied, so a caller that changes the result may be
    // changing its own default object.
    Dimension val = defaultValue;
    try
    {
      val = getDimension();
    }
    catch (Exception e){};
    return val;
  }

  public Dimension getDimension()
  {
    return UrlUtil.parseDimension(getValue2());
  }

  public boolean isDimension()
  {
    try
    {
      UrlUtil.parseDimension(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Rectangle getRectangleOrDefault(Rectangle defaultValue)
  {
    Rectangle val = defaultValue;
    try
    {
      val = getRectangle();
    }
    catch (Exception e){};
    return val;
  }

  public Rectangle getRectangle()
  {
    return UrlUtil.parseRectangle(getValue2());
  }

  public boolean isRectangle()
  {
    try
    {
      UrlUtil.parseRectangle(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Point getPointOrDefault(Point defaultValue)
  {
    Point val = defaultValue;
    try
    {
      val = getPoint();
    }
    catch (Exception e){};
    return val;
  }

  public Point getPoint()
  {
    return UrlUtil.parsePoint(getValue2());
  }

  public boolean isPoint()
  {
    try
    {
      UrlUtil.parsePoint(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Point2D.Double getDoublePointOrDefault(Point2D.Double defaultValue)
  {
    Point2D.Double val = defaultValue;
    try
    {
      val = getDoublePoint();
    }
    catch (Exception e){};
    return val;
  }

  public Point2D.Double getDoublePoint()
  {
    return UrlUtil.parseDoublePoint(getValue2());
  }

  public boolean isDoublePoint()
  {
    try
    {
      UrlUtil.parseDoublePoint(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Point2D.Float getFloatPointOrDefault(Point2D.Float defaultValue)
  {
    Point2D.Float val = defaultValue;
    try
    {
      val = getFloatPoint();
    }
    catch (Exception e){};
    return val;
  }

  public Point2D.Float getFloatPoint()
  {
    return UrlUtil.parseFloatPoint(getValue2());
  }

  public boolean isFloatPoint()
  {
    try
    {
      UrlUtil.parseFloatPoint(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public Point2D getPoint2DOrDefault(Point2D defaultValue)
  {
    Point2D val = defaultValue;
    try
    {
      val = getPoint2D();
    }
    catch (Exception e){};
    return val;
  }

  public Point2D getPoint2D()
  {
    return UrlUtil.parsePoint2D(getValue2());
  }

  public boolean isPoint2D()
  {
    try
    {
      UrlUtil.parsePoint2D(getValue2());
      return true;
    }
    catch (Exception e){};
    return false;
  }

  public String toString()
  {
    // Built from getValue2, so the value shown has passed through FontNames.convert.
    return getName2()+"="+getValue2();
  }
}
