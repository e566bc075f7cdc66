/*
 * Contract for creating positions and then attaching them to the elements of a parsed DOM
 * document, where they are looked up by element.
 */
package app.xml.mapping;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface ElementLocationMapper {
	public DiagramPosition createLocation(int x, int y);
	public void mapDocument(Document doc);
	public DiagramPosition getLocation(Element element);
	public int getX(Element element);
	public int getY(Element element);
}
