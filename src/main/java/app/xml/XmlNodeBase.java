/*
 * Adds no behavior; passes the wrapped DOM node straight to XmlNode.
 */
package app.xml;

import org.w3c.dom.Node;

public abstract class XmlNodeBase extends XmlNode
{
  protected XmlNodeBase(Node node)
  {
    super(node);
  }
}
