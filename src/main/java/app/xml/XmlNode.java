/*
 * Wraps a DOM Node and exposes tree navigation and editing that hand back XmlNode wrappers instead
 * of raw Nodes. wrapNode is the single factory: elements, text and comments become XmlElement,
 * XmlText and XmlComment, and any other node type, or null, yields null. Child queries copy the
 * live NodeList into a fresh Vector of wrappers on every call, so their indexes and iterators are
 * snapshots. Edits go straight to the shared DOM tree, each call makes new wrapper objects, and
 * equals compares the wrapped nodes.
 */
package app.xml;

import java.util.Iterator;
import java.util.Vector;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XmlNode is an abstract superclass which represents a DOM Node
 * of one of the types Element, Text or Comment.
 * <p>
 * XmlNode will automatically create and return an instance of the appropriate
 * subclass of XmlNode for Node instances of one of those types. You can obtain
 * the proper subclass for a Node by using
 * <pre>
 *    XmlNode.wrapNode(aNode)
 * </pre>
 * @see XmlComment
 * @see XmlElement
 * @see XmlText
 */
public abstract class XmlNode implements XmlNodeApi
{
  /**
   * Final, so a wrapper always refers to the same DOM node; all edits act on the shared tree.
   */
  private final Node node;

  protected XmlNode(Node node)
  {
    this.node = node;
  }

  Node getNode()
  {
    return node;
  }

  //--------------------------
  // Node

  public XmlDocument2 getOwnerDocument2()
  {
    // Each call builds a new XmlDocument2 around the owner Document.
    return new XmlDocument2(getNode().getOwnerDocument());
  }

  public short getNodeType2()
  {
    return getNode().getNodeType();
  }

  public String getNodeName2()
  {
    return getNode().getNodeName();
  }

  public XmlNode getParent()
  {
    // Null when there is no parent or when the parent is a type wrapNode does not map, such as the
    // Document node itself.
    return wrapNode(getNode().getParentNode());
  }

  public boolean hasChildNodes2()
  {
    return getNode().hasChildNodes();
  }

  // the following need to reference children as Nodes, but return
  // wrapped nodes as XmlNodes

  public XmlNode getFirstChild2()
  {
    return wrapNode(getNode().getFirstChild());
  }

  public XmlNode getLastChild2()
  {
    return wrapNode(getNode().getLastChild());
  }

  public boolean hasChildOfType(short type)
  {
    // Scans the raw child nodes, so it also sees types wrapNode does not map, and stops at the
    // first match.
    boolean hasIt = false;
    NodeList list = getNode().getChildNodes();
    int len = list.getLength();
    for (int i=0; i<len; i++)
      if (list.item(i).getNodeType() == type)
      {
        hasIt = true;
        break;
      }
    return hasIt;
  }

  public int indexOfChild(XmlNode child)
  {
    // Matches by reference on the underlying Node and returns the raw DOM child index, which
    // counts unmapped node types, or -1 if child is not a direct child; child must be non-null.
    int idx = -1;
    Node n = child.getNode();
    NodeList list = getNode().getChildNodes();
    int len = list.getLength();
    for (int i=0; i<len; i++)
      if (list.item(i) == n)
      {
        idx = i;
        break;
      }
    return idx;
  }

  //--------------------------
  // implementation

  static XmlNode wrapNode(Node node)
  {
    XmlNode n = null;
    if (node == null)
      return n;
    // Types without a case here, such as CDATA sections, processing instructions or attributes,
    // leave n null.
    switch (node.getNodeType())
    {
      case Node.ELEMENT_NODE:
        n = new XmlElement(node);
        break;

      case Node.TEXT_NODE:
        n = new XmlText(node);
        break;
      case Node.COMMENT_NODE:
        n = new XmlComment(node);
        break;
    }
    return n;
  };

  private Vector getChildList()
  {
    // Keeps one entry per raw child, with nulls for unmapped types, so positions match DOM child
    // indexes and getChildCount.
    Vector v = new Vector();
    NodeList list = getNode().getChildNodes();
    int len = list.getLength();
    for (int i=0; i<len; i++)
      v.addElement(wrapNode(list.item(i)));
    return v;
  }

  public Iterator childIterator()
  {
    return getChildList().iterator();
  }

  protected Vector getChildrenOfType(short type)
  {
    // Filters by DOM node type before wrapping; for a type wrapNode does not map, the Vector holds
    // nulls.
    Vector v = new Vector();
    NodeList list = getNode().getChildNodes();
    int len = list.getLength();
    for (int i=0; i<len; i++)
    {
      Node n = list.item(i);
      if (n.getNodeType() == type)
        v.addElement(wrapNode(n));
    }
    return v;
  }

  public Iterator childIteratorOfType(short type)
  {
    return getChildrenOfType(type).iterator();
  }

  public int getChildCount()
  {
    // Counts raw DOM children without wrapping, equal to the size of getChildList.
    return getNode().getChildNodes().getLength();
  }

  public int countChildrenOfType(short type)
  {
    return getChildrenOfType(type).size();
  }

  public XmlNode getChild(int index)
  {
    XmlNode n = null;
    Vector v = getChildList();
    // Only the upper bound is checked: an index at or past the count gives null, and a negative
    // index makes Vector.get throw ArrayIndexOutOfBoundsException. A child of an unmapped type
    // also comes back as null.
    if (index < v.size())
      n = (XmlNode) v.get(index);
    return n;
  }

  public XmlNode getChildOfType(short type, int index)
  {
    XmlNode n = null;
    // index counts only children of the given type; with children [text, element, text],
    // getChildOfType(TEXT_NODE, 1) returns the second text node.
    Vector v = getChildrenOfType(type);
    if (index < v.size())
      n = (XmlNode) v.get(index);
    return n;
  }

  public void appendChild2(XmlNode child)
  {
    // equals compares wrapped nodes, so a different wrapper over this same node is also refused;
    // for other nodes DOM appendChild moves a node already in the tree.
    if (!equals(child)) // prevent inserting itself
      getNode().appendChild(child.getNode());
  }

  public void insertChild(XmlNode child, int index) // adds if index<size, else appends
  {
    // Example: with 3 children, index 1 inserts before the current second child and index 3 or
    // more appends; a negative index throws from getChild.
    XmlNode refChild = getChild(index);
    if (refChild == null)
      appendChild2(child);
    else
      getNode().insertBefore(child.getNode(), refChild.getNode());
  }

  public XmlNode importChild(XmlNode child, boolean deep)
  {
    return importAndAttach(child, deep, true);
  }

  public XmlNode importAndAttach(XmlNode child, boolean deep, boolean attach)
  {
    // The imported copy belongs to this node's owner document but has no parent until attached;
    // with attach false it is returned detached.
    XmlNode n = wrapNode(getOwnerDocument2().getDocument().importNode(child.getNode(), deep));
    if (attach)
      appendChild2(n);
    return n;
  }

  public XmlNode removeChild2(XmlNode child)
  {
    // A null child is returned unchanged without touching the DOM, which lets removeChildAt and
    // removeChildOfType pass a failed lookup straight through.
    if (child != null)
      getNode().removeChild(child.getNode());
    return child;
  }

  public Iterator removeChildren()
  {
    // Snapshot first: the DOM NodeList is live, so removing while indexing it would shift later
    // children and skip some.
    Vector v = getChildList();

    // Returns null, not an empty iterator, when there are no children.
    if (v.size() == 0)
      return null;

    Iterator it = v.iterator();
    while (it.hasNext())
    {
      XmlNode n = (XmlNode) it.next();
      // Null entries stand for children of unmapped types, which are left in place.
      if (n != null)
        getNode().removeChild(n.getNode());
    }
    // The returned iterator walks the removed wrappers, which now have no parent.
    return v.iterator();
  }

  public Iterator removeChildrenOfType(short type)
  {
    Vector v = getChildrenOfType(type);

    // Also null rather than an empty iterator when no child of that type exists.
    if (v.size() == 0)
      return null;

    Iterator it = v.iterator();
    while (it.hasNext())
    {
      XmlNode n = (XmlNode) it.next();
      getNode().removeChild(n.getNode());
    }
    return v.iterator();
  }

  public XmlNode removeChildAt(int index)
  {
    // An out-of-range index makes getChild return null, so nothing is removed and null comes back.
    return removeChild2(getChild(index));
  }

  public XmlNode removeChildOfType(short type, int index)
  {
    return removeChild2(getChildOfType(type, index));
  }

  public XmlNode replaceChild2(XmlNode newChild, XmlNode oldChild)
  {
    // Follows DOM replaceChild: oldChild must be a direct child of this node, otherwise a
    // DOMException is thrown.
    getNode().replaceChild(newChild.getNode(), oldChild.getNode());
    return newChild;
  }

  public XmlNode cloneNode2(boolean deep)
  {
    // The clone has no parent; a clone of an unmapped type comes back as null.
    return wrapNode(getNode().cloneNode(deep));
  }

  public XmlNode getNextSibling2()
  {
    return wrapNode(getNode().getNextSibling());
  }

  public XmlNode removeNextSibling()
  {
    Node parent = getNode().getParentNode();
    Node next = getNode().getNextSibling();
    XmlNode n = null;
    // Needs both a parent and a next sibling; otherwise nothing changes and null is returned.
    if ((parent != null) && (next != null))
    {
      parent.removeChild(next);
      n = wrapNode(next);
    }
    return n;
  }

  public XmlNode insertAfter(XmlNode child)
  {
    Node parent = getNode().getParentNode();
    Node next = getNode().getNextSibling();
    // Requires this node to have a parent; with no next sibling, appending at the parent's end
    // still places child directly after this node.
    if (next != null)
      parent.insertBefore(child.getNode(), next);
    else
      parent.appendChild(child.getNode());
    return child;
  }

  public XmlNode getPreviousSibling2()
  {
    return wrapNode(getNode().getPreviousSibling());
  }

  public XmlNode removePreviousSibling()
  {
    Node parent = getNode().getParentNode();
    Node prev = getNode().getPreviousSibling();
    XmlNode n = null;
    if ((parent != null) && (prev != null))
    {
      parent.removeChild(prev);
      n = wrapNode(prev);
    }
    return n;
  }

  public XmlNode insertBefore2(XmlNode child)
  {
    // Places child immediately before this node under the same parent, which must exist.
    getNode().getParentNode().insertBefore(child.getNode(), getNode());
    return child;
  }

  public boolean equals(Object x)
  {
    boolean equal = false;
    // A null or non-XmlNode argument is never equal.
    if (x instanceof XmlNode)
    {
      XmlNode other = (XmlNode) x;
      equal = getNode().equals(other.getNode());
    }
    return equal;
  }
}
