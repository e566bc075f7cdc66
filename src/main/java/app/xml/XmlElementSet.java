/*
 * Declares a collection of XmlElement values with access by position, by name and by type, plus
 * removal and iteration. Its iterators are raw, so callers cast each item they take from them.
 */
package app.xml;

import java.util.Iterator;

public interface XmlElementSet
{
  public void add(XmlElement e);

  public XmlElement getElement(String name);
  public XmlElement findElement(String name, boolean create);

  public int getSize();
  public XmlElement getElementAt(int index);
  public Iterator iterator2();

  public boolean isEmpty();
  public XmlElement removeElement(XmlElement e);
  public XmlElement removeElementAt(int i);
  public Iterator elementIterator();
  public int countElements(String elementName);
  public Iterator elementsNamed(String elementName);
  public XmlElement getNamedElement(String elementName, int index);
  public boolean hasElement(String s);
  public Iterator elementsOfType(String type);
  public XmlElement removeNamedElement(String elementName, int index);
}
