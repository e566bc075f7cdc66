/*
 * Wraps a DOM Text node and forwards each operation to the matching character-data method of that
 * same node, so offsets and lengths follow the DOM rules for Text. Reading through getData2 passes
 * the text through FontNames.convert, while setData2 and the edit methods store data exactly as
 * given.
 */
package app.xml;

import org.w3c.dom.Node;
import org.w3c.dom.Text;
import app.util.FontNames;

public class XmlText extends XmlNodeBase implements CharacterData
{
	XmlText(Node textNode)
	{
		super(textNode);
	}

	public Text getText()
	{
		return (Text)getNode();
	}

	public XmlText splitText2(int offset)
	{
		// splitText keeps the text before offset in this node and moves the rest into a new
		// sibling node, which is wrapped and returned.
		return new XmlText(getText().splitText(offset));
	}

	public void append(String newData)
	{
		getText().appendData(newData);
	}

	public void deleteRange(int rangeStart,int rangeLen)
	{
		getText().deleteData(rangeStart, rangeLen);
	}

	public String getData2()
	{
		return FontNames.convert(getText().getData());
	}

	public int getLength2()
	{
		return getText().getLength();
	}

	public void insert(int offset,String data)
	{
		getText().insertData(offset, data);
	}

	public void replaceRange(int replacedPos,int replacedLen,String replacingStr)
	{
		getText().replaceData(replacedPos, replacedLen, replacingStr);
	}

	public void setData2(String newData)
	{
		getText().setData(newData);
	}

	public String substring(int substringPos,int substringLen)
	{
		return getText().substringData(substringPos, substringLen);
	}
}
