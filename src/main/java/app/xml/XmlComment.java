/*
 * Wraps a DOM Comment as CharacterData, forwarding each read and edit to the matching Comment
 * method. Only getData2 passes the text through FontNames.convert; substring and getLength2 work
 * on the raw data.
 */
package app.xml;

import org.w3c.dom.Comment;
import org.w3c.dom.Node;

import app.util.FontNames;

public class XmlComment extends XmlNodeBase implements CharacterData
{
  XmlComment(Node node)
  {
    super(node);
  }

  public Comment getComment()
  {
    // The cast throws ClassCastException unless the wrapped node is a Comment; wrapNode builds
    // this class only for comment nodes.
    return (Comment) getNode();
  }

  public void append(String s)
  {
    getComment().appendData(s);
  }

  public void deleteRange(int offset, int count)
  {
    // Offsets and counts follow DOM rules, and an offset outside the data raises a DOMException.
    getComment().deleteData(offset, count);
  }

  public String getData2()
  {
    return FontNames.convert(getComment().getData());
  }

  public int getLength2()
  {
    return getComment().getLength();
  }

  public void insert(int offset, String s)
  {
    getComment().insertData(offset, s);
  }

  public void replaceRange(int offset, int count, String replacement)
  {
    getComment().replaceData(offset, count, replacement);
  }

  public void setData2(String data)
  {
    getComment().setData(data);
  }

  public String substring(int offset, int count)
  {
    return getComment().substringData(offset, count);
  }
}
