package app.xml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Wraps a DOM Element; the element set is its child elements in document order. It can also wrap
 * a DOM Document, whose only child element is the root (see XmlDocument.getRootNode). Iterators
 * are snapshots and never null.
 */
public class XmlElement extends XmlNodeBase implements XmlElementSet
{
  XmlElement(Node node)
  {
    super(node);
  }

  public Element getDomElement()
  {
    return (Element) getNode();
  }

  private Document ownerDocument()
  {
    Node n = getNode();
    // A Document has no owner document, since DOM getOwnerDocument returns null for it, so a
    // wrapped Document acts as its own factory.
    return (n instanceof Document) ? (Document) n : n.getOwnerDocument();
  }

  /**
   * A null name matches every child element.
   */
  private Vector filterElements(String name)
  {
    Vector v = new Vector();
    NodeList list = getNode().getChildNodes();
    int len = list.getLength();
    for (int i = 0; i < len; i++)
    {
      Node n = list.item(i);
      // Only element nodes count, so text and comment children never shift indexes. Names are
      // matched against getNodeName, so a prefixed child matches only with its prefix.
      if ((n.getNodeType() == Node.ELEMENT_NODE) && ((name == null) || n.getNodeName().equals(name)))
        v.addElement(new XmlElement(n));
    }
    return v;
  }

  private static XmlElement elementAt(Vector v, int index)
  {
    // A negative or too-large index gives null instead of throwing.
    if ((index < 0) || (index >= v.size()))
      return null;
    return (XmlElement) v.get(index);
  }

  //--------------------------
  // child elements

  /**
   * Always appends a new child element, even when one with the name exists.
   */
  public XmlElement addChild(String name)
  {
    // The element must come from the same document as this node, or appendChild rejects it.
    Element e = ownerDocument().createElement(name);
    getNode().appendChild(e);
    return new XmlElement(e);
  }

  public void add(XmlElement e)
  {
    appendChild2(e);
  }

  /**
   * The first child element with the name, created when there is none.
   */
  public XmlElement getElement(String name)
  {
    return findElement(name, true);
  }

  public XmlElement findElement(String name, boolean create)
  {
    // Only the first match is used; with create false a missing child gives null.
    XmlElement e = getNamedElement(name, 0);
    if ((e == null) && create)
      e = addChild(name);
    return e;
  }

  public int getSize()
  {
    // The child list is rebuilt on every call, so a loop over getElementAt(i) costs time quadratic
    // in the child count.
    return filterElements(null).size();
  }

  public XmlElement getElementAt(int index)
  {
    return elementAt(filterElements(null), index);
  }

  public Iterator iterator2()
  {
    // The iterator walks a copy, so DOM changes made after this call are not seen.
    return filterElements(null).iterator();
  }

  public boolean isEmpty()
  {
    return getSize() == 0;
  }

  public XmlElement removeElement(XmlElement e)
  {
    return (XmlElement) removeChild2(e);
  }

  public XmlElement removeElementAt(int i)
  {
    return removeElement(getElementAt(i));
  }

  public Iterator elementIterator()
  {
    return iterator2();
  }

  public int countElements(String name)
  {
    return filterElements(name).size();
  }

  public Iterator elementsNamed(String name)
  {
    return filterElements(name).iterator();
  }

  /**
   * The index counts only child elements with the name; null when there is no such child.
   */
  public XmlElement getNamedElement(String name, int index)
  {
    return elementAt(filterElements(name), index);
  }

  public boolean hasElement(String name)
  {
    return countElements(name) > 0;
  }

  public Iterator elementsOfType(String type)
  {
    return elementsNamed(type);
  }

  public XmlElement removeNamedElement(String name, int index)
  {
    return removeElement(getNamedElement(name, index));
  }

  /**
   * The index counts only text children; null when there is no such child.
   */
  public XmlText getTextAt(int index)
  {
    return (XmlText) getChildOfType(Node.TEXT_NODE, index);
  }

  //--------------------------
  // attributes

  /**
   * Null when the attribute is absent.
   */
  public XmlAttribute getAttributeNode(String name)
  {
    Attr a = getDomElement().getAttributeNode(name);
    return (a == null) ? null : new XmlAttribute(a);
  }

  public boolean hasAttribute(String name)
  {
    return getDomElement().hasAttribute(name);
  }

  public void removeAttribute(String name)
  {
    getDomElement().removeAttribute(name);
  }

  /**
   * Names of all attributes, namespace declarations included.
   */
  public Iterator attributeNames()
  {
    ArrayList names = new ArrayList();
    NamedNodeMap map = getNode().getAttributes();
    // DOM gives null attributes for a non-Element node, such as a wrapped Document, and then the
    // iterator is empty.
    int len = (map == null) ? 0 : map.getLength();
    for (int i = 0; i < len; i++)
      names.add(map.item(i).getNodeName());
    return names.iterator();
  }

  /**
   * Null when the attribute is absent.
   */
  public String getAttribute(String name)
  {
    return getAttribute(name, null);
  }

  public String getAttribute(String name, String defaultValue)
  {
    XmlAttribute a = getAttributeNode(name);
    // The default is used only when the attribute is absent; an attribute that is present is never
    // replaced by it.
    return (a == null) ? defaultValue : a.getValue2();
  }

  /**
   * A null value removes the attribute.
   */
  public void setAttribute(String name, String value)
  {
    if (value == null)
      removeAttribute(name);
    else
      getDomElement().setAttribute(name, value);
  }

  /**
   * Only "true", in any case, reads as true.
   */
  public boolean getBooleanAttribute(String name, boolean defaultValue)
  {
    XmlAttribute a = getAttributeNode(name);
    return (a == null) ? defaultValue : a.getBooleanOrDefault(defaultValue);
  }

  public void setBooleanAttribute(String name, boolean value)
  {
    // Writes "true" or "false", which getBooleanAttribute reads back as the same value.
    setAttribute(name, String.valueOf(value));
  }

  /**
   * The default is returned when the attribute is absent or not an integer.
   */
  public int getIntAttribute(String name, int defaultValue)
  {
    XmlAttribute a = getAttributeNode(name);
    return (a == null) ? defaultValue : a.getIntOrDefault(defaultValue);
  }

  public void setIntAttribute(String name, int value)
  {
    setAttribute(name, String.valueOf(value));
  }

  public long getLongAttribute(String name, long defaultValue)
  {
    XmlAttribute a = getAttributeNode(name);
    return (a == null) ? defaultValue : a.getLongOrDefault(defaultValue);
  }

  public void setLongAttribute(String name, long value)
  {
    setAttribute(name, String.valueOf(value));
  }
}
