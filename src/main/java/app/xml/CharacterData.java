/*
 * Declares offset-and-count editing of a node's text, which XmlComment implements by forwarding to
 * the DOM Comment.
 */
package app.xml;

public interface CharacterData
{
  public void append(String s);
  public void deleteRange(int offset, int count);
  public String getData2();
  public int getLength2();
  public void insert(int offset, String s);
  public void replaceRange(int offset, int count, String replacement);
  public void setData2(String data);
  public String substring(int offset, int count);
}
